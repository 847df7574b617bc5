/*
 * Grade picker that shows the grade array in a wheel. It starts at the saved grade and writes each
 * scrolled selection straight into gradeLevel, with no confirm step.
 */
package com.garvabex.parent.huawei.dialog

import android.content.Context
import com.garvabex.parent.huawei.R
import com.garvabex.parent.huawei.base.BaseAlertDialog
import com.garvabex.parent.huawei.constant.Constants
import com.garvabex.parent.huawei.utils.PreferenceUtil
import com.garvabex.parent.huawei.widget.LoopScrollListener
import com.garvabex.parent.huawei.widget.LoopView

/**
 * 选择年级
 */
class ChooseGradeDialog(context: Context) : BaseAlertDialog(context) {
    /**
     * Read and written through PreferenceUtil under GRADE_LEVEL, with "" as the default.
     */
    private var gradeLevel by PreferenceUtil(Constants.GRADE_LEVEL, "")
    override fun initView() {

        val grades = context.resources.getStringArray(R.array.grade_array).toList()

        // Gives -1 when the saved value is not in the array, such as the default "".
        findViewById<LoopView>(R.id.wheelview).initPosition = grades.indexOfFirst {
            gradeLevel == it
        }

        findViewById<LoopView>(R.id.wheelview).setLoopListener { item ->
            gradeLevel = grades[item]

        }

        findViewById<LoopView>(R.id.wheelview).dataList = grades
    }

    override fun getLayoutId(): Int = R.layout.choose_grade_dialog

    override fun isCancelOnTouchOutSide(): Boolean = true
}
