/*
 * Shows uiState.email in a snackbar as a suspend lambda. Because showSnackbar suspends until the
 * snackbar is dismissed, onDone runs only afterwards, and a null email skips both.
 */
package app.ui

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope

internal class CopyTextLambda(
    private val uiState: UiState,
    private val snackbarHost: SnackbarHostState,
    private val onDone: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val email = uiState.email
        if (email != null) {
            snackbarHost.showSnackbar(email)
            onDone()
        }
    }
}
