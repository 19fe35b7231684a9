// Starts the app by hand, in place of a device: the panel stand-in (stubs/panel) on 127.0.0.1:8088,
// then the app under Robolectric (App and the launcher activity as the manifest names them, with the
// sing-box core and TUN stand-ins), and writes a picture of the screen that shows to target/screen.png.
// Run from the project root: mvn -B test -Dtest=StartApp (README).
package start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.nio.file.Path
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import panel.PanelStandIn

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val panel = PanelStandIn.start(8088, Path.of("stubs/panel/users.properties"))
        try {
            val app = ApplicationProvider.getApplicationContext<android.app.Application>()
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            @Suppress("UNCHECKED_CAST")
            val launcher = Class.forName(launch.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(launcher, launch).setup().get()
            repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val out = File("target/screen.png")
            out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screen written to ${out.absolutePath}; panel stand-in on http://127.0.0.1:8088/")
        } finally {
            panel.stop(0)
        }
    }
}
