package notifications

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context

/** VPN 状态通知的渠道（"vpn_status"）与 Builder。 */
object NotificationHelper {
    private const val CHANNEL_ID = "vpn_status"

    /** Nothing to prepare: the channel is made whole by buildChannel. */
    fun prepareChannel() {}

    fun buildChannel() = NotificationChannel(CHANNEL_ID, "VPN 状态", NotificationManager.IMPORTANCE_LOW)

    fun newBuilder(context: Context) = Notification.Builder(context, CHANNEL_ID)
}
