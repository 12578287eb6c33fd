package com.evsario.launcher.nexus

import android.content.Context
import org.json.JSONObject
import java.net.URLEncoder

/**
 * Game-safety API client: linked game accounts, their ban records and the QQ QR login that links
 * a new account. It speaks through NexusAccountService's requests; its Result is not generic.
 */
object NexusGamesafeService {

    sealed class Result {
        data class Ok(val value: Any?) : Result()
        data class Failed(val message: String) : Result()
        data class AuthExpired(val message: String) : Result()
    }

    data class GsAccount(val uid: String, val nickname: String, val avatarUrl: String)

    data class QqQr(val sessionId: String, val qrUrl: String)

    /** Sends through NexusAccountService's GET/POST (same headers, signing and success rules); no payload means GET. */
    private fun request(ctx: Context, path: String, payload: JSONObject?, mapper: (JSONObject) -> Any?): Result {
        val r = if (payload == null) NexusAccountService.apiGet(ctx, path, mapper)
                else NexusAccountService.apiPost(ctx, path, payload, mapper)
        return when (r) {
            is NexusAccountService.Result.Ok -> Result.Ok(r.value)
            is NexusAccountService.Result.Failed -> Result.Failed(r.message)
            is NexusAccountService.Result.AuthExpired -> Result.AuthExpired(r.message)
        }
    }

    private fun absolute(ctx: Context, url: String): String =
        if (url.isBlank() || url.startsWith("http")) url else NexusPrefs.getBaseUrl(ctx) + url

    /** Ok(List<GsAccount>). */
    fun listAccounts(ctx: Context): Result = request(ctx, "/api/gamesafe/accounts", null) { j ->
        val arr = j.optJSONArray("accounts")
        (0 until (arr?.length() ?: 0)).mapNotNull { arr!!.optJSONObject(it) }.map {
            GsAccount(it.optString("uid"), it.optString("nickname"), absolute(ctx, it.optString("avatar")))
        }
    }

    /** Ok(the response JSONObject, with top-level "err" and "data"). */
    fun query(ctx: Context, uid: String): Result =
        request(ctx, "/api/gamesafe/query?uid=" + URLEncoder.encode(uid, "UTF-8"), null) { it }

    fun deleteAccount(ctx: Context, uid: String): Result =
        request(ctx, "/api/gamesafe/delete", JSONObject().put("uid", uid)) { Unit }

    /** Ok(QqQr). */
    fun qqQrcode(ctx: Context): Result = request(ctx, "/api/gamesafe/qq/qrcode", JSONObject()) { j ->
        QqQr(j.optString("session_id"), absolute(ctx, j.optString("qr_url")))
    }

    /** Ok(state): waiting, scanned, confirmed or expired. */
    fun qqPoll(ctx: Context, sessionId: String): Result =
        request(ctx, "/api/gamesafe/qq/poll", JSONObject().put("session_id", sessionId)) { it.optString("state") }
}
