package com.garvabex.parent.huawei.base.impl

/**
 * MVP 中 Presenter 的接口：关联与解除 View
 */
interface IPresenter<in V : IBaseView> {
    fun attachView(mRootView: V)

    fun detachView()
}
