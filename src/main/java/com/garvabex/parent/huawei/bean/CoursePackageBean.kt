/*
 * Immutable value of id, name and description; equality compares all three.
 */
package com.garvabex.parent.huawei.bean

data class CoursePackageBean(
        val description: String,
        val id: Int,
        val name: String
)
