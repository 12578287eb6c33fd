/*
 * Client for a commerce and account HTTP API. Each public method builds a query path or JSON body,
 * sends it through apiGet or apiPost, and maps the decoded JSON reply to a small data class or
 * string. Both transport helpers attach the stored session cookie and an X-NX-Sign header, then
 * pass the connection to rawParse. rawParse turns HTTP 401/403 into AuthExpired and a code other
 * than 1 into Failed, and otherwise hands the whole object to applyMapper. Any exception during a
 * call, including one thrown by a mapper, becomes Failed with the generic network-error string.
 */
package com.evsario.launcher.nexus

import android.content.Context
import com.evsario.launcher.R
import org.json.JSONArray
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.regex.Pattern

/**
 * NexusX 商城/账号接口。
 *
 * 路由：
 *   /api/commerce/apps     商品(appcode) 列表
 *   /api/commerce/packages 套餐(price/duration) 列表
 *   /api/commerce/pay-methods 支付渠道开关
 *   /api/commerce/order/create 创建订单(返回 order_no)
 *   /api/pay/create        生成支付链接(返回 pay_url)
 *   /api/commerce/kami/query 卡密查询
 *   /api/proxy/query       账号查询
 *   /api/proxy/register    账号开通
 *   /api/proxy/renew       账号续费
 *   /api/proxy/change-password 修改密码
 *
 * 协议要点：
 *  - POST body = NexusCrypto.encrypt(JSON)，Content-Type: application/octet-stream
 *  - 头 X-NX-Sign = NexusCrypto.sign(请求体)，GET 对空串签名
 *  - 响应先尝试解密，失败则按明文解析
 *  - HTTP 401/403 → AuthExpired；code != 1 → Failed
 *
 * 必须带 Cookie 会话（取自 NexusPrefs）。
 */
object NexusPortService {

    private const val CONNECT_TIMEOUT = 12_000
    private const val READ_TIMEOUT = 20_000

    /** 接口结果：成功 / 业务失败(code!=1) / 未登录(需刷新凭据)。 */
    sealed class Result<out T> {
        /**
         * Ok carries the mapper's output, while Failed and AuthExpired carry a user-facing
         * message, so a caller can tell a business failure from a session that needs new
         * credentials.
         */
        data class Ok<T>(val value: T) : Result<T>()
        data class Failed(val message: String) : Result<Nothing>()
        /** 未登录/登录过期（HTTP 401/403）。 */
        data class AuthExpired(val message: String) : Result<Nothing>()
    }

    /**
     * days is the numeric duration, and durationText is the display text for it.
     */
    data class PackageItem(val id: Int, val name: String, val days: Double, val price: String, val durationText: String)
    data class AppItem(val appcode: String, val appname: String)
    data class PayMethods(val alipay: Boolean, val wxpay: Boolean, val qqpay: Boolean) { fun any() = alipay || wxpay || qqpay }
    data class OrderCreated(val orderNo: String, val amount: String)
    /**
     * account, useDate and endDate are non-null only when the code has been used.
     */
    data class KamiInfo(val used: Boolean, val times: String, val app: String, val comment: String,
                        val foundDate: String, val account: String?, val useDate: String?, val endDate: String?)

    /** 接口地址。 */
    private fun base(ctx: Context) = NexusPrefs.getBaseUrl(ctx)

    /**
     * Reads the array under "msg" and skips entries that are not objects; if the array is missing,
     * the result is an empty list rather than Failed.
     */
    fun listApps(ctx: Context): Result<List<AppItem>> = apiGet(ctx, "/api/commerce/apps") { data ->
        val arr = data.optJSONArray("msg") ?: JSONArray()
        val hit = ArrayList<AppItem>(arr.length())
        for (i in 0 until arr.length()) {
            val it = arr.optJSONObject(i) ?: continue
            hit.add(AppItem(it.optString("appcode"), it.optString("appname")))
        }
        hit
    }

    /**
     * appcode is URL-encoded, so characters such as & or spaces cannot break the query string.
     */
    fun listPackages(ctx: Context, appcode: String): Result<List<PackageItem>> =
        apiGet(ctx, "/api/commerce/packages?appcode=${enc(appcode)}") { data ->
            val arr = data.optJSONArray("msg") ?: JSONArray()
            val hit = ArrayList<PackageItem>(arr.length())
            for (i in 0 until arr.length()) {
                val it = arr.optJSONObject(i) ?: continue
                // A missing or non-numeric duration gives 0.0 days.
                val days = it.optDouble("duration", 0.0)
                // When duration_text is blank, the raw duration plus a day suffix is used; for
                // example, duration 30 with no text gives "30 天".
                val durText = it.optString("duration_text").ifBlank { it.optString("duration") + " 天" }
                hit.add(PackageItem(it.optInt("id"), it.optString("name"), days, it.optString("price"), durText))
            }
            hit
        }

    fun payCreate(ctx: Context, orderNo: String, type: String): Result<String> =
        apiPost(ctx, "/api/pay/create", JSONObject().put("order_no", orderNo).put("type", type)) { data ->
            val inner = data.optJSONObject("data") ?: JSONObject()
            // An absent pay_url reads as an empty string, so an Ok result can still hold no usable
            // link.
            inner.optString("pay_url")
        }

    fun payMethods(ctx: Context): Result<PayMethods> = apiGet(ctx, "/api/commerce/pay-methods") { data ->
        val inner = data.optJSONObject("data") ?: JSONObject()
        // A channel is enabled only when its status is exactly 1, so an absent field reads as 0
        // and counts as disabled.
        PayMethods(inner.optInt("alipay_status") == 1, inner.optInt("wxpay_status") == 1, inner.optInt("qqpay_status") == 1)
    }

    /**
     * 创建订单 → 返回 order_no + 总金额。失败/未登录返回对应 Result。
     */
    fun createOrder(
        ctx: Context, app: String, mode: String, account: String, password: String,
        packageId: Int, payMethod: String
    ): Result<OrderCreated> {
        val body = JSONObject()
            .put("app", app)
            .put("mode", mode)
            .put("account", account)
            .put("password", password)
            .put("package", packageId)
            .put("pay_method", payMethod)
        return apiPost(ctx, "/api/commerce/order/create", body) { data ->
            val inner = data.optJSONObject("data") ?: JSONObject()
            OrderCreated(inner.optString("order_no"), inner.optString("amount"))
        }
    }

    /** 卡密查询 */
    fun queryKami(ctx: Context, code: String): Result<KamiInfo> =
        apiPost(ctx, "/api/commerce/kami/query", JSONObject().put("kami", code)) { data ->
            val inner = data.optJSONObject("data") ?: JSONObject()
            // state 1 marks the code as used; any other value, including a missing field, means
            // unused.
            val used = inner.optInt("state") == 1
            val times = inner.optString("times")
            val app = inner.optString("app")
            val comment = inner.optString("comment")
            val foundDate = inner.optString("found_date")
            KamiInfo(
                used,
                times,
                app,
                comment,
                foundDate,
                if (used) inner.optString("username") else null,
                if (used) inner.optString("use_date") else null,
                if (used) inner.optString("end_date") else null
            )
        }

    /** 账号开通 */
    fun registerAccount(ctx: Context, user: String, pwd: String, code: String): Result<String> =
        apiPost(ctx, "/api/proxy/register", JSONObject().put("user", user).put("pwd", pwd).put("code", code)) { data ->
            data.optString("msg", "开通成功")
        }

    fun renewAccount(ctx: Context, user: String, code: String): Result<String> =
        apiPost(ctx, "/api/proxy/renew", JSONObject().put("user", user).put("code", code)) { data ->
            data.optString("msg", "续费成功")
        }

    fun changePassword(ctx: Context, appcode: String, user: String, oldPwd: String, newPwd: String): Result<String> =
        apiPost(ctx, "/api/proxy/change-password", JSONObject().put("appcode", appcode).put("user", user).put("old_pwd", oldPwd).put("new_pwd", newPwd)) { data ->
            data.optString("msg", "修改成功")
        }

    /**
     * The reply text can contain markup such as line breaks, which stripHtml removes.
     */
    fun queryAccount(ctx: Context, appcode: String, user: String): Result<String> =
        apiPost(ctx, "/api/proxy/query", JSONObject().put("appcode", appcode).put("user", user)) { data ->
            stripHtml(data.optString("msg"))  // 去掉 HTML 标签
        }

    /** 去除所有 <br> / <br/> / <br /> 等 HTML 标签。 */
    private val BR_TAG = Pattern.compile("<[^>]*>")
    /**
     * Removes every tag, not only br, and then trims the ends; for example, "a<br/>b " becomes
     * "ab".
     */
    private fun stripHtml(s: String): String = BR_TAG.matcher(s).replaceAll("").trim()

    /* ======================= GET ======================= */

    private fun <T> apiGet(ctx: Context, pathAndQuery: String, mapper: (JSONObject) -> T): Result<T> {
        // GET 没有 body，对空串签名
        val sign = NexusCrypto.sign("")
        val url = "${base(ctx)}$pathAndQuery"
        var conn: HttpURLConnection? = null
        return try {
            conn = (URL(url).openConnection() as HttpURLConnection).apply {
                connectTimeout = CONNECT_TIMEOUT
                readTimeout = READ_TIMEOUT
                requestMethod = "GET"
                // Redirects are not followed, so a 3xx reply is read as an ordinary body and ends
                // in Failed unless that body is a JSON object with code 1.
                instanceFollowRedirects = false
                val cookie = NexusPrefs.getSessionCookie(ctx)
                // A blank cookie leaves the header out instead of sending an empty one.
                if (cookie.isNotBlank()) setRequestProperty("Cookie", cookie)
                setRequestProperty("X-NX-Cli", "1")
                setRequestProperty("X-NX-Sign", sign)
                setRequestProperty("User-Agent", "NexusX-Launcher/1.0")
            }
            // rawParse and the mapper run inside the try, so their exceptions also become the
            // network error; the finally disconnects on every path.
            applyMapper(rawParse(ctx, conn), mapper)
        } catch (e: Exception) { Result.Failed(ctx.getString(R.string.nx_net_error)) } finally { conn?.disconnect() }
    }

    /* ======================= POST ======================= */

    private fun <T> apiPost(ctx: Context, path: String, body: JSONObject, mapper: (JSONObject) -> T): Result<T> {
        val plain = body.toString()
        val enc = NexusCrypto.encrypt(plain)
        // The signature covers the encrypted text, which is the exact string written as the body,
        // so it must be computed after encryption.
        val sign = NexusCrypto.sign(enc)
        val url = "${base(ctx)}$path"
        var conn: HttpURLConnection? = null
        return try {
            conn = (URL(url).openConnection() as HttpURLConnection).apply {
                connectTimeout = CONNECT_TIMEOUT
                readTimeout = READ_TIMEOUT
                requestMethod = "POST"
                doOutput = true
                instanceFollowRedirects = false
                setRequestProperty("Content-Type", "application/octet-stream")
                val cookie = NexusPrefs.getSessionCookie(ctx)
                if (cookie.isNotBlank()) setRequestProperty("Cookie", cookie)
                setRequestProperty("X-NX-Cli", "1")
                setRequestProperty("X-NX-Sign", sign)
                setRequestProperty("User-Agent", "NexusX-Launcher/1.0")
            }
            // The output stream is closed before rawParse asks for the response code.
            conn.outputStream.use { it.write(enc.toByteArray(Charsets.UTF_8)) }
            applyMapper(rawParse(ctx, conn), mapper)
        } catch (e: Exception) { Result.Failed(ctx.getString(R.string.nx_net_error)) } finally { conn?.disconnect() }
    }

    /**
     * Re-wraps the non-Ok cases with the new type parameter and passes their message through
     * unchanged.
     */
    private fun <T> applyMapper(raw: Result<JSONObject>, mapper: (JSONObject) -> T): Result<T> = when (raw) {
        is Result.Ok -> Result.Ok(mapper(raw.value))
        is Result.Failed -> Result.Failed(raw.message)
        is Result.AuthExpired -> Result.AuthExpired(raw.message)
    }

    /** URL 编码。 */
    private fun enc(s: String) = URLEncoder.encode(s, "UTF-8")

    /**
     * 读响应 → 判 401/403 → 解密 → 解析 JSON → 判 code==1。
     */
    private fun rawParse(ctx: Context, conn: HttpURLConnection): Result<JSONObject> {
        // For GET, reading responseCode sends the request and waits for the status.
        val code = conn.responseCode
        if (code == 401 || code == 403) return Result.AuthExpired(ctx.getString(R.string.nx_port_login_expired))
        // Other error statuses still have their body read from errorStream, so a server message
        // can be shown; a null stream gives an empty body.
        val stream = if (code >= 400) conn.errorStream else conn.inputStream
        val raw = stream?.use { it.bufferedReader().readText() } ?: ""
        // 解密失败时按明文处理
        val plain = NexusCrypto.decrypt(raw) ?: raw
        // A body that does not parse as a JSON object, including an empty one, becomes the generic
        // network error.
        val json = runCatching { JSONObject(plain) }.getOrNull() ?: return Result.Failed(ctx.getString(R.string.nx_net_error))
        // A missing code counts as 0, so only an explicit 1 succeeds. The message falls back from
        // msg to message to a fixed default; for example, {"code":0,"message":"x"} gives
        // Failed("x").
        if (json.optInt("code", 0) != 1) {
            val msg = json.optString("msg").ifBlank { json.optString("message").ifBlank { "操作失败" } }
            return Result.Failed(msg)
        }
        // The whole top-level object goes to the mapper, which picks "msg" or "data" itself.
        return Result.Ok(json)
    }
}
