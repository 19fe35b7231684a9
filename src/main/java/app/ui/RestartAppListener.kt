/*
 * On click, deletes the saved crash report, starts the app's launch intent in a fresh task and
 * finishes the current activity.
 */
package app.ui

import android.content.Intent
import android.view.View
import com.solsabex.vpn.ui.MainActivity
import java.io.File

class RestartAppListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Removing the crash report is best effort; failures are ignored.
        runCatching { File(activity.filesDir, "last_crash.txt").delete() }
        val intent = activity.packageManager.getLaunchIntentForPackage(activity.packageName)
        // NEW_TASK with CLEAR_TASK clears the existing task before the launch activity starts.
        intent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivity(intent)
        activity.finish()
    }
}
