/*
 * Fragment base that binds a lazily created presenter to this fragment as its view.
 */
package com.garvabex.parent.huawei.base.pattern

import android.os.Bundle
import android.view.View

import com.garvabex.parent.huawei.base.BasePresenter
import com.garvabex.parent.huawei.base.impl.IBaseView
import com.garvabex.parent.huawei.base.impl.IFragment

abstract class BaseMvpFragment<V : IBaseView, T : BasePresenter<V>> : BaseFragment(), IFragment {

    val mPresenter: T by lazy {
        createPresenter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        //关联P 和 V
        mPresenter.attachView(this as V)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        //解除P 和 V的关联
        mPresenter.detachView()
    }

    /**
     * This is invoked once, on first access to mPresenter.
     */
    abstract fun createPresenter(): T
}
