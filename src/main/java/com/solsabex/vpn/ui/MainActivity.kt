/*
 * Entry activity that first checks for a crash log saved by an earlier run. If one exists, it
 * shows the log in a plain View-based screen with copy and clear-and-restart buttons and skips
 * Compose. Otherwise it sets the Compose content through MainScreenContent. The companion object
 * exposes the private view model and the VPN permission flow to callers outside the class.
 * Starting the VPN runs StartVpnJob in the activity's lifecycle scope.
 */
package com.solsabex.vpn.ui

import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.currentComposer
import androidx.lifecycle.lifecycleScope
import app.ui.MainScreenContent
import app.ui.MainViewModel
import app.ui.StartVpnJob
import com.solsabex.vpn.vpn.VpnController
import com.solsabex.vpn.vpn.VpnState
import kotlinx.coroutines.launch
import java.io.File
import android.content.Intent

class MainActivity : ComponentActivity() {
    private val vm: MainViewModel by viewModels()

    /** A `by viewModels()` delegate of the same view model; MainScreenContent reads it as a field. */
    @JvmField
    val viewModelDelegate = viewModels<MainViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 上次启动崩溃日志展示
        val crashText = runCatching {
            // Any failure reading the file is treated as "no crash log", so startup falls through
            // to the normal UI.
            File(filesDir, "last_crash.txt").takeIf { it.exists() }?.readText()
        }.getOrNull()
        if (crashText != null) {
            // Converts 16dp to pixels; at density 2.0 this gives 32px of padding on each side.
            val pad = (16 * resources.displayMetrics.density).toInt()
            val root = LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(pad, pad, pad, pad)
                setBackgroundColor(0xFFFFFFFF.toInt())
            }
            root.addView(TextView(this).apply {
                text = "上次启动崩溃日志"
                textSize = 18f
                setTextColor(0xFF000000.toInt())
            })
            val scroll = ScrollView(this).apply {
                addView(TextView(this@MainActivity).apply {
                    text = crashText
                    textSize = 12f
                    setTextColor(0xFF444444.toInt())
                    setTextIsSelectable(true)
                    typeface = android.graphics.Typeface.MONOSPACE
                })
            }
            // A height of 0 with weight 1 lets the scroll view take all space left after the title
            // and button row.
            root.addView(scroll, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            root.addView(LinearLayout(this@MainActivity).apply {
                orientation = LinearLayout.HORIZONTAL
                addView(android.widget.Button(this@MainActivity).apply {
                    text = "复制日志"
                    setOnClickListener {
                        val cm = getSystemService(android.content.Context.CLIPBOARD_SERVICE)
                            as android.content.ClipboardManager
                        cm.setPrimaryClip(android.content.ClipData.newPlainText("crash", crashText))
                        // The button's own label changes to confirm the copy; the clip holds the
                        // full log text.
                        text = "已复制"
                    }
                })
                addView(android.widget.Button(this@MainActivity).apply {
                    text = "清除并重启"
                    setOnClickListener {
                        // The file is deleted before the restart, so the new instance reaches the
                        // Compose screen instead of this one again.
                        File(filesDir, "last_crash.txt").delete()
                        finish()
                        startActivity(Intent(this@MainActivity, MainActivity::class.java))
                    }
                })
            })
            setContentView(root)
            // Returning here keeps the crash screen as the content and skips setContent below.
            return
        }

        // The root of the screen: colour scheme, then surface, then the login or main screen.
        setContent { MainScreenContent(this, 2).invoke(currentComposer, 0) }
    }

    private fun requestVpnPermission(launch: (Intent) -> Unit) {
        try {
            // A non-null intent is handed to the caller's launcher to ask for consent; null means
            // the VPN can start at once.
            VpnController.prepare(this)?.let { intent -> launch(intent) }
                ?: launchVpn()
        } catch (e: Throwable) {
            // Any exception is reported through the shared VpnState error value, with a fixed
            // fallback when it has no message.
            VpnState.lastError.value = e.message ?: "无法发起 VPN 授权"
        }
    }

    fun launchVpn() {
        // The job is bound to lifecycleScope, so it is cancelled when the activity is destroyed.
        lifecycleScope.launch {
            StartVpnJob(this@MainActivity).run()
        }
    }

    companion object {
        /**
         * Static bridges let code outside the class reach the private `vm` and the private
         * permission method.
         */
        @JvmStatic
        fun viewModelOf(activity: MainActivity): MainViewModel = activity.vm

        @JvmStatic
        fun requestVpnPermission(activity: MainActivity, launch: (Intent) -> Unit) =
            activity.requestVpnPermission(launch)
    }
}
