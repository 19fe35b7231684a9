package app.ui

import G.c1_2
import G.g0_2
import androidx.datastore.preferences.core.edit
import com.solsabex.vpn.ui.MainActivity
import com.solsabex.vpn.vpn.SingBoxCommander
import com.solsabex.vpn.vpn.VpnStatus
import storage.FlagEdit
import storage.dataStore

class ReconnectJob(
    private val activity: MainActivity,
    statusFlow: g0_2<VpnStatus>
) {
    private val statusFlow: c1_2<VpnStatus> = statusFlow

    suspend fun run() {
        // Only Running and Stopped act; any other status returns without touching the commander.
        when (statusFlow.value) {
            VpnStatus.Running -> {
                SingBoxCommander.start()
                val vm = MainActivity.viewModelOf(activity)
                // Sets the stored flag true before auto-switching; ClearFlagJob resets it to
                // false.
                vm.prefs.context.dataStore.edit(FlagEdit(true))
                vm.autoSwitchNode()
            }

            VpnStatus.Stopped -> SingBoxCommander.stop()
            else -> return
        }
    }
}
