/*
 * Lists six licence categories, each tied to a key string in guillemets that getKey returns.
 */
package ralnonor.il.co.atarderech.model.enums;

public enum LicenceType {
    MOTORCYCLE("«A»"),
    PRIVATE("\u00ab\u0412\u00bb"),
    HEAVY("«C»"),
    LIGHT("«C1»"),
    PUBLIC("«D»"),
    TRACTOR("«1»");

    private String key;
    LicenceType(String key){
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
