/*
 * Installs a crash handler that wraps whatever default handler was already set, then ends the
 * process when the signature check fails. Otherwise it builds the shared AppServices.
 */
package com.solsabex.vpn

import android.app.Application
import crash.CrashHandler
import core.AppServices

class App : Application() {
    /**
     * This is assigned only at the end of onCreate, after the signature check has passed.
     */
    lateinit var prefs: AppServices

    override fun onCreate() {
        super.onCreate()
        val context = applicationContext
        val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler(previousHandler, context))
        if (!SignatureGuard.isGenuine(this)) {
            android.os.Process.killProcess(android.os.Process.myPid())
            return
        }
        prefs = AppServices(this)
    }
}
