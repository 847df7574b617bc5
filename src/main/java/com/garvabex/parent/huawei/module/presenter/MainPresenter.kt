/*
 * Feeds the main screen with four independent network requests. Each is subscribed through
 * SubscribeObserver with only a success handler, which forwards the result to the view. Image data
 * and app info come back raw, while purchase state and the course list pass through
 * DataTransformUtil.transformData first.
 */
package com.garvabex.parent.huawei.module.presenter

import com.garvabex.parent.huawei.base.BasePresenter
import com.garvabex.parent.huawei.module.contract.MainContract
import com.garvabex.parent.huawei.net.RetrofitManager
import com.garvabex.parent.huawei.rx.DataTransformUtil
import com.garvabex.parent.huawei.rx.SubscribeObserver

class MainPresenter : BasePresenter<MainContract.View>(), MainContract.Presenter {
    override fun getMainDatas() {
        SubscribeObserver.toSubscriber(
            observable = RetrofitManager.getService().getMainImages(),
            onNext = {
                view.onGetMainDataSuccess(it)
            }
        )
    }

    /**
     * Uses the same checkOrderResult endpoint as the course details and group details presenters.
     */
    override fun queryUserIsPurchase() {
        SubscribeObserver.toSubscriber(
            observable = DataTransformUtil.transformData(RetrofitManager.getService().checkOrderResult()),
            onNext = {
                view.onQueryPurchaseState(it)
            }
        )

    }

    override fun getAppEnterInfo() {
        SubscribeObserver.toSubscriber(
            observable = RetrofitManager.getService().getUpDataInfo(),
            onNext = {
                view.onGetAppInfoSuccess(it)
            }
        )
    }

    /**
     * Forwards both ids unchanged to the service, and the unwrapped list goes to
     * onGetCourseListSuccess.
     */
    override fun getCourseList(activityId: Int, packageId: Int) {
        SubscribeObserver.toSubscriber(
            observable = DataTransformUtil.transformData(RetrofitManager.getService().getCourseList(activityId,packageId)),
            onNext = {
                view.onGetCourseListSuccess(it)
            }
        )
    }

}
