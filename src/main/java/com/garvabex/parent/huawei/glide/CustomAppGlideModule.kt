/*
 * Configures Glide for the whole app. It registers a loader that turns String models into
 * InputStreams and caps the memory cache at a fixed size.
 */
package com.garvabex.parent.huawei.glide

import android.content.Context

import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.module.AppGlideModule

import java.io.InputStream

@GlideModule
class CustomAppGlideModule : AppGlideModule() {

    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes, about 10 MiB, for the in-memory LRU cache.
     */
    private val cacheSize: Long = 10L * 1024 * 1024

    override fun registerComponents(context: Context?, glide: Glide?, registry: Registry?) {
        // append puts this loader after Glide's built-in String loaders, so those are tried first.
        registry?.append(
            String::class.java,
            InputStream::class.java,
            CustomBaseGlideUrlLoader.factory
        )
    }

    /**
     * Glide reads no modules from manifest metadata; only annotated modules apply.
     */
    override fun isManifestParsingEnabled(): Boolean {
        return false
    }

    override fun applyOptions(context: Context?, builder: GlideBuilder) {
        builder.setMemoryCache(LruResourceCache(cacheSize))
    }

}
