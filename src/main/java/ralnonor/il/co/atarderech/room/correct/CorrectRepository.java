/*
 * Stores correctly answered questions through the shared DAO, doing writes on AsyncTask worker
 * threads and signalling completion to listeners on the main thread. The constructor takes the DAO
 * from the database service singleton and requests the LiveData list once; getAllCorrectQuestions
 * returns that same object every time. Each insert or delete call creates a new one-shot task and
 * returns at once, without waiting for the write.
 */
package ralnonor.il.co.atarderech.room.correct;

import android.app.Application;
import android.os.AsyncTask;
import android.util.Log;

import androidx.lifecycle.LiveData;

import ralnonor.il.co.atarderech.model.CorrectQuestions;
import ralnonor.il.co.atarderech.model.async_listeners.ICorrectDelete;
import ralnonor.il.co.atarderech.model.async_listeners.ICorrectInserted;
import ralnonor.il.co.atarderech.room.ExamsDatabaseService;
import ralnonor.il.co.atarderech.room.MyDao;

import java.util.List;

public class CorrectRepository {

    private static final String TAG = "CorrectRepository";

    private MyDao myDao;
    private LiveData<List<CorrectQuestions>> allCorrectQuestions ;

    public CorrectRepository(Application application) {
        myDao = ExamsDatabaseService.getInstance(application).getExamsDatabase().myDao();
        allCorrectQuestions = myDao.getAllCorrectQuestionsIds();
    }

    /**
     * A null listener is accepted here, because the insert task skips the callback when none was
     * given.
     */
    public void insert(ICorrectInserted listener , CorrectQuestions... questionIds) {
        new InsertCorrectQuestionsAsync(myDao ,listener).execute(questionIds);
    }


    /**
     * Unlike insert, the listener must be non-null, since the delete task calls it without a
     * check.
     */
    public void deleteAllCorrectQuestions(ICorrectDelete listener) {
        new DeleteAllCorrectQuestionsAsyncTask(myDao,listener).execute();
    }


    public LiveData<List<CorrectQuestions>> getAllCorrectQuestions() {
        return allCorrectQuestions;
    }

    /**
     * Passes the whole varargs array to the DAO in one call, so several questions are written
     * together; for example, insert(l, a, b) sends [a, b].
     */
    private static class InsertCorrectQuestionsAsync extends AsyncTask<CorrectQuestions , Void , Void> {

        private MyDao myDao;
        private ICorrectInserted mCorrectInserted;

        public InsertCorrectQuestionsAsync(MyDao myDao , ICorrectInserted listener) {
            this.myDao = myDao;
            this.mCorrectInserted = listener;
        }

        @Override
        protected Void doInBackground(CorrectQuestions... questionIds) {
            myDao.insertCorrectQuestionsIds(questionIds);
            return null;
        }

        /**
         * Runs on the main thread after doInBackground returns, so the listener may update UI
         * directly.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if(mCorrectInserted != null)
                mCorrectInserted.onCorrectInserted();
        }
    }

    private static class DeleteAllCorrectQuestionsAsyncTask extends AsyncTask<Void, Void, Void> {

        private MyDao myDao;
        private ICorrectDelete mCorrectDeleted;


        public DeleteAllCorrectQuestionsAsyncTask(MyDao myDao , ICorrectDelete listener) {
            this.myDao = myDao;
            this.mCorrectDeleted = listener;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            myDao.deleteAllCorrectQuestion();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.i(TAG, "onPostExecute: correct deleted");
            mCorrectDeleted.onCorrectQuestionsDeleted();
        }
    }

}
