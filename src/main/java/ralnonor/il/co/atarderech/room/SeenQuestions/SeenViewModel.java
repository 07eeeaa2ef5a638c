/*
 * Exposes seen-question storage to UI code as an AndroidViewModel, so it is built with the
 * Application. Each call is forwarded unchanged to a SeenRepository created in the constructor.
 * The LiveData list is read from that repository once, in the constructor, and cached.
 */
package ralnonor.il.co.atarderech.room.SeenQuestions;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import ralnonor.il.co.atarderech.model.SeenQuestions;
import ralnonor.il.co.atarderech.model.async_listeners.ISeenDelete;
import ralnonor.il.co.atarderech.model.async_listeners.ISeenInserted;

import java.util.List;

public class SeenViewModel extends AndroidViewModel {

    private SeenRepository repository;
    private LiveData<List<SeenQuestions>> allSeenQuestions ;

    public SeenViewModel(@NonNull Application application) {
        super(application);
        repository = new SeenRepository(application);
        allSeenQuestions = repository.getAllSeenQuestions();
    }

    /**
     * Asynchronous; completion is reported only through the listener, which must not be null.
     */
    public void insertSeenQuestions(ISeenInserted listener,SeenQuestions... questionIds){
        repository.insert(listener,questionIds);
    }


    public void deleteAllSeenQuestions(ISeenDelete listener){
        repository.deleteAllSeenQuestions(listener);
    }


    public LiveData<List<SeenQuestions>> getAllSeenQuestions(){
        return allSeenQuestions;
    }
}
