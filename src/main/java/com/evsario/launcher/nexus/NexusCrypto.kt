package com.evsario.launcher.nexus

import android.util.Base64
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Wire encoding of request/response bodies (AES-256-GCM, Base64 of IV‖ciphertext‖tag) and the
 * X-NX-Sign value (lowercase hex HMAC-SHA256). The app and its server share this key material.
 */
object NexusCrypto {

    private const val SEED = "NexusX-Launcher/wire/v1"
    private const val IV_LEN = 12

    private val encKey = SecretKeySpec(derive("enc"), "AES")
    private val macKey = SecretKeySpec(derive("mac"), "HmacSHA256")
    private val random = SecureRandom()

    private fun derive(label: String): ByteArray =
        MessageDigest.getInstance("SHA-256").digest("$SEED/$label".toByteArray(Charsets.UTF_8))

    fun encrypt(plain: String): String {
        val iv = ByteArray(IV_LEN).also { random.nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, encKey, GCMParameterSpec(128, iv))
        return Base64.encodeToString(iv + cipher.doFinal(plain.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    /** The plaintext of our own ciphertext; null for anything else (plain JSON, "", garbage). */
    fun decrypt(data: String): String? = try {
        val raw = Base64.decode(data.trim(), Base64.NO_WRAP)
        if (raw.size <= IV_LEN) {
            null
        } else {
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            cipher.init(Cipher.DECRYPT_MODE, encKey, GCMParameterSpec(128, raw, 0, IV_LEN))
            String(cipher.doFinal(raw, IV_LEN, raw.size - IV_LEN), Charsets.UTF_8)
        }
    } catch (_: Exception) {
        null
    }

    fun sign(data: String): String {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(macKey)
        return mac.doFinal(data.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
    }
}
