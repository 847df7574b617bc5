/*
 * Serves the course details screen with two network requests made through RetrofitManager's
 * service. SubscribeObserver hands each result to the attached view. Only the purchase query
 * passes through DataTransformUtil.transformData first, and neither call supplies an error
 * handler.
 */
package com.garvabex.parent.huawei.module.presenter

import com.garvabex.parent.huawei.base.BasePresenter
import com.garvabex.parent.huawei.module.contract.CourseDetailsContract
import com.garvabex.parent.huawei.net.RetrofitManager
import com.garvabex.parent.huawei.rx.DataTransformUtil
import com.garvabex.parent.huawei.rx.SubscribeObserver

class CourseDetailsPresenter :BasePresenter<CourseDetailsContract.View>(),CourseDetailsContract.Presenter{
    override fun getAppEnterInfo() {
        SubscribeObserver.toSubscriber(
            observable = RetrofitManager.getService().getUpDataInfo(),
            onNext = {
                view.onGetAppInfoSuccess(it)
            }
        )
    }

    /**
     * Reads purchase state from the checkOrderResult endpoint, the same call MainPresenter makes
     * for this purpose.
     */
    override fun queryUserIsPurchase() {
        SubscribeObserver.toSubscriber(
            observable = DataTransformUtil.transformData(RetrofitManager.getService().checkOrderResult()),
            onNext = {
                view.onQueryPurchaseState(it)
            }
        )

    }
}
