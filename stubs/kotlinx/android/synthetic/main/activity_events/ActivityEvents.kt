/*
 * Stand-in for what the retired Kotlin Android Extensions plugin generated for
 * layout/activity_events: one property per view id, found with findViewById.
 */
package kotlinx.android.synthetic.main.activity_events

import android.app.Activity
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import ralnonor.il.co.atarderech.R

val Activity.toolbar: Toolbar get() = findViewById<Toolbar>(R.id.toolbar)!!
val Activity.eventsRecyclerView: RecyclerView get() = findViewById<RecyclerView>(R.id.eventsRecyclerView)!!
val Activity.eventsProgressBar: ProgressBar get() = findViewById<ProgressBar>(R.id.eventsProgressBar)!!
val Activity.noDataFoundTextView: TextView get() = findViewById<TextView>(R.id.noDataFoundTextView)!!
