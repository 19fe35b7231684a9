/*
 * Shows the error held in errorState in a snackbar with a failure prefix, then clears
 * VpnState.lastError once the snackbar is dismissed; a null error does nothing.
 */
package app.ui

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State
import com.solsabex.vpn.vpn.VpnState
import kotlinx.coroutines.CoroutineScope

internal class ShowErrorLambda(private val errorState: State<String?>, private val snackbarHost: SnackbarHostState) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val error = errorState.value
        if (error != null) {
            snackbarHost.showSnackbar("连接失败：$error")
            VpnState.lastError.value = null
        }
    }
}
