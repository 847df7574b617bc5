/*
 * Immutable course record nesting a ClassInfo and a HandMaster; nothing ties its coursePeriodType
 * to the one inside classInfo.
 */
package com.garvabex.parent.huawei.bean

data class CourseBean(
        val classInfo: ClassInfo,
        val coursePeriodType: Int,
        val description: String,
        val end_time: Long,
        val handMaster: HandMaster,
        val id: Int,
        val name: String,
        val notice: String,
        val start_time: Long
)
