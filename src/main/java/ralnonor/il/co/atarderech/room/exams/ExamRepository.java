/*
 * Records finished exams as ExamHistory rows through the shared DAO and reports completion to
 * listeners. The constructor obtains the DAO from the database service singleton and requests the
 * LiveData list of exams once, which getAllExams returns unchanged. insertExam and deleteAllExams
 * each launch a new AsyncTask: the DAO call runs in doInBackground off the main thread, then
 * onPostExecute calls the listener on the main thread.
 */
package ralnonor.il.co.atarderech.room.exams;

import android.app.Application;
import android.os.AsyncTask;
import android.util.Log;

import androidx.lifecycle.LiveData;

import ralnonor.il.co.atarderech.model.ExamHistory;
import ralnonor.il.co.atarderech.model.async_listeners.IExamInserted;
import ralnonor.il.co.atarderech.model.async_listeners.IExamsDelete;
import ralnonor.il.co.atarderech.room.ExamsDatabaseService;
import ralnonor.il.co.atarderech.room.MyDao;

import java.util.List;

public class ExamRepository {

    private final static String TAG = "ExamRepository";

    private MyDao myDao;
    private LiveData<List<ExamHistory>> allExams;

    public ExamRepository(Application application) {
        myDao = ExamsDatabaseService.getInstance(application).getExamsDatabase().myDao();
        allExams = myDao.getAllExams();
    }

    public LiveData<List<ExamHistory>> getAllExams() {
        return allExams;
    }

    /**
     * Inserts one exam per call. The listener must not be null, because onPostExecute invokes it
     * without a check.
     */
    public void insertExam(IExamInserted listener, ExamHistory examHistory){
        new InsertExamAsyncTask(myDao ,listener).execute(examHistory);
    }

    public void deleteAllExams(IExamsDelete listener){
        new DeleteAllExamsAsyncTask(myDao,listener).execute();
    }


    private static class InsertExamAsyncTask extends AsyncTask<ExamHistory, Void, Void> {

        private MyDao myDao;
        private IExamInserted mExamInserted;

        public InsertExamAsyncTask(MyDao myDao , IExamInserted listener) {
            this.myDao = myDao;
            mExamInserted = listener;
        }

        @Override
        protected Void doInBackground(ExamHistory... examHistories) {
            // insertExam passes exactly one ExamHistory to execute(), so reading index 0 covers
            // the whole input; any extra items would be ignored.
            myDao.addExam(examHistories[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            mExamInserted.onExamInserted();
        }
    }

    private static class DeleteAllExamsAsyncTask extends AsyncTask<Void, Void, Void> {

        private MyDao myDao;
        private IExamsDelete mExamsDelete;


        public DeleteAllExamsAsyncTask(MyDao myDao , IExamsDelete listener) {
            this.myDao = myDao;
            this.mExamsDelete = listener;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            myDao.deleteAllExams();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.i(TAG, "onPostExecute: exams deleted");
            // Called on the main thread after the delete has finished, so the listener may refresh
            // UI directly.
            mExamsDelete.onExamsDeleted();
        }
    }
}
