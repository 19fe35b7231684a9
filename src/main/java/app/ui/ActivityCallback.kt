/*
 * Turns MainActivity's one-argument callbacks into actions, picked by a kind fixed at
 * construction, and always returns Unit. Kind 0 handles an activity result and calls launchVpn
 * only on RESULT_OK; any other kind is a speed-test request.
 */
package app.ui

import android.app.Activity
import androidx.activity.result.ActivityResult
import com.solsabex.vpn.ui.MainActivity
import com.solsabex.vpn.vpn.SingBoxCommander
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

class ActivityCallback(
    private val activity: MainActivity,
    private val kind: Int
) : (Any?) -> Any {
    /**
     * kind 0 expects an ActivityResult, every other kind a nullable String; a mismatched value
     * throws ClassCastException.
     */
    override fun invoke(value: Any?): Any {
        when (kind) {
            0 -> {
                val result = value as ActivityResult
                if (result.resultCode == Activity.RESULT_OK) {
                    activity.launchVpn()
                }
            }
            else -> {
                val group = value as String?
                if (group != null) {
                    SingBoxCommander.urlTest(group)
                } else {
                    val vm = MainActivity.viewModelOf(activity)
                    val nodes = vm.state.value.nodes
                    if (!nodes.isEmpty()) {
                        vm.viewModelScope.launch { vm.refreshAllNodes(nodes) }
                    }
                }
            }
        }
        return Unit
    }
}
