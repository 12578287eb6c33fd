/*
 * Contract for reporting the local app version and checking a remote align version against the
 * local one.
 */
package com.evsario.launcher.update

interface LocalVersionAlignApi {
    fun localAppVersionCode(): Int
    fun localAppVersionName(): String
    fun localAlignVersion(): Int
    fun check(remoteVersion: Int): VersionAlignResult
}
