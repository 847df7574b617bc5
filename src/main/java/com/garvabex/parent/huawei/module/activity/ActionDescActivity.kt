/*
 * Shows a full-screen description page over a translucent status bar; any of three taps dismisses
 * it with a downward slide.
 */
package com.garvabex.parent.huawei.module.activity

import com.garvabex.parent.huawei.R
import com.garvabex.parent.huawei.base.pattern.BaseActivity
import com.garvabex.parent.huawei.widget.statusbar.Eyes
import kotlinx.android.synthetic.main.action_desc.*

class ActionDescActivity: BaseActivity() {
    override fun getLayoutId(): Int
            = R.layout.action_desc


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

    override fun initData() {

    }

    // Applying the out_to_down transition after super.finish() makes every dismissal path, back
    // included, slide the page down. This matches the in_from_up entry CourseDetailsActivity uses
    // when it opens this page.
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.out_to_down,R.anim.out_to_down)
    }
}
