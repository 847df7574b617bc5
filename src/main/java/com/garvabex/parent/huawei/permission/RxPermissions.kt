/*
 * Asks for one runtime permission and reports the answer as an Observable. Below Android M, or
 * when the permission is already granted, request emits true at once. Otherwise it finds or adds a
 * headless PermissionsFragment. That fragment calls requestPermissions and keeps a PublishSubject
 * for each permission until onRequestPermissionsResult emits the outcome and completes the
 * subject.
 */
package com.garvabex.parent.huawei.permission

import android.content.pm.PackageManager
import android.os.Build
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * 运行时权限申请：已授权时直接发出true，否则向用户申请并发出结果。
 * 申请通过一个无界面的Fragment完成。
 */
class RxPermissions(private val activity: FragmentActivity) {

    fun request(permission: String): Observable<Boolean> {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return Observable.just(true)
        }
        return getFragment().request(permission)
    }

    private fun getFragment(): PermissionsFragment {
        val manager = activity.supportFragmentManager
        var fragment = manager.findFragmentByTag(TAG) as PermissionsFragment?
        if (fragment == null) {
            fragment = PermissionsFragment()
            // commitNow attaches the fragment synchronously, so requestPermissions can be called
            // on it right away.
            manager.beginTransaction().add(fragment, TAG).commitNow()
        }
        return fragment
    }

    /** 发出申请并把onRequestPermissionsResult的结果交给订阅者 */
    class PermissionsFragment : Fragment() {

        private val subjects = HashMap<String, PublishSubject<Boolean>>()

        fun request(permission: String): Observable<Boolean> {
            // Two requests for the same permission made before its result arrives share one
            // subject, so both subscribers get the single answer.
            val subject = subjects.getOrPut(permission) { PublishSubject.create() }
            requestPermissions(arrayOf(permission), REQUEST_CODE)
            return subject
        }

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            if (requestCode != REQUEST_CODE) return
            for (i in permissions.indices) {
                // Removing the subject lets a later request create a fresh one, since a completed
                // subject emits nothing more; results with no waiting subject are skipped.
                val subject = subjects.remove(permissions[i]) ?: continue
                subject.onNext(grantResults[i] == PackageManager.PERMISSION_GRANTED)
                subject.onComplete()
            }
        }
    }

    companion object {
        private const val TAG = "RxPermissions"
        private const val REQUEST_CODE = 42
    }
}
