/*
 * Logs in to the panel at the given address, stores the returned auth data and subscription URL,
 * then fills the UI state with traffic and expiry figures and starts a subscription refresh.
 * Progress and errors flow through viewModel.state: loading is set first and cleared on both
 * success and failure.
 */
package app.ui

import androidx.datastore.preferences.core.edit
import app.data.FetchSubscribeUrlBlock
import app.data.LoginBlock
import app.data.dataStore
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import com.solsabex.vpn.net.Network
import com.solsabex.vpn.net.XboardApi

class LoginTask(private val viewModel: MainViewModel, private val baseUrl: String, private val username: String, private val password: String) {
    suspend fun run() {
        viewModel.state.value = viewModel.state.value.copy(loading = true, message = null)
        try {
            val api: XboardApi = Network.api(baseUrl)
            val loginResp = api.login(username, password)
            // A response without auth data aborts through error(), so the panel's own message, or
            // the fallback, becomes the shown message in the catch.
            val authData = loginResp.data?.authData ?: error(loginResp.message ?: "登录失败：账号或密码错误")
            val prefs = viewModel.prefs
            prefs.context.dataStore.edit(LoginBlock(baseUrl, authData, username))
            val subResp = api.getSubscribe(authData).data
            val subscribeUrl = subResp?.subscribeUrl
            if (subResp == null || subscribeUrl == null) error("无法获取订阅地址")
            prefs.context.dataStore.edit(FetchSubscribeUrlBlock(subscribeUrl))
            // Used traffic is upload plus download, with a missing side counted as 0; for example
            // u=100 and d=50 give 150.
            val used = (subResp.u ?: 0L) + (subResp.d ?: 0L)
            viewModel.state.value =
                viewModel.state.value.copy(loggedIn = true, email = username, panelUrl = baseUrl, loading = false,
                    message = "登录成功", usedBytes = used, totalBytes = subResp.transferEnable ?: 0L, expiredAt = subResp.expiredAt,
                    hasAccountInfo = true)
            viewModel.refreshSubscription()
        } catch (t: Throwable) {
            val msg = when (t) {
                is JsonDataException, is JsonEncodingException ->
                    "面板返回了非预期内容(可能被网关/防探测页拦截)。请确认面板地址正确，或更换网络后重试。"
                else -> t.message ?: "登录失败"
            }
            viewModel.state.value = viewModel.state.value.copy(loading = false, message = msg)
        }
    }
}
