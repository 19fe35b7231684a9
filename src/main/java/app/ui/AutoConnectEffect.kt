package app.ui

import androidx.compose.runtime.MutableState as g0_2
import androidx.compose.runtime.State as c1_2
import androidx.activity.result.ActivityResultLauncher
import android.content.Intent
import com.solsabex.vpn.ui.MainActivity
import com.solsabex.vpn.vpn.VpnStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class AutoConnectEffect(
    private val activity: MainActivity,
    private val launcher: ActivityResultLauncher<Intent>,
    settingsFlow: g0_2<UiState>,
    statusFlow: g0_2<VpnStatus>
) : suspend (CoroutineScope) -> Unit {
    /** MainScreenContent hands a continuation slot last, as the minified LaunchedEffect body took it. */
    constructor(activity: MainActivity, launcher: ActivityResultLauncher<Intent>, settingsFlow: g0_2<UiState>,
        statusFlow: g0_2<VpnStatus>, continuation: Any?) : this(activity, launcher, settingsFlow, statusFlow)

    private val settingsFlow: c1_2<UiState> = settingsFlow
    private val statusFlow: c1_2<VpnStatus> = statusFlow

    /** The LaunchedEffect body MainScreenContent keys on loggedIn and pendingAutoConnect. */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        // Requires logged in, a pending auto-connect and a stopped VPN; otherwise nothing changes.
        if (!settingsFlow.value.loggedIn) return
        if (!settingsFlow.value.pendingAutoConnect) return
        if (statusFlow.value != VpnStatus.Stopped) return
        val stateFlow = MainActivity.viewModelOf(activity).state
        // Cleared before the 800 ms delay, so a rerun meanwhile returns at the pending check.
        stateFlow.value = stateFlow.value.copy(pendingAutoConnect = false)
        // Clearing the flag changes the effect's keys, which cancels this effect: the delayed
        // request runs in the activity's scope.
        activity.lifecycleScope.launch {
        delay(800)
        MainActivity.requestVpnPermission(activity, launcher::launch)
        }
    }
}
