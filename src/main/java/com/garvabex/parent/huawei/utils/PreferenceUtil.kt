/*
 * A property delegate that reads and writes one SharedPreferences key, in the file
 * app_preferences, on each access with no cache. Reads pick the stored type from the default's
 * runtime type, and writes pick it from the value's type. String and Int are stored directly, and
 * any other Serializable is stored as Java serialization in Base64 text. Preferences are opened
 * through CustomApplication.context, so no access may come before the application's onCreate.
 */
package com.garvabex.parent.huawei.utils

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64

import com.garvabex.parent.huawei.CustomApplication

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * SharedPreferences属性委托：name为键，default为未保存时的值。
 * 支持String、Int，其他Serializable对象以Base64字符串保存。
 */
class PreferenceUtil<T>(val name: String, private val default: T) : ReadWriteProperty<Any?, T> {

    companion object {
        private const val FILE_NAME = "app_preferences"

        private val prefs: SharedPreferences
            get() = CustomApplication.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

        /**
         * 删除key对应的值，之后读取得到默认值
         */
        fun clearPreference(key: String) {
            prefs.edit().remove(key).apply()
        }
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = getPreference(name, default)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = putPreference(name, value)

    @Suppress("UNCHECKED_CAST")
    private fun getPreference(key: String, default: T): T = with(prefs) {
        // String is checked before Serializable because String also implements Serializable; an
        // Int default is likewise caught before the Serializable branch.
        val value: Any? = when (default) {
            is String -> getString(key, default)
            is Int -> getInt(key, default)
            is Serializable -> getString(key, null)?.let { deserialize(it) } ?: default
            else -> throw IllegalArgumentException("This type can not be read from Preferences")
        }
        // If a key was stored under a different type than the default's, getString or getInt
        // throws ClassCastException.
        value as T
    }

    private fun putPreference(key: String, value: T) = with(prefs.edit()) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // the write already sees the new value.
        when (value) {
            is String -> putString(key, value)
            is Int -> putInt(key, value)
            is Serializable -> putString(key, serialize(value))
            else -> throw IllegalArgumentException("This type can not be saved into Preferences")
        }.apply()
    }

    /** 对象序列化后转为Base64字符串 */
    private fun serialize(obj: Serializable): String {
        val byteStream = ByteArrayOutputStream()
        ObjectOutputStream(byteStream).use { it.writeObject(obj) }
        return Base64.encodeToString(byteStream.toByteArray(), Base64.DEFAULT)
    }

    /** Base64字符串还原为对象 */
    private fun deserialize(str: String): Any? {
        val bytes = Base64.decode(str, Base64.DEFAULT)
        return ObjectInputStream(ByteArrayInputStream(bytes)).use { it.readObject() }
    }
}
