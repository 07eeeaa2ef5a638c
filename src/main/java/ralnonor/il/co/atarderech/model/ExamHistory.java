/*
 * A Room entity for exam_table. Its list column is turned into JSON text by QuestionsConverter
 * when written and parsed back when read; the class-level @TypeConverters applies the converter to
 * this entity only. The counts and the result text are stored as given and are not checked against
 * the list, so the code that saves an exam keeps them consistent. Reading builds new Question
 * objects from the JSON, so only fields Gson can serialize come back.
 */
package ralnonor.il.co.atarderech.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverter;
import androidx.room.TypeConverters;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * One finished exam: its questions with the picked answers, the date, the verdict text and the
 * three counts. The question list is kept in one TEXT column as JSON.
 */
@Entity(tableName = "exam_table")
@TypeConverters(ExamHistory.QuestionsConverter.class)
public class ExamHistory {

    /**
     * 0 means not yet inserted; Room generates the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private List<Question> questionsList;
    /**
     * Stored as text and shown as is by ExamHistoryRecyclerAdapter, so it is formatted before
     * saving.
     */
    private String timestamp;
    private String result;
    private int noanswercount;
    private int wronganswercount;
    private int rightanswercount;

    public ExamHistory(List<Question> questionsList, String timestamp, String result,
                       int noanswercount, int wronganswercount, int rightanswercount) {
        this.questionsList = questionsList;
        this.timestamp = timestamp;
        this.result = result;
        this.noanswercount = noanswercount;
        this.wronganswercount = wronganswercount;
        this.rightanswercount = rightanswercount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<Question> getQuestionsList() {
        return questionsList;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getResult() {
        return result;
    }

    public int getNoanswercount() {
        return noanswercount;
    }

    public int getWronganswercount() {
        return wronganswercount;
    }

    public int getRightanswercount() {
        return rightanswercount;
    }

    /**
     * Stores the question list as JSON text and reads it back.
     */
    public static class QuestionsConverter {
        /**
         * Gson instances are thread-safe, so one shared instance serves all conversions.
         */
        private static final Gson GSON = new Gson();

        /**
         * A null list is stored as a null column, not as the text "null".
         */
        @TypeConverter
        public String fromQuestions(List<Question> questions) {
            return questions == null ? null : GSON.toJson(questions);
        }

        @TypeConverter
        public List<Question> toQuestions(String json) {
            // The anonymous TypeToken keeps the type List<Question> at runtime; without it Gson
            // would return generic map elements instead of Question objects.
            return json == null ? null : GSON.<List<Question>>fromJson(json, new TypeToken<List<Question>>() {}.getType());
        }
    }
}
