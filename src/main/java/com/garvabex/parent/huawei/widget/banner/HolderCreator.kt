package com.garvabex.parent.huawei.widget.banner

/**
 * Gives BannerView a fresh holder for each page it builds.
 */
abstract class HolderCreator<VH : BannerViewHolder<*>> {
    abstract fun createViewHolder(): VH
}
