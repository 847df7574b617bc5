package com.garvabex.parent.huawei.base.adapter.lvadapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

/**
 * Kept in its row view's tag, so a recycled row reuses its holder.
 */
class ViewHolder(val context: Context, val convertView: View, var position: Int) {

    init {
        convertView.tag = this
    }

    fun getView(viewId: Int): View? = convertView.findViewById(viewId)

    fun setText(viewId: Int, text: String): ViewHolder {
        (getView(viewId) as TextView).text = text
        return this
    }

    fun setImageResource(viewId: Int, resId: Int): ViewHolder {
        (getView(viewId) as ImageView).setImageResource(resId)
        return this
    }

    companion object {
        /**
         * The holder of convertView, or of a new row inflated from layoutId when there is none.
         */
        fun get(context: Context, convertView: View?, parent: ViewGroup, layoutId: Int, position: Int): ViewHolder {
            if (convertView == null) {
                val itemView = LayoutInflater.from(context).inflate(layoutId, parent, false)
                return ViewHolder(context, itemView, position)
            }
            val holder = convertView.tag as ViewHolder
            holder.position = position
            return holder
        }
    }
}
