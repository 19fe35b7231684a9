package app.ui

import androidx.compose.runtime.State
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
    private val uiState: State<UiState>,
    private val status: State<VpnStatus>
) : suspend (CoroutineScope) -> Unit {
    /** The LaunchedEffect body MainScreenContent keys on loggedIn and pendingAutoConnect. */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        // Requires logged in, a pending auto-connect and a stopped VPN; otherwise nothing changes.
        if (!uiState.value.loggedIn) return
        if (!uiState.value.pendingAutoConnect) return
        if (status.value != VpnStatus.Stopped) return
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
