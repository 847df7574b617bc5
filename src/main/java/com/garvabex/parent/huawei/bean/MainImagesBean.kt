package com.garvabex.parent.huawei.bean

/**
 * Groups the banner and honor lists with a single Video value.
 */
data class MainImagesBean(
    val banner: List<Banner>,
    val honor: List<Honor>,
    val video: Video
)
