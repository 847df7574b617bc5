/*
 * Read-only holder of a version code, version name, update description, update type and update
 * URL.
 */
package com.garvabex.parent.huawei.bean

data class Data(
    val version_code: Int,
    val version_name: String,
    val update_desc: String,
    val update_type: String,
    val update_url: String
)
