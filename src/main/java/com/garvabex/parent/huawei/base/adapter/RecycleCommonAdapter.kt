/*
 * Turns the multi-type RecyclerView adapter into a single-layout one. The init block registers one
 * delegate that accepts every item, reports the given layout id and forwards each bind to the
 * subclass's convert, so a subclass only implements convert.
 */
package com.garvabex.parent.huawei.base.adapter

import android.content.Context
import com.garvabex.parent.huawei.base.adapter.recycleadaper.ItemViewDelegate
import com.garvabex.parent.huawei.base.adapter.recycleadaper.MultiItemTypeAdapter
import com.garvabex.parent.huawei.base.adapter.recycleadaper.ViewHolder

abstract class RecycleCommonAdapter<T>(context: Context, mLayoutId: Int, datas: List<T>) : MultiItemTypeAdapter<T>(context, datas) {
    var mLayoutId: Int = mLayoutId

    init {
        addItemViewDelegate(object : ItemViewDelegate<T> {
            // The id is copied once when the delegate is built, so assigning mLayoutId afterwards
            // does not change the layout the delegate reports.
            private val itemViewLayoutId = mLayoutId
            override fun getItemViewLayoutId(): Int {
                return itemViewLayoutId
            }

            override fun convert(holder: ViewHolder, item: T, position: Int) {
                this@RecycleCommonAdapter.convert(holder, item, position)
            }

            override fun isForViewType(item: T, position: Int): Boolean {
                return true
            }
        })
    }

    protected abstract fun convert(holder: ViewHolder, item: T, position: Int)
}
