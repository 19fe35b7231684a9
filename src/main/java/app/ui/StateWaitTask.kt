/*
 * Runs only a subscription refresh on the view model.
 */
package app.ui

class StateWaitTask(private val viewModel: MainViewModel) {
    suspend fun run() { viewModel.refreshSubscription() }
}
