/*
 * Keeps the set of seen questions in the shared database through the DAO. Writes run off the main
 * thread, and a caller-supplied listener is told when each write finishes. The constructor gets
 * the DAO from the database service singleton and asks it once for a LiveData list, which
 * getAllSeenQuestions hands out unchanged. insert and deleteAllSeenQuestions each start a new
 * AsyncTask: doInBackground makes the DAO call on a worker thread, then onPostExecute calls the
 * listener on the main thread.
 */
package ralnonor.il.co.atarderech.room.SeenQuestions;

import android.app.Application;
import android.os.AsyncTask;
import android.util.Log;

import androidx.lifecycle.LiveData;

import ralnonor.il.co.atarderech.model.SeenQuestions;
import ralnonor.il.co.atarderech.model.async_listeners.ISeenDelete;
import ralnonor.il.co.atarderech.model.async_listeners.ISeenInserted;
import ralnonor.il.co.atarderech.room.ExamsDatabaseService;
import ralnonor.il.co.atarderech.room.MyDao;

import java.util.List;

public class SeenRepository {

    private static final String TAG = "SeenRepository";

    private MyDao myDao;
    /**
     * Obtained once in the constructor; every caller of getAllSeenQuestions shares this same
     * LiveData instance.
     */
    private LiveData<List<SeenQuestions>> allSeenQuestions ;

    public SeenRepository(Application application) {
        myDao = ExamsDatabaseService.getInstance(application).getExamsDatabase().myDao();
        allSeenQuestions = myDao.getAllSeenQuestionsIds();
    }

    /**
     * Returns before the write finishes, so the listener is the only completion signal. It must
     * not be null, because onPostExecute calls it without a check.
     */
    public void insert(ISeenInserted listener, SeenQuestions... questionIds) {
        new InsertSeenQuestionAsync(myDao ,listener).execute(questionIds);
    }


    public void deleteAllSeenQuestions(ISeenDelete listener) {
        new DeleteAllSeenQuestionsAsyncTask(myDao,listener).execute();
    }


    public LiveData<List<SeenQuestions>> getAllSeenQuestions() {
        return allSeenQuestions;
    }

    /**
     * Static, so the task holds only the DAO and the listener, not the enclosing repository.
     */
    private static class InsertSeenQuestionAsync extends AsyncTask<SeenQuestions , Void , Void> {

        private MyDao myDao;
        private ISeenInserted mSeenInserted;

        public InsertSeenQuestionAsync(MyDao myDao , ISeenInserted listener ) {
            this.myDao = myDao;
            this.mSeenInserted = listener;
        }

        @Override
        protected Void doInBackground(SeenQuestions... questionIds) {
            myDao.insertSeenQuestionsIds(questionIds);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            mSeenInserted.onSeenInserted();
        }
    }


    private static class DeleteAllSeenQuestionsAsyncTask extends AsyncTask<Void, Void, Void> {

        private MyDao myDao;
        private ISeenDelete mSeenDeleted;


        public DeleteAllSeenQuestionsAsyncTask(MyDao myDao , ISeenDelete listener) {
            this.myDao = myDao;
            this.mSeenDeleted = listener;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            myDao.deleteAllSeenQuestions();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.i(TAG, "onPostExecute: seen deleted");
            mSeenDeleted.onSeenQuestionsDeleted();
        }
    }

}
