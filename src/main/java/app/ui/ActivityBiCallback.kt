/*
 * Casts both untyped arguments to String, then launches the activity view model's selectNode with
 * them as group and node in viewModelScope.
 */
package app.ui

import com.solsabex.vpn.ui.MainActivity
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

class ActivityBiCallback(private val activity: MainActivity) : (Any?, Any?) -> Any {
    override fun invoke(groupArg: Any?, nodeArg: Any?): Any {
        // A non-String argument throws ClassCastException here, before anything is launched.
        val group = groupArg as String
        val node = nodeArg as String
        val vm = MainActivity.viewModelOf(activity)
        vm.viewModelScope.launch {
            vm.selectNode(group, node)
        }
        return Unit
    }
}
