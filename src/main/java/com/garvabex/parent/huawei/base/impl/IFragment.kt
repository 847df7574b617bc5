package com.garvabex.parent.huawei.base.impl

/**
 * Fragment 的布局与初始化步骤，由 BaseFragment 依次调用
 */
interface IFragment {
    fun getLayoutId(): Int

    fun initView()

    fun initData()
}
