/*
 * Rewrites a JSON config so that each remote entry in route.rule_set points at a copy downloaded
 * under filesDir/rule_sets. localize parses the text, downloads one entry at a time through
 * Network.httpClient, edits the entries in place and serialises the tree back.
 */
package com.solsabex.vpn.net

import android.content.Context
import java.io.File
import okhttp3.Request
import org.json.JSONObject

/** 启动前把 route.rule_set 里的远程规则集下载到本地，配置改为指向本地文件。 */
object RuleSetCache {

    /** 下载失败的规则集保持原样；不是 JSON 的配置原样返回。 */
    fun localize(context: Context, configJson: String): String {
        // Any parse failure returns the input untouched, so non-JSON text passes straight through.
        val root = try {
            JSONObject(configJson)
        } catch (_: Throwable) {
            return configJson
        }
        // A config with no route or no rule_set array returns the original string, not a
        // re-serialised copy.
        val ruleSets = root.optJSONObject("route")?.optJSONArray("rule_set") ?: return configJson
        val dir = File(context.filesDir, "rule_sets").apply { mkdirs() }
        for (i in 0 until ruleSets.length()) {
            val rs = ruleSets.optJSONObject(i) ?: continue
            val url = rs.optString("url")
            if (url.isEmpty()) continue
            // The name depends only on the URL's hash, so the same URL reuses one file on every
            // call. For example, a hash of 255 gives rs_ff.
            val file = File(dir, "rs_" + Integer.toHexString(url.hashCode()))
            // On failure the entry keeps its url and remote fields.
            if (!download(url, file)) continue
            // Once the entry points at a local path, the keys that only apply to remote sets are
            // dropped.
            rs.put("type", "local")
            rs.put("path", file.absolutePath)
            rs.remove("url")
            rs.remove("download_detour")
            rs.remove("update_interval")
        }
        return root.toString()
    }

    private fun download(url: String, file: File): Boolean = try {
        val request = Request.Builder().url(url).build()
        Network.httpClient.newCall(request).execute().use { response ->
            val body = response.body
            if (!response.isSuccessful || body == null) return false
            // The body goes to a .tmp file first, so the target is replaced only after a full
            // copy. The rename's result becomes the return value.
            val tmp = File(file.path + ".tmp")
            tmp.outputStream().use { out -> body.byteStream().copyTo(out) }
            tmp.renameTo(file)
        }
    } catch (_: Throwable) {
        false
    }
}
