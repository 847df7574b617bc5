/*
 * Names the three row kinds whose click listeners RecycleHeaderFooterWrapper keeps apart.
 */
package com.garvabex.parent.huawei.base.adapter

enum class ItemType{
    TYPE_HEADER,
    TYPE_FOOTER,
    TYPE_ITEM
}
