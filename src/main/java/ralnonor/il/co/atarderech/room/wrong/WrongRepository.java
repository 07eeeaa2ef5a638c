/*
 * Keeps the list of wrongly answered questions in the shared database through the DAO, moving
 * every write onto an AsyncTask worker thread. The constructor takes the DAO from the database
 * service singleton and requests the LiveData list once; getAllWrongQuestions always returns that
 * list. Bulk insert and delete-all report completion to a listener from onPostExecute on the main
 * thread. Deleting a single question has no callback.
 */
package ralnonor.il.co.atarderech.room.wrong;

import android.app.Application;
import android.os.AsyncTask;
import android.util.Log;

import androidx.lifecycle.LiveData;

import ralnonor.il.co.atarderech.model.WrongQuestions;
import ralnonor.il.co.atarderech.model.async_listeners.IWrongDelete;
import ralnonor.il.co.atarderech.model.async_listeners.IWrongInserted;
import ralnonor.il.co.atarderech.room.ExamsDatabaseService;
import ralnonor.il.co.atarderech.room.MyDao;

import java.util.List;

public class WrongRepository {

    private static final String TAG = "WrongRepository";

    private MyDao myDao;
    private LiveData<List<WrongQuestions>> allWrongQuestions;

    public WrongRepository(Application application) {
        myDao = ExamsDatabaseService.getInstance(application).getExamsDatabase().myDao();
        allWrongQuestions = myDao.getAllWrongQuestionsIds();
    }

    /**
     * The listener must not be null, because the insert task calls it without a check.
     */
    public void insert(IWrongInserted listener, WrongQuestions... questionIds) {
        new InsertWrongQuestionsAsync(myDao,listener).execute(questionIds);
    }

    /**
     * Returns immediately and gives the caller no signal when the row has been removed.
     */
    public void deleteWrongQuestion(WrongQuestions questionId) {
        new DeleteWrongQuestionAsyncTask(myDao).execute(questionId);
    }

    public void deleteAllWrongQuestions(IWrongDelete listener) {
        new DeleteAllWrongQuestionsAsyncTask(myDao,listener).execute();
    }

    public LiveData<List<WrongQuestions>> getAllWrongQuestions() {
        return allWrongQuestions;
    }

    private static class InsertWrongQuestionsAsync extends AsyncTask<WrongQuestions , Void , Void> {

        private MyDao myDao;
        private IWrongInserted mWrongInserted;

        public InsertWrongQuestionsAsync(MyDao myDao , IWrongInserted listener) {
            this.myDao = myDao;
            this.mWrongInserted = listener;
        }

        @Override
        protected Void doInBackground(WrongQuestions... questionIds) {
            // All varargs items go to the DAO in one call; for example, insert(l, a, b, c) passes
            // [a, b, c].
            myDao.insertWrongQuestionsIds(questionIds);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            mWrongInserted.onWrongInserted();
        }
    }

    private static class DeleteAllWrongQuestionsAsyncTask extends AsyncTask<Void, Void, Void> {

        private MyDao myDao;
        private IWrongDelete mWrongDeleted;


        public DeleteAllWrongQuestionsAsyncTask(MyDao myDao , IWrongDelete listener) {
            this.myDao = myDao;
            this.mWrongDeleted = listener;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            myDao.deleteAllWrongQuestions();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.i(TAG, "onPostExecute: wrong deleted");
            mWrongDeleted.onWrongAnswersDeleted();
        }
    }

    /**
     * Has no listener and no onPostExecute override, so no caller code runs after the delete
     * completes.
     */
    private static class DeleteWrongQuestionAsyncTask extends AsyncTask<WrongQuestions,Void,Void>{

        private MyDao myDao;

        public DeleteWrongQuestionAsyncTask(MyDao myDao) {
            this.myDao = myDao;
        }

        @Override
        protected Void doInBackground(WrongQuestions... wrongQuestions) {
            // deleteWrongQuestion always executes this task with a single question, so only index
            // 0 is read.
            myDao.deleteWrongQuestion(wrongQuestions[0]);
            return null;
        }
    }

}
