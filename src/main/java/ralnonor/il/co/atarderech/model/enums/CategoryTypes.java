/*
 * Lists four question categories, each carrying its display name in six languages. Each language
 * has its own getter, so callers pick a language by choosing which getter to call. The names are
 * fixed when the constants are created and have no setters.
 */
package ralnonor.il.co.atarderech.model.enums;

public enum CategoryTypes {
    Rules("Rules and Regulations", "חוקי התנועה", "قوانين المرور", "Правила", "Code de la route", "Leyes de trÃ¡nsito"),
    Safety("Safety", "בטיחות", "السلامة على الطرق", "Безопасность", "SÃ©curitÃ©", "Seguridad"),
    Traffic_Signs("Traffic Signs", "תמרורים", "إشارات المرور", "Знаки и Разметка", "Panneaux", "SeÃ±ales de trÃ¡nsito"),
    Know_Vehicle("Know Your Vehicle", "הכרת הרכב", "معرفة المركبة", "Элементы Конструкции T.C", "Connaissance du vÃ©hicule", "Conocimiento del veh\u00c3culo");

    /**
     * Each field holds one language's name for the category and is set only by the constructor.
     */
    private String englishType;
    private String hebrewType;
    private String arabicType;
    private String russianType;
    private String frenchType;
    private String spanishType;

    /**
     * The arguments are positional: English, Hebrew, Arabic, Russian, French, Spanish. A constant
     * that lists its names in another order would return the wrong name from each getter.
     */
    CategoryTypes(String englishType, String hebrewType, String arabicType, String russianType, String frenchType, String spanishType) {
        this.englishType = englishType;
        this.hebrewType = hebrewType;
        this.arabicType = arabicType;
        this.russianType = russianType;
        this.frenchType = frenchType;
        this.spanishType = spanishType;

    }

    public String getEnglishType() {
        return englishType;
    }

    public String getHebrewType() {
        return hebrewType;
    }

    public String getArabicType() {
        return arabicType;
    }

    public String getRussianType() {
        return russianType;
    }

    public String getFrenchType() {
        return frenchType;
    }

    public String getSpanishType() {
        return spanishType;
    }
}
