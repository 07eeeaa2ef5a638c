/*
 * Lists six languages, each with a lowercase key string returned by getKey. The key field is not
 * final, so code in the same package can reassign it.
 */
package ralnonor.il.co.atarderech.model.enums;

public enum Language_Type {
    English("english"),
    Hebrew("hebrew"),
    Arabic("arabic"),
    Russuan("russian"),
    Frensh("frensh"),
    Spanish("spanish");

    String key=null;
    Language_Type(String key){
        this.key=key;
    }

    public String getKey() {
        return key;
    }
}
