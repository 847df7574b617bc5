/*
 * Immutable holder for a single video path string.
 */
package com.garvabex.parent.huawei.bean

data class Video(val videoPath:String)
