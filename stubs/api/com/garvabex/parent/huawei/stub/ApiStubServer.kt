// Stands in for the app's HTTP API server, which can't be had here: a MockWebServer on loopback that
// answers the calls of net.ApiService from api-data.json (on the test class path) and from the users,
// orders and groups it keeps. Test-only; no per-test canned answers.
package com.garvabex.parent.huawei.stub

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.net.InetAddress
import java.security.MessageDigest
import java.util.Base64

class ApiStubServer {

    private class User(val userId: Int, var bound: Boolean = false, var avatar: String = "", var wxname: String = "")

    private class Order(
        val number: String, val id: Int, val userId: Int, val activityId: Int,
        val packageId: Int, val termId: Int, val ctime: Long
    ) {
        var payTime = 0L
        var groupId = 0
    }

    private class Member(val role: String, val userId: Int, val name: String, val avatar: String)

    private class Group(val id: Int, val itemId: Int, val startTime: Long, var endTime: Long) {
        val members = mutableListOf<Member>()
    }

    private val gson = Gson()
    private val server = MockWebServer()
    private lateinit var data: JsonObject
    private var nextId = 1
    private val users = mutableMapOf<String, User>()
    private val orders = linkedMapOf<String, Order>()
    private val groups = mutableMapOf<Int, Group>()
    private val failures = mutableMapOf<String, Pair<Int, String>>()
    private lateinit var images: Set<String>

    /** Starts on a free loopback port and points the app at it (system property "api.host"). */
    fun start() {
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = synchronized(this@ApiStubServer) {
                answer(request)
            }
        })
        server.start(InetAddress.getLoopbackAddress(), 0)
        val host = server.url("/").toString()
        val text = javaClass.getResourceAsStream("/api-data.json")!!.reader(Charsets.UTF_8).use { it.readText() }
        images = Regex("""static/[\w/]+\.png""").findAll(text).map { it.value }.toSet()
        data = gson.fromJson(
            text.replace("{host}", host).replace("{authority}", "${server.hostName}:${server.port}"),
            JsonObject::class.java
        )
        System.setProperty("api.host", host)
    }

    fun shutdown() {
        server.shutdown()
        System.clearProperty("api.host")
    }

    /** The pay service's notice: the order is paid. A group order opens the buyer's group; answers its id (0 for single). */
    @Synchronized
    fun markPaid(orderNumber: String): Int {
        val order = orders[orderNumber] ?: throw IllegalArgumentException("no order $orderNumber")
        if (order.payTime > 0) return order.groupId
        order.payTime = System.currentTimeMillis()
        if (order.activityId == GROUP_ACTIVITY) {
            val group = Group(nextId++, item(order.activityId)["id"].asInt, order.payTime,
                order.payTime + data["group"].asJsonObject["duration_ms"].asLong)
            val user = users.values.firstOrNull { it.userId == order.userId }
            group.members.add(Member("LEADER", order.userId, user?.wxname ?: "", user?.avatar ?: ""))
            groups[group.id] = group
            order.groupId = group.id
        }
        return order.groupId
    }

    /** Number of the order made last, or null before any. */
    @Synchronized
    fun lastOrderNumber(): String? = orders.keys.lastOrNull()

    /** Adds a member to the group while it is open (START); answers the member's user id. */
    @Synchronized
    fun joinGroup(groupId: Int, userName: String = "小伙伴", userAvatar: String = ""): Int {
        val group = groups[groupId] ?: throw IllegalArgumentException("no group $groupId")
        check(status(group) == "START") { "group $groupId is ${status(group)}" }
        val userId = nextId++
        group.members.add(Member("MEMBER", userId, userName, userAvatar))
        return userId
    }

    /** Ends the group now: END unless it is already full (SUCCESS). */
    @Synchronized
    fun endGroup(groupId: Int) {
        val group = groups[groupId] ?: throw IllegalArgumentException("no group $groupId")
        group.endTime = minOf(group.endTime, System.currentTimeMillis())
    }

    /** The app version the server offers from now on: [code] with [updateType] ("0" forced, others optional). */
    @Synchronized
    fun setVersion(code: Int, updateType: String) {
        data["version"].asJsonObject.addProperty("version_code", code)
        data["version"].asJsonObject.addProperty("update_type", updateType)
    }

    /** The course packages offered for [activityId] from now on: only its first [count]. */
    @Synchronized
    fun keepPackages(activityId: Int, count: Int) {
        val packages = data["packages"].asJsonObject[activityId.toString()].asJsonArray
        while (packages.size() > count) packages.remove(count)
    }

    /**
     * The next call to [path] (e.g. "api/order/create") fails: err_code / errCode [code] with [msg];
     * the two paths answered without BaseResponse (api/app/version, api/main/images) get HTTP 500.
     */
    @Synchronized
    fun failNext(path: String, code: Int, msg: String) {
        failures[path.trimStart('/')] = code to msg
    }

    private fun answer(request: RecordedRequest): MockResponse {
        val url = request.requestUrl
        val path = url.encodedPath().trimStart('/')
        val wrap2 = path == "api/huawei/login" || path == "api/wechat/bind"
        failures.remove(path)?.let { (code, msg) ->
            if (path == "api/app/version" || path == "api/main/images") return MockResponse().setResponseCode(500).setBody(msg)
            return fail(code, msg, wrap2)
        }
        val userId = request.getHeader("userId")?.toIntOrNull() ?: 0
        val needsUser = path in setOf("api/order/state", "api/order/result", "api/order/create", "api/teacher", "api/poster")
        if (needsUser && userId == 0) return fail(NO_USER, "请先登录")
        val activity = url.queryParameter("activity_id") ?: ""
        return when (path) {
            "api/app/version" -> json(mapOf("data" to data["version"]))
            "api/main/images" -> json(data["main"])
            "api/order/state" -> ok(state(userId))
            "api/order/result" -> {
                val order = orders[url.queryParameter("order_number")]?.takeIf { it.userId == userId }
                    ?: return fail(NOT_FOUND, "订单不存在")
                ok(mapOf("paid" to (order.payTime > 0), "tuan_id" to order.groupId))
            }
            "api/course/list" -> data["courses"].asJsonObject[activity]?.asJsonObject?.get(url.queryParameter("package_id") ?: "")
                ?.let { ok(it) } ?: fail(BAD_PARAMS, "参数错误")
            "api/course/packages" -> data["packages"].asJsonObject[activity]?.let { ok(it) } ?: fail(BAD_PARAMS, "参数错误")
            "api/course/terms" -> data["terms"].asJsonObject[activity]?.let { ok(it) } ?: fail(BAD_PARAMS, "参数错误")
            "api/order/create" -> createOrder(userId, body(request))
            "api/teacher" -> ok(data["teacher"])
            "api/poster" -> {
                val groupId = url.queryParameter("groupId")?.substringBefore(';')?.toIntOrNull()
                if (groupId == null || groupId !in groups) fail(NOT_FOUND, "团不存在")
                else ok(data["poster"].asString.format(groupId))
            }
            "api/huawei/login" -> {
                val unionId = body(request)["unionId"]?.asString
                if (unionId.isNullOrEmpty()) return fail(BAD_PARAMS, "华为账号无效", true)
                val user = users.getOrPut(unionId) { User(nextId++) }
                ok(mapOf("isWechatBinding" to user.bound, "userId" to user.userId, "avatar" to user.avatar, "wxname" to user.wxname), true)
            }
            "api/wechat/bind" -> {
                val req = body(request)
                val user = users[req["huaWeiUnionId"]?.asString ?: ""] ?: return fail(NOT_FOUND, "用户不存在", true)
                if (req["code"]?.asString.isNullOrEmpty()) return fail(BAD_PARAMS, "微信授权失败", true)
                val wx = data["wechat_user"].asJsonObject
                user.bound = true
                user.avatar = wx["avatar"].asString
                user.wxname = wx["wxname"].asString
                ok(mapOf("avatar" to user.avatar, "userId" to user.userId, "wxname" to user.wxname), true)
            }
            // An image the data file names, or the poster of an existing group (a 1x1 PNG); any other path is not found.
            else -> if (path in images || path.startsWith("static/poster/") && groups.containsKey(path.substringAfterLast('/').removeSuffix(".png").toIntOrNull()))
                MockResponse().setHeader("Content-Type", "image/png").setBody(okio.Buffer().write(Base64.getDecoder().decode(PNG)))
            else MockResponse().setResponseCode(404)
        }
    }

    /** FRESH without a paid order, SINGLE after a paid single order, TUAN with the group after a paid group order. */
    private fun state(userId: Int): Map<String, Any?> {
        val paid = orders.values.firstOrNull { it.userId == userId && it.payTime > 0 }
            ?: return mapOf("status" to "FRESH", "tuan_user" to emptyList<Any>())
        val group = groups[paid.groupId] ?: return mapOf("item" to item(paid.activityId), "status" to "SINGLE", "tuan_user" to emptyList<Any>())
        return mapOf(
            "item" to item(paid.activityId),
            "status" to "TUAN",
            "tuan" to mapOf(
                "end_time" to group.endTime.toString(), "id" to group.id, "item_id" to group.itemId,
                "start_time" to group.startTime.toString(), "status" to status(group)
            ),
            "tuan_user" to group.members.map {
                mapOf("role" to it.role, "user_avatar" to it.avatar, "user_id" to it.userId, "user_name" to it.name)
            }
        )
    }

    private fun status(group: Group) = when {
        group.members.size >= data["group"].asJsonObject["size"].asInt -> "SUCCESS"
        System.currentTimeMillis() >= group.endTime -> "END"
        else -> "START"
    }

    private fun createOrder(headerUserId: Int, req: JsonObject): MockResponse {
        val userId = req["user_id"]?.asInt?.takeIf { it != 0 } ?: headerUserId
        if (orders.values.any { it.userId == userId && it.payTime > 0 }) return fail(ORDER_IS_PAY, "您已购买过课程")
        val activityId = req["activity_id"]?.asInt ?: 0
        val packageId = req["course_package_id"]?.asInt ?: 0
        val termId = req["term_id"]?.asInt ?: 0
        val pack = listed("packages", activityId, packageId)
        val term = listed("terms", activityId, termId)
        if (pack == null || term == null) return fail(BAD_PARAMS, "参数错误")
        val item = item(activityId)
        val id = nextId++
        val order = Order("HW%d%04d".format(System.currentTimeMillis(), id), id, userId, activityId, packageId, termId, System.currentTimeMillis())
        orders[order.number] = order
        val pay = data["pay"].asJsonObject
        val productNo = "P${item["id"].asInt}$packageId"
        val sign = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256")
            .digest("${order.number}&$productNo&${pay["merchantId"].asString}".toByteArray()))
        val price = item["price"].asInt
        return ok(mapOf(
            "activity_id" to activityId, "amount" to price, "body" to "${pack["name"].asString} ${term["name"].asString}",
            "charge_id" to "ch_${order.number}", "class_id" to 0, "coupon_amount" to 0, "coupon_count" to 0,
            "course_package_id" to packageId, "course_set_id" to packageId, "ctime" to order.ctime,
            "discount_amount" to 0, "id" to id, "item_id" to item["id"].asInt, "market_channel" to "huawei",
            "open_id" to "", "orderInfo" to "", "order_number" to order.number, "original_amount" to price,
            "pay_time" to 0, "productPayRequest" to mapOf(
                "applicationID" to pay["applicationID"].asString, "merchantId" to pay["merchantId"].asString,
                "merchantName" to pay["merchantName"].asString, "productNo" to productNo, "requestId" to order.number,
                "sdkChannel" to pay["sdkChannel"].asInt, "serviceCatalog" to pay["serviceCatalog"].asString, "sign" to sign
            ),
            "status" to "UNPAID", "term_id" to termId, "title" to item["name"].asString, "used_coupon" to "", "user_id" to userId
        ))
    }

    private fun item(activityId: Int): JsonObject = data["items"].asJsonObject[activityId.toString()].asJsonObject

    private fun listed(key: String, activityId: Int, id: Int): JsonObject? =
        data[key].asJsonObject[activityId.toString()]?.asJsonArray?.map { it.asJsonObject }?.firstOrNull { it["id"].asInt == id }

    private fun body(request: RecordedRequest): JsonObject =
        gson.fromJson(request.body.readUtf8(), JsonObject::class.java) ?: JsonObject()

    private fun ok(value: Any?, camel: Boolean = false) = json(
        if (camel) mapOf("errCode" to 0, "errMsg" to "", "data" to value)
        else mapOf("err_code" to 0, "err_msg" to "", "data" to value)
    )

    private fun fail(code: Int, msg: String, camel: Boolean = false) = json(
        if (camel) mapOf("errCode" to code, "errMsg" to msg) else mapOf("err_code" to code, "err_msg" to msg)
    )

    private fun json(value: Any?) = MockResponse()
        .setHeader("Content-Type", "application/json; charset=utf-8")
        .setBody(if (value is JsonElement) value.toString() else gson.toJson(value))

    companion object {
        private const val GROUP_ACTIVITY = 21
        private const val BAD_PARAMS = 4001
        private const val NOT_FOUND = 4004
        private const val NO_USER = 4010
        private const val ORDER_IS_PAY = 4017
        private const val PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="
    }
}
