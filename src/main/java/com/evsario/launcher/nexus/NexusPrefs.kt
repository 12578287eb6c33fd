package com.evsario.launcher.nexus

import android.content.Context
import android.content.SharedPreferences

object NexusPrefs {

    private const val DEFAULT_BASE_URL = "http://203.0.113.10:3333"

    val CONFIG_GAMES: Set<String> = setOf("codev", "pubgmhd", "delta", "sgame", "uam", "rmcn", "cfm")

    private fun prefs(ctx: Context): SharedPreferences =
        ctx.getSharedPreferences("nexus_prefs", Context.MODE_PRIVATE)

    fun getBaseUrl(ctx: Context): String =
        prefs(ctx).getString("base_url", null)?.trimEnd('/')?.takeIf { it.isNotBlank() } ?: DEFAULT_BASE_URL

    fun setBaseUrl(ctx: Context, url: String) {
        prefs(ctx).edit().putString("base_url", url).apply()
    }

    fun getSessionCookie(ctx: Context): String = prefs(ctx).getString("session_cookie", null) ?: ""

    fun saveSessionCookie(ctx: Context, cookie: String) {
        prefs(ctx).edit().putString("session_cookie", cookie).apply()
    }

    fun saveLogin(ctx: Context, username: String, password: String, remember: Boolean) {
        prefs(ctx).edit()
            .putString("username", username)
            .putString("password", if (remember) password else "")
            .putBoolean("remember", remember)
            .putBoolean("logged_in", true)
            .apply()
    }

    /** Logout: drops the session cookie and the logged-in flag; username and remember stay for the form. */
    fun clearSession(ctx: Context) {
        prefs(ctx).edit().remove("session_cookie").putBoolean("logged_in", false).apply()
    }

    fun getUsername(ctx: Context): String = prefs(ctx).getString("username", null) ?: ""

    fun getPassword(ctx: Context): String = prefs(ctx).getString("password", null) ?: ""

    fun isRemember(ctx: Context): Boolean = prefs(ctx).getBoolean("remember", false)

    fun isLoggedIn(ctx: Context): Boolean = prefs(ctx).getBoolean("logged_in", false)

    fun stashUsername(ctx: Context, username: String) {
        prefs(ctx).edit().putString("username", username).apply()
    }

    fun getLastConfigGame(ctx: Context): String =
        prefs(ctx).getString("last_config_game", null)?.takeIf { it in CONFIG_GAMES } ?: "codev"

    fun setLastConfigGame(ctx: Context, game: String) {
        prefs(ctx).edit().putString("last_config_game", game).apply()
    }

    fun getLastDashboardGame(ctx: Context): String = prefs(ctx).getString("last_dashboard_game", null) ?: "pubgmhd"

    fun setLastDashboardGame(ctx: Context, game: String) {
        prefs(ctx).edit().putString("last_dashboard_game", game).apply()
    }

    fun getRadarViewerUrl(ctx: Context, game: String): String =
        "${getBaseUrl(ctx)}/radar/viewer?game=${java.net.URLEncoder.encode(game, "UTF-8")}"
}
