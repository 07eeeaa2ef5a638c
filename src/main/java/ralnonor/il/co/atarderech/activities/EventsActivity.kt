/*
 * Shows a list of events from EventViewModel, with a progress bar while loading and a no-data text
 * on error or an empty result. onCreate builds the list, starts observing the view model's events
 * LiveData and only then asks it to download. The observer is removed in onStop and added again in
 * onRestart. Tapping an event opens its link in another app, and the up button either finishes or
 * restarts the app from SplashActivity.
 */
package ralnonor.il.co.atarderech.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import ralnonor.il.co.atarderech.R
import ralnonor.il.co.atarderech.adapters.EventsRecyclerAdapter
import ralnonor.il.co.atarderech.model.EventObject
import ralnonor.il.co.atarderech.utils.Resource
import ralnonor.il.co.atarderech.view_models.events.EventViewModel

import kotlinx.android.synthetic.main.activity_events.*

class EventsActivity : AppCompatActivity(),
    EventsRecyclerAdapter.Interaction {

    private lateinit var eventsViewModel: EventViewModel
    private lateinit var eventRecyclerAdapter: EventsRecyclerAdapter

    // Read from the "from_notif" extra in onCreate. onOptionsItemSelected uses it to choose
    // between finishing and restarting from SplashActivity.
    private var fromNotif: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_events)

        setSupportActionBar(toolbar)
        supportActionBar?.title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        eventsViewModel =
            ViewModelProvider(this).get(EventViewModel::class.java)

        fromNotif = intent.getBooleanExtra("from_notif", false)
        // The adapter must exist before observing, since the SUCCESS branch calls submitList on
        // it. Observing starts before the download so every status the view model posts reaches
        // the screen.
        initRecyclerView()
        subscribeObservers()
        downloadEvents()
    }

    private fun initRecyclerView(){
        eventsRecyclerView.apply {
            layoutManager = LinearLayoutManager(this@EventsActivity)
            eventRecyclerAdapter =
                EventsRecyclerAdapter(this@EventsActivity)
            adapter = eventRecyclerAdapter
        }
    }

    private fun downloadEvents(){
        eventsViewModel.downloadEvents()
    }

    private fun subscribeObservers(){
        // Clearing this owner's observers first means calls from onRestart never stack a second
        // observer, which would handle each result twice.
        eventsViewModel.events.removeObservers(this)
        eventsViewModel
            .events
            .observe(this, object : Observer<Resource<ArrayList<EventObject>>> {
                override fun onChanged(events: Resource<ArrayList<EventObject>>) {
                    when(events.status){
                        Resource.ApiStatus.LOADING -> {
                            eventsProgressBar.visibility = View.VISIBLE
                        }
                        Resource.ApiStatus.ERROR -> {
                            eventsProgressBar.visibility = View.GONE
                            // An error only adds the message, so a list already submitted stays on
                            // screen.
                            noDataFoundTextView.visibility = View.VISIBLE
                        }
                        Resource.ApiStatus.SUCCESS -> {
                            eventsProgressBar.visibility = View.GONE
                            // A result already shown comes again to the observer added on return:
                            // the list stays as it is.
                            if (events.data?.hasBeenHandled == true) return
                            val eventsItems = events.data?.getContentIfNotHandled()
                            // Null data, null content and an empty list all end here, and the
                            // adapter keeps whatever list it already had.
                            if(eventsItems.isNullOrEmpty()){
                                noDataFoundTextView.visibility = View.VISIBLE
                            }else{
                                eventRecyclerAdapter.submitList(eventsItems)
                            }
                        }
                    }
                }
            })
    }

    override fun onStop() {
        super.onStop()
        // No updates are handled while the screen is hidden; onRestart resumes them.
        eventsViewModel
            .events
            .removeObservers(this)
    }

    // Observers removed in onStop are added again on return, so a result that came meanwhile is
    // shown.
    override fun onRestart() {
        super.onRestart()
        subscribeObservers()
    }

    override fun onBackPressed() {
        // disable
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // This is the action bar up arrow enabled in onCreate.
            android.R.id.home -> {
                if (!fromNotif)
                    finish()
                else {
                    // CLEAR_TASK with NEW_TASK clears the current task, this activity included,
                    // before SplashActivity starts. Leaving the screen then does not return to it.
                    startActivity(Intent(this, SplashActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
                }
            }
        }
        // True is returned for every item, so no selection reaches the superclass handler.
        return true
    }

    override fun onItemSelected(position: Int, item: EventObject) {
        // The position is unused. The link string is parsed as it is and handed to whatever app
        // handles ACTION_VIEW for it.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(item.link)))
    }


}
