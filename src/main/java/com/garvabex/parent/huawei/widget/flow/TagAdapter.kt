package com.garvabex.parent.huawei.widget.flow

import android.view.View

/**
 * Supplies the tag views of a TagFlowLayout and is told when a tag is selected or unselected.
 */
abstract class TagAdapter<T>(private val datas: List<T>) {

    /**
     * Positions to show selected the next time the layout builds its tags.
     */
    internal val preCheckedList = mutableSetOf<Int>()
    internal var onDataChangedListener: (() -> Unit)? = null

    val count: Int
        get() = datas.size

    fun getItem(position: Int): T = datas[position]

    /**
     * Marks these positions selected; a layout already showing this adapter rebuilds its tags.
     */
    fun setSelectedList(vararg positions: Int) {
        preCheckedList.clear()
        positions.forEach { preCheckedList.add(it) }
        onDataChangedListener?.invoke()
    }

    abstract fun getView(parent: FlowLayout?, position: Int, t: T): View

    open fun onSelected(position: Int, view: View?) {}

    open fun unSelected(position: Int, view: View?) {}
}
