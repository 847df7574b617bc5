/*
 * Wraps the WeChat OpenSDK for login, content sharing, QR-code login and opening the WeChat app.
 * One IWXAPI, built from the application context, is created and registered when the object is
 * first initialized. Login and share requests are sent through it. Sharing maps a WxContentParams
 * holder onto a media object, wraps it in a message and sends it to a chat or the timeline.
 * QR-code login builds an ordered parameter map, signs it, and hands the signature to the
 * diff-device OAuth object.
 */
package com.garvabex.parent.huawei.sdk

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.widget.Toast
import com.garvabex.parent.huawei.CustomApplication
import com.garvabex.parent.huawei.utils.Sha1Utils
import com.garvabex.parent.huawei.utils.ToastUtil
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth
import com.tencent.mm.opensdk.diffdev.OAuthListener
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXMusicObject
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXVideoObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.ByteArrayOutputStream
import java.security.DigestException

object WXManager {

    /**
     * Declared lazy, but the init block reads it, so it is created during object initialization,
     * and CustomApplication.context is read at that moment.
     */
    val iWxApi: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(
            CustomApplication.context,
            "WX_APP_ID_PLACEHOLDER",
            false
        )
    }

    /**
     * Because this runs at initialization, the app is registered before any login or share
     * request.
     */
    init {
        iWxApi.registerApp("WX_APP_ID_PLACEHOLDER")
    }

    /**
     * 微信登录
     */
    fun wxLogin() {
        // Checked first so that no request goes out when WeChat is missing; the user sees a toast
        // instead.
        if (!iWxApi.isWXAppInstalled) {
            Toast.makeText(
                CustomApplication.context,
                "请安装微信客户端后使用",
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        // The scope asks for user-info authorization. The state is returned with the response, so
        // it can be matched to this request.
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wx_login"
        // sendReq only hands the request to WeChat; this method learns nothing about the outcome.
        iWxApi.sendReq(req)
    }

    /**
     * 微信分享
     */
    fun shareContentToWx(params:WxContentParams){
        var mediaObject: WXMediaMessage.IMediaObject? = null
        when (params.type) {
            WxContentParams.TYPE_TEXT -> {
                mediaObject = WXTextObject()
                mediaObject.text = params.textContent
            }
            WxContentParams.TYPE_IMAGE -> {
                // Image shares read bitmap, not thumbData.
                mediaObject = WXImageObject(params.bitmap)
            }
            WxContentParams.TYPE_MUSIC -> {
                mediaObject = WXMusicObject()
                mediaObject.musicUrl = params.shareMusicUrl
            }
            WxContentParams.TYPE_VIDEO -> {
                mediaObject = WXVideoObject()
                mediaObject.videoUrl = params.shareVideoUrl
            }
            WxContentParams.TYPE_WEB -> {
                mediaObject = WXWebpageObject()
                mediaObject.webpageUrl = params.shareWebUrl
            }
            WxContentParams.TYPE_MINIPROGRAM -> {
                mediaObject = WXMiniProgramObject()
                mediaObject.webpageUrl = params.miniProgramUrl//给不支持的chat端看的
                // Only 0, 1 and 2 are copied; any other value leaves miniprogramType at the
                // object's default.
                when (params.miniprogramType) {
                    //小程序版本类型：0 正式版，1 测试版，2 体验版
                    0 -> {
                        mediaObject.miniprogramType = 0
                    }
                    1 -> {
                        mediaObject.miniprogramType = 1
                    }
                    2 -> {
                        mediaObject.miniprogramType = 2
                    }
                }
                //username：拉起的小程序的原始ID
                //path：拉起小程序页面的路径
                mediaObject.userName = params.miniUserName
                mediaObject.path = params.miniPath
            }
        }
        // title and description are applied for every share type.
        val mediaMessage = WXMediaMessage(mediaObject)
        mediaMessage.title = params.title
        mediaMessage.description = params.description
        // Only mini-program shares get a thumbnail. thumbData must be non-null for them, or the !!
        // throws. It is PNG-encoded without recycling the caller's bitmap.
        if (params.type == WxContentParams.TYPE_MINIPROGRAM) {
            mediaMessage.thumbData = bmpToByteArray(params.thumbData!!, false)
        }
        val req = SendMessageToWX.Req()
        // The transaction id is the type number followed by the current milliseconds; for example,
        // type 4 at 1000 ms gives "41000".
        req.transaction = "${params.type}${System.currentTimeMillis()}"
        req.message = mediaMessage
        // 0 sends to a chat and 1 to the timeline; any other value leaves scene at the request's
        // default.
        if (params.shareToType == 0) {
            req.scene = SendMessageToWX.Req.WXSceneSession
        } else if (params.shareToType == 1) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline
        }
        iWxApi.sendReq(req)
    }

    /**
     * Mutable holder for one share. Besides title, description, shareToType and type, only the
     * fields matching type are read, plus thumbData for mini-programs.
     */
    class WxContentParams {
        companion object Wxconstants {
            //分享的类型
            const val TYPE_TEXT = 0
            const val TYPE_IMAGE = 1
            const val TYPE_MUSIC = 2
            const val TYPE_VIDEO = 3
            const val TYPE_WEB = 4
            const val TYPE_MINIPROGRAM = 5

        }
        var title = ""
        var description = ""
        var shareToType = 0 //0 微信好友，1 朋友圈
        var type = 0 //分享类型
        var bitmap: Bitmap? = null // 1 图片
        var textContent = ""// 0 文字
        var shareMusicUrl = "" //2 音乐
        var shareVideoUrl = "" //3视频
        var shareWebUrl = "" //4网页
        var miniProgramUrl = ""
        var miniUserName = "" /* 原始id*/
        var miniPath = "" /* 拉起的路径*/
        var miniprogramType = 0 //版本类型
        var thumbData: Bitmap? = null //大小必须小于128k
    }

    /***
     * 调起二维码微信登录
     */
    @Throws(DigestException::class)
    fun qrCodeLogin(oAuth: IDiffDevOAuth, ticket: String, aAuthListener: OAuthListener) {
        // linkedMapOf keeps insertion order, which here is alphabetical by key: appid, noncestr,
        // sdk_ticket, timestamp.
        val signatureMap: MutableMap<String, String> = linkedMapOf()
        signatureMap["appid"] = "WX_APP_ID_PLACEHOLDER"
        signatureMap["noncestr"] = genNonceStr()
        signatureMap["sdk_ticket"] = ticket
        signatureMap["timestamp"] = genTimestamp()
        // The signature is the SHA-1 of these parameters
        val signature = Sha1Utils.SHA1(signatureMap)
        // The nonce and timestamp passed here match the signed ones because both helpers return
        // the same constant on every call.
        oAuth.auth(
            "WX_APP_ID_PLACEHOLDER",
            "snsapi_userinfo",
            genNonceStr(),
            genTimestamp(),
            signature,
            aAuthListener
        )
    }

    /**
     * 跳转微信
     */
    fun getWeChatApi(context: Context) {
        try {
            // An explicit component with ACTION_MAIN and CATEGORY_LAUNCHER opens WeChat's launcher
            // screen. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it.
            val intent = Intent(Intent.ACTION_MAIN)
            val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.component = cmp
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtil.showToast("检查到您手机没有安装微信，请安装后使用该功能")
        }
    }

    /**
     * Encodes the bitmap as PNG in memory. Android ignores the quality value of 60 for lossless
     * PNG. With needRecycle false, as at its only call, the caller's bitmap stays usable.
     */
    private fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
        val output = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.PNG, 60, output)
        if (needRecycle) {
            bmp.recycle()
        }
        // The bytes are copied out before close, so a failing close only prints a stack trace and
        // the data is still returned.
        val result = output.toByteArray()
        try {
            output.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }


    /***
     * 固定的随机串
     */
    private fun genNonceStr(): String {
        return "noncestr"
    }

    /**
     * 固定的时间戳
     */
    private fun genTimestamp(): String {
        return "432123141231"
    }

}
