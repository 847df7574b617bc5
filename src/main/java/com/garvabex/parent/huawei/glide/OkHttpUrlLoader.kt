/*
 * Supplies Glide with a model loader that fetches GlideUrl images as InputStreams through an
 * OkHttp Call.Factory. The companion factory holds one client and passes it to every loader it
 * builds. Each loader wraps a request in an OkHttpStreamFetcher bound to that client.
 */
package com.garvabex.parent.huawei.glide

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import okhttp3.Call
import java.io.InputStream

class OkHttpUrlLoader(var client: Call.Factory) : ModelLoader<GlideUrl, InputStream> {

    override fun buildLoadData(
        model: GlideUrl?,
        width: Int,
        height: Int,
        options: Options?
    ): ModelLoader.LoadData<InputStream>? {
        // The GlideUrl serves both as the cache key of the load data and as the source the fetcher
        // downloads.
        return ModelLoader.LoadData(model!!, OkHttpStreamFetcher(client, model))
    }

    override fun handles(model: GlideUrl?): Boolean {
        return true
    }

    companion object {
        var factory: ModelLoaderFactory<GlideUrl, InputStream> = object : ModelLoaderFactory<GlideUrl, InputStream> {

            // Lazily created shared client, guarded by double-checked locking
            @Volatile
            private var internalClient: Call.Factory? = null
                get() {
                    if (field == null) {
                        synchronized(this) {
                            if (field == null) {
                                field = OkHttpProvider.createOkHttpClient()
                            }
                        }
                    }
                    return field
                }

            // Reading internalClient here runs its getter when the factory object is initialised,
            // so the client exists before the first build call and every loader reuses it.
            private var client: Call.Factory? = internalClient

            override fun build(multiFactory: MultiModelLoaderFactory?): ModelLoader<GlideUrl, InputStream> {
                return OkHttpUrlLoader(client!!)
            }

            override fun teardown() {}
        }
    }
}
