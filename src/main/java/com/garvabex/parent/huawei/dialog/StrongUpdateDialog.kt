/*
 * Shows a mandatory update prompt with the description from UpDataBean. It cannot be cancelled and
 * has no dismiss button, so the confirm button is its only action. Confirm starts an APK download
 * from update_url through DownloadUtils, and the button label changes as progress and completion
 * callbacks arrive.
 */
package com.garvabex.parent.huawei.dialog

import android.content.Context
import android.widget.TextView

import com.garvabex.parent.huawei.R
import com.garvabex.parent.huawei.base.BaseAlertDialog
import com.garvabex.parent.huawei.bean.UpDataBean
import com.garvabex.parent.huawei.utils.DownloadUtils

class StrongUpdateDialog(context: Context, val info: UpDataBean) : BaseAlertDialog(context) {

    override fun getLayoutId(): Int {
        return R.layout.strong_updata_dialog
    }

    override fun initView() {
        setCancelable(false)
        val tvContent = findViewById<TextView>(R.id.tv_content)
        tvContent.text = info.data.update_desc
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // A new DownloadUtils is built on every click, so each tap calls downloadAPK again.
            val downloadUtils = DownloadUtils(context)
            downloadUtils.downloadAPK(info.data.update_url)
            downloadUtils.setDownloadListener(object : DownloadUtils.DownloadListener {
                // Every progress callback sets the same fixed label; fileSize and downLength are
                // not shown.
                override fun onDownloading(fileSize: Int, downLength: Int) {
                    findViewById<TextView>(R.id.tv_confirm).text = "app下载中。。。"

                }

                override fun onDownloadComplete() {
                    findViewById<TextView>(R.id.tv_confirm).text = "app下载完成"

                }

                override fun onDownloadFails(errMsg: String) {

                }
            })
        }
    }

    override fun isCancelOnTouchOutSide(): Boolean {
        return false
    }
}
