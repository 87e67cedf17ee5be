/*
 * Decides whether a set of runtime permissions still has to be requested, and reports the answer
 * through exactly one of two listener callbacks.
 */
package ru.zaldafen.puntopago.telcell.utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat

object PermissionsHelper {

    fun checkMultiplePermissions(
        activity: Activity,
        listener: PermissionsHelperListener,
        permissions: Array<String>
    ) {
        // Set when the system asks for a rationale for any one of the permissions, even if all of
        // them are already granted.
        var showRationale = false
        for (permission in permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                showRationale = true
            }
        }
        if (!hasPermissions(activity, permissions) || showRationale) {
            listener.onNeedForPermissions()
        } else {
            listener.onPermissionsNotNeeded()
        }
    }

    private fun hasPermissions(context: Context?, permissions: Array<String>): Boolean {
        // Below Android 6.0, or with a null context, every permission counts as granted, because
        // checks only run from API level M with a context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null) {
            for (permission in permissions) {
                if (ActivityCompat.checkSelfPermission(
                        context,
                        permission
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    return false
                }
            }
        }
        return true
    }

    interface PermissionsHelperListener {
        fun onNeedForPermissions()
        fun onPermissionsNotNeeded()
    }
}
