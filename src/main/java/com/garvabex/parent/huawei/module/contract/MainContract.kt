/*
 * Declares the main screen's four presenter requests for image data, purchase state, app info and
 * a course list, each answered by one matching view callback. No failure callbacks are declared,
 * so the view only hears of successes.
 */
package com.garvabex.parent.huawei.module.contract

import com.garvabex.parent.huawei.base.impl.IBaseView
import com.garvabex.parent.huawei.base.impl.IPresenter
import com.garvabex.parent.huawei.bean.CourseBean
import com.garvabex.parent.huawei.bean.GroupStateBean
import com.garvabex.parent.huawei.bean.MainImagesBean
import com.garvabex.parent.huawei.bean.UpDataBean

interface MainContract {
    interface Presenter:IPresenter<View> {
        fun getMainDatas()
        fun queryUserIsPurchase()
        fun getAppEnterInfo()
        fun getCourseList(activityId:Int,packageId:Int)
    }

    interface View:IBaseView{
        fun onGetMainDataSuccess(mainDatas: MainImagesBean)
        fun onGetAppInfoSuccess(data: UpDataBean)
        fun onQueryPurchaseState(stateBean: GroupStateBean)
        fun onGetCourseListSuccess(courseData: List<CourseBean>)
    }
}
