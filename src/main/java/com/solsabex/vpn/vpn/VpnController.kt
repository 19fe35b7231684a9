/*
 * Sends start and stop commands to SingBoxVpnService as intents and holds no state itself, since
 * the service publishes state through VpnState. On Android O and above a start goes through
 * ServiceStarter.startForegroundService, which fits the service calling startForeground right
 * away. A stop always uses a plain startService that delivers ACTION_STOP to onStartCommand.
 */
package com.solsabex.vpn.vpn

import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.os.Build

import services.ServiceStarter

/** UI 侧调用入口：启停都通过本类（只下指令，不持状态）。 */
object VpnController {
    /** 启动前需先取得 VPN 授权；返回非空 Intent 则须由 Activity 拉起授权界面。 */
    fun prepare(context: Context): Intent? = VpnService.prepare(context)

    fun start(context: Context, configJson: String) {
        val intent = Intent(context, SingBoxVpnService::class.java).apply {
            action = VpnState.ACTION_START
            putExtra(VpnState.EXTRA_CONFIG, configJson)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ServiceStarter.startForegroundService(context, intent)
        } else {
            context.startService(intent)
        }
    }

    fun stop(context: Context) {
        val intent = Intent(context, SingBoxVpnService::class.java).apply {
            action = VpnState.ACTION_STOP
        }
        context.startService(intent)
    }
}
