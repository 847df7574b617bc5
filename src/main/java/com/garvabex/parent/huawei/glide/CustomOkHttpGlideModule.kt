/*
 * Library module that swaps Glide's GlideUrl-to-InputStream loading over to OkHttpUrlLoader.
 * replace removes the existing loaders for that pair instead of adding one beside them.
 */
package com.garvabex.parent.huawei.glide

import android.content.Context

import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.LibraryGlideModule

import java.io.InputStream

@GlideModule
class CustomOkHttpGlideModule : LibraryGlideModule() {
    override fun registerComponents(context: Context?, glide: Glide?, registry: Registry?) {
        registry?.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.factory)
    }
}
