/*
 * Outcome of a root install attempt: a success flag plus a message.
 */
package com.evsario.launcher.update

data class RootInstallResult(
    val success: Boolean,
    val message: String
)
