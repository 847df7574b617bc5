/*
 * Declares one presenter request for the user's purchase state and the view callback that receives
 * it as a GroupStateBean.
 */
package com.garvabex.parent.huawei.module.contract

import com.garvabex.parent.huawei.base.impl.IBaseView
import com.garvabex.parent.huawei.base.impl.IPresenter
import com.garvabex.parent.huawei.bean.GroupStateBean

interface MineContract {
    interface Presenter:IPresenter<View> {
        fun queryUserIsPurchase()
    }

    interface View:IBaseView{
        fun onQueryPurchaseState(stateBean: GroupStateBean)
    }
}
