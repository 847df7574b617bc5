/*
 * Shows a teacher description page that closes from iv_close, from tv_know or from a tap on the
 * view with id view. Every exit goes through finish, which plays out_to_down.
 */
package com.garvabex.parent.huawei.module.activity

import com.garvabex.parent.huawei.R
import com.garvabex.parent.huawei.base.pattern.BaseActivity
import com.garvabex.parent.huawei.widget.statusbar.Eyes
import kotlinx.android.synthetic.main.teacher_desc.*

class TeacherDescActivity : BaseActivity() {
    
    override fun initView() {
        Eyes.translucentStatusBar(this)
        iv_close.setOnClickListener {
            finish()
        }

        tv_know.setOnClickListener {
            finish()
        }

        view.setOnClickListener {
            finish()
        }
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so the exit animation replaces the default transition for
        // every close path.
        overridePendingTransition(
            R.anim.out_to_down,R.anim.out_to_down
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.teacher_desc
    }

    override fun initData() {

    }
}
