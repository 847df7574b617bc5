/*
 * Subscribes to an Observable, running the upstream work on the io scheduler and the callbacks on
 * the Android main thread, and returns the Disposable so callers can cancel. Errors first pass
 * through ExceptionCheckUtil, and the resulting pair reaches onError as a message and an integer
 * code. The shorter overloads fill in empty handlers and delegate to the full four-argument
 * version, while the PreSubscribeImpl overload builds its own chain.
 */
package com.garvabex.parent.huawei.rx

import com.garvabex.parent.huawei.net.exception.ExceptionCheckUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * @Description : Rx订阅入口，观察者观察
 */
object SubscribeObserver {

    /**
     * 观察者、观察的网络请求/数据
     * @param onNext 处理请求成功逻辑
     * @param onError 处理请求失败逻辑
     * @param onCompleteAction 处理请求完成逻辑
     *
     * RxJava 本身不是异步实现，异步其实是通过Scheduler来进行线程控制
     * Schedulers.computation()代表cpu计算密集型的操作
     * AndroidSchedulers.mainThread()代表和UI交互的线程
     * Schedulers.io()代表io密集型的操作
     *
     * subscribeOn() 指定订阅发生在什么线程中，不一定是被观察者的subscribe()
     * observeOn()指定observeOn操作符下的代码在什么线程中
     * unSubscribeOn() 在unBind/unSubscibe 取消订阅的时候也要切换到对应的线程
     */
    fun <T> toSubscriber(
            observable: Observable<T>,
            onNext: (T) -> Unit,
            onError: (String, Int) -> Unit,
            onCompleteAction: () -> Unit
    ): Disposable {

        return observable
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onNext(it) }, { e ->
                val throwable = ExceptionCheckUtil.exceptionCheck(e)
                // first is the message and second is the code, matching the (String, Int) shape of
                // onError.
                onError(throwable.first, throwable.second)
            }, { onCompleteAction() })
    }


    fun <T> toSubscriber(
            observable: Observable<T>,
            onNext: (T) -> Unit,
            onError: (String, Int) -> Unit = { _, _ -> }
    ): Disposable {
        // The trailing empty lambda becomes onCompleteAction, so this call resolves to the
        // four-argument overload.
        return toSubscriber(observable, onNext, onError) {

        }
    }

    fun <T> toSubscriber(
            observable: Observable<T>,
            onNext: (T) -> Unit
    ): Disposable {
        // The trailing lambda is taken as onError for the three-argument overload, which then adds
        // an empty completion handler.
        return toSubscriber(observable, onNext) { _, _ -> }
    }

     /**
      * preSubscribeImpl comes last and has no default, so a caller who skips onError must pass
      * preSubscribeImpl as a named argument.
      */
     fun <T> toSubscriber(
         observable: Observable<T>,
         onNext: (T) -> Unit,
         onError: (String, Int) -> Unit = { _, _ -> },
         preSubscribeImpl: PreSubscribeImpl
     ): Disposable {

        // preSubscribe runs on the calling thread. doOnTerminate sits after observeOn, so
        // onTerminate runs on the main thread, just before onError. No completion callback
        // is given.
        return observable
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe{ preSubscribeImpl.preSubscribe() }
                .doOnTerminate{preSubscribeImpl.onTerminate()}
                .subscribe({ onNext(it) }, {e ->
                    val throwable = ExceptionCheckUtil.exceptionCheck(e)
                    onError(throwable.first, throwable.second) })
    }

}
