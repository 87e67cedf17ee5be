/*
 * Base for fragments nested in a BaseFragment: it inflates the layout named by getLayoutId and
 * forwards navigation, toasts and error dialogs to the parent fragment, and progress dialogs and
 * strings to the hosting BaseActivity. If the parent is not a BaseFragment or the activity is not
 * a BaseActivity, the forwarded calls do nothing, except strings, which then throws a
 * NullPointerException.
 */
package ru.zaldafen.puntopago.telcell.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import moxy.MvpAppCompatFragment
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.BaseActivity
import rx.Subscription

abstract class TabFragment : MvpAppCompatFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onResume() {
        super.onResume()
        Log.d("TabFragment", "onResume")
    }

    abstract fun getLayoutId(): Int

    fun switchFragment(fragment: Fragment, addToBackStack: Boolean = true) {
        (parentFragment as? BaseFragment)?.switchFragment(fragment, addToBackStack)
    }

    fun showToast(message: String) {
        (parentFragment as? BaseFragment)?.showToast(message)
    }

    fun showErrorDialog(message: String) {
        (parentFragment as? BaseFragment)?.showErrorDialog(message)
    }

    val strings: Strings
        get() = parentActivity!!.strings

    private val parentActivity: BaseActivity?
        get() = activity as? BaseActivity

    fun showProgressDialog() {
        showProgressDialog(null)
    }

    /**
     * true shows a progress dialog with no subscription; false hides it.
     */
    fun showProgressDialog(isShowing: Boolean) {
        if (isShowing) {
            showProgressDialog(null)
        } else {
            hideProgressDialog()
        }
    }

    fun showProgressDialog(subscription: Subscription?) {
        parentActivity?.let {
            // A finishing activity gets no dialog, so nothing is shown over a screen that is
            // closing.
            if (!it.isFinishing)
                it.showProgressDialog(subscription)
        }
    }

    fun hideProgressDialog() {
        parentActivity?.hideProgressDialog()
    }
}
