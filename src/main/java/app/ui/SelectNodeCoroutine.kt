/*
 * In one coroutine, stores the chosen group and tag, then passes them to SingBoxCommander.
 */
package app.ui

import androidx.lifecycle.viewModelScope
import com.solsabex.vpn.vpn.SingBoxCommander
import kotlinx.coroutines.launch

fun MainViewModel.selectNode(group: String, tag: String) {
    viewModelScope.launch {
        prefs.saveSelection(group, tag)
        SingBoxCommander.selectNode(group, tag)
    }
}
