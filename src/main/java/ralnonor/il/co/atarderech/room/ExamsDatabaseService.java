/*
 * Holds one process-wide Room database file named "exams_database", built on the first getInstance
 * call. Because getInstance is synchronized, concurrent first calls cannot build two databases.
 * Later calls return the same instance and ignore the context they pass.
 */
package ralnonor.il.co.atarderech.room;

import android.content.Context;

import androidx.room.Room;

public class ExamsDatabaseService {
    private static ExamsDatabaseService instance = null;
    private Context context = null;
    private ExamsDatabase examsDatabase = null;

    private ExamsDatabaseService(Context context) {
        this.context = context;
        // fallbackToDestructiveMigration makes a version mismatch with no migration wipe the
        // tables instead of failing.
        examsDatabase = Room.databaseBuilder(context, ExamsDatabase.class, "exams_database").fallbackToDestructiveMigration().build();
    }

    public static synchronized ExamsDatabaseService getInstance(Context context) {
        if (instance == null) {
            instance = new ExamsDatabaseService(context);
        }
        return instance;
    }

    public ExamsDatabase getExamsDatabase() {
        return examsDatabase;
    }
}
