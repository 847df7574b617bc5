/*
 * Declares a presenter request for teacher info and the view callback that receives it as a
 * TeacherBean.
 */
package com.garvabex.parent.huawei.module.contract

import com.garvabex.parent.huawei.base.impl.IBaseView
import com.garvabex.parent.huawei.base.impl.IPresenter
import com.garvabex.parent.huawei.bean.TeacherBean

interface TeacherInfoContract {
    interface Presenter:IPresenter<View> {
        fun getTeacherInfo()
    }

    interface View:IBaseView{
        fun onGetTeacherInfo(info:TeacherBean)
    }
}
