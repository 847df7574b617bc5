/*
 * Shows a full-size status overlay above a frame's own children, switching between loading,
 * no-data, load-error and an extra result panel. The constructor inflates the overlay, adds it as
 * a child, then fills its four LinearLayout slots (lin_no_data, lin_error_view, lin_other_result,
 * lin_loading) from XML attributes. setCurrentViewState chooses which slot is visible. Through
 * setContentVisibility it hides every other child while a status shows, or hides the overlay when
 * loading finishes. The set*View methods swap a slot's single child, and each read of a default
 * view inflates a new one.
 */
package com.garvabex.parent.huawei.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.garvabex.parent.huawei.R

class BackgroundFrameLayout(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    /**
     * Inflated with attachToRoot false so init can add it with its own layout params; the first
     * access, in init, creates it.
     */
    private val vLoadingView: View by lazy { LayoutInflater.from(context).inflate(R.layout.view_background, this, false) }

    init {
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        params.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        // Children declared in XML are added after the constructor runs, so the overlay starts as
        // the first child and content stacks above it until bringToFront is called.
        addView(vLoadingView, params)
        // Must follow addView, because the slots this fills are found by id inside the overlay,
        // the only child at this point.
        initDefaultAttrs(context, attrs)
    }

    /**
     * A missing entry gives -1, and only positive ids are applied.
     */
    private fun initDefaultAttrs(context: Context, attr: AttributeSet) {
        //接收属性
        val a = context.obtainStyledAttributes(attr, R.styleable.bg_frame_custome_style)
        //无数据
        val noDataResId = a.getResourceId(R.styleable.bg_frame_custome_style_nodata_view, -1)
        if (noDataResId > 0) {
            val noDataView = View.inflate(context, noDataResId, null)
            setNoDataView(noDataView)
        }
        //加载中
        val loadingResId = a.getResourceId(R.styleable.bg_frame_custome_style_loading_view, -1)
        // Only a positive id matters here: the slot always gets the default gear animation view,
        // not the layout named by the attribute.
        if (loadingResId > 0) {
            setLoadingView()
        }
        //加载错误
        val loadingErrorResId = a.getResourceId(R.styleable.bg_frame_custome_style_error_view, -1)
        if (loadingErrorResId > 0) {
            val loadingErrorView = View.inflate(context, loadingErrorResId, null)
            setErrorView(loadingErrorView)
        }
        //其他错误
        val otherErrorResId = a.getResourceId(R.styleable.bg_frame_custome_style_other_view, -1)
        if (otherErrorResId > 0) {
            val vOtherResultView = View.inflate(context, otherErrorResId, null)
            setOtherResultView(vOtherResultView)
        }
        //在你处理完之后记得要调用recycle()方法
        a.recycle()
    }

    //设置内容可见或者不可见
    private fun setContentVisibility(visibility: Int) {
        (0 until getChildCount()).map { getChildAt(it) }
                .filter { vLoadingView != it }
                .forEach { it.visibility = visibility }

        // Any value other than GONE or INVISIBLE counts as content shown. Otherwise the overlay is
        // shown and moved to the end of the child order so it draws above the content.
        if (visibility != View.GONE && visibility != View.INVISIBLE) {//内容显示，加载Gone
            vLoadingView.visibility = View.GONE
        } else {
            vLoadingView.visibility = View.VISIBLE
            vLoadingView.bringToFront()
        }
    }

    /**
     * Each status shows its own slot, hides the other three and hides the content, and a value
     * matching none of the five branches changes nothing. For example, TYPE_LOAD_ERROR leaves only
     * lin_error_view visible, with the overlay on top.
     */
    fun setCurrentViewState(contentType: Enum<ViewLoadStatus>) {
        if (contentType == ViewLoadStatus.TYPE_LOAD_NODATA) {
            val linLayoutNoData = findViewById<LinearLayout>(R.id.lin_no_data)
            linLayoutNoData.visibility = View.VISIBLE

            val linLayoutOtherResult = findViewById<LinearLayout>(R.id.lin_other_result)
            linLayoutOtherResult.visibility = View.GONE

            val linLayoutErrorResult = findViewById<LinearLayout>(R.id.lin_error_view)
            linLayoutErrorResult.visibility = View.GONE

            val linLayoutLoadingResult = findViewById<LinearLayout>(R.id.lin_loading)
            linLayoutLoadingResult.visibility = View.GONE

            setContentVisibility(View.INVISIBLE)
        } else if (contentType == ViewLoadStatus.TYPE_LOAD_ERROR) {
            val linLayoutErrorResult = findViewById<LinearLayout>(R.id.lin_error_view)
            linLayoutErrorResult.visibility = View.VISIBLE

            val linLayoutNoData = findViewById<LinearLayout>(R.id.lin_no_data)
            linLayoutNoData.visibility = View.GONE
            val linLayoutOtherResult = findViewById<LinearLayout>(R.id.lin_other_result)
            linLayoutOtherResult.visibility = View.GONE
            val linLayoutLoadingResult = findViewById<LinearLayout>(R.id.lin_loading)
            linLayoutLoadingResult.visibility = View.GONE

            setContentVisibility(View.INVISIBLE)
        } else if (contentType == ViewLoadStatus.TYPE_OTHERVIEW) {
            val linLayoutOtherResult = findViewById<LinearLayout>(R.id.lin_other_result)
            linLayoutOtherResult.visibility = View.VISIBLE

            val linLayoutNoData = findViewById<LinearLayout>(R.id.lin_no_data)
            linLayoutNoData.visibility = View.GONE

            val linLayoutErrorResult = findViewById<LinearLayout>(R.id.lin_error_view)
            linLayoutErrorResult.visibility = View.GONE

            val linLayoutLoadingResult = findViewById<LinearLayout>(R.id.lin_loading)
            linLayoutLoadingResult.visibility = View.GONE

            setContentVisibility(View.INVISIBLE)
        } else if (contentType == ViewLoadStatus.TYPE_LOADING) {
            val linLayoutLoadingResult = findViewById<LinearLayout>(R.id.lin_loading)
            linLayoutLoadingResult.visibility = View.VISIBLE

            val linLayoutNoData = findViewById<LinearLayout>(R.id.lin_no_data)
            linLayoutNoData.visibility = View.GONE

            val linLayoutOtherResult = findViewById<LinearLayout>(R.id.lin_other_result)
            linLayoutOtherResult.visibility = View.GONE

            val linLayoutErrorResult = findViewById<LinearLayout>(R.id.lin_error_view)
            linLayoutErrorResult.visibility = View.GONE
            setContentVisibility(View.INVISIBLE)
        } else if (contentType == ViewLoadStatus.TYPE_LOADING_FINISH) {
            val linLayoutLoadingResult = findViewById<LinearLayout>(R.id.lin_loading)
            linLayoutLoadingResult.visibility = View.GONE

            val linLayoutNoData = findViewById<LinearLayout>(R.id.lin_no_data)
            linLayoutNoData.visibility = View.GONE

            val linLayoutErrorResult = findViewById<LinearLayout>(R.id.lin_error_view)
            linLayoutErrorResult.visibility = View.GONE
            setContentVisibility(View.VISIBLE)
        }
    }

    /**
     * A custom getter, so each read inflates a new view. As a default argument of setNoDataView,
     * it is read only when the caller passes no view.
     */
    private val defaultNoDataView: View
        get() {
            val noDataView = View.inflate(context, R.layout.bg_nodata_default_view, null)
            val ivNoData =
                noDataView.findViewById<ImageView>(R.id.iv_no_data)
            ivNoData.setImageResource(R.mipmap.ic_launcher)
            val tvNoData =
                noDataView.findViewById<TextView>(R.id.tv_no_data)
            tvNoData.text = context.resources.getString(R.string.net_loading_no_data)
            return noDataView
        }

    private val defaultLoadErrorView: View
        get() {
            val errorLoadView = View.inflate(context, R.layout.bg_load_error_default_view, null)
            val ivLoadError =
                errorLoadView.findViewById<ImageView>(R.id.iv_load_error)
            ivLoadError.setImageResource(R.mipmap.ic_launcher)
            val tvLoadError =
                errorLoadView.findViewById<TextView>(R.id.tv_load_error)
            tvLoadError.text = context.resources.getString(R.string.net_loading_fails)
            return errorLoadView
        }
    /**
     * The three gear animations start as soon as this view is built, before it is placed in the
     * lin_loading slot.
     */
    private val defaultLoadingView: View
        get() {
            val loadingView = View.inflate(context, R.layout.bg_loading_default_view, null)

            val gear1Anim: Animation
            val gear2Anim: Animation
            val gear3Anim: Animation
            gear1Anim = AnimationUtils.loadAnimation(context, R.anim.gear1_anim)
            gear2Anim = AnimationUtils.loadAnimation(context, R.anim.gear2_anim)
            gear3Anim = AnimationUtils.loadAnimation(context, R.anim.gear3_anim)
            loadingView.findViewById<ImageView>(R.id.iv_gear_01).startAnimation(gear1Anim)
            loadingView.findViewById<ImageView>(R.id.iv_gear_02).startAnimation(gear2Anim)
            loadingView.findViewById<ImageView>(R.id.iv_gear_03).startAnimation(gear3Anim)
            return loadingView
        }

    fun setNoDataView(view: View = defaultNoDataView) {
        val linLayoutNoData =
            findViewById<LinearLayout>(R.id.lin_no_data)
        addChildView(linLayoutNoData, view)
    }

    fun setErrorView(view: View = defaultLoadErrorView) {
        val linLayoutErrorResult =
            findViewById<LinearLayout>(R.id.lin_error_view)
        addChildView(linLayoutErrorResult, view)
    }

    /**
     * Unlike the other setters this one has no default view, so lin_other_result only gets content
     * from the attribute or an explicit call.
     */
    fun setOtherResultView(view: View) {
        val linLayoutOtherResult =
            findViewById<LinearLayout>(R.id.lin_other_result)
        addChildView(linLayoutOtherResult, view)
    }

    fun setLoadingView(view: View = defaultLoadingView) {
        val linLayoutLoadingResult =
            findViewById<LinearLayout>(R.id.lin_loading)
        addChildView(linLayoutLoadingResult, view)
    }

    /**
     * 绑定无数据视图点击重试事件
     *
     * @param clickTryAgainCallBack 点击重试回调
     */
    fun setNoDataViewClickTryAgain(clickTryAgainCallBack: () -> Unit) {
        val noDataView = findViewById<LinearLayout>(R.id.lin_no_data)
        // The listener sits on the slot container, not on its child, so it survives setNoDataView
        // replacing the child; a tap reaches it only where the child does not consume clicks.
        noDataView.setOnClickListener { clickTryAgainCallBack() }
    }

    /**
     * 绑定加载错误视图点击重试事件
     *
     * @param clickTryAgainCallBack 点击重试回调
     */
    fun setErrorViewClickTryAgain(clickTryAgainCallBack: () -> Unit) {
        val errorView = findViewById<LinearLayout>(R.id.lin_error_view)
        errorView.setOnClickListener { clickTryAgainCallBack() }
    }

    private fun addChildView(parentView: ViewGroup, childView: View?) {
        // The slot's own params object is widened to MATCH_PARENT and also handed to the child, so
        // the slot fills its parent and the child gets the same MATCH_PARENT sizes.
        val layoutParams = parentView.layoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        childView?.layoutParams = layoutParams
        // Clearing first keeps at most one child per slot, so calling a setter again replaces the
        // previous view instead of stacking a second one.
        parentView.removeAllViews()
        parentView.addView(childView)
    }
}
