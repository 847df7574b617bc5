/*
 * Defines a presenter that loads a poster for a group id and queries group state, and a view told
 * of the poster path, a failure message, or the state.
 */
package com.garvabex.parent.huawei.module.contract

import com.garvabex.parent.huawei.base.impl.IBaseView
import com.garvabex.parent.huawei.base.impl.IPresenter
import com.garvabex.parent.huawei.bean.GroupStateBean

interface GroupDetailsContract {
    interface Presenter:IPresenter<View> {
        fun getPoster(groupId:String)
        fun queryGroupInfo()
    }

    interface View:IBaseView{
        fun onGetPosterInfo(path:String)
        fun onGetPosterInfoFails(errMsg:String)
        fun onQueryGroupInfo(bean: GroupStateBean)
    }
}
