/*
 * A RecyclerView holder that keeps a Context beside its item view and finds child views by id on
 * each call.
 */
package com.garvabex.parent.huawei.base.adapter.recycleadaper

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View

class ViewHolder(val context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * The view with this id inside the item view.
     */
    fun getView(viewId: Int): View? = itemView.findViewById(viewId)

    companion object {
        fun createViewHolder(context: Context, itemView: View): ViewHolder = ViewHolder(context, itemView)
    }
}
