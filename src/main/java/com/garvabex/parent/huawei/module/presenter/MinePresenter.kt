/*
 * Asks the server whether the user has paid for an order and hands the result to the view through
 * onQueryPurchaseState; only a success callback is passed to toSubscriber here.
 */
package com.garvabex.parent.huawei.module.presenter

import com.garvabex.parent.huawei.base.BasePresenter
import com.garvabex.parent.huawei.module.contract.MineContract
import com.garvabex.parent.huawei.net.RetrofitManager
import com.garvabex.parent.huawei.rx.DataTransformUtil
import com.garvabex.parent.huawei.rx.SubscribeObserver

class MinePresenter : BasePresenter<MineContract.View>(), MineContract.Presenter {
    override fun queryUserIsPurchase() {
        // This calls checkOrderResult with no argument, unlike OrderConfirmPresenter, which passes
        // an order number.
        val observable = DataTransformUtil.transformData(RetrofitManager.getService().checkOrderResult())
        SubscribeObserver.toSubscriber(observable, {
            view.onQueryPurchaseState(it)
        })
    }
}
