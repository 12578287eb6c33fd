/*
 * Answers version-alignment queries from values built into the app. Version code and name are read
 * from BuildConfig by reflection, and the local align version is a fixed constant. A remote align
 * version is compared against that constant.
 */
package com.evsario.launcher.update

import com.evsario.launcher.BuildConfig

object InAppVersionAlignApi : LocalVersionAlignApi {
    private const val BUILD_CONFIG_CLASS = "com.evsario.launcher.BuildConfig"
    private const val LOCAL_ALIGN_VERSION = 1

    override fun localAppVersionCode(): Int = versionCode

    override fun localAppVersionName(): String = versionName

    override fun localAlignVersion(): Int = LOCAL_ALIGN_VERSION

    /**
     * Expired only when the remote version is strictly greater than the local one: remote 2
     * against local 1 is expired, but remote 1 or 0 is not.
     */
    override fun check(remoteVersion: Int): VersionAlignResult {
        return VersionAlignResult(
            localAlignVersion = localAlignVersion(),
            remoteAlignVersion = remoteVersion,
            expired = remoteVersion > localAlignVersion()
        )
    }

    // Read reflectively so a missing field falls back instead of failing.
    private val versionCode: Int by lazy {
        // Any reflection failure here, such as an absent field, yields version code 1.
        runCatching {
            BuildConfig::class.java.getField("VERSION_CODE").getInt(null)
        }.getOrDefault(1)
    }

    private val versionName: String by lazy {
        // A null field value or any failure yields an empty name.
        runCatching {
            BuildConfig::class.java.getField("VERSION_NAME").get(null)?.toString().orEmpty()
        }.getOrDefault("")
    }
}
