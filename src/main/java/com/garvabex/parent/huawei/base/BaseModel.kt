/*
 * Gathers a model's Rx subscriptions in one container so they can be disposed together.
 */
package com.garvabex.parent.huawei.base

import com.garvabex.parent.huawei.delegate.WeakDelegate
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseModel {

    private val compositeDisposable by WeakDelegate{CompositeDisposable()}

    /**
     * After this, any disposable added later is disposed at once.
     */
    fun disposeObserver(){
        compositeDisposable?.dispose()
    }

    fun addSubscription(disposable: Disposable){
        compositeDisposable?.add(disposable)
    }
}
