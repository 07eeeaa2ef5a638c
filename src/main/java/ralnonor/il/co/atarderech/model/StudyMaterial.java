package ralnonor.il.co.atarderech.model;

import java.io.Serializable;

/**
 * One study topic: its title and the name of its PDF in assets (without ".pdf").
 */
public class StudyMaterial implements Serializable {

    private int id;
    private String title;
    private String fileName;

    public StudyMaterial(int id, String title, String fileName) {
        this.id = id;
        this.title = title;
        this.fileName = fileName;
    }

    public String getTitle() {
        return title;
    }

    public String getFileName() {
        return fileName;
    }
}
