package app.ui

import com.solsabex.vpn.ui.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedRefreshJob(private val activity: MainActivity) : suspend (CoroutineScope) -> Unit {
    /** VpnAction kind 3 launches the job itself as the coroutine body. */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        // A 600 ms pause between ProxyModeListener's stop and this relaunch.
        delay(600)
        activity.launchVpn()
    }
}
