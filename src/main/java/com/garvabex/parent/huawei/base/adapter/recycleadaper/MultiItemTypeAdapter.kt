/*
 * Backs a RecyclerView with rows of several kinds. getItemViewType picks a delegate index for each
 * item, onCreateViewHolder inflates that delegate's layout, and onBindViewHolder hands the item to
 * the same delegate. At least one delegate must claim each item before the list is shown, or
 * getItemViewType throws.
 */
package com.garvabex.parent.huawei.base.adapter.recycleadaper

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

/**
 * Each item is shown by the first added delegate that claims it; the view type is that delegate's
 * index.
 */
open class MultiItemTypeAdapter<T>(protected val mContext: Context, protected val mDatas: List<T>) :
        RecyclerView.Adapter<ViewHolder>() {

    private val delegates = mutableListOf<ItemViewDelegate<T>>()

    fun addItemViewDelegate(delegate: ItemViewDelegate<T>): MultiItemTypeAdapter<T> {
        delegates.add(delegate)
        return this
    }

    override fun getItemViewType(position: Int): Int {
        // The order in which delegates are added settles ties: when two delegates claim an item,
        // the one added first wins.
        val index = delegates.indexOfFirst { it.isForViewType(mDatas[position], position) }
        if (index < 0) throw IllegalArgumentException("No ItemViewDelegate matches position $position")
        return index
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(mContext).inflate(delegates[viewType].getItemViewLayoutId(), parent, false)
        return ViewHolder.createViewHolder(mContext, itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The holder's view type is used instead of asking the delegates again, so the binding
        // matches the layout that was inflated.
        delegates[holder.itemViewType].convert(holder, mDatas[position], position)
    }

    override fun getItemCount(): Int = mDatas.size
}
