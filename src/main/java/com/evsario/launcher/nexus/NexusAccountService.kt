/*
 * Talks to the account backend over HttpURLConnection for the profile, avatar, daily check-in and
 * per-game cloud config slots, and reports every outcome as a Result instead of throwing. Most
 * calls go through apiGet or apiPost. These read the session cookie from NexusPrefs, sign the
 * request with NexusCrypto and decode the reply, trying decryption first and falling back to the
 * raw text. The parsed JSON then goes to a mapper supplied by the caller. uploadAvatar and
 * doCheckin repeat the POST steps inline so they can change the timeout or inspect the reply
 * themselves.
 */
package com.evsario.launcher.nexus

import android.content.Context
import android.net.Uri
import android.util.Base64
import com.evsario.launcher.R
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import kotlin.math.max

/**
 * Account, cloud config and check-in API client.
 *
 * Request bodies are encrypted and every request is signed via NexusCrypto;
 * responses are decrypted when possible.
 */
object NexusAccountService {

    /**
     * Timeouts are in milliseconds; uploadAvatar doubles the read timeout to 30000 for its larger
     * body.
     */
    private const val CONNECT_TIMEOUT = 10000
    private const val READ_TIMEOUT = 15000

    // ─────────────────────────────────────────────────────────────────────
    // Shared result types
    // ─────────────────────────────────────────────────────────────────────
    sealed class Result<out T> {
        /**
         * Ok carries the mapped value. Failed carries a message ready for display, taken from the
         * server's "message" field or a string resource. AuthExpired is returned without any
         * network call when no cookie is stored, and also on HTTP 401 or 403.
         */
        data class Ok<T>(val value: T) : Result<T>()
        data class Failed(val message: String) : Result<Nothing>()
        data class AuthExpired(val message: String) : Result<Nothing>()
    }

    /**
     * displayName is always built as nickname#discriminator by fetchProfile; expiresAt is null
     * when the server sends JSON null for it.
     */
    data class Profile(
        val username: String,
        val nickname: String,
        val discriminator: String,
        val displayName: String,
        val avatarUrl: String?,
        val expiresAt: String?,
        val accountStatus: String,
        val daysLeft: Int
    )

    /**
     * rewardSeconds falls back to 86400 when the server omits reward_seconds.
     */
    data class CheckinState(
        val enabled: Boolean,
        val rewardLabel: String,
        val rewardSeconds: Int,
        val todayChecked: Boolean,
        val streak: Int,
        val total: Int
    )

    /**
     * A slot with id 0 and an empty name is a padding entry added by fetchConfigs, not a stored
     * config.
     */
    data class ConfigSlot(
        val id: Long,
        val game: String,
        val name: String,
        val sizeBytes: Int,
        val isActive: Boolean,
        val shareCode: String,
        val updatedAt: String
    )

    /**
     * After fetchConfigs pads and trims, slots holds exactly maxConfigs entries.
     */
    data class ConfigList(
        val game: String,
        val slots: List<ConfigSlot>,
        val maxConfigs: Int,
        val maxBytes: Int
    )

    // ─────────────────────────────────────────────────────────────────────
    // Low-level helpers
    // ─────────────────────────────────────────────────────────────────────
    internal fun <T> apiGet(ctx: Context, path: String, mapper: (JSONObject) -> T): Result<T> {
        /**
         * The cookie is checked before any connection is opened, so a signed-out user never
         * reaches the network.
         */
        val cookie = NexusPrefs.getSessionCookie(ctx)
        if (cookie.isNullOrBlank()) return Result.AuthExpired(ctx.getString(R.string.err_session_expired))

        val emptyBody = ""
        /**
         * A GET has no body, so the signature sent in X-NX-Sign is computed over the empty string.
         */
        val sign = NexusCrypto.sign(emptyBody)
        val url = "${NexusPrefs.getBaseUrl(ctx)}$path"
        var conn: HttpURLConnection? = null
        return try {
            conn = (URL(url).openConnection() as HttpURLConnection).apply {
                connectTimeout = CONNECT_TIMEOUT
                readTimeout = READ_TIMEOUT
                requestMethod = "GET"
                // Redirects are not followed, so a 3xx reply keeps its own status and lands in the
                // Failed branch below.
                instanceFollowRedirects = false
                setRequestProperty("Cookie", cookie)
                setRequestProperty("X-NX-Cli", "1")
                setRequestProperty("X-NX-Sign", sign)
                setRequestProperty("User-Agent", "NexusX-Launcher/1.0")
            }
            val code = conn.responseCode
            if (code == 401 || code == 403) return Result.AuthExpired(ctx.getString(R.string.err_session_expired))
            // For error codes HttpURLConnection throws from inputStream, so errorStream is read
            // instead; if either stream is null the body becomes "".
            val raw = if (code >= 400) conn.errorStream?.bufferedReader()?.use { it.readText() } ?: ""
                      else conn.inputStream?.bufferedReader()?.use { it.readText() } ?: ""
            // When decrypt returns null, the raw text is parsed as it is.
            val dec = NexusCrypto.decrypt(raw) ?: raw
            // A body that isn't JSON yields null here instead of throwing, so it reaches the
            // failure check below.
            val json = runCatching { JSONObject(dec) }.getOrNull()
            // GET success needs both a 2xx code and parseable JSON, and unlike apiPost there is no
            // "ok" field check. The fallback message is used only when the body isn't JSON; for
            // example, a 200 with HTML gives err_generic_fallback.
            if (code !in 200..299 || json == null) {
                val msg = json?.optString("message") ?: ctx.getString(R.string.err_generic_fallback)
                return Result.Failed(msg)
            }
            Result.Ok(mapper(json))
        } catch (_: Exception) {
            Result.Failed(ctx.getString(R.string.err_network))
        } finally {
            // The finally block runs on the early returns too, so the connection is released on
            // every path.
            conn?.disconnect()
        }
    }

    /**
     * The payload is encrypted first and the signature covers the ciphertext, the same bytes that
     * are written to the body.
     */
    internal fun <T> apiPost(ctx: Context, path: String, payload: JSONObject, mapper: (JSONObject) -> T): Result<T> {
        val cookie = NexusPrefs.getSessionCookie(ctx)
        if (cookie.isNullOrBlank()) return Result.AuthExpired(ctx.getString(R.string.err_session_expired))

        val enc = NexusCrypto.encrypt(payload.toString())
        val sign = NexusCrypto.sign(enc)
        val url = "${NexusPrefs.getBaseUrl(ctx)}$path"
        var conn: HttpURLConnection? = null
        return try {
            conn = (URL(url).openConnection() as HttpURLConnection).apply {
                connectTimeout = CONNECT_TIMEOUT
                readTimeout = READ_TIMEOUT
                requestMethod = "POST"
                doOutput = true
                instanceFollowRedirects = false
                setRequestProperty("Content-Type", "application/octet-stream")
                setRequestProperty("Cookie", cookie)
                setRequestProperty("X-NX-Cli", "1")
                setRequestProperty("X-NX-Sign", sign)
                setRequestProperty("User-Agent", "NexusX-Launcher/1.0")
            }
            // The body must be written before responseCode is read, because reading responseCode
            // sends the request.
            conn.outputStream.use { it.write(enc.toByteArray(Charsets.UTF_8)) }
            val code = conn.responseCode
            if (code == 401 || code == 403) return Result.AuthExpired(ctx.getString(R.string.err_session_expired))
            val raw = if (code >= 400) conn.errorStream?.bufferedReader()?.use { it.readText() } ?: ""
                      else conn.inputStream?.bufferedReader()?.use { it.readText() } ?: ""
            val dec = NexusCrypto.decrypt(raw) ?: raw
            val json = runCatching { JSONObject(dec) }.getOrNull()
            // Success means either "ok": true, whatever the status, or a 2xx with code "SUCCESS".
            // For example, 200 with {"code":"SUCCESS"} passes, 200 with {} fails, and 400 with
            // {"ok":true} passes.
            val ok = (json?.optBoolean("ok", false) == true) ||
                (code in 200..299 && json?.optString("code") == "SUCCESS")
            if (!ok) {
                val msg = json?.optString("message") ?: ctx.getString(R.string.err_request_failed)
                return Result.Failed(msg)
            }
            // json is non-null here because both success conditions above require a parsed object.
            Result.Ok(mapper(json!!))
        } catch (_: IllegalStateException) {
            Result.Failed(ctx.getString(R.string.err_operation_failed))
        } catch (_: Exception) {
            Result.Failed(ctx.getString(R.string.err_network))
        } finally {
            conn?.disconnect()
        }
    }

    /**
     * Input is trimmed and lowercased, so " Foo " becomes "foo". Any value not in
     * NexusPrefs.CONFIG_GAMES is replaced by "codev", so the server only ever receives a known
     * game.
     */
    private fun sanitizeGame(game: String): String {
        val g = game.trim().lowercase()
        return if (g in NexusPrefs.CONFIG_GAMES) g else "codev"
    }

    // ─────────────────────────────────────────────────────────────────────
    // Profile
    // ─────────────────────────────────────────────────────────────────────
    fun fetchProfile(ctx: Context): Result<Profile> {
        // Fields are read from the "data" object when present, otherwise from the top level of the
        // reply.
        return apiGet(ctx, "/api/auth/account_info") { json ->
            val p = json.optJSONObject("data") ?: json
            val nick = p.optString("nickname", ctx.getString(R.string.app_name))
            val disc = p.optString("discriminator", "00000")
            // The isNull check keeps a JSON null avatar_path from being treated as a path; a blank
            // path also gives no avatar.
            val avatarRel = p.optString("avatar_path", "").takeIf { it.isNotBlank() && !p.isNull("avatar_path") }
            val avatarUrl = avatarRel?.let {
                // A relative path gets the base URL prepended, so "/a.png" becomes base URL +
                // "/a.png"; anything starting with "http", including https, is kept as is.
                if (it.startsWith("http")) it else NexusPrefs.getBaseUrl(ctx) + it
            }
            Profile(
                username = p.optString("username", ""),
                nickname = nick,
                discriminator = disc,
                displayName = "$nick#$disc",
                avatarUrl = avatarUrl,
                expiresAt = if (p.isNull("expires_at")) null else p.optString("expires_at"),
                accountStatus = p.optString("account_status", "active"),
                daysLeft = p.optInt("days_left", 0)
            )
        }
    }

    /**
     * The discriminator is sent only when non-blank. The mapper ignores the POST reply and fetches
     * the profile again. If that refetch fails, apiPost returns err_operation_failed even though
     * the nickname change may already have been applied.
     */
    fun updateNickname(ctx: Context, nickname: String, discriminator: String?): Result<Profile> {
        val body = JSONObject().apply {
            put("nickname", nickname)
            if (!discriminator.isNullOrBlank()) put("discriminator", discriminator)
        }
        return apiPost(ctx, "/api/account/nickname", body) { _ ->
            // Re-fetch to return fresh profile object.
            when (val r = fetchProfile(ctx)) {
                is Result.Ok -> r.value
                is Result.Failed -> throw IllegalStateException(r.message)
                is Result.AuthExpired -> throw IllegalStateException(r.message)
            }
        }
    }

    fun uploadAvatar(ctx: Context, uri: Uri): Result<String> {
        val cookie = NexusPrefs.getSessionCookie(ctx)
        if (cookie.isNullOrBlank()) return Result.AuthExpired(ctx.getString(R.string.err_session_expired))

        val resolver = ctx.contentResolver
        // A missing MIME type is treated as JPEG. The extension is matched by substring, so
        // "image/png" gives png and an unlisted type such as "image/heic" gives jpg.
        val mime = resolver.getType(uri) ?: "image/jpeg"
        val ext = when {
            mime.contains("png") -> "png"
            mime.contains("webp") -> "webp"
            mime.contains("gif") -> "gif"
            else -> "jpg"
        }
        val bytes = try {
            resolver.openInputStream(uri)?.use { input ->
                val out = java.io.ByteArrayOutputStream(max(8192, input.available()))
                input.copyTo(out)
                out.toByteArray()
            } ?: return Result.Failed(ctx.getString(R.string.err_avatar_read_fail))
        } catch (_: SecurityException) {
            return Result.Failed(ctx.getString(R.string.err_avatar_no_perm))
        } catch (_: OutOfMemoryError) {
            return Result.Failed(ctx.getString(R.string.err_avatar_too_big))
        } catch (_: Exception) {
            return Result.Failed(ctx.getString(R.string.err_avatar_read_fail))
        }
        // The limit is 5 MiB (5,242,880 bytes) of raw image data, checked after the whole file is
        // in memory; the Base64 text sent is about a third larger.
        if (bytes.size > 5 * 1024 * 1024) {
            return Result.Failed(ctx.getString(R.string.err_avatar_too_big))
        }

        val b64 = Base64.encodeToString(bytes, Base64.NO_WRAP)
        val payload = JSONObject().apply {
            put("avatar_base64", b64)
            put("ext", ext)
            put("mime", mime)
        }
        val enc = NexusCrypto.encrypt(payload.toString())
        val sign = NexusCrypto.sign(enc)
        val url = "${NexusPrefs.getBaseUrl(ctx)}/api/account/avatar"
        var conn: HttpURLConnection? = null
        return try {
            conn = (URL(url).openConnection() as HttpURLConnection).apply {
                connectTimeout = CONNECT_TIMEOUT
                readTimeout = READ_TIMEOUT * 2
                requestMethod = "POST"
                doOutput = true
                instanceFollowRedirects = false
                setRequestProperty("Content-Type", "application/octet-stream")
                setRequestProperty("Cookie", cookie)
                setRequestProperty("X-NX-Cli", "1")
                setRequestProperty("X-NX-Sign", sign)
                setRequestProperty("User-Agent", "NexusX-Launcher/1.0")
            }
            conn.outputStream.use { it.write(enc.toByteArray(Charsets.UTF_8)) }
            val code = conn.responseCode
            if (code == 401 || code == 403) return Result.AuthExpired(ctx.getString(R.string.err_session_expired))
            val raw = if (code >= 400) conn.errorStream?.bufferedReader()?.use { it.readText() } ?: ""
                      else conn.inputStream?.bufferedReader()?.use { it.readText() } ?: ""
            val dec = NexusCrypto.decrypt(raw) ?: raw
            val json = runCatching { JSONObject(dec) }.getOrNull()
            // Only "ok": true counts as success here; no "SUCCESS" code path exists as in apiPost.
            if (json?.optBoolean("ok", false) != true) {
                val msg = json?.optString("message") ?: ctx.getString(R.string.err_avatar_upload_failed)
                return Result.Failed(msg)
            }
            val rel = json.optString("avatar_url")
            // Same rule as avatar_path in fetchProfile: relative URLs are resolved against the
            // base URL.
            val full = if (rel.startsWith("http")) rel else NexusPrefs.getBaseUrl(ctx) + rel
            Result.Ok(full)
        } catch (_: Exception) {
            Result.Failed(ctx.getString(R.string.err_network))
        } finally {
            conn?.disconnect()
        }
    }

    // ─────────────────────────────────────────────────────────────────────
    // Check-in
    // ─────────────────────────────────────────────────────────────────────
    fun fetchCheckinStatus(ctx: Context): Result<CheckinState> =
        apiGet(ctx, "/api/checkin/status") { j ->
            CheckinState(
                enabled = j.optBoolean("enabled", false),
                rewardLabel = j.optString("reward_label", ctx.getString(R.string.studio_reward_unknown)),
                rewardSeconds = j.optInt("reward_seconds", 86400),
                todayChecked = j.optBoolean("today_checked", false),
                streak = j.optInt("streak", 0),
                total = j.optInt("total", 0)
            )
        }

    /**
     * The request body is always the encrypted empty object "{}".
     */
    fun doCheckin(ctx: Context): Result<CheckinState> {
        val cookie = NexusPrefs.getSessionCookie(ctx)
        if (cookie.isNullOrBlank()) return Result.AuthExpired(ctx.getString(R.string.err_session_expired))

        val enc = NexusCrypto.encrypt("{}")
        val sign = NexusCrypto.sign(enc)
        val url = "${NexusPrefs.getBaseUrl(ctx)}/api/checkin"
        var conn: HttpURLConnection? = null
        return try {
            conn = (URL(url).openConnection() as HttpURLConnection).apply {
                connectTimeout = CONNECT_TIMEOUT
                readTimeout = READ_TIMEOUT
                requestMethod = "POST"
                doOutput = true
                instanceFollowRedirects = false
                setRequestProperty("Content-Type", "application/octet-stream")
                setRequestProperty("Cookie", cookie)
                setRequestProperty("X-NX-Cli", "1")
                setRequestProperty("X-NX-Sign", sign)
                setRequestProperty("User-Agent", "NexusX-Launcher/1.0")
            }
            conn.outputStream.use { it.write(enc.toByteArray(Charsets.UTF_8)) }
            val code = conn.responseCode
            if (code == 401 || code == 403) return Result.AuthExpired(ctx.getString(R.string.err_session_expired))
            val raw = if (code >= 400) conn.errorStream?.bufferedReader()?.use { it.readText() } ?: ""
                      else conn.inputStream?.bufferedReader()?.use { it.readText() } ?: ""
            val dec = NexusCrypto.decrypt(raw) ?: raw
            val json = runCatching { JSONObject(dec) }.getOrNull()
            // ALREADY_CHECKED gets its own localized message. On success, a second GET to the
            // status endpoint supplies the return value, so its result, including Failed or
            // AuthExpired, is what the caller sees.
            if (json?.optBoolean("ok", false) != true) {
                val code2 = json?.optString("code") ?: ""
                if (code2 == "ALREADY_CHECKED") return Result.Failed(ctx.getString(R.string.err_already_checked))
                return Result.Failed(json?.optString("message") ?: ctx.getString(R.string.err_checkin_failed))
            }
            // On success, return the refreshed check-in status.
            fetchCheckinStatus(ctx)
        } catch (_: Exception) {
            Result.Failed(ctx.getString(R.string.err_network))
        } finally {
            conn?.disconnect()
        }
    }

    // ─────────────────────────────────────────────────────────────────────
    // Cloud config
    // ─────────────────────────────────────────────────────────────────────
    fun fetchConfigs(ctx: Context, game: String): Result<ConfigList> {
        // g is a var because a "game" value in the reply replaces it, both as the default for
        // slots and in the returned list.
        var g = sanitizeGame(game)
        return apiGet(ctx, "/api/configs/list?game=$g") { j ->
            val maxConfigs = j.optInt("max_configs", 5)
            val maxBytes = j.optInt("max_bytes", 256 * 1024)
            val gameInResp = j.optString("game", g)
            if (gameInResp.isNotBlank()) g = gameInResp
            val arr = j.optJSONArray("configs")
            val slots = ArrayList<ConfigSlot>(maxConfigs)
            if (arr != null) {
                for (i in 0 until arr.length()) {
                    // Entries that aren't JSON objects are skipped, not counted as slots.
                    val o = arr.optJSONObject(i) ?: continue
                    slots.add(
                        ConfigSlot(
                            id = o.optLong("id", 0),
                            game = o.optString("game", g).ifBlank { g },
                            name = o.optString("name", ""),
                            sizeBytes = o.optInt("size_bytes", 0),
                            isActive = o.optBoolean("is_active", false),
                            shareCode = o.optString("share_code", ""),
                            updatedAt = o.optString("updated_at", "")
                        )
                    )
                }
            }
            // Pad to maxConfigs with empty slots.
            while (slots.size < maxConfigs) {
                // With maxConfigs 5 and two stored configs, three padding slots with id 0 are
                // added.
                slots.add(ConfigSlot(0, g, "", 0, false, "", ""))
            }
            // take trims any excess: if the server returns 7 configs with max_configs 5, only the
            // first 5 are kept.
            ConfigList(g, slots.take(maxConfigs), maxConfigs, maxBytes)
        }
    }

    /**
     * The reply body is ignored; success is decided only by apiPost's ok/SUCCESS rule. The same
     * holds for delete and rename.
     */
    fun activateConfig(ctx: Context, id: Long): Result<Unit> {
        val body = JSONObject().apply { put("id", id) }
        return apiPost(ctx, "/api/configs/activate", body) { Unit }
    }

    fun deleteConfig(ctx: Context, id: Long): Result<Unit> {
        val body = JSONObject().apply { put("id", id) }
        return apiPost(ctx, "/api/configs/delete", body) { Unit }
    }

    fun renameConfig(ctx: Context, id: Long, name: String): Result<Unit> {
        val body = JSONObject().apply { put("id", id); put("name", name) }
        return apiPost(ctx, "/api/configs/rename", body) { Unit }
    }

    /**
     * The game is sanitized as in fetchConfigs. The returned id is 0 if the server's reply has no
     * "id".
     */
    fun importConfigByShareCode(ctx: Context, shareCode: String, game: String): Result<Long> {
        val body = JSONObject().apply { put("share_code", shareCode); put("game", sanitizeGame(game)) }
        return apiPost(ctx, "/api/configs/import", body) { j -> j.optLong("id", 0) }
    }
}
