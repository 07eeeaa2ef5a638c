/*
 * Room row for one question answered wrong. Room assigns the id on insert, and the constructor
 * sets the question id and category.
 */
package ralnonor.il.co.atarderech.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A question answered wrong in an exam, with its category.
 */
@Entity(tableName = "wrong_table")
public class WrongQuestions {

    /**
     * Stays 0 until inserted. The insert statement turns 0 into NULL so SQLite picks the next id,
     * and setId stores it when rows are read back.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String questionId;
    private String questionCategory;

    public WrongQuestions(String questionId, String questionCategory) {
        this.questionId = questionId;
        this.questionCategory = questionCategory;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getQuestionCategory() {
        return questionCategory;
    }
}
