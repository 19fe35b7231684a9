/*
 * Suspends while RuleSetCache localizes the given server string for the activity, returning its
 * result.
 */
package app.ui

import com.solsabex.vpn.net.RuleSetCache
import com.solsabex.vpn.ui.MainActivity

class LocalizeRulesJob(private val activity: MainActivity, private val server: String) {
    suspend fun run(): String = RuleSetCache.localize(activity, server)
}
