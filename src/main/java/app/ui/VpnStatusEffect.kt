/*
 * Reacts to the VPN status. On Running it starts SingBoxCommander, writes true to the datastore
 * flag through FlagEdit and calls autoSwitchNode. On Stopped it stops SingBoxCommander.
 */
package app.ui

import androidx.compose.runtime.State
import androidx.datastore.preferences.core.edit
import com.solsabex.vpn.ui.MainActivity
import com.solsabex.vpn.vpn.SingBoxCommander
import com.solsabex.vpn.vpn.VpnStatus
import storage.FlagEdit
import storage.dataStore
import kotlinx.coroutines.CoroutineScope

class VpnStatusEffect(
    private val activity: MainActivity,
    private val status: State<VpnStatus>
) : suspend (CoroutineScope) -> Unit {
    /** The LaunchedEffect body MainScreenContent keys on the status. */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        // Only Running and Stopped act; any other status, such as Starting, returns without
        // touching the commander.
        when (status.value) {
            VpnStatus.Running -> {
                SingBoxCommander.start()
                val vm = MainActivity.viewModelOf(activity)
                vm.prefs.context.dataStore.edit(FlagEdit(true))
                vm.autoSwitchNode()
            }

            VpnStatus.Stopped -> SingBoxCommander.stop()
            else -> return
        }
    }
}
