/*
 * Keeps a process-wide events list in LiveData and fills it from a Firestore query. downloadEvents
 * first publishes loading. When the query finishes, it publishes success with the parsed events,
 * success with null for an empty or missing result, or error with a fixed message. Observers read
 * through the read-only events property.
 */
package ralnonor.il.co.atarderech.view_models.events

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.tasks.Task
import com.google.firebase.firestore.QuerySnapshot
import ralnonor.il.co.atarderech.helpers.FirSingleton
import ralnonor.il.co.atarderech.model.EventObject
import ralnonor.il.co.atarderech.utils.Resource
import java.util.ArrayList

object EventRepository {

    val events: LiveData<Resource<ArrayList<EventObject>>> get() = eventsListLiveData
    /**
     * Created lazily on first use; because it lives in an object, every caller shares this one
     * instance.
     */
    private val eventsListLiveData: MutableLiveData<Resource<ArrayList<EventObject>>> by lazy {
        MutableLiveData<Resource<ArrayList<EventObject>>>()
    }


    fun downloadEvents() {
        // Setting value requires the main thread, and Firestore completion listeners added without
        // an executor also run there.
        eventsListLiveData.value = Resource.loading()

        FirSingleton.getInstance().mEvents.get().addOnCompleteListener { task : Task<QuerySnapshot> ->
            if (task.isSuccessful) {
                val docs = task.result
                if (docs != null && !docs.isEmpty) {
                    val eventList = ArrayList<EventObject>()
                    for (document in docs.documents) {
                        if(document.exists()){
                            val event = document.toObject(EventObject::class.java)
                            // A null mapping result is skipped, so the list can be shorter than
                            // the snapshot.
                            if (event != null) {
                                eventList.add(event)
                            }
                        }
                    }
                    eventsListLiveData.value = Resource.success(eventList)
                } else {
                    eventsListLiveData.value = Resource.success(null)
                }
            } else {
                eventsListLiveData.value = Resource.error("אירעה שגיאה", null)
            }
        }
    }
}
