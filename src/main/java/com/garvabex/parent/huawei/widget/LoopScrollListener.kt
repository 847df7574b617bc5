package com.garvabex.parent.huawei.widget

/**
 * Told the index of the item the LoopView wheel settles on.
 */
fun interface LoopScrollListener {
    fun onItemSelect(item: Int)
}
