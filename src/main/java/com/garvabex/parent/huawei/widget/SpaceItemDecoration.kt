package com.garvabex.parent.huawei.widget

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Leaves horizontalSpace px after each item but the last, and verticalSpace px below every item.
 */
class SpaceItemDecoration(private val horizontalSpace: Int, private val verticalSpace: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val isLast = position == state.itemCount - 1
        outRect.set(0, 0, if (isLast) 0 else horizontalSpace, verticalSpace)
    }
}
