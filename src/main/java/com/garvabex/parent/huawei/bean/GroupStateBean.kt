/*
 * Has the same shape as GroupInfoBean plus a status string, using ItemBean and TuanUserBean as its
 * types.
 */
package com.garvabex.parent.huawei.bean

data class GroupStateBean(
    val item: ItemBean,
    val status: String,
    val tuan: TuanBean,
    val tuan_user: List<TuanUserBean>
)
