package com.evsario.launcher.security

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import java.security.MessageDigest

/**
 * Integrity check of the installed package: the SHA-256 of every signing certificate must be one
 * the app pins for its release build. Anything that cannot be confirmed is TAMPERED; never throws.
 */
object NxGuard {
    enum class Result { OK, TAMPERED }

    /** Lowercase hex SHA-256 of the release signing certificate(s). This tree pins none. */
    private val RELEASE_CERT_SHA256: Set<String> = emptySet()

    fun verify(context: Context): Result = try {
        val digests = signatures(context).map { sha256(it.toByteArray()) }
        if (digests.isNotEmpty() && RELEASE_CERT_SHA256.containsAll(digests)) Result.OK else Result.TAMPERED
    } catch (t: Throwable) {
        Result.TAMPERED
    }

    @Suppress("DEPRECATION")
    private fun signatures(context: Context): Array<Signature> {
        val pm = context.packageManager
        return if (Build.VERSION.SDK_INT >= 28) {
            pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES).signingInfo?.apkContentsSigners
        } else {
            pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures
        } ?: emptyArray()
    }

    private fun sha256(bytes: ByteArray): String =
        MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }
}
