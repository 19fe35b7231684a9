package app.ui

import android.content.Intent
import android.view.View
import com.solsabex.vpn.ui.MainActivity
import java.io.File

class RestartAppListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(view: View?) {
        val ctx = activity
        // Removing the crash report is best effort; failures are ignored.
        runCatching { File(ctx.filesDir, "last_crash.txt").delete() }
        val intent = ctx.packageManager.getLaunchIntentForPackage(ctx.packageName)
        // NEW_TASK with CLEAR_TASK empties the existing task, so the relaunched activity starts
        // alone.
        intent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        ctx.startActivity(intent)
        ctx.finish()
    }
}
