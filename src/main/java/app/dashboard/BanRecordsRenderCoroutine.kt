/*
 * Runs the gamesafe query for one account on the IO dispatcher, then, back on the calling context,
 * fills that account's card binding with a last-update time and either a status line or a list of
 * ban rows. Response entries are filtered by their type field, and each kept entry is inflated
 * into a row showing game, platform, reason, strategy, cheat time, ban window and remaining time.
 * Only the first row starts visible. When there are several records, a divider and a toggle text
 * view are appended to show or hide the rest. AuthExpired, Failed and non-zero err codes only set
 * a styled status through the fragment.
 */
package app.dashboard

import android.content.Context
import com.evsario.launcher.R
import com.evsario.launcher.nexus.NexusGamesafeService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches ban records off the main thread, then renders them back on the UI thread.
 */
suspend fun renderBanRecords(
    fragment: GamesafeFragment,
    b: com.evsario.launcher.databinding.ItemGamesafeAccountBinding,
    ctx: Context,
    acct: NexusGamesafeService.GsAccount,
) {
    // The query object is invoked with the IO coroutine's scope, so the blocking call stays off
    // the main thread.
    val result = withContext(Dispatchers.IO) { GamesafeQueryCoroutine(ctx, acct)(this) }
    // The fragment can be detached, or its binding cleared, while the query suspends, so nothing
    // below may touch views in that case.
    if (!fragment.isAdded || fragment.binding == null) return
    when (result) {
        is NexusGamesafeService.Result.Ok -> {
            // The Ok value is cast to a JSONObject; any other type would throw ClassCastException
            // here.
            val response = (result.value as org.json.JSONObject)
            b.thirdText.text = fragment.getString(
                R.string.gamesafe_last_update,
                java.text.SimpleDateFormat("M/d HH:mm:ss", java.util.Locale.getDefault()).format(java.util.Date()),
            )
            // Rows from an earlier render are removed first, so refreshing the card does not stack
            // duplicate rows.
            b.contentLayout.removeAllViews()
            // optInt yields -1 when err is missing or not numeric, which falls into the failed
            // branch below.
            val errCode = response.optInt("err", -1)
            when {
                // This code gets the warn colour and the same message as an AuthExpired result,
                // not the generic failure.
                errCode == -6 -> fragment.setStatusStyle(b, R.color.gs_warn, fragment.getString(R.string.gamesafe_ban_error), false)
                errCode != 0 -> fragment.setStatusStyle(b, R.color.gs_error, fragment.getString(R.string.gamesafe_ban_failed), false)
                else -> {
                    val data = response.optJSONArray("data")
                    val records = mutableListOf<org.json.JSONObject>()
                    if (data != null) {
                        for (i in 0 until data.length()) {
                            // Entries that are not JSON objects come back null from optJSONObject
                            // and are skipped.
                            val o = data.optJSONObject(i) ?: continue
                            if (o.optString("type") == "封号") records.add(o)
                        }
                    }
                    // An empty or missing data array, or one with no matching type, counts as no
                    // ban and is shown in the success colour.
                    if (records.isEmpty()) {
                        fragment.setStatusStyle(b, R.color.gs_success, fragment.getString(R.string.gamesafe_no_ban), true)
                    } else {
                        fragment.setStatusStyle(b, R.color.gs_warn, fragment.getString(R.string.gamesafe_banned, records.size), false)
                        val inflater = android.view.LayoutInflater.from(fragment.requireContext())
                        val containerViews = mutableListOf<android.view.View>()
                        records.forEachIndexed { idx, o ->
                            val rb = com.evsario.launcher.databinding.ItemGamesafeBanBinding.inflate(inflater, b.contentLayout, false)
                            val gid = o.optString("game_id")
                            // Only two game ids map to named strings; any other id, including an
                            // empty one, is passed into the unknown-game format.
                            rb.secondText.text = when (gid) {
                                "2706" -> fragment.getString(R.string.gamesafe_game_rok)
                                "405" -> fragment.getString(R.string.gamesafe_game_dbd)
                                else -> fragment.getString(R.string.gamesafe_game_unknown, gid)
                            }
                            // Falls back to "windows" when extend is absent, plat is absent, or
                            // plat is blank, since optString returns an empty string for a missing
                            // key.
                            val plat = o.optJSONObject("extend")?.optString("plat")?.takeIf { it.isNotBlank() } ?: "windows"
                            rb.fourthText.text = plat
                            rb.fifthText.text = o.optString("reason").ifBlank { "—" }
                            rb.seventhText.text = o.optString("strategy_desc").ifBlank { "—" }
                            val cheatDate = o.optLong("cheat_date")
                            // A missing cheat_date reads as 0 through optLong and shows the
                            // unknown-time text instead of a formatted time.
                            rb.firstText.text = if (cheatDate > 0) GamesafeFragment.formatTime(cheatDate) else fragment.getString(R.string.gamesafe_time_unknown)
                            val start = o.optLong("start_stmp")
                            val dur = o.optLong("duration")
                            rb.thirdText.text = "${GamesafeFragment.formatTime(start)} ~ ${GamesafeFragment.formatTime(start + dur)}"
                            // End time is start plus duration; the current time is converted from
                            // milliseconds to seconds for the subtraction. For example, start 1000
                            // plus duration 500 against a current 1200 seconds leaves 300.
                            val remaining = (start + dur) - System.currentTimeMillis() / 1000
                            val remainingText = if (remaining > 0) {
                                // Remaining ban time as days/hours/minutes, whichever is the largest non-zero unit
                                val duration = if (remaining <= 0) {
                                    fragment.getString(R.string.gamesafe_expired)
                                } else {
                                    // Example: remaining 90061 gives days 1, hours 3661/3600 = 1,
                                    // minutes 61/60 = 1, so the days format is used; remaining
                                    // 3599 gives 0, 0, 59 and uses the minutes format.
                                    val days = remaining / 86400
                                    val hours = remaining % 86400 / 3600
                                    val minutes = remaining % 3600 / 60
                                    when {
                                        days > 0 -> fragment.getString(R.string.gamesafe_duration_days, days, hours, minutes)
                                        hours > 0 -> fragment.getString(R.string.gamesafe_duration_hours, hours, minutes)
                                        else -> fragment.getString(R.string.gamesafe_duration_minutes, minutes)
                                    }
                                }
                                fragment.getString(R.string.gamesafe_remaining, duration)
                            } else fragment.getString(R.string.gamesafe_expired)
                            rb.sixthText.text = remainingText
                            val root = rb.rootLayout
                            // Every row after the first starts hidden; the toggle below reveals
                            // them.
                            if (idx >= 1) root.visibility = android.view.View.GONE
                            b.contentLayout.addView(root)
                            containerViews.add(root)
                        }
                        // The divider and toggle are added only for two or more records, so a
                        // single ban shows no toggle.
                        if (records.size > 1) {
                            val divider = android.view.View(fragment.requireContext()).apply {
                                layoutParams = android.widget.LinearLayout.LayoutParams(
                                    android.widget.LinearLayout.LayoutParams.MATCH_PARENT, fragment.dpToPx(1),
                                )
                                setBackgroundColor(fragment.requireContext().getColor(R.color.gs_divider))
                            }
                            b.contentLayout.addView(divider)
                            // This flag is captured by the click listener and persists across its
                            // clicks; each render creates a fresh one starting collapsed.
                            var expanded = false
                            val toggleBtn = android.widget.TextView(fragment.requireContext()).apply {
                                layoutParams = android.widget.LinearLayout.LayoutParams(
                                    android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                                    android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                                )
                                text = fragment.getString(R.string.gamesafe_ban_collapsed, records.size)
                                setTextColor(fragment.requireContext().getColor(R.color.gs_secondary))
                                textSize = 12f
                                gravity = android.view.Gravity.CENTER
                                setPadding(0, fragment.dpToPx(10), 0, fragment.dpToPx(10))
                                isClickable = true
                                setOnClickListener {
                                    expanded = !expanded
                                    // drop(1) leaves the first row visible in both states and
                                    // flips only the rest.
                                    containerViews.drop(1).forEach { it.visibility = if (expanded) android.view.View.VISIBLE else android.view.View.GONE }
                                    text = if (expanded) fragment.getString(R.string.gamesafe_ban_expanded, records.size)
                                    else fragment.getString(R.string.gamesafe_ban_collapsed, records.size)
                                }
                            }
                            b.contentLayout.addView(toggleBtn)
                        }
                    }
                }
            }
        }
        is NexusGamesafeService.Result.AuthExpired -> fragment.setStatusStyle(b, R.color.gs_warn, fragment.getString(R.string.gamesafe_ban_error), false)
        is NexusGamesafeService.Result.Failed ->   fragment.setStatusStyle(b, R.color.gs_error, fragment.getString(R.string.gamesafe_ban_failed), false)
    }
}
