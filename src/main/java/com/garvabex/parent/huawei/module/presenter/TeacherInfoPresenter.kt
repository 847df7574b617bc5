/*
 * Fetches the teacher's information from the server and passes the result to the view through
 * onGetTeacherInfo. Only a success callback is given to toSubscriber.
 */
package com.garvabex.parent.huawei.module.presenter

import com.garvabex.parent.huawei.base.BasePresenter
import com.garvabex.parent.huawei.module.contract.TeacherInfoContract
import com.garvabex.parent.huawei.net.RetrofitManager
import com.garvabex.parent.huawei.rx.DataTransformUtil
import com.garvabex.parent.huawei.rx.SubscribeObserver

class TeacherInfoPresenter : BasePresenter<TeacherInfoContract.View>(), TeacherInfoContract.Presenter {
    override fun getTeacherInfo() {
        val observable = DataTransformUtil.transformData(RetrofitManager.getService().getTeacherInfo())
        SubscribeObserver.toSubscriber(observable, {
            view.onGetTeacherInfo(it)
        })
    }

}
