/*
 * Immutable class record that nests a Conuselor. Its generated equals compares all ten properties,
 * and for the nested Conuselor it uses that class's own equals.
 */
package com.garvabex.parent.huawei.bean

data class ClassInfo(
        val classId: Int,
        val className: String,
        val conuselor: Conuselor,
        val courseEndTime: Long,
        val coursePeriodType: Int,
        val courseStartTime: Long,
        val id: Int,
        val name: String,
        val originName: String,
        val termId: Int
)
