package com.solsabex.vpn.vpn

import androidx.lifecycle.lifecycleScope
import app.ui.ClearFlagJob
import com.solsabex.vpn.ui.MainActivity
import kotlinx.coroutines.launch

/**
 * The disconnect callback MainScreenContent hands to the main screen: stops the VPN and clears the
 * stored flag that VpnStatusEffect sets on Running.
 */
class VpnCallback(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        VpnController.stop(activity)
        activity.lifecycleScope.launch { ClearFlagJob(activity).run() }
    }
}
