package com.solsabex.vpn.vpn

import Y1.B
import Y1.I_2

/** Service 与 UI 间共享的状态（由 Service 更新）。 */
object VpnState {
    const val ACTION_START = "com.solsabex.vpn.START"
    const val ACTION_STOP = "com.solsabex.vpn.STOP"
    const val EXTRA_CONFIG = "config_json"

    /**
     * Starts as Stopped. Only SingBoxVpnService updates it.
     */
    val status: B<VpnStatus> = I_2.b(VpnStatus.Stopped)

    /** 最近一次失败的原因（启动成功后清空）。 */
    val lastError: B<String?> = I_2.b(null)
}
