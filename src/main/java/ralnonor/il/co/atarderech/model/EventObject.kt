/*
 * Holds an event as mapped from Firestore: extra document fields are ignored, and the no-argument
 * constructor lets the mapper build an instance before filling its fields.
 */
package ralnonor.il.co.atarderech.model

import com.google.firebase.firestore.IgnoreExtraProperties

@IgnoreExtraProperties
data class EventObject (
    val id : String,
    val title : String,
    val description : String,
    val button_text : String,
    val link : String,
    val quote : String,
    val watsapp_link : Boolean
){
    constructor() : this(
        "",
        "",
        "",
        "",
        "",
        "",
        false
    )
}
