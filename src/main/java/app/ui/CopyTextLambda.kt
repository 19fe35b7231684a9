package app.ui

import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope

internal class CopyTextLambda(
    private val onCopied: UiState,
    private val state: SnackbarHostState,
    private val onDone: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val email = onCopied.email
        // onDone runs only after the snackbar is dismissed, and only when an email is present.
        if (email != null) {
            state.showSnackbar(email)
            onDone()
        }
    }
}
