/*
 * Steps an activity supplies: its layout id, setup hooks, and a hook before setContentView.
 */
package com.garvabex.parent.huawei.base.impl

import android.os.Bundle

/**
 * Activity 的布局与初始化步骤，由 BaseActivity 依次调用
 */
interface IActivity {
    fun getLayoutId(): Int

    fun initView()

    fun initData()

    fun beforeSetContentView(savedInstanceState: Bundle?)
}
