package com.garvabex.parent.huawei.base.impl

/**
 * MVP 中 View 的标记接口
 */
interface IBaseView
