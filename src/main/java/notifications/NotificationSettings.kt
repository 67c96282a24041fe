package notifications

import android.content.Context
import androidx.core.app.NotificationManagerCompat

/** Whether the user lets this app show notifications. */
class NotificationSettings(context: Context) {
    @JvmField
    val manager: NotificationManagerCompat = NotificationManagerCompat.from(context)

    val notificationManager: NotificationManagerCompat
        get() = manager

    object Checker {
        @JvmStatic
        fun areNotificationsEnabled(manager: NotificationManagerCompat): Boolean = manager.areNotificationsEnabled()

        @JvmStatic
        fun check(manager: NotificationManagerCompat): Boolean = manager.areNotificationsEnabled()
    }
}
