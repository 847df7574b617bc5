/*
 * Binds a Banner to a single image view for the banner widget. It loads item.avatar with Glide and
 * shows the default banner image while loading or on error.
 */
package com.garvabex.parent.huawei.module.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.garvabex.parent.huawei.R
import com.garvabex.parent.huawei.bean.Banner
import com.garvabex.parent.huawei.glide.GlideApp
import com.garvabex.parent.huawei.widget.banner.BannerViewHolder

class BannerBannerViewHolder(val context: Context) : BannerViewHolder<Banner> {
    /**
     * Inflated once on first use, so createView hands back this same instance every time.
     */
    private val imageView: ImageView by lazy {
        View.inflate(context, R.layout.banner_item, null) as ImageView
    }
    override fun onBind(context: Context?, position: Int, item: Banner) {

        GlideApp.with(context)
            .load(item.avatar)
            .placeholder(R.mipmap.banner_default)
            .error(R.mipmap.banner_default)
            .into(imageView)
    }

    override fun createView(context: Context?): View = imageView
}
