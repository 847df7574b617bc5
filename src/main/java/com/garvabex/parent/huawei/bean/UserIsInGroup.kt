/*
 * Immutable holder of two flags and a count; all three must be supplied.
 */
package com.garvabex.parent.huawei.bean

data class UserIsInGroup(val is_tuan: Boolean
                         , val need_user_count: Int
                         ,val tuan_success:Boolean )
