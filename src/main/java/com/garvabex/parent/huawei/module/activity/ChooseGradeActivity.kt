/*
 * Lets the user pick a grade from a wheel built from the grade_array resource, stores the chosen
 * label, then opens the main screen.
 */
package com.garvabex.parent.huawei.module.activity

import com.garvabex.parent.huawei.R
import com.garvabex.parent.huawei.base.pattern.BaseActivity
import com.garvabex.parent.huawei.constant.Constants
import com.garvabex.parent.huawei.utils.PreferenceUtil
import com.garvabex.parent.huawei.widget.LoopScrollListener
import kotlinx.android.synthetic.main.choose_grade_activity.*
import org.jetbrains.anko.startActivity

class ChooseGradeActivity : BaseActivity() {

    /**
     * Delegated to PreferenceUtil under Constants.GRADE_LEVEL with an empty-string default; each
     * assignment below stores the grade label, not the wheel index.
     */
    var gradeLevel by PreferenceUtil(Constants.GRADE_LEVEL, "")

    override fun getLayoutId(): Int = R.layout.choose_grade_activity

    override fun initView() {
        val grades = resources.getStringArray(R.array.grade_array).toList()
        btn_confirm.setOnClickListener {
            // Writes the current wheel item again on confirm, which covers a user who never
            // scrolls: with initPosition 0, grades[0] is saved.
            gradeLevel = grades[wheelview.selectedItem]
            startActivity<MainActivity>()
            finish()
        }
        wheelview.initPosition = 0
        wheelview.setLoopListener(object : LoopScrollListener {
            override fun onItemSelect(item: Int) {
                gradeLevel = grades[item]
            }
        })
        wheelview.dataList = grades
    }

    override fun initData() {
    }

}
