/*
 * Lets a logged-in user pick a course package and a term, create an order and pay for it through
 * the Huawei pay SDK. On start, the activity id comes from the price type in the intent, and the
 * presenter loads packages and terms for that id. Each list is shown as selectable tags, and a tap
 * stores the chosen id. Confirm checks the phone, package and term, then has the presenter create
 * an order. A successful create sends the server's pay fields to HuaWeiPayManager, and a
 * successful payment starts order checks by order number until the server reports the order as
 * paid, when the success screen opens.
 */
package com.garvabex.parent.huawei.module.activity

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.garvabex.parent.huawei.CustomApplication
import com.garvabex.parent.huawei.R
import com.garvabex.parent.huawei.base.pattern.BaseMvpActivity
import com.garvabex.parent.huawei.bean.CoursePackageBean
import com.garvabex.parent.huawei.bean.CreateOrderRequest
import com.garvabex.parent.huawei.bean.OrderResponse
import com.garvabex.parent.huawei.bean.OrderResultBean
import com.garvabex.parent.huawei.bean.TermBean
import com.garvabex.parent.huawei.constant.Constants
import com.garvabex.parent.huawei.module.contract.OrderConfirmContract
import com.garvabex.parent.huawei.module.presenter.OrderConfirmPresenter
import com.garvabex.parent.huawei.net.exception.ErrorStatus
import com.garvabex.parent.huawei.sdk.Callback
import com.garvabex.parent.huawei.sdk.HuaWeiPayManager
import com.garvabex.parent.huawei.sdk.StatisticManager
import com.garvabex.parent.huawei.utils.DealDoubleClickUtils
import com.garvabex.parent.huawei.utils.PreferenceUtil
import com.garvabex.parent.huawei.utils.ToastUtil
import com.garvabex.parent.huawei.widget.flow.FlowLayout
import com.garvabex.parent.huawei.widget.flow.TagAdapter
import com.garvabex.parent.huawei.widget.flow.TagFlowLayout
import com.huawei.hms.support.api.entity.pay.ProductPayRequest
import com.huawei.hms.support.api.pay.ProductPayResultInfo
import org.jetbrains.anko.startActivity

class OrderConfirmActivity : BaseMvpActivity<OrderConfirmContract.View, OrderConfirmPresenter>(), OrderConfirmContract.View {

    companion object {
        /**
         * Sentinel for "nothing chosen yet". The confirm handler refuses to order while the
         * package id or the term id still holds it.
         */
        private const val defaultValue = -1
    }

    /**
     * Lazy, so the intent is read on first use after creation. A missing extra falls back to
     * TYPE_49.
     */
    private val type: Int by lazy { intent.getIntExtra(Constants.PRICE_TYPE, Constants.TYPE_49) }
    private var currentTermId: Int = defaultValue
    private var currentPackageId: Int = defaultValue
    /**
     * TYPE_49 maps to the group activity id. Every other type, including TYPE_99, maps to the
     * single activity id.
     */
    private val activityId: Int by lazy { if (type == Constants.TYPE_49) Constants.ACTIVITY_ID_GROUP else Constants.ACTIVITY_ID_SINGLE }
    /**
     * Filled when the order is created and reused by every checkOrder call after payment.
     */
    private var orderNumber = ""

    override fun createPresenter(): OrderConfirmPresenter = OrderConfirmPresenter()

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = "确认订单"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener({
            finish()
        })
        findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            // Taps that isFastClick flags are dropped, so one press cannot send two create
            // requests.
            if (DealDoubleClickUtils.isFastClick()) return@setOnClickListener
            // A userId of 0 counts as logged out and opens the login screen instead of ordering.
            if (CustomApplication.userInfo.userId == 0) {
                startActivity<LoginActivity>()
            } else {
                val phone = findViewById<EditText>(R.id.et_phone).text.toString()
                // Accepts exactly 11 characters starting with "1". For example "13800000000"
                // passes, while a 10-character value or one starting with "2" shows a toast. Other
                // characters are not checked.
                if (TextUtils.isEmpty(phone) || !phone.startsWith("1") || phone.length != 11) {
                    ToastUtil.showToast("手机号输入有误")
                    return@setOnClickListener
                }

                // onGetCoursesSuccess normally preselects a package, so this mostly triggers
                // before the course list has arrived.
                if (currentPackageId == defaultValue) {
                    ToastUtil.showToast("请选择年级")
                    return@setOnClickListener
                }

                // Terms get no preselection, so the user must tap one before ordering.
                if (currentTermId == defaultValue) {
                    ToastUtil.showToast("请选择上课时间")
                    return@setOnClickListener
                }
                // Progress stays on until the pay failure, the create failure or the paid result
                // clears it.
                setProgressState(true)

                val createOrderRequest = CreateOrderRequest(
                        CustomApplication.userInfo.userId, currentPackageId,
                        currentTermId, activityId, phone
                )
                mPresenter.createOrder(createOrderRequest)
                StatisticManager.statistic(StatisticManager.BUTTON_CLICK_EVENT, hashMapOf("buttonName" to "确认支付"))
            }
        }

        // Any other type leaves the step image and total text as the layout defines them.
        when (type) {
            Constants.TYPE_49 -> {
                findViewById<ImageView>(R.id.iv_step).setImageResource(R.mipmap.step_49)
                findViewById<TextView>(R.id.tv_total_money).text = resources.getString(R.string.money_49_chinese)
            }
            Constants.TYPE_99 -> {
                findViewById<ImageView>(R.id.iv_step).setImageResource(R.mipmap.step_99)
                findViewById<TextView>(R.id.tv_total_money).text = resources.getString(R.string.money_99_chinese)
            }
        }
    }

    override fun initData() {
        // Both requests are sent together, and their success callbacks can arrive in either order.
        mPresenter.getCoursePackages(activityId)

        mPresenter.getTerms(activityId)
    }

    override fun getLayoutId(): Int = R.layout.confirm_order_activity

    override fun onCreateOrderSuccess(response: OrderResponse) {
        // Stored because the pay callback only receives the SDK result, while checkOrder needs
        // this number.
        orderNumber = response.order_number
        // Copies the server-supplied fields, including the signature, into a new SDK request. The
        // application id is set here instead of taken from the response.
        val payTransferBean = ProductPayRequest()
        payTransferBean.productNo = response.productPayRequest.productNo
        payTransferBean.applicationID = "YOUR_HUAWEI_APP_ID"
        payTransferBean.requestId = response.productPayRequest.requestId
        payTransferBean.merchantId = response.productPayRequest.merchantId
        payTransferBean.serviceCatalog = response.productPayRequest.serviceCatalog
        payTransferBean.merchantName = response.productPayRequest.merchantName
        payTransferBean.sdkChannel = response.productPayRequest.sdkChannel
        payTransferBean.sign = response.productPayRequest.sign
        HuaWeiPayManager.huaweiProductPay(payTransferBean, object : Callback<ProductPayResultInfo> {
            override fun onCallbackFails(errCode: Int) {
                ToastUtil.showToast("支付发生错误，请重新进行支付")
                setProgressState(false)
            }

            override fun onCallbackSuccess(t: ProductPayResultInfo) {
                // A successful SDK callback does not end the flow. The server's paid flag decides,
                // in onGetCheckOrderResult.
                mPresenter.checkOrder(orderNumber)
            }
        })
    }

    override fun onCreateOrderFails(errCode: Int, errMsg: String) {
        setProgressState(false)
        ToastUtil.showToast(errMsg)
        // If the server reports the order as already paid, the screen closes after the toast
        // instead of letting the user retry.
        if (errCode == ErrorStatus.ApiNet_Order_Is_Pay) {
            finish()
        }
    }

    override fun onGetClassInfoFails(errCode: Int, errMsg: String) {
        ToastUtil.showToast(errMsg)
    }

    override fun onGetCoursesSuccess(courses: List<CoursePackageBean>) {
        val list = mutableListOf<String>()
        // Labels keep the server order, so a tag position indexes courses directly.
        courses.forEach { list.add(it.description) }
        val adapter = TabAdapter(list)
        findViewById<TagFlowLayout>(R.id.flow_course).adapter = adapter
        findViewById<TagFlowLayout>(R.id.flow_course).setOnTagClickListener { _, position, _ ->
            currentPackageId = courses[position].id
            true
        }
        // The grade level is read through the preference delegate to pick which package starts
        // selected.
        val gradeLevel: String by PreferenceUtil(Constants.GRADE_LEVEL, "")
        // Grades one to three preselect the first package, everything else the second
        if (!TextUtils.isEmpty(gradeLevel) &&
                (gradeLevel.startsWith("一年级") ||
                        gradeLevel.startsWith("二年级") ||
                        gradeLevel.startsWith("三年级"))) {
            // Marks the tag selected in the adapter and also stores its id, so confirm works
            // without a tap.
            adapter.setSelectedList(0)
            currentPackageId = courses[0].id
        } else {
            // The second package, or the only one when the server lists one.
            val index = minOf(1, courses.size - 1)
            adapter.setSelectedList(index)
            currentPackageId = courses[index].id
        }
    }

    override fun onGetTermsSuccess(termBeans: List<TermBean>) {
        val list = mutableListOf<String>()
        termBeans.forEach { list.add(it.description) }
        val adapter = TabAdapter(list)
        findViewById<TagFlowLayout>(R.id.flow_term).adapter = adapter
        // The tapped position maps straight to termBeans, because labels were added in the same
        // order.
        findViewById<TagFlowLayout>(R.id.flow_term).setOnTagClickListener { _, position, _ ->
            currentTermId = termBeans[position].id
            true
        }
    }

    override fun onGetCheckOrderResult(result: OrderResultBean) {
        // When not yet paid, another check is sent at once, so polling continues, with progress
        // still shown, until a paid result arrives.
        if (result.paid) {
            setProgressState(false)
            StatisticManager.statistic(StatisticManager.BUY_SUCCESS_EVENT, hashMapOf("come_from" to "华为app"))
            // Passes the price type on to PaySuccessActivity.
            startActivity<PaySuccessActivity>(Constants.PRICE_TYPE to type)
            finish()
        } else {
            mPresenter.checkOrder(orderNumber)
        }
    }


    /**
     * Inner, so it can inflate views with the activity context and read the activity's resources.
     */
    inner class TabAdapter(data: MutableList<String>) : TagAdapter<String>(data) {

        override fun getView(parent: FlowLayout?, position: Int, t: String): View {
            // Every tag gets a new view, and the cast requires the root of course_grade_item to be
            // a TextView.
            val view = View.inflate(this@OrderConfirmActivity, R.layout.course_grade_item, null) as TextView

            view.text = t

            return view
        }

        /**
         * Selected tags get the highlighted background and white text, and unSelected reverts
         * both. Each calls super afterwards.
         */
        override fun onSelected(position: Int, view: View?) {
            val tv = view as TextView
            tv.setBackgroundResource(R.drawable.choose_tag_select_bg)
            tv.setTextColor(Color.WHITE)
            super.onSelected(position, view)
        }

        override fun unSelected(position: Int, view: View?) {
            val tv = view as TextView
            tv.setBackgroundResource(R.drawable.choose_tag_normal_bg)
            tv.setTextColor(resources.getColor(R.color.color_333333))
            super.unSelected(position, view)
        }
    }
}
