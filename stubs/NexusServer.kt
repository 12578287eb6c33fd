// Stand-in for the app's server (which cannot be had here): serves every endpoint the app calls,
// with real in-memory state, on 127.0.0.1. Not the real service; sign-in and billing are plain stand-ins.
//
// Use (tests):
//   val server = stubs.NexusServer(release = null).start()   // port 0 = a free port
//   NexusPrefs.setBaseUrl(ctx, server.baseUrl); ...; server.stop()
// Alone: main(arrayOf("8080")) or main(arrayOf("8080", "app.apk", "1.0.7"))
// Test-only helpers, for data the app itself cannot create:
//   addConfig(username, game, name, content): String   a config slot for an account; returns its share code
//   addBanRecord(uid, gameId, reason, durationSec, ...)  a ban record of a gamesafe uid
//   expireGamesafeLogin(uid)                            query of that uid answers err -6
//   addKami(code, appcode, days)                        an unused card key for the proxy/kami endpoints
package stubs

import com.evsario.launcher.nexus.NexusCrypto
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.util.Date
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.zip.CRC32
import java.util.zip.Deflater

class Release(val versionName: String, val versionCode: Int, val notes: String, val force: Boolean, val apk: ByteArray)

class NexusServer(private val release: Release? = null, port: Int = 0) {

    var port: Int = port
        private set
    val baseUrl: String get() = "http://127.0.0.1:$port"

    private class Account(val username: String, var password: String, var nickname: String, var discriminator: String, val email: String) {
        var expiresAt = 0L
        var avatar: ByteArray? = null
        var avatarMime = "image/png"
        var avatarVer = 0
        var failures = 0
        var lockedUntil = 0L
        var lastCheckin: LocalDate? = null
        var streak = 0
        var total = 0
        val linked = LinkedHashMap<String, String>() // gamesafe uid -> nickname
    }

    private class Config(val id: Long, val owner: String, val game: String, var name: String, val content: ByteArray, val shareCode: String) {
        var active = false
        var updated = System.currentTimeMillis()
    }

    private class QrSession(val owner: String, val created: Long) { var polls = 0; var uid: String? = null }
    private class Kami(val code: String, val app: String, val days: Double, val found: Long) { var user: String? = null; var used = 0L; var end = 0L }
    private class Proxy(var pwd: String, var end: Long)

    private val accounts = HashMap<String, Account>()
    private val sessions = HashMap<String, String>()
    private val configs = ArrayList<Config>()
    private val bans = HashMap<String, JSONArray>()
    private val expiredUids = HashSet<String>()
    private val qr = HashMap<String, QrSession>()
    private val kamis = HashMap<String, Kami>()
    private val proxies = HashMap<String, Proxy>()
    private val orders = HashMap<String, JSONObject>()
    private val apps = linkedMapOf("nexusx" to "NexusX")
    private val packages = listOf(Triple(1, "天卡", 1.0), Triple(2, "周卡", 7.0), Triple(3, "月卡", 30.0))
    private val prices = mapOf(1 to "5.00", 2 to "25.00", 3 to "68.00")
    private val payStatus = mapOf("alipay" to 1, "wxpay" to 1, "qqpay" to 0)
    private var nextId = 1L
    private var nextUid = 100001L
    private var http: HttpServer? = null
    private var pool: ExecutorService? = null

    fun start(): NexusServer {
        val s = HttpServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0)
        pool = Executors.newCachedThreadPool { r -> Thread(r, "nexus-stub").apply { isDaemon = true } }
        s.executor = pool
        s.createContext("/") { ex -> try { synchronized(this) { route(ex) } } catch (e: Exception) { reply(ex, 500, err("SERVER_ERROR", e.toString())) } finally { ex.close() } }
        s.start()
        port = s.address.port
        http = s
        return this
    }

    fun stop() {
        http?.stop(0)
        pool?.shutdownNow()
        http = null
        pool = null
    }

    // ---- test-only helpers ----
    @Synchronized fun addConfig(username: String, game: String, name: String, content: ByteArray = ByteArray(64)): String =
        newConfig(username.lowercase(), game, name, content).shareCode

    @Synchronized fun addBanRecord(uid: String, gameId: String = "2706", reason: String = "使用外挂", durationSec: Long = 7 * 86400L,
                                   startSec: Long = System.currentTimeMillis() / 1000, cheatDateSec: Long = 0, strategyDesc: String = "",
                                   plat: String = "", type: String = "封号") {
        bans.getOrPut(uid) { JSONArray() }.put(JSONObject().put("type", type).put("game_id", gameId).put("reason", reason)
            .put("strategy_desc", strategyDesc).put("cheat_date", cheatDateSec).put("start_stmp", startSec).put("duration", durationSec)
            .put("extend", JSONObject().put("plat", plat)))
    }

    @Synchronized fun expireGamesafeLogin(uid: String) { expiredUids.add(uid) }

    @Synchronized fun addKami(code: String, appcode: String = "nexusx", days: Double = 30.0) {
        kamis[code] = Kami(code, appcode, days, System.currentTimeMillis())
    }

    // ---- plumbing ----
    private fun err(code: String, message: String) = JSONObject().put("ok", false).put("code", code).put("message", message).put("msg", message)
    private fun ok() = JSONObject().put("ok", true)
    private fun portOk(msg: Any) = JSONObject().put("code", 1).put("msg", msg)
    private fun portFail(msg: String) = JSONObject().put("code", 0).put("msg", msg)
    private fun host(ex: HttpExchange) = "http://" + (ex.requestHeaders.getFirst("Host") ?: "127.0.0.1:$port")
    private fun fmt(ms: Long) = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(ms))

    private fun reply(ex: HttpExchange, status: Int, json: JSONObject, headers: Map<String, String> = emptyMap()) {
        headers.forEach { (k, v) -> ex.responseHeaders.add(k, v) }
        ex.responseHeaders.set("Content-Type", "application/octet-stream")
        send(ex, status, NexusCrypto.encrypt(json.toString()).toByteArray(Charsets.UTF_8))
    }

    private fun send(ex: HttpExchange, status: Int, bytes: ByteArray, type: String? = null) {
        if (type != null) ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) }
    }

    private fun query(ex: HttpExchange): Map<String, String> = (ex.requestURI.rawQuery ?: "").split('&').filter { '=' in it }
        .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    private fun sid(ex: HttpExchange): String? = ex.requestHeaders.getFirst("Cookie")?.split(';')?.map { it.trim() }
        ?.firstOrNull { it.startsWith("PHPSESSID=") }?.substringAfter('=')

    private fun route(ex: HttpExchange) {
        val path = ex.requestURI.path
        val get = ex.requestMethod == "GET"
        if (!path.startsWith("/api/")) return serveFile(ex, path)
        val text = ex.requestBody.use { it.readBytes() }.toString(Charsets.UTF_8)
        if (ex.requestHeaders.getFirst("X-NX-Sign") != NexusCrypto.sign(if (get) "" else text)) return reply(ex, 400, err("BAD_SIGN", "签名错误"))
        val body = if (get) JSONObject() else NexusCrypto.decrypt(text)?.let { runCatching { JSONObject(it) }.getOrNull() }
            ?: return reply(ex, 400, err("BAD_BODY", "请求体无效"))
        when (path) {
            "/api/auth/login" -> return login(ex, body)
            "/api/auth/register" -> return register(ex, body)
            "/api/v1/version/check" -> return versionCheck(ex, body)
        }
        val user = sessions[sid(ex)]?.let { accounts[it] } ?: return reply(ex, 401, err("UNAUTHORIZED", "未登录"))
        when {
            path == "/api/auth/logout" -> { sessions.remove(sid(ex)); reply(ex, 200, JSONObject().put("code", "SUCCESS")) }
            path.startsWith("/api/auth/") || path.startsWith("/api/account/") || path.startsWith("/api/checkin") -> account(ex, path, user, body)
            path.startsWith("/api/configs/") -> configs(ex, path, user, body)
            path.startsWith("/api/gamesafe/") -> gamesafe(ex, path, user, body)
            path.startsWith("/api/commerce/") || path.startsWith("/api/pay/") || path.startsWith("/api/proxy/") -> commerce(ex, path, body)
            else -> reply(ex, 404, err("NOT_FOUND", "接口不存在"))
        }
    }

    private fun serveFile(ex: HttpExchange, path: String) {
        val av = Regex("/avatars/([^/]+)").matchEntire(path)?.groupValues?.get(1)?.let { accounts[it] }
        when {
            av?.avatar != null -> send(ex, 200, av.avatar!!, av.avatarMime)
            path.startsWith("/gamesafe/avatar/") || path.startsWith("/gamesafe/qr/") -> send(ex, 200, png(path.hashCode()), "image/png")
            path == "/radar/viewer" -> send(ex, 200, "<!doctype html><html><head><meta charset=\"utf-8\"><title>Radar</title></head><body><h1>Radar viewer</h1><p>game: ${query(ex)["game"].orEmpty().replace("<", "&lt;")}</p></body></html>".toByteArray(), "text/html; charset=utf-8")
            path.startsWith("/pay/") && orders.containsKey(path.removePrefix("/pay/")) -> send(ex, 200, "<!doctype html><html><body><p>订单 ${path.removePrefix("/pay/")}：未支付</p></body></html>".toByteArray(), "text/html; charset=utf-8")
            release != null && path == "/download/app-${release.versionName}.apk" -> send(ex, 200, release.apk, "application/vnd.android.package-archive")
            else -> send(ex, 404, "not found".toByteArray(), "text/plain")
        }
    }

    // ---- auth ----
    private fun login(ex: HttpExchange, b: JSONObject) {
        val a = accounts[b.optString("username").lowercase()]
        val now = System.currentTimeMillis()
        if (a != null && a.lockedUntil > now) return reply(ex, 401, err("LOGIN_LOCKED", "登录已锁定"))
        if (a == null || a.password != b.optString("password")) {
            if (a != null && ++a.failures >= 5) { a.failures = 0; a.lockedUntil = now + 10 * 60_000 }
            return reply(ex, 401, err("INVALID_CREDENTIALS", "用户名或密码错误"))
        }
        a.failures = 0
        val sid = UUID.randomUUID().toString().replace("-", "")
        sessions[sid] = a.username
        reply(ex, 200, JSONObject().put("code", "SUCCESS").put("account_status", status(a)), mapOf("Set-Cookie" to "PHPSESSID=$sid; path=/; HttpOnly"))
    }

    private fun status(a: Account) = if (a.expiresAt > System.currentTimeMillis()) "active" else "no_quota"

    private fun register(ex: HttpExchange, b: JSONObject) {
        val u = b.optString("username"); val p = b.optString("password"); val nick = b.optString("nickname").trim(); val mail = b.optString("email").trim()
        val fail = when {
            !u.matches(Regex("[A-Za-z0-9_-]{4,32}")) -> 400 to "USERNAME_FORMAT"
            p.length !in 8..64 -> 400 to "PASSWORD_FORMAT"
            mail.isNotEmpty() && !mail.matches(Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) -> 400 to "EMAIL_FORMAT"
            nick.isNotEmpty() && !nickOk(nick) -> 400 to "NICKNAME_INVALID"
            accounts.containsKey(u.lowercase()) -> 409 to "USERNAME_TAKEN"
            mail.isNotEmpty() && accounts.values.any { it.email.equals(mail, true) } -> 409 to "EMAIL_TAKEN"
            else -> null
        }
        if (fail != null) return reply(ex, fail.first, err(fail.second, if (fail.second == "NICKNAME_INVALID") "昵称需为1-16个字符且不含#" else fail.second))
        val a = Account(u.lowercase(), p, nick.ifEmpty { u }, "%05d".format(10000 + accounts.size), mail)
        accounts[a.username] = a
        reply(ex, 201, JSONObject().put("code", "SUCCESS").put("username", u).put("display_name", "${a.nickname}#${a.discriminator}"))
    }

    private fun nickOk(n: String) = n.length in 1..16 && '#' !in n && n.isNotBlank()

    // ---- account, check-in ----
    private fun account(ex: HttpExchange, path: String, a: Account, b: JSONObject) {
        val now = System.currentTimeMillis()
        when (path) {
            "/api/auth/account_info" -> {
                val d = JSONObject().put("username", a.username).put("nickname", a.nickname).put("discriminator", a.discriminator)
                    .put("account_status", status(a)).put("days_left", ((a.expiresAt - now).coerceAtLeast(0) + 86_399_999) / 86_400_000)
                if (a.avatar != null) d.put("avatar_path", "/avatars/${a.username}?v=${a.avatarVer}")
                if (a.expiresAt > 0) d.put("expires_at", fmt(a.expiresAt))
                reply(ex, 200, JSONObject().put("code", "SUCCESS").put("data", d))
            }
            "/api/account/nickname" -> {
                val n = b.optString("nickname").trim(); val d = b.optString("discriminator")
                if (!nickOk(n)) return reply(ex, 400, err("NICKNAME_INVALID", "昵称需为1-16个字符且不含#"))
                if (d.isNotEmpty() && !d.matches(Regex("\\d{5}"))) return reply(ex, 400, err("DISCRIMINATOR_INVALID", "编号需为5位数字"))
                a.nickname = n; if (d.isNotEmpty()) a.discriminator = d
                reply(ex, 200, ok())
            }
            "/api/account/avatar" -> {
                val bytes = runCatching { java.util.Base64.getDecoder().decode(b.optString("avatar_base64")) }.getOrNull()
                if (bytes == null || bytes.isEmpty()) return reply(ex, 400, err("AVATAR_INVALID", "图片无效"))
                if (bytes.size > 5 * 1024 * 1024) return reply(ex, 413, err("AVATAR_TOO_BIG", "图片过大"))
                a.avatar = bytes; a.avatarMime = b.optString("mime", "image/png"); a.avatarVer++
                reply(ex, 200, ok().put("avatar_url", "/avatars/${a.username}?v=${a.avatarVer}"))
            }
            "/api/checkin/status" -> reply(ex, 200, checkinState(a))
            "/api/checkin" -> {
                val today = LocalDate.now()
                if (a.lastCheckin == today) return reply(ex, 409, err("ALREADY_CHECKED", "今天已签到"))
                a.streak = if (a.lastCheckin == today.minusDays(1)) a.streak + 1 else 1
                a.total++; a.lastCheckin = today
                a.expiresAt = maxOf(a.expiresAt, now) + 86_400_000L
                reply(ex, 200, ok())
            }
            else -> reply(ex, 404, err("NOT_FOUND", "接口不存在"))
        }
    }

    private fun checkinState(a: Account) = ok().put("enabled", true).put("reward_label", "1 天").put("reward_seconds", 86400)
        .put("today_checked", a.lastCheckin == LocalDate.now()).put("streak", a.streak).put("total", a.total)

    // ---- cloud configs ----
    private val games = listOf("codev", "pubgmhd", "delta", "sgame", "uam", "rmcn", "cfm")

    private fun newConfig(owner: String, game: String, name: String, content: ByteArray): Config {
        val chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"
        var code: String
        do { code = game.uppercase() + "-" + (1..8).map { chars.random() }.joinToString("") } while (configs.any { it.shareCode == code })
        return Config(nextId++, owner, game, name, content, code).also { configs.add(it) }
    }

    private fun configs(ex: HttpExchange, path: String, a: Account, b: JSONObject) {
        val mine = { id: Long -> configs.firstOrNull { it.id == id && it.owner == a.username } }
        val missing = { reply(ex, 404, err("NOT_FOUND", "配置不存在")) }
        when (path) {
            "/api/configs/list" -> {
                val g = query(ex)["game"] ?: "codev"
                if (g !in games) return reply(ex, 400, err("GAME_INVALID", "不支持的游戏"))
                val arr = JSONArray()
                configs.filter { it.owner == a.username && it.game == g }.forEach {
                    arr.put(JSONObject().put("id", it.id).put("game", it.game).put("name", it.name).put("size_bytes", it.content.size)
                        .put("is_active", it.active).put("share_code", it.shareCode).put("updated_at", fmt(it.updated)))
                }
                reply(ex, 200, JSONObject().put("game", g).put("max_configs", 5).put("max_bytes", 262144).put("configs", arr))
            }
            "/api/configs/activate" -> {
                val c = mine(b.optLong("id")) ?: return missing()
                configs.filter { it.owner == a.username && it.game == c.game }.forEach { it.active = it === c }
                reply(ex, 200, ok())
            }
            "/api/configs/delete" -> { configs.remove(mine(b.optLong("id")) ?: return missing()); reply(ex, 200, ok()) }
            "/api/configs/rename" -> {
                val c = mine(b.optLong("id")) ?: return missing()
                val n = b.optString("name").trim()
                if (n.length !in 1..32) return reply(ex, 400, err("NAME_INVALID", "名称需为1-32个字符"))
                c.name = n; c.updated = System.currentTimeMillis()
                reply(ex, 200, ok())
            }
            "/api/configs/import" -> {
                val code = b.optString("share_code").trim().uppercase(); val g = b.optString("game")
                val src = configs.firstOrNull { it.shareCode == code } ?: return reply(ex, 404, err("SHARE_CODE_NOT_FOUND", "分享码不存在"))
                if (src.game != g) return reply(ex, 400, err("GAME_MISMATCH", "分享码与当前游戏不符"))
                if (configs.count { it.owner == a.username && it.game == g } >= 5) return reply(ex, 409, err("SLOTS_FULL", "配置槽位已满"))
                reply(ex, 200, ok().put("id", newConfig(a.username, g, src.name, src.content).id))
            }
            else -> reply(ex, 404, err("NOT_FOUND", "接口不存在"))
        }
    }

    // ---- gamesafe (linked game accounts, ban records, QQ QR sign-in stand-in) ----
    private fun gamesafe(ex: HttpExchange, path: String, a: Account, b: JSONObject) {
        when (path) {
            "/api/gamesafe/accounts" -> {
                val arr = JSONArray()
                a.linked.forEach { (uid, nick) -> arr.put(JSONObject().put("uid", uid).put("nickname", nick).put("avatar", "/gamesafe/avatar/$uid.png")) }
                reply(ex, 200, ok().put("accounts", arr))
            }
            "/api/gamesafe/query" -> {
                val uid = query(ex)["uid"].orEmpty()
                when {
                    uid !in a.linked -> reply(ex, 200, JSONObject().put("err", -2).put("message", "账号未绑定").put("data", JSONArray()))
                    uid in expiredUids -> reply(ex, 200, JSONObject().put("err", -6).put("message", "登录已失效").put("data", JSONArray()))
                    else -> reply(ex, 200, JSONObject().put("err", 0).put("data", bans[uid] ?: JSONArray()))
                }
            }
            "/api/gamesafe/delete" -> {
                if (a.linked.remove(b.optString("uid")) == null) return reply(ex, 404, err("NOT_FOUND", "账号不存在"))
                reply(ex, 200, ok())
            }
            "/api/gamesafe/qq/qrcode" -> {
                val sid = UUID.randomUUID().toString().replace("-", "")
                qr[sid] = QrSession(a.username, System.currentTimeMillis())
                reply(ex, 200, ok().put("session_id", sid).put("qr_url", "${host(ex)}/gamesafe/qr/$sid.png"))
            }
            "/api/gamesafe/qq/poll" -> {
                val s = qr[b.optString("session_id")]?.takeIf { it.owner == a.username } ?: return reply(ex, 404, err("NOT_FOUND", "二维码不存在"))
                val state = when {
                    s.uid != null -> "confirmed"
                    System.currentTimeMillis() - s.created > 120_000 -> "expired"
                    ++s.polls == 1 -> "waiting"
                    s.polls == 2 -> "scanned"
                    else -> "confirmed".also { val uid = (nextUid++).toString(); s.uid = uid; a.linked[uid] = "QQ用户$uid" }
                }
                reply(ex, 200, ok().put("state", state))
            }
            else -> reply(ex, 404, err("NOT_FOUND", "接口不存在"))
        }
    }

    // ---- commerce / card keys / proxy accounts (billing: orders stay unpaid) ----
    private fun commerce(ex: HttpExchange, path: String, b: JSONObject) {
        val now = System.currentTimeMillis()
        val r = when (path) {
            "/api/commerce/apps" -> portOk(JSONArray().apply { apps.forEach { (c, n) -> put(JSONObject().put("appcode", c).put("appname", n)) } })
            "/api/commerce/packages" -> if (query(ex)["appcode"] !in apps) portFail("应用不存在") else portOk(JSONArray().apply {
                packages.forEach { (id, n, d) -> put(JSONObject().put("id", id).put("name", n).put("duration", d).put("price", prices[id]).put("duration_text", "${d.toInt()} 天")) }
            })
            "/api/commerce/pay-methods" -> JSONObject().put("code", 1).put("data", JSONObject().apply { payStatus.forEach { (k, v) -> put("${k}_status", v) } })
            "/api/commerce/order/create" -> {
                val pkg = packages.firstOrNull { it.first == b.optInt("package", -1) }
                when {
                    b.optString("app") !in apps -> portFail("应用不存在")
                    pkg == null -> portFail("套餐不存在")
                    payStatus[b.optString("pay_method")] != 1 -> portFail("支付方式不可用")
                    b.optString("account").isBlank() -> portFail("请填写账号")
                    else -> {
                        val no = "NX" + SimpleDateFormat("yyyyMMddHHmmss").format(Date(now)) + (orders.size + 1)
                        orders[no] = JSONObject(b.toString()).put("amount", prices[pkg.first]).put("paid", false)
                        JSONObject().put("code", 1).put("data", JSONObject().put("order_no", no).put("amount", prices[pkg.first]))
                    }
                }
            }
            "/api/pay/create" -> {
                val no = b.optString("order_no")
                when {
                    no !in orders -> portFail("订单不存在")
                    payStatus[b.optString("type")] != 1 -> portFail("支付方式不可用")
                    else -> JSONObject().put("code", 1).put("data", JSONObject().put("pay_url", "${host(ex)}/pay/$no"))
                }
            }
            "/api/commerce/kami/query" -> kamis[b.optString("kami")]?.let { k ->
                JSONObject().put("code", 1).put("data", JSONObject().put("state", if (k.user != null) 1 else 0).put("times", "${k.days} 天")
                    .put("app", k.app).put("comment", "").put("found_date", fmt(k.found))
                    .put("username", k.user ?: "").put("use_date", if (k.used > 0) fmt(k.used) else "").put("end_date", if (k.end > 0) fmt(k.end) else ""))
            } ?: portFail("卡密不存在")
            "/api/proxy/register", "/api/proxy/renew" -> {
                val user = b.optString("user"); val k = kamis[b.optString("code")]
                val key = "${k?.app}/$user"; val p = proxies[key]
                when {
                    k == null || k.user != null -> portFail("卡密无效或已使用")
                    user.isBlank() -> portFail("请填写账号")
                    path.endsWith("register") && p != null -> portFail("账号已存在")
                    path.endsWith("register") && b.optString("pwd").length < 6 -> portFail("密码至少6位")
                    path.endsWith("renew") && p == null -> portFail("账号不存在")
                    else -> {
                        val acc = p ?: Proxy(b.optString("pwd"), now).also { proxies[key] = it }
                        acc.end = maxOf(acc.end, now) + (k.days * 86_400_000).toLong()
                        k.user = user; k.used = now; k.end = acc.end
                        portOk((if (p == null) "开通成功" else "续费成功") + "，到期时间：${fmt(acc.end)}")
                    }
                }
            }
            "/api/proxy/change-password" -> {
                val p = proxies["${b.optString("appcode")}/${b.optString("user")}"]
                when {
                    p == null -> portFail("账号不存在")
                    p.pwd != b.optString("old_pwd") -> portFail("原密码错误")
                    b.optString("new_pwd").length < 6 -> portFail("密码至少6位")
                    else -> { p.pwd = b.optString("new_pwd"); portOk("修改成功") }
                }
            }
            "/api/proxy/query" -> proxies["${b.optString("appcode")}/${b.optString("user")}"]?.let {
                portOk("账号：${b.optString("user")}<br>到期时间：${fmt(it.end)}<br>状态：${if (it.end > now) "正常" else "已到期"}")
            } ?: portFail("账号不存在")
            else -> return reply(ex, 404, err("NOT_FOUND", "接口不存在"))
        }
        reply(ex, 200, r)
    }

    // ---- version check ----
    private fun versionCheck(ex: HttpExchange, b: JSONObject) {
        if (b.optString("type") != "app") return reply(ex, 400, err("TYPE_INVALID", "未知类型"))
        val rel = release ?: return reply(ex, 200, JSONObject().put("code", "NO_RELEASE").put("message", "暂无可用版本"))
        val sha = MessageDigest.getInstance("SHA-256").digest(rel.apk).joinToString("") { "%02x".format(it) }
        reply(ex, 200, JSONObject().put("code", "SUCCESS").put("data", JSONObject().put("latest_version", rel.versionName)
            .put("version_code", rel.versionCode).put("has_update", newer(rel.versionName, b.optString("current_version")))
            .put("force_update", rel.force).put("download_url", "${host(ex)}/download/app-${rel.versionName}.apk")
            .put("sha256", sha).put("file_size", rel.apk.size).put("notes", rel.notes)))
    }

    private fun newer(a: String, b: String): Boolean {
        val x = a.split('.').map { it.toIntOrNull() ?: 0 }; val y = b.split('.').map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(x.size, y.size)) { val d = x.getOrElse(i) { 0 } - y.getOrElse(i) { 0 }; if (d != 0) return d > 0 }
        return false
    }

    // A small solid-colour PNG (placeholder art for linked-account avatars and QR codes).
    private fun png(seed: Int, size: Int = 32): ByteArray {
        val raw = ByteArray((size * 3 + 1) * size)
        for (y in 0 until size) for (x in 0 until size) {
            val i = y * (size * 3 + 1) + 1 + x * 3
            raw[i] = (seed shr 16).toByte(); raw[i + 1] = (seed shr 8).toByte(); raw[i + 2] = 160.toByte()
        }
        val d = Deflater().apply { setInput(raw); finish() }
        val z = ByteArray(raw.size + 64).let { it.copyOf(d.deflate(it)) }
        val out = java.io.ByteArrayOutputStream().apply { write(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10)) }
        fun chunk(t: String, data: ByteArray) {
            val td = t.toByteArray() + data
            out.write(java.nio.ByteBuffer.allocate(4).putInt(data.size).array()); out.write(td)
            out.write(java.nio.ByteBuffer.allocate(4).putInt(CRC32().apply { update(td) }.value.toInt()).array())
        }
        chunk("IHDR", java.nio.ByteBuffer.allocate(13).putInt(size).putInt(size).put(8).put(2).put(0).put(0).put(0).array())
        chunk("IDAT", z); chunk("IEND", ByteArray(0))
        return out.toByteArray()
    }
}

fun main(args: Array<String>) {
    val port = args.getOrNull(0)?.toIntOrNull() ?: 8080
    val release = args.getOrNull(1)?.let { Release(args.getOrNull(2) ?: "9.9.9", 999, "", false, java.io.File(it).readBytes()) }
    val server = NexusServer(release, port).start()
    println("Nexus stand-in on ${server.baseUrl}")
}
