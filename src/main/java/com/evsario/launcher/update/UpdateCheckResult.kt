/*
 * Update check outcome: whether to force an update, optional latest info, and a reason that
 * defaults to empty.
 */
package com.evsario.launcher.update

data class UpdateCheckResult(
    val shouldForceUpdate: Boolean,
    val info: VersionCheckService.LatestInfo? = null,
    val reason: String = ""
)
