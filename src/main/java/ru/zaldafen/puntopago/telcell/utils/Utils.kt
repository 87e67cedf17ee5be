/*
 * Static helpers shared by screens and callable from Java through JvmStatic. They check the
 * network and the chosen country, show toasts, open and close the soft keyboard, and send the user
 * to activation when no data key is held in memory. They also show a problem dialog that reports
 * its closing through a Handler. Each helper that takes a nullable view, context, activity or
 * fragment manager does nothing when it is null.
 */
package ru.zaldafen.puntopago.telcell.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Handler
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import ru.zaldafen.puntopago.telcell.MemoryCache
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.ActivationActivity
import ru.zaldafen.puntopago.telcell.dialogs.SimpleMessageDialog
import ru.zaldafen.puntopago.telcell.langs.CountryHeaders

object Utils {

    private const val PROBLEM_DIALOG_TAG = "problem_dialog"

    @JvmStatic
    fun isNetworkOn(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION")
        return manager.activeNetworkInfo?.isConnected == true
    }

    @JvmStatic
    fun isTelcell(): Boolean = Prefs.getCountry() == CountryHeaders.ARM

    @JvmStatic
    fun showToast(context: Context?, text: String?) {
        // A null or empty text shows nothing, so callers can pass a message that may be absent.
        if (context != null && !text.isNullOrEmpty()) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
        }
    }

    @JvmStatic
    fun requestKeyboard(view: View?) {
        view ?: return
        view.requestFocus()
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard is shown for the focused descendant if focus landed inside the view, and
        // otherwise for the view itself.
        imm.showSoftInput(view.findFocus() ?: view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun hideKeyboard(view: View?) {
        view ?: return
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The flag 0 puts no restriction on hiding, so the keyboard closes even if it was opened
        // explicitly.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * The data key lives only in memory after the PIN check; without it the user is sent back to
     * the login screen.
     */
    @JvmStatic
    fun checkAutorizationApp(activity: Activity?) {
        if (activity != null && MemoryCache.getKey() == null) {
            // NEW_TASK together with CLEAR_TASK drops the whole back stack, so Back cannot return
            // to screens that needed the key.
            activity.startActivity(Intent(activity, ActivationActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            activity.finish()
        }
    }

    /**
     * type 0: no network, 1: connection failed, 2: server error. When the dialog closes the
     * handler gets a message whose what is the type.
     */
    @JvmStatic
    @JvmOverloads
    fun showProblemDialog(type: Int, fragmentManager: FragmentManager?, handler: Handler? = null) {
        fragmentManager ?: return
        // Only type 2 gets the retry-later text; 0, 1 and any other value show the lost-connection
        // text.
        val message = if (type == 2) Strings.getInstance().errorRepeatLater()
        else Strings.getInstance().lostInternetConnection()
        SimpleMessageDialog.newInstance(message).apply {
            onDismissed = { handler?.sendEmptyMessage(type) }
        }.show(fragmentManager, PROBLEM_DIALOG_TAG)
    }
}
