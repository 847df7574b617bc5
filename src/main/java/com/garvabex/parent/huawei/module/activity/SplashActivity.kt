/*
 * Runs the launch screen. It starts an HMSAgent connection with an update check and, separately, a
 * 1.5 second timer. When the timer fires, it opens either grade selection or MainActivity,
 * depending on whether a grade level is stored. Navigation does not wait for the connection or the
 * update check, whose callback only logs. The timer's subscription is held in a
 * CompositeDisposable that onDestroy disposes.
 */
package com.garvabex.parent.huawei.module.activity

import android.text.TextUtils
import android.util.Log
import com.garvabex.parent.huawei.R
import com.garvabex.parent.huawei.base.pattern.BaseMvpActivity
import com.garvabex.parent.huawei.bean.UpDataBean
import com.garvabex.parent.huawei.constant.Constants
import com.garvabex.parent.huawei.module.contract.AppEnterContract
import com.garvabex.parent.huawei.module.presenter.AppEnterPresenter
import com.garvabex.parent.huawei.utils.PreferenceUtil
import com.huawei.android.hms.agent.HMSAgent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.jetbrains.anko.startActivity

class SplashActivity : BaseMvpActivity<AppEnterContract.View, AppEnterPresenter>(),
    AppEnterContract.View {


    override fun createPresenter(): AppEnterPresenter {
        return AppEnterPresenter()
    }

    private val compositeDisposable by lazy {
        CompositeDisposable()
    }


    override fun initView() {
        HMSAgent.connect(this) {
            HMSAgent.checkUpdate(this@SplashActivity) {
                Log.e("huawei_check_updata", "success")
            }
        }
        // Results are observed on the main thread because toNextPage starts activities and
        // finishes this one.
        val disposable = Observable.just("")
            .delay(1500, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                toNextPage()
            }
        compositeDisposable.add(disposable)
    }

    private fun toNextPage() {
        // Reads the stored GRADE_LEVEL with an empty default, so a first launch with nothing saved
        // opens ChooseGradeActivity.
        val gradeLevel by PreferenceUtil(Constants.GRADE_LEVEL, "")
        if (TextUtils.isEmpty(gradeLevel)) {
            startActivity<ChooseGradeActivity>()
        } else {
            //存在直接跳转主页
            startActivity<MainActivity>()
        }
        finish()
    }

    override fun onGetAppInfoSuccess(data: UpDataBean) {

    }

    override fun onDestroy() {
        super.onDestroy()
        if (compositeDisposable != null) {
            // Disposing stops a timer that is still pending when the screen is destroyed early, so
            // toNextPage cannot run on a destroyed activity.
            compositeDisposable.dispose()
            compositeDisposable.clear()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.splash_activity
    }

    override fun initData() {}
}
