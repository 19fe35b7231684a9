/*
 * Points the client from Network.api at a MockWebServer to fix the panel's wire format. Login is a
 * form POST. getSubscribe passes the raw auth string as the Authorization header. Snake_case JSON
 * fields map onto Kotlin properties. A non-JSON body surfaces Moshi's own exception.
 */
package com.solsabex.vpn.net

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class PanelApiTest {
    @Test
    fun loginPostsTheFormAndReadsAuthData() = MockWebServer().use { panel ->
        panel.enqueue(MockResponse().setBody("""{"data":{"token":"t","auth_data":"Bearer abc"}}"""))
        val resp = runBlocking { Network.api(panel.url("/").toString()).login("a@b.c", "pw") }
        assertEquals("Bearer abc", resp.data?.authData)
        val req = panel.takeRequest()
        assertEquals("POST", req.method)
        assertEquals("/api/v1/passport/auth/login", req.path)
        // The @ in the email is percent-encoded, as form encoding requires.
        assertEquals("email=a%40b.c&password=pw", req.body.readUtf8())
    }

    @Test
    fun aReplyThatIsNotJsonRaisesMoshisError() = MockWebServer().use { panel ->
        panel.enqueue(MockResponse().setBody("<html>blocked</html>"))
        val error = runCatching { runBlocking { Network.api(panel.url("/").toString()).login("a", "b") } }.exceptionOrNull()
        // The error arrives unwrapped as Moshi's type. Either of its two exception classes is
        // accepted.
        assertTrue(error is JsonEncodingException || error is JsonDataException)
    }

    @Test
    fun getSubscribeSendsAuthDataVerbatimAndYieldsTheAccountFigures() = MockWebServer().use { panel ->
        panel.enqueue(MockResponse().setBody(
            """{"data":{"subscribe_url":"http://s/sub?token=x","u":1,"d":2,"transfer_enable":10,"expired_at":1700000000}}"""))
        val data = runBlocking { Network.api(panel.url("/").toString()).getSubscribe("Bearer abc") }.data
        assertEquals(SubscribeData("http://s/sub?token=x", 1, 2, 10, 1700000000), data)
        val req = panel.takeRequest()
        assertEquals("/api/v1/user/getSubscribe", req.path)
        // The header carries auth_data exactly as login returned it, Bearer prefix included, with
        // nothing added.
        assertEquals("Bearer abc", req.getHeader("Authorization"))
    }
}
