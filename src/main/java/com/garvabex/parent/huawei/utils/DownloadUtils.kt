/*
 * Downloads an APK through the system DownloadManager into the app's external downloads directory
 * and opens the installer when it finishes. downloadAPK builds and enqueues the request, stores
 * the download id and target path, and registers receiver for download-complete broadcasts. On
 * each broadcast, receiver calls checkStatus, which looks up the stored id. On success,
 * checkStatus launches installAPK and unregisters the receiver; on failure, it shows a toast and
 * unregisters. checkStatus relies on downloadAPK having run first, since downloadManager is only
 * set there. Progress and outcome are reported to an optional DownloadListener.
 */
package com.garvabex.parent.huawei.utils

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.support.v4.content.FileProvider
import android.widget.Toast

import java.io.File

class DownloadUtils(context: Context) {
    /**下载任务ID  */
    private var downloadId: Long = 0
    /**
     * Absolute path of the destination file, set in downloadAPK and read by installAPK; empty
     * until a download is started.
     */
    private var pathStr: String
    private var fileName: String
    private var mContext: Context
    /**
     * Stays null until downloadAPK runs; checkStatus dereferences it with !!.
     */
    private var downloadManager: DownloadManager? = null
    private var downloadListener: DownloadListener? = null

    fun setDownloadListener(listener: DownloadListener) {
        downloadListener = listener
    }

    init {
        mContext = context
        // Every download targets this same file name in the downloads directory.
        fileName = "hetao.apk"
        pathStr = ""
    }

    fun downloadAPK(url: String) {
        //创建下载任务
        val uri = Uri.parse(url.trim())
        val request = DownloadManager.Request(uri)
        //移动网络情况下是否允许漫游
        request.setAllowedOverRoaming(false)
        //在通知栏中显示，默认就是显示的
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
        request.setTitle("新版本Apk")
        request.setDescription("Apk 正在下载中。。。")
        request.setVisibleInDownloadsUi(true)
        val fileUri = File(
                mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),fileName)
        request.setDestinationUri(Uri.fromFile(fileUri))
        pathStr = fileUri.absolutePath

        //获取DownloadManager
        downloadManager = mContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // enqueue returns the id that checkStatus filters by, so calling downloadAPK again
        // replaces the id being tracked.
        downloadId = downloadManager!!.enqueue(request)
        //注册广播接收者，监听下载状态
        mContext.registerReceiver(receiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
    }

    /**安装apk  */
    private fun installAPK() {

        val intent = Intent(Intent.ACTION_VIEW)
        // Lets startActivity work when mContext is not an Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        //兼容7.0及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val data: Uri?
            val apkFile = File(pathStr)
            data = FileProvider.getUriForFile(mContext, "com.lxtwsw.weather.fileprovider", apkFile)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(data, "application/vnd.android.package-archive")
        } else {
            intent.setDataAndType(
                    Uri.fromFile(
                            File(pathStr)
                    ),
                    "application/vnd.android.package-archive"
            )
        }
        mContext.startActivity(intent)
    }

    /**监听下载完成  */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            checkStatus()
        }
    }

    /**获取下载状态  */
    private fun checkStatus() {
        val queryDownloadStatus = DownloadManager.Query()
        queryDownloadStatus.setFilterById(downloadId)
        // The query returns at most one row, since it filters by a single id.
        val cursor = downloadManager!!.query(queryDownloadStatus)

        // If no row matches the id, nothing is reported and the receiver stays registered.
        if (cursor.moveToFirst()) {
            when (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                DownloadManager.STATUS_PAUSED -> {
                }
                DownloadManager.STATUS_PENDING -> {
                }
                DownloadManager.STATUS_RUNNING -> {
                    val totalColumn =
                            cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)
                    val currentColumn =
                            cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)
                    val totalSize = cursor.getInt(totalColumn)
                    val currentSize = cursor.getInt(currentColumn)
                    //在这里更新UI显示进度
                    downloadListener?.onDownloading(totalSize,currentSize)
                }
                DownloadManager.STATUS_SUCCESSFUL -> {
                    //这里自动安装apk
                    installAPK()
                    cursor.close()
                    // After this the instance no longer hears completions until downloadAPK
                    // registers the receiver again.
                    mContext.unregisterReceiver(receiver)
                    downloadListener?.onDownloadComplete()
                }
                DownloadManager.STATUS_FAILED -> {
                    Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show()
                    cursor.close()
                    mContext.unregisterReceiver(receiver)
                    downloadListener?.onDownloadFails("下载失败")
                }
            }
        }
        cursor.close()
    }

   /**
    * Callbacks run on the thread that delivers the broadcast, which is the main thread for a
    * receiver registered without a handler.
    */
   interface DownloadListener{
        fun onDownloadFails(errMsg:String)
        fun onDownloading(totalSize:Int,progress:Int)
        fun onDownloadComplete()
    }
}
