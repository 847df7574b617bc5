/*
 * A Glide model loader that accepts every String model and passes it unchanged as the URL to the
 * GlideUrl-to-InputStream loader built from the registry. The companion factory builds a new
 * loader on each build call and holds nothing, so teardown has nothing to release.
 */
package com.garvabex.parent.huawei.glide

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader

import java.io.InputStream

/**
 * Loads a String url through the GlideUrl loader the registry provides (OkHttpUrlLoader).
 */
class CustomBaseGlideUrlLoader(urlLoader: ModelLoader<GlideUrl, InputStream>) :
    BaseGlideUrlLoader<String>(urlLoader) {

    override fun getUrl(model: String, width: Int, height: Int, options: Options): String {
        // Width, height and options are ignored, so every requested size of one image uses the
        // same URL.
        return model
    }

    override fun handles(model: String): Boolean {
        return true
    }

    companion object {
        val factory: ModelLoaderFactory<String, InputStream> = object : ModelLoaderFactory<String, InputStream> {

            override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<String, InputStream> {
                return CustomBaseGlideUrlLoader(multiFactory.build(GlideUrl::class.java, InputStream::class.java))
            }

            override fun teardown() {}
        }
    }
}
