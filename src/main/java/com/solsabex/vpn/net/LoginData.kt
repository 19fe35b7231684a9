/*
 * Login response with nullable token and authData; Moshi reads authData from the JSON key
 * auth_data.
 */
package com.solsabex.vpn.net

import com.squareup.moshi.Json

data class LoginData(
    val token: String? = null,
    @Json(name = "auth_data") val authData: String? = null,
)
