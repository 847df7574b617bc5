/*
 * Turns the multi-type ListView adapter into a single-layout one. The constructor registers one
 * delegate that reports layoutId as its layout and forwards each bind to the subclass's convert,
 * so a subclass only writes convert.
 */
package com.garvabex.parent.huawei.base.adapter

import android.content.Context
import com.garvabex.parent.huawei.base.adapter.lvadapter.ItemViewDelegate
import com.garvabex.parent.huawei.base.adapter.lvadapter.MultiItemTypeAdapter
import com.garvabex.parent.huawei.base.adapter.lvadapter.ViewHolder

abstract class LvCommonAdapter<T>(context: Context, layoutId: Int, data: List<T>) : MultiItemTypeAdapter<T>(context, data) {

    init {
        addItemViewDelegate(object : ItemViewDelegate<T> {
            private val itemViewLayoutId = layoutId
            override fun getItemViewLayoutId(): Int {
                return itemViewLayoutId
            }

            override fun convert(holder: ViewHolder, t: T, position: Int) {
                this@LvCommonAdapter.convert(holder, t, position)
            }

            // Accepting every item and position means this delegate serves all rows.
            override fun isForViewType(item: T, position: Int): Boolean {
                return true
            }
        })
    }

    protected abstract override fun convert(viewHolder: ViewHolder, item: T, position: Int)
}
