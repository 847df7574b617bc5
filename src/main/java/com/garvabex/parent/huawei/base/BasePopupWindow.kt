/*
 * Base popup whose subclass supplies the content view and size. Every show call first adds a
 * full-screen, half-transparent mask window under the anchor's window token, then shows the popup.
 * Dismiss removes the mask before closing the popup. The mask is kept in maskView, which addMask
 * sets and removeMask clears.
 */
package com.garvabex.parent.huawei.base

import android.content.Context
import android.graphics.PixelFormat
import android.graphics.drawable.ColorDrawable
import android.os.IBinder
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow

abstract class BasePopupWindow(context: Context) : PopupWindow(context) {
    protected var context: Context = context

    private val windowManager: WindowManager by lazy {
        this.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }

    protected abstract fun initContentView(): View

    open fun initWidth(): Int {
         return WindowManager.LayoutParams.WRAP_CONTENT
    }
    open fun initHeight(): Int {
        return  WindowManager.LayoutParams.WRAP_CONTENT
    }

    /**
     * The superclass constructor has finished when this runs, but subclass property initializers
     * have not, so initContentView, initHeight and initWidth must not rely on subclass fields.
     */
    init {
        this.context = context
        setContentView(initContentView())

        height = initHeight()
        width = initWidth()
        isOutsideTouchable = true
        isFocusable = true
        isTouchable = true
        setBackgroundDrawable(ColorDrawable())
    }

    private var maskView: View? = null

    // Adds a dimming full-screen view below the popup; back key removes it
    private fun addMask(token: IBinder) {
        val params = WindowManager.LayoutParams()
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        params.format = PixelFormat.TRANSLUCENT
        // A sub-window type with the anchor's token ties the mask to the anchor's window instead
        // of needing its own window permission.
        params.type = WindowManager.LayoutParams.FIRST_SUB_WINDOW
        params.token = token
        maskView = View(context)
        maskView!!.setBackgroundColor(0x7F000000)
        maskView!!.fitsSystemWindows = false
        maskView!!.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                // Back only removes the mask; the popup itself stays shown.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    removeMask()
                    return true
                }
                return false
            }
        })
        windowManager.addView(maskView, params)
    }

    /**
     * The null check makes repeated calls, such as a dismiss after back already removed the mask,
     * do nothing.
     */
    private fun removeMask() {
        if (maskView != null) {
            // Removes the view synchronously, so the mask is gone before the popup is dismissed.
            windowManager.removeViewImmediate(maskView!!)
            maskView = null
        }
    }

    override fun dismiss() {
        // The mask goes first, so it is cleared even if the popup has already closed.
        removeMask()
        super.dismiss()
    }

    override fun showAsDropDown(anchor: View) {
        // The mask is added before the popup is shown, using the anchor's window token; each
        // overload below follows the same order.
        addMask(anchor.windowToken)
        super.showAsDropDown(anchor)
    }

    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int, gravity: Int) {
        addMask(anchor.windowToken)
        super.showAsDropDown(anchor, xoff, yoff, gravity)
    }

    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int) {
        addMask(anchor.windowToken)
        super.showAsDropDown(anchor, xoff, yoff)
    }

    override fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int) {
        addMask(parent.windowToken)
        super.showAtLocation(parent, gravity, x, y)
    }

}
