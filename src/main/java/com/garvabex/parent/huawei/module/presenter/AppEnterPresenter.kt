/*
 * Binds the app entry contract's presenter side to BasePresenter, typed to AppEnterContract.View.
 */
package com.garvabex.parent.huawei.module.presenter

import com.garvabex.parent.huawei.base.BasePresenter
import com.garvabex.parent.huawei.module.contract.AppEnterContract

class AppEnterPresenter :BasePresenter<AppEnterContract.View>(),AppEnterContract.Presenter{
    override fun getAppEnterInfo() {

    }
}
