/*
 * A ListAdapter: events arrive through submitList and are diffed by DIFF_CALLBACK, which matches
 * rows by id and rebinds a row only when the events are not equal. Each row is inflated from
 * row_event. bind fills the four texts and sets the button's click listener again, so a recycled
 * holder never keeps the previous event's listener. A tap reports the holder's current position
 * together with the event captured at bind time.
 */
package ralnonor.il.co.atarderech.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import ralnonor.il.co.atarderech.R
import ralnonor.il.co.atarderech.model.EventObject

/**
 * Lists events: title, description, quote and a button with the event's button text. A tap on
 * the button hands the event to the Interaction.
 */
class EventsRecyclerAdapter(private val interaction: Interaction) :
    ListAdapter<EventObject, EventsRecyclerAdapter.EventViewHolder>(DIFF_CALLBACK) {

    interface Interaction {
        fun onItemSelected(position: Int, item: EventObject)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_event, parent, false)
        return EventViewHolder(view)
    }

    override fun onBindViewHolder(holder: EventViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class EventViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The !! turns a layout missing one of these ids into a failure at holder creation, not a
         * silent null at bind.
         */
        private val titleTextView: TextView = itemView.findViewById<TextView>(R.id.eventTitleTextView)!!
        private val descriptionTextView: TextView = itemView.findViewById<TextView>(R.id.eventDescriptionTextView)!!
        private val quoteTextView: TextView = itemView.findViewById<TextView>(R.id.eventQuoteTextView)!!
        private val eventButton: Button = itemView.findViewById<Button>(R.id.eventButton)!!

        fun bind(item: EventObject) {
            titleTextView.text = item.title
            descriptionTextView.text = item.description
            quoteTextView.text = item.quote
            eventButton.text = item.button_text
            // adapterPosition is read at tap time and can be RecyclerView.NO_POSITION (-1) while
            // the row is being removed; item is still the event bound last.
            eventButton.setOnClickListener { interaction.onItemSelected(adapterPosition, item) }
        }
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<EventObject>() {
            // Kotlin's == calls EventObject.equals, so rows with the same id are rebound only when
            // that returns false.
            override fun areItemsTheSame(oldItem: EventObject, newItem: EventObject) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: EventObject, newItem: EventObject) = oldItem == newItem
        }
    }
}
