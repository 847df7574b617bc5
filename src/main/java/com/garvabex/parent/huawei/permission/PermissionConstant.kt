/*
 * Holds the manifest permission names the app checks, plus one helper that sends the user to this
 * app's system settings page so permissions can be granted there by hand.
 */
package com.garvabex.parent.huawei.permission

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.widget.Toast

object PermissionConstant {

    const val storagePermissionsWrite = Manifest.permission.WRITE_EXTERNAL_STORAGE
    const val storagePermissionsRead = Manifest.permission.READ_EXTERNAL_STORAGE
    const val audioPermission= Manifest.permission.RECORD_AUDIO
    const val cameraPermission = Manifest.permission.CAMERA
    const val phonePermission = Manifest.permission.READ_PHONE_STATE

    const val callPermission=Manifest.permission.CALL_PHONE
    const val contactsPermission=Manifest.permission.READ_CONTACTS
    const val locationPermission=Manifest.permission.ACCESS_COARSE_LOCATION
    const val smsPermission=Manifest.permission.SEND_SMS
    /**
     * Shows a short toast, then opens the system app-details screen; Uri.fromParts builds a
     * package: URI from this app's package name, which picks the page to show.
     */
    fun startApplicationDetailsSettings(activity: Activity) {
        Toast.makeText(activity, "点击权限，并打开全部权限", Toast.LENGTH_SHORT).show()
        val localIntent = Intent(ACTION_APPLICATION_DETAILS_SETTINGS)
        localIntent.data = Uri.fromParts("package", activity.packageName, null)
        // The result comes back to this activity's onActivityResult with request code 123.
        activity.startActivityForResult(localIntent, 123)
    }
}
