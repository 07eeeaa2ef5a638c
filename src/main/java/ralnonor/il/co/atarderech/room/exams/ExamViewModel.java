/*
 * Passes exam history between screens and ExamRepository. Inserts and deletes are handed over
 * together with their listeners, and reads share one LiveData taken at construction.
 */
package ralnonor.il.co.atarderech.room.exams;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import ralnonor.il.co.atarderech.model.ExamHistory;
import ralnonor.il.co.atarderech.model.async_listeners.IExamInserted;
import ralnonor.il.co.atarderech.model.async_listeners.IExamsDelete;

import java.util.List;

/**
 * Forwards exam reads and writes to ExamRepository. The LiveData is taken once, at construction.
 */
public class ExamViewModel extends AndroidViewModel {

    private ExamRepository repository;
    private LiveData<List<ExamHistory>> allExams;

    public ExamViewModel(@NonNull Application application) {
        super(application);
        repository = new ExamRepository(application);
        // Every observer of this ViewModel gets the same LiveData instance and does not start a
        // new query.
        allExams = repository.getAllExams();
    }

    /**
     * The listener goes to the repository unchanged, and the repository decides when to call it.
     */
    public void insertExam(IExamInserted listener, ExamHistory examHistory) {
        repository.insertExam(listener, examHistory);
    }

    /**
     * Clears all exams through the repository. The shared LiveData is not replaced, so observers
     * keep watching the same instance.
     */
    public void deleteAllExams(IExamsDelete listener) {
        repository.deleteAllExams(listener);
    }

    public LiveData<List<ExamHistory>> getAllExams() {
        return allExams;
    }
}
