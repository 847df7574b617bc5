package com.garvabex.parent.huawei.widget.banner

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.garvabex.parent.huawei.R

/**
 * A ViewPager of pages with a row of indicator dots; it can wrap around and advance on its own.
 */
class BannerView<T> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    private val viewPager = ViewPager(context)
    private val indicatorContainer = LinearLayout(context)
    private var datas: List<T> = emptyList()
    private var holderCreator: HolderCreator<*>? = null
    private var pageClickListener: BannerPageClickListener? = null
    private var delayedTime = 3000
    private var canLoop = false
    private var isAutoPlay = false
    private val loopHandler = Handler(Looper.getMainLooper())

    private val loopRunnable = object : Runnable {
        override fun run() {
            if (!isAutoPlay) return
            val count = viewPager.adapter?.count ?: 0
            if (datas.size > 1) {
                val next = viewPager.currentItem + 1
                // At the end of the looping range the pager jumps back to the middle, or to the
                // first page when it does not loop.
                if (next < count) viewPager.currentItem = next else viewPager.setCurrentItem(startItem(), false)
            }
            loopHandler.postDelayed(this, delayedTime.toLong())
        }
    }

    init {
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        indicatorContainer.orientation = LinearLayout.HORIZONTAL
        indicatorContainer.gravity = Gravity.CENTER
        val indicatorParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        indicatorParams.addRule(ALIGN_PARENT_BOTTOM)
        indicatorParams.bottomMargin = dp(10)
        addView(indicatorContainer, indicatorParams)
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                showIndicator(realPosition(position))
            }
        })
    }

    fun setBannerPageClickListener(listener: BannerPageClickListener) {
        pageClickListener = listener
    }

    /**
     * Shows one page per item; each page's holder comes from creator and is bound to its item.
     */
    fun setPages(datas: List<T>, creator: HolderCreator<*>) {
        this.datas = datas
        holderCreator = creator
        indicatorContainer.removeAllViews()
        for (i in datas.indices) {
            val dot = ImageView(context)
            val dotParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            dotParams.leftMargin = dp(3)
            dotParams.rightMargin = dp(3)
            indicatorContainer.addView(dot, dotParams)
        }
        resetAdapter()
    }

    /**
     * Milliseconds between automatic page turns.
     */
    fun setDelayedTime(delayedTime: Int) {
        this.delayedTime = delayedTime
    }

    fun setIndicatorVisible(visible: Boolean) {
        indicatorContainer.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * When true, the last page is followed by the first in both directions.
     */
    fun setCanLoop(canLoop: Boolean) {
        this.canLoop = canLoop
        resetAdapter()
    }

    /**
     * Starts turning pages every delayed time; pages set later are turned as well.
     */
    fun start() {
        isAutoPlay = true
        loopHandler.removeCallbacks(loopRunnable)
        loopHandler.postDelayed(loopRunnable, delayedTime.toLong())
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        loopHandler.removeCallbacks(loopRunnable)
    }

    private fun resetAdapter() {
        if (holderCreator == null) return
        viewPager.adapter = BannerPagerAdapter()
        viewPager.setCurrentItem(startItem(), false)
        showIndicator(realPosition(viewPager.currentItem))
    }

    /**
     * A looping pager starts mid-range on a page that shows the first item.
     */
    private fun startItem(): Int {
        if (!canLoop || datas.size < 2) return 0
        val middle = datas.size * LOOP_TIMES / 2
        return middle - middle % datas.size
    }

    private fun realPosition(position: Int): Int = if (datas.isEmpty()) 0 else position % datas.size

    private fun showIndicator(position: Int) {
        for (i in 0 until indicatorContainer.childCount) {
            (indicatorContainer.getChildAt(i) as ImageView).setImageResource(
                    if (i == position) R.drawable.circule_select else R.drawable.circule_normal)
        }
    }

    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    private inner class BannerPagerAdapter : PagerAdapter() {

        override fun getCount(): Int = if (canLoop && datas.size > 1) datas.size * LOOP_TIMES else datas.size

        override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

        @Suppress("UNCHECKED_CAST")
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val dataPosition = realPosition(position)
            val holder = holderCreator!!.createViewHolder() as BannerViewHolder<T>
            val view = holder.createView(context)
            holder.onBind(context, dataPosition, datas[dataPosition])
            view.setOnClickListener { pageClickListener?.onPageClick(it, dataPosition) }
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }
    }

    interface BannerPageClickListener {
        /**
         * position is the index in the list given to setPages.
         */
        fun onPageClick(view: View, position: Int)
    }

    companion object {
        /**
         * A looping pager holds this many copies of the pages; a much larger count loses
         * precision in ViewPager's float page offsets.
         */
        private const val LOOP_TIMES = 1000
    }
}
