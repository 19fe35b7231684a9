/*
 * Holds the action and extra keys that VpnController writes and SingBoxVpnService reads, plus
 * process-wide status and error flows that the service updates.
 */
package com.solsabex.vpn.vpn

import kotlinx.coroutines.flow.MutableStateFlow

/** Service 与 UI 间共享的状态（由 Service 更新）。 */
object VpnState {
    const val ACTION_START = "com.solsabex.vpn.START"
    const val ACTION_STOP = "com.solsabex.vpn.STOP"
    const val EXTRA_CONFIG = "config_json"

    val status: MutableStateFlow<VpnStatus> = MutableStateFlow(VpnStatus.Stopped)

    /** 最近一次失败的原因（启动成功后清空）。 */
    val lastError: MutableStateFlow<String?> = MutableStateFlow(null)
}
