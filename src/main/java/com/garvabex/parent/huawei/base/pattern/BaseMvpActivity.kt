/*
 * Activity base that pairs a lazily created presenter with this activity as its view.
 */
package com.garvabex.parent.huawei.base.pattern

import android.os.Bundle

import com.garvabex.parent.huawei.base.impl.IActivity
import com.garvabex.parent.huawei.base.impl.IBaseView
import com.garvabex.parent.huawei.base.impl.IPresenter

 abstract class BaseMvpActivity<in V : IBaseView, out T : IPresenter<V>> : BaseActivity(), IActivity {
    val mPresenter: T by lazy {
        createPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        //关联P 和 V
        mPresenter.attachView(this as V)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        //解除P 和 V的关联
        mPresenter.detachView()
    }

    /**
     * This is called once, on first access to mPresenter.
     */
    abstract fun createPresenter(): T
}
