/*
 * A class with no members, so its instances compare only by identity.
 */
package com.garvabex.parent.huawei.bean

class Charge
