/*
 * Starts an activity of the given class from the given Activity, passing one of four sets of
 * extras. Every overload builds an explicit Intent and adds FLAG_ACTIVITY_FORWARD_RESULT, so a
 * result the caller was asked for comes back from the new activity instead.
 */
package ru.zaldafen.puntopago.telcell.utils

import android.app.Activity
import android.content.Intent
import java.io.Serializable
import ru.zaldafen.puntopago.telcell.activities.MainActivity

object NavigationUtils {

    fun openActivity(context: Activity?, activityClass: Class<*>, linkDatas: String? = null) {
        Intent(context, activityClass).apply {
            // The deep link string is stored under MainActivity.DEEP_LINK_TAG, so the target
            // activity must read that same key.
            putExtra(MainActivity.DEEP_LINK_TAG, linkDatas)
            addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
        }.let { context?.startActivity(it) }
    }

    fun openActivity(
        context: Activity?, activityClass: Class<*>,
        shop: String? = null, sum: String? = null, invoiceId: String? = null
    ) {
        Intent(context, activityClass).apply {
            putExtra("sum", sum)
            putExtra("shop", shop)
            putExtra("invoiceId", invoiceId)
            addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
        }.let { context?.startActivity(it) }
    }

    fun openActivity(
        context: Activity?, activityClass: Class<*>,
        type: Int?, balance: String?, sum: String?
    ) {
        Intent(context, activityClass).apply {
            putExtra("sum", sum)
            // The cast selects the Serializable overload of putExtra, which accepts a nullable
            // value; the int overload cannot take a null type.
            putExtra("multiplier", type as Serializable?)
            putExtra("balance", balance)
            addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
        }.let { context?.startActivity(it) }
    }

    fun openActivity(
        context: Activity?, activityClass: Class<*>,
        actionType: String?, actionValue: String?
    ) {
        Intent(context, activityClass).apply {
            putExtra("actionType", actionType)
            putExtra("actionValue", actionValue)
            addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
        }.let { context?.startActivity(it) }
    }

}
