/*
 * Declares the data-access methods Room implements for the four tables. Each read returns LiveData
 * that re-emits whenever its table changes. Inserts and deletes return nothing and must run off
 * the main thread.
 */
package ralnonor.il.co.atarderech.room;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import ralnonor.il.co.atarderech.model.CorrectQuestions;
import ralnonor.il.co.atarderech.model.ExamHistory;
import ralnonor.il.co.atarderech.model.SeenQuestions;
import ralnonor.il.co.atarderech.model.WrongQuestions;

import java.util.List;

@Dao
public interface MyDao {
    /**
     * Ordering by id lists exams in insertion order, because the id is autoincremented.
     */
    @Query("SELECT * FROM exam_table ORDER BY id")
    LiveData<List<ExamHistory>> getAllExams();

    @Query("SELECT * FROM seen_table")
    LiveData<List<SeenQuestions>> getAllSeenQuestionsIds();

    @Query("SELECT * FROM wrong_table")
    LiveData<List<WrongQuestions>> getAllWrongQuestionsIds();

    @Query("SELECT * FROM correct_table")
    LiveData<List<CorrectQuestions>> getAllCorrectQuestionsIds();


    @Insert
    void addExam(ExamHistory exam);

    @Query("DELETE FROM exam_table")
    void deleteAllExams();

    /**
     * SEEN_TABLE reaches seen_table because SQLite table names are case-insensitive.
     */
    @Query("DELETE FROM SEEN_TABLE")
    void deleteAllSeenQuestions();

    @Insert
    void insertSeenQuestionsIds(SeenQuestions... seenQuestions);

    @Insert
    void insertWrongQuestionsIds(WrongQuestions... wrongQuestions);

    @Delete
    void deleteWrongQuestion(WrongQuestions... wrongQuestions);

    @Insert
    void insertCorrectQuestionsIds(CorrectQuestions... correctQuestions);

    @Query("DELETE FROM wrong_table")
    void deleteAllWrongQuestions();

    @Query("DELETE FROM correct_table")
    void deleteAllCorrectQuestion();

}
