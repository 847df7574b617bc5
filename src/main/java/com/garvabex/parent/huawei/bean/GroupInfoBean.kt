/*
 * Bundles one Item, one TuanBean and a list of TuanUser entries into a single value.
 */
package com.garvabex.parent.huawei.bean

data class GroupInfoBean(
    val item: Item,
    val tuanBean: TuanBean,
    val tuan_user: List<TuanUser>
)
