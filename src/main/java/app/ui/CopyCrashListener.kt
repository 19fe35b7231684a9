/*
 * On click, puts the given text on the system clipboard as plain text labelled "crash" and shows a
 * short toast.
 */
package app.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.Toast
import com.solsabex.vpn.ui.MainActivity

class CopyCrashListener(
    private val activity: MainActivity,
    private val text: String,
    private val button: Button
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val cm =
            activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(ClipData.newPlainText("crash", text))
        // The toast takes the button's context, while the clipboard service comes from the
        // activity.
        Toast.makeText(button.context, "已复制", Toast.LENGTH_SHORT).show()
    }
}
