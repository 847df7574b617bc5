package com.garvabex.parent.huawei.widget.flow

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * A FlowLayout of tags from a TagAdapter; a tap selects that tag and unselects the one selected
 * before, so at most one tag is selected.
 */
class TagFlowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FlowLayout(context, attrs, defStyleAttr) {

    private var selectedPosition = -1
    private var onTagClickListener: ((view: View, position: Int, parent: FlowLayout) -> Boolean)? = null

    var adapter: TagAdapter<*>? = null
        set(value) {
            field?.onDataChangedListener = null
            field = value
            value?.onDataChangedListener = { changeAdapter() }
            changeAdapter()
        }

    /**
     * Called after a tap has selected the tag; the returned value is not used.
     */
    fun setOnTagClickListener(listener: (view: View, position: Int, parent: FlowLayout) -> Boolean) {
        onTagClickListener = listener
    }

    private fun changeAdapter() {
        removeAllViews()
        selectedPosition = -1
        val adapter = adapter ?: return
        for (i in 0 until adapter.count) {
            val tagView = createTagView(adapter, i)
            tagView.setOnClickListener {
                select(i)
                onTagClickListener?.invoke(it, i, this)
            }
            addView(tagView)
        }
        // Only the first preselected position is shown selected.
        adapter.preCheckedList.firstOrNull { it in 0 until adapter.count }?.let { select(it) }
    }

    private fun <T> createTagView(adapter: TagAdapter<T>, position: Int): View =
            adapter.getView(this, position, adapter.getItem(position))

    private fun select(position: Int) {
        val adapter = adapter ?: return
        if (position == selectedPosition) return
        if (selectedPosition >= 0) adapter.unSelected(selectedPosition, getChildAt(selectedPosition))
        selectedPosition = position
        adapter.onSelected(position, getChildAt(position))
    }
}
