/*
 * Checks whether the installed package carries an expected signing certificate. It hashes each
 * certificate's encoded bytes with SHA-256 and compares the hex text with a fixed digest, ignoring
 * case. signingCerts reads the certificates through the API that suits the platform level, and
 * sha256Hex produces the hex. isGenuine combines the two and turns the outcome into one Boolean
 * for the caller.
 */
package com.solsabex.vpn

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import java.security.MessageDigest

object SignatureGuard {

    // 发布签名证书的 SHA-256（小写十六进制）
    private const val RELEASE_CERT_SHA256 =
        "03513f9a12a990ca771f80b293fbaa9f1d8c8716a9ce6e35d9c9a194cdf8555a"

    fun isGenuine(context: Context): Boolean {
        return try {
            val certs = signingCerts(context)
            // A single matching certificate is enough, so a package with several signers passes if
            // any one of them matches.
            val releaseOk = certs.any { sha256Hex(it.toByteArray()).equals(RELEASE_CERT_SHA256, ignoreCase = true) }
            // 取不到任何证书时放行
            releaseOk || certs.isEmpty()
        } catch (_: Throwable) {
            // 取证书失败时放行
            true
        }
    }

    private fun signingCerts(context: Context): List<Signature> {
        val pm = context.packageManager
        val pkg = context.packageName
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val info = pm.getPackageInfo(pkg, PackageManager.GET_SIGNING_CERTIFICATES)
            val signing = info.signingInfo ?: return emptyList()
            // With several signers, the current content signers are compared. With one signer, the
            // rotation history is compared, so a match on any certificate in that history also
            // passes.
            val signers = if (signing.hasMultipleSigners()) signing.apkContentsSigners
            else signing.signingCertificateHistory
            signers?.toList() ?: emptyList()
        } else {
            @Suppress("DEPRECATION")
            val info = pm.getPackageInfo(pkg, PackageManager.GET_SIGNATURES)
            @Suppress("DEPRECATION")
            info.signatures?.toList() ?: emptyList()
        }
    }

    /**
     * Each digest byte becomes two lowercase hex digits, giving 64 characters for the 32-byte
     * digest. The formatter prints a negative Byte as its unsigned value, so -1 becomes ff.
     */
    private fun sha256Hex(bytes: ByteArray): String =
        MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }
}
