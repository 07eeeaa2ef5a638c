/*
 * Declares the Room database over four entity tables at schema version 2. ExamsDatabase_Impl
 * supplies table creation, schema checks and the myDao instance.
 */
package ralnonor.il.co.atarderech.room;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import ralnonor.il.co.atarderech.model.CorrectQuestions;
import ralnonor.il.co.atarderech.model.ExamHistory;
import ralnonor.il.co.atarderech.model.SeenQuestions;
import ralnonor.il.co.atarderech.model.WrongQuestions;

/**
 * Raising this version without adding a migration makes the builder in ExamsDatabaseService drop
 * and recreate every table, which erases the stored data.
 */
@Database(entities = {ExamHistory.class, SeenQuestions.class, WrongQuestions.class, CorrectQuestions.class}, version =2)
public abstract class ExamsDatabase extends RoomDatabase {
    public abstract MyDao myDao();
}
