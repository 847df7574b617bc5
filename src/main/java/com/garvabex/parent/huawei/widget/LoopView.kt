package com.garvabex.parent.huawei.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.NumberPicker

/**
 * A looping wheel of strings, built on the framework NumberPicker.
 */
class LoopView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val picker = NumberPicker(context)
    private var loopListener: LoopScrollListener? = null

    /**
     * Index shown first; an index outside dataList shows the first item.
     */
    var initPosition: Int = 0
        set(value) {
            field = value
            showInitPosition()
        }

    var dataList: List<String> = emptyList()
        set(value) {
            field = value
            // displayedValues is cleared first: the picker rejects a range wider than the old
            // values array.
            picker.displayedValues = null
            picker.minValue = 0
            picker.maxValue = Math.max(value.size - 1, 0)
            picker.displayedValues = if (value.isEmpty()) null else value.toTypedArray()
            picker.wrapSelectorWheel = true
            showInitPosition()
        }

    /**
     * Index of the item the wheel shows now.
     */
    val selectedItem: Int
        get() = picker.value

    init {
        // The items are chosen by scrolling only, never typed in.
        picker.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        picker.setOnValueChangedListener { _, _, newVal -> loopListener?.onItemSelect(newVal) }
        addView(picker, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun setLoopListener(listener: LoopScrollListener) {
        loopListener = listener
    }

    private fun showInitPosition() {
        if (dataList.isNotEmpty()) picker.value = if (initPosition in dataList.indices) initPosition else 0
    }
}
