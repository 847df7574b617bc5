package com.garvabex.parent.huawei.net

import com.garvabex.parent.huawei.base.BaseResponse
import com.garvabex.parent.huawei.base.BaseResponse2
import com.garvabex.parent.huawei.bean.CourseBean
import com.garvabex.parent.huawei.bean.CoursePackageBean
import com.garvabex.parent.huawei.bean.GroupStateBean
import com.garvabex.parent.huawei.bean.MainImagesBean
import com.garvabex.parent.huawei.bean.OrderResponse
import com.garvabex.parent.huawei.bean.OrderResultBean
import com.garvabex.parent.huawei.bean.RegisterBean
import com.garvabex.parent.huawei.bean.TeacherBean
import com.garvabex.parent.huawei.bean.TermBean
import com.garvabex.parent.huawei.bean.UpDataBean
import com.garvabex.parent.huawei.bean.UserInfoBean
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The app's HTTP API. The logged-in user goes with every call in the userId header (RetrofitManager).
 */
interface ApiService {

    /** Latest app version and how to update. */
    @GET("api/app/version")
    fun getUpDataInfo(): Observable<UpDataBean>

    /** Banners, honours and the intro video of the main screen. */
    @GET("api/main/images")
    fun getMainImages(): Observable<MainImagesBean>

    /** Purchase state of the user: FRESH, SINGLE or TUAN with the group. */
    @GET("api/order/state")
    fun checkOrderResult(): Observable<BaseResponse<GroupStateBean>>

    /** Whether the order is paid. */
    @GET("api/order/result")
    fun checkOrderResult(@Query("order_number") orderNumber: String): Observable<BaseResponse<OrderResultBean>>

    @GET("api/course/list")
    fun getCourseList(
        @Query("activity_id") activityId: Int,
        @Query("package_id") packageId: Int
    ): Observable<BaseResponse<List<CourseBean>>>

    @GET("api/course/packages")
    fun getCoursePackages(@Query("activity_id") activityId: Int): Observable<BaseResponse<List<CoursePackageBean>>>

    @GET("api/course/terms")
    fun getTerms(@Query("activity_id") activityId: Int): Observable<BaseResponse<List<TermBean>>>

    /** Body: CreateOrderRequest as JSON. */
    @POST("api/order/create")
    fun createOrder(@Body body: RequestBody): Observable<BaseResponse<OrderResponse>>

    @GET("api/teacher")
    fun getTeacherInfo(): Observable<BaseResponse<TeacherBean>>

    /** groupId comes URL-encoded from the caller, so it is sent as it is. Answers the poster path. */
    @GET("api/poster")
    fun getPoster(@Query("groupId", encoded = true) groupId: String): Observable<BaseResponse<String>>

    /** Body: HuaweiLoginRequest as JSON. */
    @POST("api/huawei/login")
    fun huaWeiLogin(@Body body: RequestBody): Observable<BaseResponse2<RegisterBean>>

    /** Body: BindWeiChatRequest as JSON. */
    @POST("api/wechat/bind")
    fun bindWeiChat(@Body body: RequestBody): Observable<BaseResponse2<UserInfoBean>>
}
