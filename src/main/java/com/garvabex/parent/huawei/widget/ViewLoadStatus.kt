package com.garvabex.parent.huawei.widget

/**
 * A enum to indicate the  status of current view
 */
enum class ViewLoadStatus(val value:Int) {
    /**
     * Each status carries a fixed number from 1 to 5.
     */
    TYPE_LOAD_NODATA(1),
    TYPE_LOAD_ERROR(2),
    TYPE_OTHERVIEW(3),
    TYPE_LOADING(4),
    TYPE_LOADING_FINISH(5),
}
