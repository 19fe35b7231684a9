/*
 * Generic reply envelope holding an optional status, message and payload, with every field
 * defaulting to null.
 */
package com.solsabex.vpn.net

data class ApiResponse<T>(
    val status: String? = null,
    val message: String? = null,
    val data: T? = null
)
