/*
 * Signs parameters with SHA-1 over their key=value pairs sorted by key.
 */
package com.garvabex.parent.huawei.utils

import java.security.MessageDigest

object Sha1Utils {

    /**
     * 签名：参数按key升序拼成 key1=value1&key2=value2 后取SHA-1，返回小写十六进制字符串
     */
    fun SHA1(params: Map<String, String>): String {
        val content = params.toSortedMap().entries.joinToString("&") { "${it.key}=${it.value}" }
        val digest = MessageDigest.getInstance("SHA-1").digest(content.toByteArray(Charsets.UTF_8))
        // Each of the 20 digest bytes becomes two hex digits, giving 40 characters; for example,
        // {b=2, a=1} is hashed as "a=1&b=2".
        return digest.joinToString("") { String.format("%02x", it) }
    }
}
