/*
 * Immutable teacher record with all fields non-null; class_open_time is kept as an unparsed
 * String.
 */
package com.garvabex.parent.huawei.bean

data class TeacherBean(
    val class_open_time: String,
    val counselor_id: Int,
    val nick_name: String,
    val qrcode: String,
    val wx_name: String,
    val wechat_id: String
)
