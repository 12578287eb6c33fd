/*
 * Checks a server for a newer app release and downloads the release APK, checking it against the
 * SHA-256 hash the server reported. checkInternal builds a JSON request, passes it through
 * NexusCrypto for encryption and signing, POSTs it and maps the decrypted reply to a CheckResult.
 * A caller then passes the LatestInfo from CheckResult.Ok to downloadApk. downloadApk writes to a
 * .part file, hashes it and only then moves it to its final name. Every network and parse failure
 * comes back as a Failed value, never as an exception.
 */
package com.evsario.launcher.update

import android.content.Context
import android.os.Build
import com.evsario.launcher.nexus.NexusCrypto
import com.evsario.launcher.nexus.NexusPrefs
import java.io.File
import java.io.FileInputStream
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.Locale
import org.json.JSONObject

/**
 * NexusX 版本检查服务
 * 请求体加密并签名后以 POST 发送
 * 返回检测结果、下载并校验 APK
 */
object VersionCheckService {

    private const val TAG = "VersionCheckService"
    /**
     * Timeouts are in milliseconds. The connect timeout is used by both requests, but READ_TIMEOUT
     * is used only by the check; the download uses its own 60-second read timeout.
     */
    private const val CONNECT_TIMEOUT = 10_000
    private const val READ_TIMEOUT = 15_000
    /**
     * Keeps a server-declared NO_RELEASE answer apart from real failures, so callers can tell
     * "nothing to install" from an error.
     */
    sealed class CheckResult {
        data class Ok(val info: LatestInfo) : CheckResult()
        data class NoRelease(val message: String) : CheckResult()
        data class Failed(val message: String) : CheckResult()
    }

    /**
     * Built only from a SUCCESS reply. sha256 is already lowercased, and fileSize is 0 when the
     * server omits it.
     */
    data class LatestInfo(
        val latestVersion: String,
        val hasUpdate: Boolean,
        val forceUpdate: Boolean,
        val downloadUrl: String,
        val sha256: String,
        val fileSize: Long,
        val notes: String,
    )

    sealed class DownloadResult {
        data class Ok(val file: File) : DownloadResult()
        data class Failed(val message: String) : DownloadResult()
    }

    /**
     * POST 加密检查指定类型的新版本
     */
    private fun checkInternal(
        ctx: Context,
        type: String,
        currentVersion: String,
        abi: String,
    ): CheckResult {
        val baseUrl = NexusPrefs.getBaseUrl(ctx)
        val urlStr = "$baseUrl/api/v1/version/check"
        val bodyJson = JSONObject().apply {
            put("type", type)
            put("abi", abi)
            put("current_version", currentVersion)
        }.toString()
        val encrypted = NexusCrypto.encrypt(bodyJson)
        // The signature is computed over the encrypted text, not the plain JSON, so encryption
        // must happen first.
        val sign = NexusCrypto.sign(encrypted)
        var conn: HttpURLConnection? = null
        return try {
            conn = (URL(urlStr).openConnection() as HttpURLConnection).apply {
                connectTimeout = CONNECT_TIMEOUT
                readTimeout = READ_TIMEOUT
                requestMethod = "POST"
                doOutput = true
                // Redirects are not followed, so a 3xx reply ends as Failed("HTTP 3xx").
                instanceFollowRedirects = false
                setRequestProperty("Content-Type", "application/octet-stream")
                setRequestProperty("X-NX-Cli", "1")
                setRequestProperty("X-NX-Sign", sign)
                setRequestProperty("User-Agent", "NexusX-Launcher/1.0")
            }
            conn.outputStream.use { os ->
                os.write(encrypted.toByteArray(Charsets.UTF_8))
            }
            val code = conn.responseCode
            // From 400 upward only errorStream carries the body. If it is null, the response
            // becomes an empty string instead of an exception.
            val stream = if (code >= 400) conn.errorStream else conn.inputStream
            val rawResponse = stream?.bufferedReader()?.use { it.readText() } ?: ""
            if (code !in 200..299) return CheckResult.Failed("HTTP $code")
            val plainResponse = rawResponse.trim()
            // A null result from decrypt is treated as a failed check.
            val decrypted = NexusCrypto.decrypt(plainResponse) ?: return CheckResult.Failed("响应解密失败")
            val root = JSONObject(decrypted)
            val respCode = root.optString("code")
            // Any code other than NO_RELEASE or SUCCESS, including a missing code, becomes Failed
            // with the server's message or a fallback.
            if (respCode == "NO_RELEASE") return CheckResult.NoRelease(root.optString("message", "暂无可用版本"))
            if (respCode != "SUCCESS") return CheckResult.Failed(root.optString("message", "版本检查失败"))
            val data = root.optJSONObject("data") ?: return CheckResult.Failed("响应缺少 data")
            CheckResult.Ok(
                LatestInfo(
                    latestVersion = data.optString("latest_version"),
                    hasUpdate = data.optBoolean("has_update", false),
                    forceUpdate = data.optBoolean("force_update", true),
                    downloadUrl = data.optString("download_url"),
                    sha256 = data.optString("sha256").lowercase(Locale.ROOT),
                    fileSize = data.optLong("file_size", 0L),
                    notes = data.optString("notes"),
                )
            )
        } catch (e: Exception) {
            // JSON parse errors, I/O errors and bad URLs all collapse into this one generic
            // message.
            CheckResult.Failed("网络异常")
        } finally {
            conn?.disconnect()
        }
    }

    private fun primaryAbi(): String {
        // Walks SUPPORTED_ABIS in device preference order. For example, [x86_64, arm64-v8a] gives
        // "x86_64", and a list with none of these four gives "arm64-v8a".
        val supported = setOf("arm64-v8a", "armeabi-v7a", "x86_64", "x86")
        return Build.SUPPORTED_ABIS.firstOrNull { it in supported } ?: "arm64-v8a"
    }

    private fun sha256(file: File): String {
        val digest = MessageDigest.getInstance("SHA-256")

        FileInputStream(file).use { fis ->
            val buf = ByteArray(65536)
            while (true) {
                val n = fis.read(buf)
                if (n <= 0) break
                digest.update(buf, 0, n)
            }
        }
        // Formats each byte as two lowercase hex digits, giving 64 characters that compare
        // directly with the lowercased LatestInfo.sha256.
        return digest.digest().joinToString("") { "%02x".format(it) }
    }

    /** 检查 APP 新版本 */
    fun checkApp(ctx: Context): CheckResult =
        checkInternal(ctx, "app", "1.0.6", primaryAbi())

    /**
     * 下载 APK 并 SHA-256 校验
     */
    fun downloadApk(
        ctx: Context,
        info: LatestInfo,
        onProgress: ((Long, Long) -> Unit)? = null,
    ): DownloadResult {
        if (info.downloadUrl.isBlank()) {
            return DownloadResult.Failed("下载地址为空")
        }
        // The hash must be exactly 64 hex characters before any network work starts.
        if (!info.sha256.matches(Regex("[0-9a-fA-F]{64}"))) {
            return DownloadResult.Failed("缺少有效的校验值")
        }

        val dir = File(ctx.cacheDir, "version_update")
        if (!dir.exists() && !dir.mkdirs()) {
            return DownloadResult.Failed("创建下载目录失败")
        }

        // Characters outside letters, digits, dot, underscore and hyphen are replaced, so "1.2/3
        // beta" becomes "nexusx_1.2_3_beta.apk".
        val safeVer = info.latestVersion.replace(Regex("[^A-Za-z0-9._-]"), "_")
        val target = File(dir, "nexusx_$safeVer.apk")
        val tmp = File(dir, "${target.name}.part")
        // Old files with the same names are removed, so a leftover APK or partial file cannot be
        // mistaken for this download.
        if (target.exists()) {
            target.delete()
        }
        if (tmp.exists()) {
            tmp.delete()
        }

        var conn: HttpURLConnection? = null
        return try {
            conn = (URL(info.downloadUrl).openConnection() as HttpURLConnection).apply {
                connectTimeout = CONNECT_TIMEOUT
                readTimeout = 1000 * 60
                instanceFollowRedirects = true
                setRequestProperty("User-Agent", "NexusX-Launcher/1.0")
            }

            val code = conn.responseCode
            if (code !in 200..299) {
                return DownloadResult.Failed("下载失败 (HTTP $code)")
            }

            // Prefers the server-declared size. Otherwise it uses Content-Length, which is -1 when
            // unknown, so progress callers must handle a non-positive total.
            val total = if (info.fileSize > 0) info.fileSize else conn.contentLengthLong
            conn.inputStream.use { input ->
                tmp.outputStream().use { output ->
                    val buf = ByteArray(65536)
                    var downloaded = 0L
                    while (true) {
                        val n = input.read(buf)
                        if (n <= 0) break
                        output.write(buf, 0, n)
                        downloaded += n
                        // Called once per chunk with the cumulative byte count.
                        onProgress?.invoke(downloaded, total)
                    }
                }
            }

            if (!(tmp.exists() && tmp.length() > 0)) {
                tmp.delete()
                return DownloadResult.Failed("下载文件为空")
            }

            val actual = sha256(tmp)
            // Only a file whose hash matches is moved to the target name. A mismatch deletes the
            // partial file.
            if (!actual.equals(info.sha256, ignoreCase = true)) {
                tmp.delete()
                return DownloadResult.Failed("校验失败,请重试")
            }

            // 重命名失败时回退为复制
            if (!tmp.renameTo(target)) {
                // copyTo does not overwrite. The target was deleted earlier, and if it exists
                // anyway the exception is caught below.
                tmp.copyTo(target)
                tmp.delete()
            }

            // Makes the APK readable by all users, not only the owner.
            target.setReadable(true, false)
            DownloadResult.Ok(target)
        } catch (e: Exception) {
            // Only the partial file is removed here; a target already written by a failed copy
            // stays.
            tmp.delete()
            DownloadResult.Failed("下载异常")
        } finally {
            conn?.disconnect()
        }
    }
}
