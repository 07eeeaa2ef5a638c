/*
 * Lets UI code read and change the stored wrong answers through an AndroidViewModel built with the
 * Application. The constructor creates a WrongRepository and caches its LiveData list. Every other
 * method hands its arguments straight to that repository.
 */
package ralnonor.il.co.atarderech.room.wrong;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import ralnonor.il.co.atarderech.model.WrongQuestions;
import ralnonor.il.co.atarderech.model.async_listeners.IWrongDelete;
import ralnonor.il.co.atarderech.model.async_listeners.IWrongInserted;

import java.util.List;

public class WrongViewModel extends AndroidViewModel {

    private WrongRepository repository;
    private LiveData<List<WrongQuestions>> allWrongQuestions ;

    public WrongViewModel(@NonNull Application application) {
        super(application);
        repository = new WrongRepository(application);
        allWrongQuestions = repository.getAllWrongQuestions();

    }

    public void insertWrongQuestion(IWrongInserted listener, WrongQuestions... questionIds){
        repository.insert(listener,questionIds);
    }

    /**
     * Does not report completion, unlike the insert and delete-all calls.
     */
    public void deleteWrongQuestion(WrongQuestions questionId){
        repository.deleteWrongQuestion(questionId);
    }

    /**
     * Forwards to deleteAllWrongQuestions; the listener is required, because the task calls it
     * without a check.
     */
    public void deleteAllWrongAnswers( IWrongDelete listener){
        repository.deleteAllWrongQuestions(listener);
    }

    public LiveData<List<WrongQuestions>> getAllWrongQuestions(){
        return allWrongQuestions;
    }


}
