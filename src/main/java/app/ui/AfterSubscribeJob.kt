/*
 * Shows the state's message in a snackbar and then calls onComplete; with no message, neither
 * happens.
 */
package app.ui

import androidx.compose.material3.SnackbarHostState

class AfterSubscribeJob(
    private val state: UiState,
    private val repository: SnackbarHostState,
    private val onComplete: () -> Unit
) {
    suspend fun run() {
        val raw = state.message
        if (raw != null) {
            repository.showSnackbar(raw)
            onComplete()
        }
    }
}
