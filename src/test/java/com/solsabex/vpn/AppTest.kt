/*
 * Checks that App startup installs a CrashHandler as the default uncaught-exception handler. That
 * handler should write the trace to last_crash.txt in filesDir, then pass the same throwable on to
 * the handler that was the default before onCreate ran.
 */
package com.solsabex.vpn

import androidx.test.core.app.ApplicationProvider
import crash.CrashHandler
import java.io.File
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppTest {
    @Test
    fun startInstallsCrashHandlerThatWritesTheTraceAndHandsOn() {
        val app = ApplicationProvider.getApplicationContext<App>()
        assertSame(app, app.prefs.context)
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() is CrashHandler)

        val seen = mutableListOf<Throwable>()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> seen += e }
        app.onCreate()
        val boom = IllegalStateException("boom")
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), boom)
        assertTrue(File(app.filesDir, "last_crash.txt").readText().contains("IllegalStateException: boom"))
        assertSame(boom, seen.single())
    }
}
