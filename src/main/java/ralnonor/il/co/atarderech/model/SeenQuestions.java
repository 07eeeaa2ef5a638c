package ralnonor.il.co.atarderech.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The id of a question that already appeared in an exam.
 */
@Entity(tableName = "seen_table")
public class SeenQuestions {

    @PrimaryKey(autoGenerate = true)
    private int id;
    private String questionId;

    public SeenQuestions(String questionId) {
        this.questionId = questionId;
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
}
