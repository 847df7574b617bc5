package com.garvabex.parent.huawei.base.adapter.lvadapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

/**
 * A ListView adapter: each item is shown by the first added delegate that claims it; the view type
 * is that delegate's index.
 */
open class MultiItemTypeAdapter<T>(protected val mContext: Context, protected val mDatas: List<T>) : BaseAdapter() {

    private val delegates = mutableListOf<ItemViewDelegate<T>>()

    fun addItemViewDelegate(delegate: ItemViewDelegate<T>): MultiItemTypeAdapter<T> {
        delegates.add(delegate)
        return this
    }

    override fun getViewTypeCount(): Int = Math.max(delegates.size, 1)

    override fun getItemViewType(position: Int): Int {
        val index = delegates.indexOfFirst { it.isForViewType(mDatas[position], position) }
        if (index < 0) throw IllegalArgumentException("No ItemViewDelegate matches position $position")
        return index
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val layoutId = delegates[getItemViewType(position)].getItemViewLayoutId()
        val viewHolder = ViewHolder.get(mContext, convertView, parent, layoutId, position)
        convert(viewHolder, getItem(position), position)
        return viewHolder.convertView
    }

    /**
     * Binds the row through its delegate; subclasses may bind it themselves instead.
     */
    protected open fun convert(viewHolder: ViewHolder, item: T, position: Int) {
        delegates[getItemViewType(position)].convert(viewHolder, item, position)
    }

    override fun getCount(): Int = mDatas.size

    override fun getItem(position: Int): T = mDatas[position]

    override fun getItemId(position: Int): Long = position.toLong()
}
