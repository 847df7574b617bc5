/*
 * Immutable banner value: id, avatar, urlPath and webTitle, all non-null strings or ints.
 */
package com.garvabex.parent.huawei.bean

data class Banner(
        val avatar: String,
        val id: Int,
        val urlPath: String,
        val webTitle: String
)
