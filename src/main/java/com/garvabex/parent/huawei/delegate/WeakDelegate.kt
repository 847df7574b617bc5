/*
 * Property delegate that holds its value only through a WeakReference. A read can therefore return
 * null after collection, even when a non-null value was assigned.
 */
package com.garvabex.parent.huawei.delegate

import java.lang.ref.WeakReference
import kotlin.reflect.KProperty

class WeakDelegate<T>(initValue: () -> T?) {
  /**
   * initValue is invoked once, at construction.
   */
  private var weakReference: WeakReference<T> = WeakReference(initValue())
  operator fun getValue(thisRef: Any?, property: KProperty<*>): T? = weakReference.get()
  operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
    weakReference = WeakReference(value)
  }
}
