/*
 * Reads every row of the questions table from a database that SQLiteAssetHelper opens from the
 * app's packaged assets, turns each row into a Question and hands the list to a callback. The
 * constructor fixes the schema version at 1 for the named asset database. getAllQuestions then
 * queries, converts, closes and reports in one synchronous call on the caller's thread, so the
 * callback runs before the method returns.
 */
package ralnonor.il.co.atarderech.DBHelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import ralnonor.il.co.atarderech.model.IDownloadComplete;
import ralnonor.il.co.atarderech.model.Question;

import java.util.ArrayList;

public class DBHelper extends SQLiteAssetHelper {

    /**
     * Schema version handed to the asset helper, which compares it with the version recorded in an
     * already installed copy to decide whether an upgrade is due.
     */
    private static final int DB_VERSION = 1;

    /**
     * @param context is the caller context
     * @param DB_NAME database name
     */
    public DBHelper(Context context, String DB_NAME) {
        // A null cursor factory makes SQLite use its default cursor type.
        super(context, DB_NAME, null, DB_VERSION);
    }

    //get all questions from SQL table
    public void getAllQuestions(IDownloadComplete iDownloadComplete){

        SQLiteDatabase db = getWritableDatabase();

        String selectQuestions = "SELECT * FROM questions_table;";
        Cursor cursor = db.rawQuery(selectQuestions, null);

        ArrayList<Question> arrayList = new ArrayList<>();

        //move cursor to the first row of the cursor
        if(cursor.moveToFirst()){
            //continue while the cursor is not past the last row
            while (!cursor.isAfterLast()){
                // Columns are looked up by name, so this argument order must follow the Question
                // constructor, not the column order of the table.
                Question question = new Question(
                        cursor.getInt(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("qid")),
                        cursor.getString(cursor.getColumnIndex("title")),
                        cursor.getString(cursor.getColumnIndex("category")),
                        cursor.getInt(cursor.getColumnIndex("pickedAnswerIndex")),
                        cursor.getString(cursor.getColumnIndex("answer1")),
                        cursor.getString(cursor.getColumnIndex("answer2")),
                        cursor.getString(cursor.getColumnIndex("answer3")),
                        cursor.getString(cursor.getColumnIndex("answer4")),
                        cursor.getString(cursor.getColumnIndex("imageUrl")),
                        cursor.getString(cursor.getColumnIndex("correctAnswer")),
                        cursor.getInt(cursor.getColumnIndex("correctAnswerIndex")),

                        cursor.getString(cursor.getColumnIndex("licenceType1")),
                        cursor.getString(cursor.getColumnIndex("licenceType2")),
                        cursor.getString(cursor.getColumnIndex("licenceType3")),
                        cursor.getString(cursor.getColumnIndex("licenceType4")),
                        cursor.getString(cursor.getColumnIndex("licenceType5")),
                        cursor.getString(cursor.getColumnIndex("licenceType6"))
                );

                arrayList.add(question);

                cursor.moveToNext();
            }
        }

        //close the cursor and close the DB
        cursor.close();
        db.close();


        // Success means at least one row was read; an empty table reports false with a null list,
        // never an empty list.
        if(arrayList.size() > 0){
            iDownloadComplete.onDownloadCompleted(true, arrayList);
        }else{
            iDownloadComplete.onDownloadCompleted(false, null);
        }
    }

}
