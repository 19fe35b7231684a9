package foreground

import android.app.Notification
import android.app.Service
import android.content.pm.ServiceInfo
import android.net.VpnService

/** 新 API 才有的前台服务与 VpnService.Builder 调用。 */
object ForegroundHelper {
    private const val NOTIF_ID = 1

    /** API 34+：按清单声明的 connectedDevice 类型启动前台服务。 */
    fun startTypedForeground(service: Service, notification: Notification) {
        service.startForeground(NOTIF_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE)
    }

    /** API 29+：VPN 不按计量网络计费。 */
    fun configureBuilder(builder: VpnService.Builder) {
        builder.setMetered(false)
    }
}
