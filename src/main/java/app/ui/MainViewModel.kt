/*
 * Holds the screen's UiState in a MutableStateFlow and runs user actions as coroutines in
 * viewModelScope. Login, logout and refresh hand this view model to task classes. The subscription
 * is fetched once and kept raw in configJson, and later refreshes rebuild from that copy through
 * ConfigProcessor.fix with the current mode and extra domains. Parsing a fetched config fills the
 * node list and serverMap, and the saved node becomes a selector default. ConfigProcessor's
 * extra-domain fields are shared static state, written by both updateExtraDomains and
 * refreshSubscription.
 */
package app.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.solsabex.vpn.App
import com.solsabex.vpn.net.ConfigProcessor
import com.solsabex.vpn.net.SubscriptionFetcher
import com.solsabex.vpn.vpn.NodeGroup
import com.solsabex.vpn.vpn.NodeItem
import com.solsabex.vpn.vpn.SingBoxCommander
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.json.JSONObject

class MainViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Casts the Application to App, so creating this view model under another Application class
     * throws.
     */
    val prefs = (application as App).prefs

    private val fetcher = SubscriptionFetcher()

    val state = MutableStateFlow(UiState())

    /**
     * Raw config of the last successful fetch; while it is non-null, refreshSubscription never
     * fetches again.
     */
    internal var configJson: String? = null
    var serverMap: Map<String, Pair<String, Int>> = emptyMap()
        private set

    init {
        viewModelScope.launch { refreshSubscriptionJob() }
    }

    private suspend fun refreshSubscriptionJob() = RefreshSubscriptionJob(this).run()

    private suspend fun saveLists(proxy: List<String>, direct: List<String>) = LoadListsTask(this, proxy, direct).run()

    fun login(panelUrl: String, email: String, password: String) {
        viewModelScope.launch { LoginTask(this@MainViewModel, panelUrl, email, password).run() }
    }

    /** 退出登录：清掉保存的登录，状态重置（保留面板地址和域名列表）。 */
    fun logout() {
        viewModelScope.launch { RefreshListsTask(this@MainViewModel).run() }
    }

    /** 刷新按钮：在 viewModelScope 里跑 [refreshSubscription]。 */
    fun refreshSubscriptionAsync() {
        viewModelScope.launch { StateWaitTask(this@MainViewModel).run() }
    }

    fun addProxyRule(input: String): Boolean = editRule(input, proxy = true, add = true)
    fun removeProxyRule(input: String): Boolean = editRule(input, proxy = true, add = false)
    fun addDirectRule(input: String): Boolean = editRule(input, proxy = false, add = true)
    fun removeDirectRule(input: String): Boolean = editRule(input, proxy = false, add = false)

    /** 取主机名后增删；空的、已有的（删除时：没有的）拒绝。列表保存并用于下一次生成的配置。 */
    private fun editRule(input: String, proxy: Boolean, add: Boolean): Boolean {
        val host = extractHost(input)
        val s = state.value
        val list = if (proxy) s.proxyDomains else s.directDomains
        if (host.isBlank() || (host in list) == add) return false
        // Adding appends at the end, so insertion order is kept; removing drops the first equal
        // entry.
        val next = if (add) list + host else list - host
        // Both lists come from the same snapshot s, so the untouched list passes through
        // unchanged, and the edit is saved.
        if (proxy) updateExtraDomains(next, s.directDomains, true) else updateExtraDomains(s.proxyDomains, next, true)
        return true
    }

    /** 设置额外的代理/直连域名并更新状态；save 为真时另启协程保存。 */
    fun updateExtraDomains(proxy: List<String>, direct: List<String>, save: Boolean) {
        ConfigProcessor.extraProxyDomains = proxy
        ConfigProcessor.extraDirectDomains = direct
        // The copy in state is the one that counts: refreshSubscription copies both lists back
        // from state into ConfigProcessor before each build.
        state.value = state.value.copy(proxyDomains = proxy, directDomains = direct)
        // The save runs in its own coroutine, so this returns before the lists are persisted.
        if (save) viewModelScope.launch { saveLists(proxy, direct) }
    }

    /** 清除提示消息。 */
    fun clearMessage() {
        state.value = state.value.copy(message = null)
    }

    /**
     * 首次拉取订阅并缓存；之后仅本地 [ConfigProcessor.fix]。
     * 失败时写入提示消息并返回 null。
     */
    suspend fun refreshSubscription(): String? {
        ConfigProcessor.extraProxyDomains = state.value.proxyDomains
        ConfigProcessor.extraDirectDomains = state.value.directDomains
        // The mode is read once here; a later mode change takes effect only on the next call.
        val global = state.value.proxyMode == ProxyMode.Global
        val cached = configJson
        // The cached path sets no loading flag and leaves the node list and serverMap as they
        // were.
        if (cached != null) return applyDefaultSelection(ConfigProcessor.fix(cached, global))

        return try {
            state.value = state.value.copy(loading = true, message = null)
            // first() reads the subscription stored now. Null goes through error() to the
            // Throwable branch below, which shows that message.
            val url = prefs.subscription.first()
                ?: error("无订阅地址，请重新登录")
            val raw = fetcher.fetchSingBoxConfig(url)
            // The raw config is cached only on success, so a failed fetch is retried on the next
            // call.
            configJson = raw
            state.value = state.value.copy(
                loading = false,
                configReady = true,
                nodes = parseNodes(raw),
            )
            applyDefaultSelection(ConfigProcessor.fix(raw, global))
        } catch (e: CancellationException) {
            // Cancellation only resets loading and is rethrown, so no message is shown and the
            // cancel still reaches the caller.
            state.value = state.value.copy(loading = false)
            throw e
        } catch (throwable: Throwable) {
            // Any other failure clears loading, shows the exception message or the fallback text,
            // and makes the result null.
            state.value = state.value.copy(
                loading = false,
                message = throwable.message ?: "订阅获取失败",
            )
            null
        }
    }

    /**
     * Lists the nodes a user can choose: outbounds that are not selector or urltest groups and
     * whose type is not direct, block or dns. Example: a selector lists a, b, direct and x, and
     * the outbounds are vmess a, trojan b and direct direct. The result is a then b: direct is
     * built in, and x has no outbound of its own. Without a selector, the candidates come in
     * HashMap key order, not config order.
     */
    private fun parseNodes(raw: String): List<NodeItem> = try {
        val outbounds = JSONObject(raw).optJSONArray("outbounds") ?: return emptyList()
        val typeOf = hashMapOf<String, String>()
        val groupTags = hashSetOf<String>()
        val serverOf = hashMapOf<String, Pair<String, Int>>()
        var default: List<String>? = null
        for (i in 0 until outbounds.length()) {
            val ob = outbounds.optJSONObject(i) ?: continue
            val tag = ob.optString("tag")
            val type = ob.optString("type")
            if (tag.isNotEmpty()) typeOf[tag] = type

            val server = ob.optString("server")
            val port = ob.optInt("server_port")
            if (tag.isNotEmpty() && server.isNotEmpty() && port > 0) {
                serverOf[tag] = Pair(server, port)
            }

            if (type == "selector" || type == "urltest") {
                groupTags.add(tag)
                // Node order comes from the first selector only. Without one, every tagged
                // outbound is a candidate.
                if (type == "selector" && default == null) {
                    ob.optJSONArray("outbounds")?.let { arr ->
                        default = (0 until arr.length()).map { arr.getString(it) }
                    }
                }
            }
        }
        // Only outbounds with a tag, a server and a port above 0 are listed. A parse error leaves
        // the previous map in place.
        serverMap = serverOf
        val builtin = setOf("direct", "block", "dns")
        val tags = default ?: typeOf.keys.toList()
        tags
            .filter { it !in groupTags && typeOf[it].orEmpty() !in builtin && it in typeOf }
            .map { NodeItem(tag = it, type = typeOf[it].orEmpty(), delayMs = 0) }
    } catch (_: Throwable) {
        // A parse error yields no nodes and no message, and refreshSubscription still sets
        // configReady.
        emptyList()
    }

    /** 用用户上次选的节点覆盖配置里的 selector 默认出站 */
    suspend fun applyDefaultSelection(raw: String): String {
        // With no saved node the text is returned as is, skipping the JSON round trip.
        val target = prefs.selectedNode.first() ?: return raw
        try {
            val root = JSONObject(raw)
            val outbounds = root.optJSONArray("outbounds") ?: return raw
            for (i in 0 until outbounds.length()) {
                val ob = outbounds.optJSONObject(i) ?: continue
                if (ob.optString("type") != "selector") continue
                val list = ob.optJSONArray("outbounds") ?: continue
                for (j in 0 until list.length()) {
                    // Only the first selector listing the saved tag gets it as default.
                    // Unparseable JSON is returned unchanged.
                    if (list.optString(j) == target) {
                        // put replaces any default the subscription set, and the whole config is
                        // then serialized again by JSONObject.
                        ob.put("default", target)
                        return root.toString()
                    }
                }
            }
        } catch (_: Throwable) {
        }
        return raw
    }

    private fun firstSelectableGroup(): NodeGroup? {
        val groups = SingBoxCommander.groups.value
        val primary = groups.firstOrNull { it.selectable }
        // Falls back to the first group even if it is not selectable.
        return primary ?: groups.firstOrNull()
    }

    /**
     * 对主选择组执行 urltest，优先沿用本地保存的选择；
     * 若该节点不可用，则切到延迟最低的可用节点。
     */
    suspend fun autoSwitchNode() {
        try {
            var group = firstSelectableGroup()
            var waited = 0
            // Polls up to 15 times at 300 ms, about 4.5 s, for groups to appear, then gives up
            // silently.
            while (group == null || group.items.isEmpty()) {
                if (waited >= 15) return
                delay(300)
                waited++
                group = firstSelectableGroup()
            }
            if (group == null || group.items.isEmpty()) return

            val groupTag = group.tag
            // The saved node is read before the test, so a node saved during the wait is not
            // considered.
            val saved = prefs.selectedNode.first()
            SingBoxCommander.urlTest(groupTag)
            // Test results are read after a fixed 2.5 s wait; any that land later are not seen by
            // the checks below.
            delay(2500)

            // Re-read the group by tag to pick up the new delays; if the tag is gone, the pre-test
            // snapshot is kept.
            group = SingBoxCommander.groups.value.firstOrNull { it.tag == groupTag } ?: group
            // Only delays in 1..9998 count as a working result, so 0 and values of 9999 or more
            // are treated as unusable.
            if (!saved.isNullOrBlank() && group.items.any { it.tag == saved && it.delayMs in 1..9998 }) {
                SingBoxCommander.selectNode(groupTag, saved)
                prefs.saveSelection(groupTag, saved)
                return
            }

            // This notice shows first and is then replaced by one of the two outcome messages
            // below.
            state.value = state.value.copy(message = "上次节点不可用，正在切换…")
            // Example: delays a 0, b 120, c 9999 and d 85 leave b and d, and d at 85 ms is chosen.
            val fastest = group.items
                .filter { it.delayMs in 1..9998 }
                .minByOrNull { it.delayMs }
            if (fastest != null) {
                SingBoxCommander.selectNode(groupTag, fastest.tag)
                prefs.saveSelection(groupTag, fastest.tag)
                state.value = state.value.copy(message = "已切换到可用节点：${fastest.tag}")
            } else {
                state.value = state.value.copy(message = "未找到可用节点，请手动测速或换网络")
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown, so a cancelled switch ends without a message.
            throw e
        } catch (throwable: Throwable) {
            state.value = state.value.copy(
                message = throwable.message ?: "切换节点失败",
            )
        }
    }

    companion object {
        /** 从地址中提取主机名（去掉协议、路径、查询和端口）。 */
        fun extractHost(input: String): String {
            var s = input.trim().lowercase()
            val schemeIdx = s.indexOf("://")
            if (schemeIdx >= 0) s = s.substring(schemeIdx + 3)
            return s.substringBefore('/').substringBefore('?').substringBefore(':').trimEnd('.').trim()
        }
    }
}
