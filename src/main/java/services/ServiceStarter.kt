/*
 * Starts a service through startForegroundService, which needs API 26 or later.
 */
package services

import android.content.Context
import android.content.Intent

/** API 26+ 的前台服务启动。 */
object ServiceStarter {
    fun startForegroundService(context: Context, intent: Intent) {
        context.startForegroundService(intent)
    }
}
