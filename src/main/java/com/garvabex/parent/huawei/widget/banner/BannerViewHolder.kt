package com.garvabex.parent.huawei.widget.banner

import android.content.Context
import android.view.View

/**
 * Makes and fills the view of one banner page; BannerView asks its HolderCreator for a new holder
 * per page.
 */
interface BannerViewHolder<T> {
    fun createView(context: Context?): View

    fun onBind(context: Context?, position: Int, item: T)
}
