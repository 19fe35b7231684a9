/*
 * Wraps a MutableState<String> as a setter function; every kind stores the text the same way, so
 * the result does not depend on kind.
 */
package app.ui

import androidx.compose.runtime.MutableState

class TextSetterLambda(
    val state: MutableState<String>,
    val kind: Int
) : (String) -> Unit {

    override fun invoke(text: String) {
        when (kind) {
            0 -> {
                state.value = text
            }
            1 -> {
                state.value = text
            }
            2 -> {
                state.value = text
            }
            else -> {
                state.value = text
            }
        }
    }
}
