package com.evsario.launcher.nexus

import android.content.Context
import com.evsario.launcher.R
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Game-safety API client: linked game accounts, their ban records and the QQ QR login that links
 * a new account. Same protocol as NexusAccountService; its Result is not generic.
 */
object NexusGamesafeService {

    private const val CONNECT_TIMEOUT = 10000
    private const val READ_TIMEOUT = 15000

    sealed class Result {
        data class Ok(val value: Any?) : Result()
        data class Failed(val message: String) : Result()
        data class AuthExpired(val message: String) : Result()
    }

    data class GsAccount(val uid: String, val nickname: String, val avatarUrl: String)

    data class QqQr(val sessionId: String, val qrUrl: String)

    private fun request(ctx: Context, method: String, path: String, payload: JSONObject?, mapper: (JSONObject) -> Any?): Result {
        val cookie = NexusPrefs.getSessionCookie(ctx)
        if (cookie.isNullOrBlank()) return Result.AuthExpired(ctx.getString(R.string.err_session_expired))

        val enc = payload?.let { NexusCrypto.encrypt(it.toString()) }
        val sign = NexusCrypto.sign(enc ?: "")
        var conn: HttpURLConnection? = null
        return try {
            conn = (URL(NexusPrefs.getBaseUrl(ctx) + path).openConnection() as HttpURLConnection).apply {
                connectTimeout = CONNECT_TIMEOUT
                readTimeout = READ_TIMEOUT
                requestMethod = method
                instanceFollowRedirects = false
                if (enc != null) {
                    doOutput = true
                    setRequestProperty("Content-Type", "application/octet-stream")
                }
                setRequestProperty("Cookie", cookie)
                setRequestProperty("X-NX-Cli", "1")
                setRequestProperty("X-NX-Sign", sign)
                setRequestProperty("User-Agent", "NexusX-Launcher/1.0")
            }
            if (enc != null) conn.outputStream.use { it.write(enc.toByteArray(Charsets.UTF_8)) }
            val code = conn.responseCode
            if (code == 401 || code == 403) return Result.AuthExpired(ctx.getString(R.string.err_session_expired))
            val raw = if (code >= 400) conn.errorStream?.bufferedReader()?.use { it.readText() } ?: ""
                      else conn.inputStream?.bufferedReader()?.use { it.readText() } ?: ""
            val dec = NexusCrypto.decrypt(raw) ?: raw
            val json = runCatching { JSONObject(dec) }.getOrNull()
            // GET: any 2xx JSON; POST: ok:true, or 2xx with code SUCCESS.
            val ok = if (enc == null) code in 200..299 && json != null
                     else (json?.optBoolean("ok", false) == true) || (code in 200..299 && json?.optString("code") == "SUCCESS")
            if (!ok) return Result.Failed(json?.optString("message") ?: ctx.getString(R.string.err_request_failed))
            Result.Ok(mapper(json!!))
        } catch (_: Exception) {
            Result.Failed(ctx.getString(R.string.err_network))
        } finally {
            conn?.disconnect()
        }
    }

    private fun absolute(ctx: Context, url: String): String =
        if (url.isBlank() || url.startsWith("http")) url else NexusPrefs.getBaseUrl(ctx) + url

    /** Ok(List<GsAccount>). */
    fun listAccounts(ctx: Context): Result = request(ctx, "GET", "/api/gamesafe/accounts", null) { j ->
        val arr = j.optJSONArray("accounts")
        (0 until (arr?.length() ?: 0)).mapNotNull { arr!!.optJSONObject(it) }.map {
            GsAccount(it.optString("uid"), it.optString("nickname"), absolute(ctx, it.optString("avatar")))
        }
    }

    /** Ok(the response JSONObject, with top-level "err" and "data"). */
    fun query(ctx: Context, uid: String): Result =
        request(ctx, "GET", "/api/gamesafe/query?uid=" + URLEncoder.encode(uid, "UTF-8"), null) { it }

    fun deleteAccount(ctx: Context, uid: String): Result =
        request(ctx, "POST", "/api/gamesafe/delete", JSONObject().put("uid", uid)) { Unit }

    /** Ok(QqQr). */
    fun qqQrcode(ctx: Context): Result = request(ctx, "POST", "/api/gamesafe/qq/qrcode", JSONObject()) { j ->
        QqQr(j.optString("session_id"), absolute(ctx, j.optString("qr_url")))
    }

    /** Ok(state): waiting, scanned, confirmed or expired. */
    fun qqPoll(ctx: Context, sessionId: String): Result =
        request(ctx, "POST", "/api/gamesafe/qq/poll", JSONObject().put("session_id", sessionId)) { it.optString("state") }
}
