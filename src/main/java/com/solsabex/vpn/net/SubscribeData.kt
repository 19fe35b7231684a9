package com.solsabex.vpn.net

import com.squareup.moshi.Json

/** getSubscribe 的 data：订阅地址、已用上传/下载、总流量（字节）与到期时间（秒）。 */
data class SubscribeData(
    @Json(name = "subscribe_url") val subscribeUrl: String? = null,
    val u: Long? = null,
    val d: Long? = null,
    @Json(name = "transfer_enable") val transferEnable: Long? = null,
    @Json(name = "expired_at") val expiredAt: Long? = null,
)
