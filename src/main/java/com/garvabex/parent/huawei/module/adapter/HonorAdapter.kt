/*
 * Fills each honor_item row of a RecyclerView list by loading the Honor's avatar into its iv_honor
 * image, center-cropped, through Glide.
 */
package com.garvabex.parent.huawei.module.adapter

import android.content.Context
import android.widget.ImageView
import com.garvabex.parent.huawei.R
import com.garvabex.parent.huawei.base.adapter.RecycleCommonAdapter
import com.garvabex.parent.huawei.base.adapter.recycleadaper.ViewHolder
import com.garvabex.parent.huawei.bean.Honor
import com.garvabex.parent.huawei.glide.GlideApp

class HonorAdapter(val context: Context, val data: List<Honor>) :
    RecycleCommonAdapter<Honor>(context, R.layout.honor_item, data) {
    override fun convert(holder: ViewHolder, item: Honor, position: Int) {
        // Uses the adapter's context, not the holder's, so every load goes through the context
        // given to the constructor.
        GlideApp.with(context)
            .load(item.avatar)
            .centerCrop()
            .into(holder.getView(R.id.iv_honor) as ImageView)
    }
}
