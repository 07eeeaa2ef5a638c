/*
 * Turns incoming Firebase Cloud Messaging messages into local notifications. onMessageReceived
 * filters each message; only a message with a notification payload that has a non-empty title and
 * body, and a data map whose "type" entry is "link", reaches sendLinkNotification. That method
 * posts a notification which opens EventsActivity with a from_notif extra. Every other message is
 * dropped and nothing is shown.
 */
package ralnonor.il.co.atarderech.notification

import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import ralnonor.il.co.atarderech.R
import ralnonor.il.co.atarderech.activities.EventsActivity

class MyFirebaseMessagingService : FirebaseMessagingService() {
    private val TAG = "FirebaseMessaging"

    /**
     * Every nested check must pass before anything is posted, so a message whose data has type
     * "news", or whose body is empty, is silently ignored.
     */
    override fun onMessageReceived(remoteMessage : RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        if(remoteMessage.notification != null){
            if(remoteMessage.data.isNotEmpty()){
                val title = remoteMessage.notification!!.title
                val body = remoteMessage.notification!!.body
                if(!title.isNullOrEmpty() && !body.isNullOrEmpty() && remoteMessage.data.isNotEmpty()){
                    val notificationType = remoteMessage.data["type"]
                    if(!notificationType.isNullOrEmpty()){
                        if (notificationType == "link"){
                            sendLinkNotification(title, body)
                        }
                    }

                }
            }
        }
    }

    private fun sendLinkNotification(title : String?, messageBodyString : String?){
        val intent = Intent(this, EventsActivity::class.java)
        intent.putExtra("from_notif", true)
        // NEW_TASK together with CLEAR_TASK makes the tap start EventsActivity as the root of a
        // fresh task, discarding whatever stack that task held.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // Request code 0 with FLAG_ONE_SHOT means the pending intent can be sent only once.
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT)
        val channelId = getString(R.string.default_channel_id)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.mipmap.ic_launcher_foreground)
                .setContentTitle(title)
                .setContentText(messageBodyString)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
        // The id is the current time in milliseconds truncated to Int, so separate calls normally
        // get different ids and a new notification stacks instead of replacing the previous one.
        NotificationManagerCompat.from(this).notify(System.currentTimeMillis().toInt(), notificationBuilder.build())
    }
}
