/*
 * Pairs local and remote align versions with an expired flag, which InAppVersionAlignApi.check
 * sets when remote exceeds local.
 */
package com.evsario.launcher.update

data class VersionAlignResult(
    val localAlignVersion: Int,
    val remoteAlignVersion: Int,
    val expired: Boolean
)
