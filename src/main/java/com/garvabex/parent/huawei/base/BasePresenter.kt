/*
 * Base presenter that holds its view and the models it owns. Reading view throws when no view is
 * attached. detachView clears the view and disposes the subscriptions of every registered model.
 */
package com.garvabex.parent.huawei.base

import com.garvabex.parent.huawei.base.impl.IBaseView
import com.garvabex.parent.huawei.base.impl.IPresenter
import com.garvabex.parent.huawei.delegate.WeakDelegate

open class BasePresenter<T : IBaseView> : IPresenter<T> {

    private var mRootView: T? by WeakDelegate{null}

    private val modelList: MutableList<BaseModel> = ArrayList()

    // get mRootView
    val view: T
        get() {
            val rootView = mRootView
            if (null == rootView) {
                throw ViewNotAttachedException()
            }
            return rootView
        }

    override fun attachView(mRootView: T) {
        this.mRootView = mRootView
    }

    override fun detachView() {
        this.mRootView = null
        for (model in modelList) {
            model.disposeObserver()
        }
    }


    /**
     * Models added here are disposed on detachView; the list is never emptied.
     */
    fun subscribeModel(model: BaseModel) {
        modelList.add(model)
    }


    private class ViewNotAttachedException : RuntimeException(
        "Please call IPresenter.attachView(IBaseView) before" +
                " requesting data to the IPresenter"
    )
}
