/*
 * Backs the group details screen with two network calls subscribed through SubscribeObserver. Both
 * unwrap their response with DataTransformUtil.transformData. Only the poster request handles
 * errors, passing the failure message to the view.
 */
package com.garvabex.parent.huawei.module.presenter

import com.garvabex.parent.huawei.base.BasePresenter
import com.garvabex.parent.huawei.module.contract.GroupDetailsContract
import com.garvabex.parent.huawei.net.RetrofitManager
import com.garvabex.parent.huawei.rx.DataTransformUtil
import com.garvabex.parent.huawei.rx.SubscribeObserver

import java.net.URLEncoder

class GroupDetailsPresenter :BasePresenter<GroupDetailsContract.View>(),GroupDetailsContract.Presenter{
    /**
     * URL-encodes the group id as UTF-8 before sending, so reserved characters survive in the
     * request; for example "a b" becomes "a+b". On failure only the message reaches the view, and
     * the code is dropped.
     */
    override fun getPoster(groupId: String) {
        SubscribeObserver.toSubscriber(
            observable = DataTransformUtil.transformData(RetrofitManager.getService().getPoster(groupId = URLEncoder.encode(groupId,"utf-8"))),
            onNext = {
                view.onGetPosterInfo(it)
            },
            onError = {errMsg, code ->
                view.onGetPosterInfoFails(errMsg)
            }
           )
    }

    /**
     * Uses checkOrderResult, the same endpoint other presenters use for purchase state, and
     * forwards the unwrapped GroupStateBean.
     */
    override fun queryGroupInfo() {
        SubscribeObserver.toSubscriber(
            observable = DataTransformUtil.transformData(RetrofitManager.getService().checkOrderResult()),
            onNext = {
                view.onQueryGroupInfo(it)
            }
        )

    }
}
