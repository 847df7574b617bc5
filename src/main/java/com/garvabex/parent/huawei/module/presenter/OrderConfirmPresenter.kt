/*
 * Backs the order confirmation screen: it loads course packages and terms for an activity, creates
 * an order and checks an order's result. Each method wraps a service call in
 * DataTransformUtil.transformData and subscribes with SubscribeObserver.toSubscriber, which takes
 * a success lambda and an error lambda that receives (message, code). Errors from the order check
 * only raise a toast. Errors from the other three calls reach the view together with their code.
 */
package com.garvabex.parent.huawei.module.presenter

import com.garvabex.parent.huawei.base.BasePresenter
import com.garvabex.parent.huawei.bean.CreateOrderRequest
import com.garvabex.parent.huawei.module.contract.OrderConfirmContract
import com.garvabex.parent.huawei.net.RetrofitManager
import com.garvabex.parent.huawei.rx.DataTransformUtil
import com.garvabex.parent.huawei.rx.SubscribeObserver
import com.garvabex.parent.huawei.utils.PacketParamsUtil
import com.garvabex.parent.huawei.utils.ToastUtil

class OrderConfirmPresenter : BasePresenter<OrderConfirmContract.View>(), OrderConfirmContract.Presenter {

    override fun checkOrder(orderNumber: String) {
        val observable = DataTransformUtil.transformData(RetrofitManager.getService().checkOrderResult(orderNumber))
        SubscribeObserver.toSubscriber(observable, {
            view.onGetCheckOrderResult(it)
        }, { errMsg, _ ->
            ToastUtil.showToast(errMsg)
        })
    }

    /**
     * The request object is turned into a request body by PacketParamsUtil before it is sent.
     */
    override fun createOrder(request: CreateOrderRequest) {
        val observable = DataTransformUtil.transformData(
            RetrofitManager.getService().createOrder(PacketParamsUtil.getRequestBody(request))
        )
        // The error lambda receives (message, code), but onCreateOrderFails takes (code, message),
        // so the arguments are swapped when passed on.
        SubscribeObserver.toSubscriber(observable, {
            view.onCreateOrderSuccess(it)
        }, { errMsg, errorCode ->
            view.onCreateOrderFails(errorCode, errMsg)
        })
    }

    override fun getCoursePackages(activityId: Int) {
        val observable = DataTransformUtil.transformData(RetrofitManager.getService().getCoursePackages(activityId))
        SubscribeObserver.toSubscriber(observable, {
            // Package and term loading both report failure through onGetClassInfoFails, so that
            // callback alone does not show which of the two calls failed.
            view.onGetCoursesSuccess(it)
        }, { errMsg, errCode ->
            view.onGetClassInfoFails(errCode, errMsg)
        })
    }

    override fun getTerms(activityId: Int) {
        val observable = DataTransformUtil.transformData(RetrofitManager.getService().getTerms(activityId))
        SubscribeObserver.toSubscriber(observable, {
            view.onGetTermsSuccess(it)
        }, { errMsg, errCode ->
            view.onGetClassInfoFails(errCode, errMsg)
        })
    }
}
