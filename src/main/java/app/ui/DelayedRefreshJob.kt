package app.ui

import com.solsabex.vpn.ui.MainActivity
import kotlinx.coroutines.delay

class DelayedRefreshJob(private val activity: MainActivity) {
    suspend fun run() {
        // A 600 ms pause between the mode change's stop and this relaunch.
        delay(600)
        activity.launchVpn()
    }
}
