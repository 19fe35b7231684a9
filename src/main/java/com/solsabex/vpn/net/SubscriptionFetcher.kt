/*
 * Downloads one subscription in several client formats and merges them into a single sing-box
 * config. The sing-box form must succeed. The v2ray or shadowrocket form and the clash-meta or
 * clash form are optional, and each has fallbacks. Hy2PortHop.enrich combines the base config with
 * the optional texts. Every request sets a `flag` query parameter and a matching User-Agent.
 */
package com.solsabex.vpn.net

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

class SubscriptionFetcher(
    private val client: OkHttpClient = Network.httpClient,
) {
    /**
     * The work runs on the IO dispatcher because `execute()` blocks the calling thread.
     */
    suspend fun fetchSingBoxConfig(subscribeUrl: String): String = withContext(Dispatchers.IO) {
        val baseConfig = fetchText(subscribeUrl, "sing-box", "sing-box")
            ?: error("订阅获取失败")
        // This is a substring check only, not a parse, so any body containing the quoted key
        // passes.
        require(baseConfig.contains("\"outbounds\"")) { "订阅返回的不是有效的 sing-box 配置" }

        // The first non-blank result wins; if every variant fails, null reaches enrich instead of
        // an error.
        val v2rayText = tryFetchText(subscribeUrl, "v2ray", "v2ray")
            ?: tryFetchText(subscribeUrl, "shadowrocket", "shadowrocket")
        val clashText = tryFetchText(subscribeUrl, "meta", "clash-meta")
            ?: tryFetchText(subscribeUrl, "meta", "ClashMeta")
            ?: tryFetchText(subscribeUrl, "clash", "clash")

        Hy2PortHop.enrich(
            baseConfig,
            clashText,
            Hy2PortHop.decodeMaybeBase64(v2rayText),
        )
    }

    private fun fetchText(subscribeUrl: String, flag: String, userAgent: String): String? {
        val request = Request.Builder()
            .url(withFlag(subscribeUrl, flag))
            .header("User-Agent", userAgent)
            .build()
        // `use` closes the response. A non-2xx status throws, and a missing body becomes an empty
        // string, which then fails the outbounds check.
        return client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) error("订阅获取失败: HTTP ${response.code}")
            response.body?.string().orEmpty()
        }
    }

    private fun tryFetchText(subscribeUrl: String, flag: String, userAgent: String): String? {
        // Each variant gets up to three attempts. An exception, a non-2xx status or a blank body
        // all count as a failed attempt.
        repeat(3) {
            try {
                val request = Request.Builder()
                    .url(withFlag(subscribeUrl, flag))
                    .header("User-Agent", userAgent)
                    .build()
                val text = client.newCall(request).execute().use { response ->
                    if (!response.isSuccessful) null else response.body?.string()
                }
                if (!text.isNullOrBlank()) return text
            } catch (_: Throwable) {}
        }
        return null
    }

    // Drops any existing flag parameter, then appends the requested one.
    private fun withFlag(url: String, flag: String): String {
        // For example, "h/s?flag=x&t=a" becomes "h/s?t=a" and then "h/s?t=a&flag=v2ray", while
        // "h/s?t=a&flag=x" trims to "h/s?t=a" first.
        val normalized = url
            .replace(Regex("([?&])flag=[^&]*&?")) { m -> if (m.groupValues[1] == "?") "?" else "&" }
            .trimEnd('?', '&')
        return normalized + (if (normalized.contains("?")) "&" else "?") + "flag=" + flag
    }
}
