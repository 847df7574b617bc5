/*
 * Wraps another RecyclerView adapter and adds header views before its rows and footer views after
 * them. Positions fall into three ranges: headers first, then the inner adapter's rows shifted by
 * the header count, then footers. getItemViewType returns a header or footer key from one of two
 * sparse arrays, and onCreateViewHolder uses that key to choose the view to wrap, or hands other
 * types to the inner adapter. Click listeners are kept per ItemType and read when a click happens,
 * so listeners set after holders exist still fire.
 */
package com.garvabex.parent.huawei.base.adapter

import android.support.v4.util.SparseArrayCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.garvabex.parent.huawei.base.adapter.recycleadaper.ViewHolder

class RecycleHeaderFooterWrapper<T : RecyclerView.ViewHolder>(private val mInnerAdapter: RecyclerView.Adapter<T>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Keys are view types: the base plus the insertion index, so headers get 100000, 100001, and
     * so on in the order they were added.
     */
    private val mHeaderViews = SparseArrayCompat<View>()
    private val mFootViews = SparseArrayCompat<View>()
    private var headItemClick: OnItemClickListener? = null
    private var footerItemClick: OnItemClickListener? = null
    private var itemClick: OnItemClickListener? = null

    private val headers: Int
        get() = mHeaderViews.size()

    private val foots: Int
        get() = mFootViews.size()

    private val realItemCount: Int
        get() = mInnerAdapter.itemCount

    private fun isHeaderViewPos(position: Int): Boolean {
        return position < headers
    }

    /**
     * With 2 headers and 5 inner rows, positions 7 and above are footers.
     */
    private fun isFooterViewPos(position: Int): Boolean {
        return position >= headers + realItemCount
    }

    fun addHeaderView(view: View) {
        mHeaderViews.put(mHeaderViews.size() + BASE_ITEM_TYPE_HEADER, view)
    }

    fun addFootView(view: View) {
        mFootViews.put(mFootViews.size() + BASE_ITEM_TYPE_FOOTER, view)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        // Header and footer keys are checked first, so an inner view type equal to one of those
        // keys would get a header or footer view.
        if (mHeaderViews.get(viewType) != null) {
            val viewHolder = ViewHolder.createViewHolder(parent.context, mHeaderViews.get(viewType))
            viewHolder.itemView.setOnClickListener {
                // adapterPosition counts from the wrapper's first row, headers included.
                headItemClick?.onItemClickListener(it, viewHolder, viewHolder.adapterPosition)
            }
            viewHolder.itemView.setOnLongClickListener {
                headItemClick?.onItemLongClickListener(it, viewHolder, viewHolder.adapterPosition)
                // Returning true consumes the long press even when no listener is set.
                return@setOnLongClickListener true
            }
            holder = viewHolder

        } else if (mFootViews.get(viewType) != null) {
            val viewHolder = ViewHolder.createViewHolder(parent.context, mFootViews.get(viewType))
            viewHolder.itemView.setOnClickListener {
                footerItemClick?.onItemClickListener(it, viewHolder, viewHolder.adapterPosition)
            }
            viewHolder.itemView.setOnLongClickListener {
                footerItemClick?.onItemLongClickListener(it, viewHolder, viewHolder.adapterPosition)
                return@setOnLongClickListener true
            }
            holder = viewHolder

        } else {
            val viewHolder = mInnerAdapter.onCreateViewHolder(parent, viewType)
            // setOnClickListener replaces any click listener the inner adapter set on itemView,
            // and the position passed on is the wrapper position, so with 2 headers the first
            // inner row reports 2.
            viewHolder.itemView.setOnClickListener {
                itemClick?.onItemClickListener(it, viewHolder, viewHolder.adapterPosition)
            }
            viewHolder.itemView.setOnLongClickListener {
                itemClick?.onItemLongClickListener(it, viewHolder, viewHolder.adapterPosition)
                return@setOnLongClickListener true
            }
            holder = viewHolder
        }
        return holder
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            isHeaderViewPos(position) -> {
                // keyAt follows ascending key order, which matches insertion order here, so header
                // i gets the key it was stored under.
                mHeaderViews.keyAt(position)
            }
            isFooterViewPos(position) -> {
                // With 2 headers and 5 inner rows, position 8 is footer index 1, key 200001.
                mFootViews.keyAt(position - headers - realItemCount)
            }
            else -> mInnerAdapter.getItemViewType(position - headers)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Header and footer views are added already built, so there is nothing to bind.
        if (isHeaderViewPos(position)) {
            return
        }
        if (isFooterViewPos(position)) {
            return
        }
        // The holder came from the inner adapter because this position's view type was one of its
        // own; the position is shifted back to the inner index.
        mInnerAdapter.onBindViewHolder(holder as T, position - headers)
    }

    override fun getItemCount(): Int {
        return headers + foots + realItemCount
    }

    /**
     * Each ItemType holds one listener object, so this call also drops a long-click handler set
     * earlier for the same type.
     */
    fun setOnItemClickListener(type: ItemType, onItemClickListener: (view: View, viewHolder: RecyclerView.ViewHolder, position: Int) -> Unit) {
        val itemClick = object : OnItemClickListener() {
            override fun onItemClickListener(view: View, viewHolder: RecyclerView.ViewHolder, position: Int) {
                onItemClickListener.invoke(view, viewHolder, position)
            }
        }
        when (type) {
            ItemType.TYPE_HEADER -> {
                headItemClick = itemClick
            }
            ItemType.TYPE_FOOTER -> {
                footerItemClick = itemClick
            }
            ItemType.TYPE_ITEM -> {
                this.itemClick = itemClick
            }
        }
    }

    /**
     * The listener built here overrides only the long click, so a click handler set earlier for
     * this type stops firing.
     */
    fun setOnItemLongClickListener(type: ItemType, onItemLongClickListener: (view: View, viewHolder: RecyclerView.ViewHolder, position: Int) -> Unit) {
        val itemClick = object : OnItemClickListener() {
            override fun onItemLongClickListener(view: View, viewHolder: RecyclerView.ViewHolder, position: Int) {
                onItemLongClickListener.invoke(view, viewHolder, position)
            }
        }
        when (type) {
            ItemType.TYPE_HEADER -> {
                headItemClick = itemClick
            }
            ItemType.TYPE_FOOTER -> {
                footerItemClick = itemClick
            }
            ItemType.TYPE_ITEM -> {
                this.itemClick = itemClick
            }
        }
    }

    /**
     * Both methods default to doing nothing, so a subclass overrides only the one it needs.
     */
    abstract class OnItemClickListener {
        open fun onItemClickListener(view: View, viewHolder: RecyclerView.ViewHolder, position: Int) {}
        open fun onItemLongClickListener(view: View, viewHolder: RecyclerView.ViewHolder, position: Int) {}
    }


    companion object {
        /**
         * Headers and footers stay in separate key ranges as long as there are fewer than 100000
         * headers.
         */
        private const val BASE_ITEM_TYPE_HEADER = 100000
        private const val BASE_ITEM_TYPE_FOOTER = 200000
    }

}
