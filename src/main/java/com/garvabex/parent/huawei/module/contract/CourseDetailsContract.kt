/*
 * Defines the course details presenter's two requests and the view callbacks that receive their
 * results: app info as UpDataBean and the user's purchase state as GroupStateBean.
 */
package com.garvabex.parent.huawei.module.contract

import com.garvabex.parent.huawei.base.impl.IBaseView
import com.garvabex.parent.huawei.base.impl.IPresenter
import com.garvabex.parent.huawei.bean.GroupStateBean
import com.garvabex.parent.huawei.bean.UpDataBean

interface CourseDetailsContract {
    interface Presenter:IPresenter<View> {
        fun getAppEnterInfo()
        fun queryUserIsPurchase()
    }

    interface View:IBaseView{
        fun onGetAppInfoSuccess(data: UpDataBean)
        fun onQueryPurchaseState(stateBean: GroupStateBean)
    }
}
