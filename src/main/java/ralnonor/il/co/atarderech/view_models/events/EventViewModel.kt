/*
 * Exposes the shared EventRepository events and forwards download requests to it, so every
 * instance of this view model observes the same LiveData.
 */
package ralnonor.il.co.atarderech.view_models.events

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import ralnonor.il.co.atarderech.model.EventObject
import ralnonor.il.co.atarderech.utils.Resource
import java.util.ArrayList

class EventViewModel : ViewModel() {

    val events: LiveData<Resource<ArrayList<EventObject>>> get() = EventRepository.events


    fun downloadEvents() {
        EventRepository.downloadEvents()
    }
}
