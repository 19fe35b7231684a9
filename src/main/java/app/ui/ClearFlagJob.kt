package app.ui

import androidx.datastore.preferences.core.edit
import com.solsabex.vpn.ui.MainActivity
import storage.FlagEdit
import storage.dataStore

class ClearFlagJob(private val activity: MainActivity) {
    suspend fun run() {
        val vm = MainActivity.viewModelOf(activity)
        // Writes false to the flag that VpnStatusEffect sets true on Running.
        vm.prefs.context.dataStore.edit(FlagEdit(false))
    }
}
