package com.garvabex.parent.huawei.base.adapter.lvadapter

/**
 * One kind of row of a MultiItemTypeAdapter: its layout, which items it takes, and how it binds them.
 */
interface ItemViewDelegate<T> {
    fun getItemViewLayoutId(): Int

    fun isForViewType(item: T, position: Int): Boolean

    fun convert(holder: ViewHolder, t: T, position: Int)
}
