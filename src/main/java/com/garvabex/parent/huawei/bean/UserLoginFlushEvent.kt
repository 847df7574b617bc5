/*
 * Stateless class with no fields, so only its type distinguishes instances.
 */
package com.garvabex.parent.huawei.bean

class UserLoginFlushEvent {
}
