/*
 * Pairs a presenter that fetches app entry info with a view that receives the resulting UpDataBean
 * when the request succeeds.
 */
package com.garvabex.parent.huawei.module.contract

import com.garvabex.parent.huawei.base.impl.IBaseView
import com.garvabex.parent.huawei.base.impl.IPresenter
import com.garvabex.parent.huawei.bean.UpDataBean

interface AppEnterContract {
    interface Presenter:IPresenter<View> {
        fun getAppEnterInfo()
    }

    interface View:IBaseView{
        fun onGetAppInfoSuccess(data: UpDataBean)
    }
}
