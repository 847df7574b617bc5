/*
 * Lets a web page's file inputs pick a local image. Each of the four entry points stores the
 * page's callback in a public field and opens a system chooser under REQUEST_FILE_PICKER. The
 * older openFileChooser overloads fill the single-Uri callback, while onShowFileChooser fills the
 * array callback. Nothing in this class delivers a result. The page receives a file only when the
 * code that gets the chooser's result passes the Uri to whichever callback is stored.
 */
package com.garvabex.parent.huawei.widget

import android.app.Activity
import android.content.Intent
import android.net.Uri

import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView

/**
 * 选择本地文件上传
 */
class OpenFileWebChromeClient(private val mContext: Activity) : WebChromeClient() {
    companion object{
        /**
         * This request code is the one the chooser result comes back under.
         */
        const val REQUEST_FILE_PICKER = 10
    }
    /**
     * Each new request overwrites the previous callback, and nothing here resets it to null.
     */
    var mFilePathCallback: ValueCallback<Uri>? = null
    var mFilePathCallbacks:ValueCallback<Array<Uri>>? = null

    fun openFileChooser(filePathCallback: ValueCallback<Uri>) {
        mFilePathCallback = filePathCallback
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        // The acceptType and capture arguments are ignored, so only images are offered.
        intent.type = "image/*"
        mContext.startActivityForResult(Intent.createChooser(intent, "File Chooser"), REQUEST_FILE_PICKER)
    }

    fun openFileChooser(filePathCallback: ValueCallback<Uri>, acceptType: String) {
        mFilePathCallback = filePathCallback
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"
        mContext.startActivityForResult(Intent.createChooser(intent, "File Chooser"), REQUEST_FILE_PICKER)
    }

    override fun openFileChooser(filePathCallback: ValueCallback<Uri>?, acceptType: String?, capture: String?) {
        mFilePathCallback = filePathCallback
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"
        mContext.startActivityForResult(Intent.createChooser(intent, "File Chooser"), REQUEST_FILE_PICKER)
    }

    /**
     * Returning true takes over the chooser, so the page waits until the stored callback is
     * invoked.
     */
    override fun onShowFileChooser(webView: WebView?, filePathCallbacks: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams): Boolean {
        mFilePathCallbacks = filePathCallbacks
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"
        mContext.startActivityForResult(Intent.createChooser(intent, "File Chooser"), REQUEST_FILE_PICKER)
        return true
    }
}
