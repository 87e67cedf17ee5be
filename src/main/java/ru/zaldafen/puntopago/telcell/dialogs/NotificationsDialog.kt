/*
 * A yes/no confirmation dialog that shows either a delete-all-pushes prompt (target request code
 * 1) or a mute-notification-type prompt (code 2). The answer goes back to the target fragment
 * through the matching nested interface, along with the position taken from the arguments. The
 * dialog cannot be cancelled, so only the two buttons close it.
 */
package ru.zaldafen.puntopago.telcell.dialogs

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import com.afollestad.materialdialogs.MaterialDialog
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings

class NotificationsDialog : AppCompatDialogFragment() {

    interface DeleteAllPushesView {
        fun deleteAllPushes()
    }

    interface MuteNotificationTypeView {
        fun muteNotificationType(position: Int?)
        fun cancelMute(position: Int?)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With autoDismiss off, each button listener below must call dismiss itself.
        val dialog = MaterialDialog.Builder(context!!)
                .customView(R.layout.dialog_notifications, false)
                .cancelable(false)
                .autoDismiss(false)
                .build()

        dialog.window?.decorView?.setBackgroundColor(Color.TRANSPARENT)
        return dialog
    }

    /**
     * This runs on every resume, so texts and click listeners are set again each time the dialog
     * comes back to the foreground.
     */
    override fun onResume() {
        super.onResume()
        val isDeleteAll = targetRequestCode == 1
        val isMuteNotificationType = targetRequestCode == 2
        // getInt gives 0 when the key is missing; the position is null only when there are no
        // arguments at all.
        val notificationToMutePosition = arguments?.getInt("notificationToMutePosition")

        val descriptionTv = dialog?.findViewById<TextView>(R.id.description_tv)
        val iconIV = dialog?.findViewById<ImageView>(R.id.icon_iv)

        if (isDeleteAll) {
            descriptionTv?.text = Strings.getInstance().deleteAllPushes()
        } else if (isMuteNotificationType) {
            val provider = arguments?.getString("notificationActionType")
            // The provider fills the format placeholder; an absent value is formatted as "null".
            descriptionTv?.text = Strings.getInstance().muteAllNotifications()
                        .format(provider)
            iconIV?.setImageResource(R.drawable.ic_notification_off)
        }

        dialog?.findViewById<TextView>(R.id.yes_button)?.text = Strings.getInstance().yes()
        dialog?.findViewById<TextView>(R.id.no_button)?.text = Strings.getInstance().no()

        dialog?.findViewById<TextView>(R.id.yes_button)?.setOnClickListener {
            // If the target does not implement the matching interface, Yes only dismisses.
            if (isDeleteAll && targetFragment is DeleteAllPushesView) {
                (targetFragment as DeleteAllPushesView).deleteAllPushes()
            } else if (isMuteNotificationType && targetFragment is MuteNotificationTypeView) {
                (targetFragment as MuteNotificationTypeView).muteNotificationType(notificationToMutePosition)
            }

            dismiss()
        }
        dialog?.findViewById<TextView>(R.id.no_button)?.setOnClickListener {
            // For delete-all, No simply dismisses; for mute, the target is told the same position
            // was declined.
            if (isMuteNotificationType && targetFragment is MuteNotificationTypeView) {
                (targetFragment as MuteNotificationTypeView).cancelMute(notificationToMutePosition)
            }

            dismiss()
        }
    }
}
