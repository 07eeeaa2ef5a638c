/*
 * Gives UI code access to stored correct answers through an AndroidViewModel constructed with the
 * Application. The constructor builds a CorrectRepository and reads its LiveData list once. The
 * insert and delete methods forward straight to that repository, and getAllCorrectQuestions
 * returns the cached list.
 */
package ralnonor.il.co.atarderech.room.correct;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import ralnonor.il.co.atarderech.model.CorrectQuestions;
import ralnonor.il.co.atarderech.model.async_listeners.ICorrectDelete;
import ralnonor.il.co.atarderech.model.async_listeners.ICorrectInserted;

import java.util.List;

public class CorrectViewModel extends AndroidViewModel {

    private CorrectRepository repository;
    private LiveData<List<CorrectQuestions>> allCorrectQuestions ;

    public CorrectViewModel(@NonNull Application application) {
        super(application);
        repository = new CorrectRepository(application);
        allCorrectQuestions = repository.getAllCorrectQuestions();
    }

    /**
     * The listener may be null, because the repository's insert task checks for it before calling
     * it.
     */
    public void insertCorrectQuestions(ICorrectInserted listener, CorrectQuestions... questionIds){
        repository.insert(listener,questionIds);
    }


    public void deleteAllCorrectQuestions(ICorrectDelete listener){
        repository.deleteAllCorrectQuestions(listener);
    }


    public LiveData<List<CorrectQuestions>> getAllCorrectQuestions(){
        return allCorrectQuestions;
    }
}
