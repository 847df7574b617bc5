/*
 * Shows a loading dialog that cannot be cancelled, in which three gear images each run their own
 * animation resource. initView calls setAnim to start the animations, and clearAnim stops them.
 * Both methods look up the same three image ids again instead of keeping references to the views.
 */
package com.garvabex.parent.huawei.dialog

import android.content.Context
import android.view.animation.AnimationUtils
import android.widget.ImageView

import com.garvabex.parent.huawei.R
import com.garvabex.parent.huawei.base.BaseAlertDialog

class ProgressDialog(context: Context) : BaseAlertDialog(context) {
    override fun getLayoutId(): Int {
        return R.layout.bg_loading_default_view
    }

    override fun initView() {
        // With cancelable false, the back key cannot close the dialog; isCancelOnTouchOutSide also
        // returns false for outside taps.
        setCancelable(false)
        setAnim()
    }

    /**
     * Each gear gets a different animation resource, so the three gears can move independently.
     */
    fun setAnim() {
        val gearAnim1 = AnimationUtils.loadAnimation(context, R.anim.gear1_anim)
        val gearAnim2 = AnimationUtils.loadAnimation(context, R.anim.gear2_anim)
        val gearAnim3 = AnimationUtils.loadAnimation(context, R.anim.gear3_anim)
        val ivGear1 = findViewById<ImageView>(R.id.iv_gear_01)
        val ivGear2 = findViewById<ImageView>(R.id.iv_gear_02)
        val ivGear3 = findViewById<ImageView>(R.id.iv_gear_03)
        ivGear1.startAnimation(gearAnim1)
        ivGear2.startAnimation(gearAnim2)
        ivGear3.startAnimation(gearAnim3)
    }

    /**
     * Stops the animations that setAnim started, using the same three view ids.
     */
    fun clearAnim() {
        val ivGear1 = findViewById<ImageView>(R.id.iv_gear_01)
        val ivGear2 = findViewById<ImageView>(R.id.iv_gear_02)
        val ivGear3 = findViewById<ImageView>(R.id.iv_gear_03)
        ivGear1.clearAnimation()
        ivGear2.clearAnimation()
        ivGear3.clearAnimation()
    }

    override fun isCancelOnTouchOutSide(): Boolean {
        return false
    }
}
