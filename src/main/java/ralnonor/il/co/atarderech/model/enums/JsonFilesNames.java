/*
 * Maps four language codes to the names of their question JSON files, returned by getLang. No
 * French or Spanish file is listed.
 */
package ralnonor.il.co.atarderech.model.enums;

public enum JsonFilesNames {
    HE("questions_he.json"),
    AR("questions_ar.json"),
    EN("questions_en.json"),
    RU("questions_ru.json");


    private String lang;

    JsonFilesNames(String lang) {
        this.lang = lang;
    }

    public String getLang() {
        return lang;
    }
}
