/*
 * Immutable pair of a code and huaWeiUnionId, neither of which may be null.
 */
package com.garvabex.parent.huawei.bean

data class BindWeiChatRequest(
        val code: String,

        val huaWeiUnionId: String
)
