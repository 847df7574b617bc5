/*
 * Declares the order confirmation flow. The presenter loads terms and course packages for an
 * activity id, creates an order, and checks it by order number. The view gets each result, or one
 * of two failures that carry a code and a message.
 */
package com.garvabex.parent.huawei.module.contract

import com.garvabex.parent.huawei.base.impl.IBaseView
import com.garvabex.parent.huawei.base.impl.IPresenter
import com.garvabex.parent.huawei.bean.CoursePackageBean
import com.garvabex.parent.huawei.bean.CreateOrderRequest
import com.garvabex.parent.huawei.bean.OrderResponse
import com.garvabex.parent.huawei.bean.OrderResultBean
import com.garvabex.parent.huawei.bean.TermBean

interface OrderConfirmContract {
    interface Presenter:IPresenter<View> {
        fun getTerms(activityId:Int)
        fun getCoursePackages(activityId:Int)
        fun createOrder(request: CreateOrderRequest)
        /**
         * Identifies the order by its string number; the result comes back as an OrderResultBean
         * through onGetCheckOrderResult.
         */
        fun checkOrder(orderNumber:String)
    }

    interface View:IBaseView{
        fun onGetTermsSuccess(termBeans: List<TermBean>)
        fun onGetCoursesSuccess(courses: List<CoursePackageBean>)
        fun onCreateOrderSuccess(response:OrderResponse)
        fun onGetCheckOrderResult(result: OrderResultBean)
        fun onCreateOrderFails(errCode:Int,errMsg:String)
        fun onGetClassInfoFails(errCode:Int,errMsg:String)
    }
}
