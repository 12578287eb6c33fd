/*
 * Sends login, logout and registration requests to a server whose base URL comes from NexusPrefs.
 * Each request is a JSON body encrypted and then signed with NexusCrypto, and it is posted over
 * HttpURLConnection, blocking the calling thread. Login stores the PHPSESSID cookie from the
 * response through NexusPrefs, and logout sends the stored cookie back, so logout only carries a
 * session after a login has saved one. Login and register responses are decrypted when possible,
 * parsed as JSON and mapped onto sealed result classes by HTTP status and the "code" field.
 * Exceptions become Failed results instead of propagating.
 */
package com.evsario.launcher.nexus

import android.content.Context
import com.evsario.launcher.R
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

object NexusAuthService {

    /**
     * Both timeouts are in milliseconds, as HttpURLConnection expects: 10 seconds to connect and
     * 15 seconds for each read.
     */
    private const val CONNECT_TIMEOUT = 10_000
    private const val READ_TIMEOUT = 15_000

    /**
     * WrongCredential and Locked arise only from a 401 with a matching code. Failed covers rate
     * limiting, 5xx, any other status and thrown exceptions.
     */
    sealed class LoginResult {
        data class Ok(val accountStatus: String) : LoginResult()
        data class WrongCredential(val message: String) : LoginResult()
        data class Locked(val message: String) : LoginResult()
        data class Failed(val message: String) : LoginResult()
    }

    sealed class LogoutResult {
        object Ok : LogoutResult()
        data class Failed(val message: String) : LogoutResult()
    }

    /**
     * FieldError is used for the 400 and 409 codes that point at a specific input the user can
     * change. Failed covers server-side and network problems.
     */
    sealed class RegisterResult {
        data class Ok(val username: String, val displayName: String) : RegisterResult()
        data class FieldError(val message: String) : RegisterResult()
        data class Failed(val message: String) : RegisterResult()
    }

    /**
     * Only the first cookie whose name-value part starts with PHPSESSID= is saved, with its
     * attributes removed: "PHPSESSID=abc; path=/; HttpOnly" is stored as "PHPSESSID=abc". If there
     * is no Set-Cookie header or no match, nothing is written and any earlier stored cookie stays.
     */
    private fun extractAndSaveSessionCookie(
        ctx: Context,
        conn: HttpURLConnection,
    ) {
        // The header map can hold a null key for the status line, so the key is compared
        // null-safely and without regard to case.
        val cookies = conn.headerFields
            ?.entries
            ?.firstOrNull { it.key?.equals("Set-Cookie", ignoreCase = true) == true }
            ?.value
            ?: return

        for (rawCookie in cookies) {
            if (rawCookie.isNullOrBlank()) continue

            val cookiePair = rawCookie.substringBefore(';').trim()
            if (cookiePair.startsWith("PHPSESSID=", ignoreCase = true)) {
                NexusPrefs.saveSessionCookie(ctx, cookiePair)
                return
            }
        }
    }

    fun login(
        ctx: Context,
        username: String,
        password: String,
    ): LoginResult {
        val url = "${NexusPrefs.getBaseUrl(ctx)}/api/auth/login"

        val requestJson = JSONObject().apply {
            put("username", username)
            put("password", password)
            put("source", "client")
        }.toString()

        // The signature is computed over the encrypted text, which is exactly the body bytes
        // written below.
        val encrypted = NexusCrypto.encrypt(requestJson)
        val signature = NexusCrypto.sign(encrypted)

        var conn: HttpURLConnection? = null

        return try {
            conn = (URL(url).openConnection() as HttpURLConnection).apply {
                connectTimeout = CONNECT_TIMEOUT
                readTimeout = READ_TIMEOUT
                requestMethod = "POST"
                doOutput = true
                // Redirects are not followed, so a 3xx status reaches the when block and ends in
                // the generic HTTP error branch.
                instanceFollowRedirects = false
                setRequestProperty("Content-Type", "application/octet-stream")
                setRequestProperty("X-NX-Cli", "1")
                setRequestProperty("X-NX-Sign", signature)
                setRequestProperty("User-Agent", "NexusX-Launcher/1.0")
            }

            conn.outputStream.use { os ->
                os.write(encrypted.toByteArray(Charsets.UTF_8))
            }

            // Reading responseCode completes the exchange, so it must come after the body has been
            // written.
            val statusCode = conn.responseCode

            // The cookie is saved whatever the status, including on a failed login.
            extractAndSaveSessionCookie(ctx, conn)

            // The error stream can be null for a 4xx or 5xx status, and the null case turns into
            // an empty body.
            val stream = if (statusCode >= 400) conn.errorStream else conn.inputStream
            val rawResponse = stream?.bufferedReader()?.use { it.readText() } ?: ""

            // If decrypt returns null, the raw text is parsed as it is. A body that cannot be
            // parsed leaves code empty, so only the status-based branches can match.
            val plain = NexusCrypto.decrypt(rawResponse) ?: rawResponse
            val json = runCatching { JSONObject(plain) }.getOrNull()
            val code = json?.optString("code") ?: ""

            when {
                statusCode == 200 && code == "SUCCESS" -> {
                    // A missing or blank account_status becomes "active".
                    LoginResult.Ok(json?.optString("account_status").orEmpty().ifBlank { "active" })
                }

                // A 401 with any other code, or with no code, falls through to the generic branch
                // that shows the status number.
                statusCode == 401 && code == "LOGIN_LOCKED" -> {
                    LoginResult.Locked(ctx.getString(R.string.login_locked_retry))
                }

                statusCode == 401 && code == "INVALID_CREDENTIALS" -> {
                    LoginResult.WrongCredential(ctx.getString(R.string.login_wrong_credential))
                }

                statusCode == 429 -> {
                    LoginResult.Failed(ctx.getString(R.string.server_rate_limited))
                }

                statusCode in 500..599 -> {
                    LoginResult.Failed(ctx.getString(R.string.server_maintenance))
                }

                else -> {
                    LoginResult.Failed(ctx.getString(R.string.server_http_error, statusCode))
                }
            }
        } catch (e: Exception) {
            LoginResult.Failed(ctx.getString(R.string.server_connect_failed))
        } finally {
            // This runs after the result has been built in either branch, so the connection is
            // released on both success and exception.
            conn?.disconnect()
        }
    }

    fun logout(ctx: Context): LogoutResult {
        val url = "${NexusPrefs.getBaseUrl(ctx)}/api/auth/logout"

        // Even an empty object, "{}", is encrypted and signed, so the request has the same form as
        // the other calls.
        val requestJson = JSONObject().toString()
        val encrypted = NexusCrypto.encrypt(requestJson)
        val signature = NexusCrypto.sign(encrypted)

        var conn: HttpURLConnection? = null

        return try {
            conn = (URL(url).openConnection() as HttpURLConnection).apply {
                connectTimeout = CONNECT_TIMEOUT
                readTimeout = READ_TIMEOUT
                requestMethod = "POST"
                doOutput = true
                instanceFollowRedirects = false
                setRequestProperty("Content-Type", "application/octet-stream")
                setRequestProperty("X-NX-Cli", "1")
                setRequestProperty("X-NX-Sign", signature)
                setRequestProperty("User-Agent", "NexusX-Launcher/1.0")

                // The Cookie header is added only when a non-blank session cookie has been stored.
                NexusPrefs.getSessionCookie(ctx)
                    ?.takeIf { it.isNotBlank() }
                    ?.let { setRequestProperty("Cookie", it) }
            }

            conn.outputStream.use { os ->
                os.write(encrypted.toByteArray(Charsets.UTF_8))
            }

            // The response body is never read; only the status decides the result.
            val statusCode = conn.responseCode
            when {
                statusCode in 200..299 -> LogoutResult.Ok
                // A 401 counts as a successful logout, as does any 2xx. Every other status,
                // including an unfollowed 3xx, gives Failed with the status text.
                statusCode == 401 -> LogoutResult.Ok
                else -> LogoutResult.Failed("HTTP $statusCode")
            }
        } catch (e: Exception) {
            LogoutResult.Failed("网络异常")
        } finally {
            conn?.disconnect()
        }
    }

    fun register(
        ctx: Context,
        username: String,
        password: String,
        nickname: String?,
        email: String?,
    ): RegisterResult {
        val url = "${NexusPrefs.getBaseUrl(ctx)}/api/auth/register"

        val body = JSONObject().apply {
            put("username", username)
            put("password", password)
            // A null nickname or email is sent as an empty string, so both keys are always
            // present.
            put("nickname", nickname.orEmpty())
            put("email", email.orEmpty())
        }.toString()

        val encrypted = NexusCrypto.encrypt(body)
        val sign = NexusCrypto.sign(encrypted)

        var conn: HttpURLConnection? = null
        return try {
            conn = (URL(url).openConnection() as HttpURLConnection).apply {
                connectTimeout = CONNECT_TIMEOUT
                readTimeout = READ_TIMEOUT
                requestMethod = "POST"
                doOutput = true
                instanceFollowRedirects = false
                setRequestProperty("Content-Type", "application/octet-stream")
                setRequestProperty("X-NX-Cli", "1")
                setRequestProperty("X-NX-Sign", sign)
                setRequestProperty("User-Agent", "NexusX-Launcher/1.0")
            }

            conn.outputStream.use { os ->
                os.write(encrypted.toByteArray(Charsets.UTF_8))
            }

            // Unlike login, registration does not save a session cookie.
            val statusCode = conn.responseCode
            val stream = if (statusCode >= 400) conn.errorStream else conn.inputStream
            val rawResponse = stream?.bufferedReader()?.use { it.readText() } ?: ""

            val plain = NexusCrypto.decrypt(rawResponse) ?: rawResponse
            val json = runCatching { JSONObject(plain) }.getOrNull()
            val code = json?.optString("code") ?: ""
            // The server message is used only in the NICKNAME_INVALID branch below.
            val message = json?.optString("message") ?: ""

            when {
                // Success requires exactly 201 together with SUCCESS. A 200 with SUCCESS goes to
                // the generic error branch.
                statusCode == 201 && code == "SUCCESS" -> RegisterResult.Ok(
                    username = json?.optString("username").orEmpty(),
                    displayName = json?.optString("display_name").orEmpty(),
                )

                statusCode == 400 && code == "USERNAME_FORMAT" -> RegisterResult.FieldError(
                    ctx.getString(R.string.error_register_username_format),
                )
                statusCode == 400 && code == "PASSWORD_FORMAT" -> RegisterResult.FieldError(
                    ctx.getString(R.string.error_register_password_format),
                )
                statusCode == 400 && code == "EMAIL_FORMAT" -> RegisterResult.FieldError(
                    ctx.getString(R.string.error_register_email_format),
                )
                // The server's own message is shown when it is non-blank; otherwise the local
                // resource string is used.
                statusCode == 400 && code == "NICKNAME_INVALID" -> RegisterResult.FieldError(
                    if (message.isNotBlank()) message else ctx.getString(R.string.error_nickname_invalid),
                )
                statusCode == 409 && code == "USERNAME_TAKEN" -> RegisterResult.FieldError(
                    ctx.getString(R.string.error_register_username_taken),
                )
                statusCode == 409 && code == "EMAIL_TAKEN" -> RegisterResult.FieldError(
                    ctx.getString(R.string.error_register_email_taken),
                )
                statusCode == 429 -> RegisterResult.Failed(
                    ctx.getString(R.string.server_rate_limited),
                )
                statusCode in 500..599 -> RegisterResult.Failed(
                    ctx.getString(R.string.server_maintenance),
                )
                else -> RegisterResult.Failed(
                    ctx.getString(R.string.error_register_http, statusCode),
                )
            }
        } catch (e: Exception) {
            // Any exception, including a malformed base URL, gives the same connection-failed
            // message as in login.
            RegisterResult.Failed(ctx.getString(R.string.server_connect_failed))
        } finally {
            conn?.disconnect()
        }
    }
}
