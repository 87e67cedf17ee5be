/*
 * Base fragment for multi-step flows that host each step in a child container. The switchFragment
 * overloads fall through to the four-argument version, which replaces the content of the flow
 * container in the fragment_flow layout and by default adds the step to the child back stack. Back
 * and home presses share one handler: it pops a step while more than one is stacked and otherwise
 * passes back to the host activity. Lifecycle callbacks log their own name only when the logging
 * flag is set.
 */
package ru.zaldafen.puntopago.telcell.fragments.yerevan_payment

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import moxy.MvpAppCompatFragment
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.BaseActivity
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.dialogs.FullScreenErrorDialog
import ru.zaldafen.puntopago.telcell.interfaces.HomeButtonListener
import ru.zaldafen.puntopago.telcell.interfaces.NextActionHandled
import ru.zaldafen.puntopago.telcell.interfaces.OnBackPressedListener
import ru.zaldafen.puntopago.telcell.utils.Utils

abstract class FlowFragment : MvpAppCompatFragment(), OnBackPressedListener, HomeButtonListener {
    @JvmField
    protected val TAG: String = javaClass.simpleName
    private var isLifecycleLoggingEnabled: Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        showLifecycleLog("onAttach")

        setHomeButton()
    }

    private fun showLifecycleLog(state: String) {
        if (!isLifecycleLoggingEnabled) return
        Log.d(TAG, state)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showLifecycleLog("onCreate")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        showLifecycleLog("onCreateView")
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLifecycleLog("onViewCreated")
        setHasOptionsMenu(true)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        showLifecycleLog("onActivityCreated")
    }

    override fun onStart() {
        super.onStart()
        showLifecycleLog("onStart")
    }

    override fun onResume() {
        super.onResume()
        Log.d(TAG, "onResume")
    }

    override fun onPause() {
        super.onPause()
        showLifecycleLog("onPause")
        // Hides the soft keyboard when the flow leaves the foreground, so it does not stay open
        // over the next screen.
        Utils.hideKeyboard(view)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        showLifecycleLog("onSaveInstanceState")
        super.onSaveInstanceState(outState)
    }

    override fun onStop() {
        super.onStop()
        showLifecycleLog("onStop")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        showLifecycleLog("onDestroyView")
    }

    override fun onDestroy() {
        super.onDestroy()
        showLifecycleLog("onDestroy")
    }

    override fun onDetach() {
        super.onDetach()
        showLifecycleLog("onDetach")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        showLifecycleLog("onConfigurationChanged")
    }

    /**
     * Needs a MainActivity host with a support action bar, otherwise the cast or the !! throws.
     * Each time a flow fragment attaches, this reloads the wallet balance and shows a left chevron
     * as the up indicator.
     */
    private fun setHomeButton() {
        (activity as MainActivity).apply {
            loadWalletBalance()
            supportActionBar!!.apply {
                setHomeAsUpIndicator(R.drawable.chevron_left)
                setDisplayShowHomeEnabled(true)
                setDisplayHomeAsUpEnabled(true)
            }
        }
    }

    /**
     * Single-argument entry point that subclasses can override, and it adds the step to the back
     * stack without animation.
     */
    open fun switchFragment(fragment: Fragment) {
        switchFragment(fragment, true)
    }

    protected fun switchFragment(fragment: Fragment, addToBackStack: Boolean) {
        switchFragment(fragment, addToBackStack, false)
    }

    protected fun switchFragment(fragment: Fragment, addToBackStack: Boolean = true, animate: Boolean = false) {
        switchFragment(fragment, addToBackStack, animate, null)
    }

    /**
     * With animate set, new steps slide in from the right and popped steps slide back from the
     * left. The tag is passed through so the step can later be looked up by it.
     */
    protected fun switchFragment(fragment: Fragment, addToBackStack: Boolean, animate: Boolean, tag: String?) {
        val transaction = childFragmentManager.beginTransaction()

        if (animate) {
            transaction.setCustomAnimations(
                    R.anim.enter_from_right,
                    R.anim.exit_to_left,
                    R.anim.enter_from_left,
                    R.anim.exit_to_right)
        }

        transaction.replace(R.id.flowFragmentContainer, fragment, tag)

        if (addToBackStack) {
            // A null name is used, so entries are popped one at a time rather than by name.
            transaction.addToBackStack(null)
        }

        transaction.commit()
    }

    override fun onBackPressed() {
        backPressHandle()
    }

    override fun onHomeButtonClick() {
        backPressHandle()
    }

    protected open fun backPressHandle() {
        // With two stacked steps the second is popped and the first shown again. With one or none,
        // back goes to the activity instead, and nothing happens if the host is not a
        // BaseActivity.
        if (childFragmentManager.backStackEntryCount > 1) {
            childFragmentManager.popBackStack()
        } else {
            getParentActivity()?.baseBackPressed()
        }
    }

    /**
     * Forwards the next action to the first visible child fragment, but only if it implements
     * NextActionHandled. With no visible child, or a child that does not implement it, the click
     * is dropped.
     */
    fun nextActionClicked() {
        childFragmentManager.fragments?.find {
            it != null && it.isVisible
        }?.let {
            (it as? NextActionHandled)?.onNextActionClick()
        }
    }

    protected fun getParentActivity(): BaseActivity? {
        return activity as? BaseActivity
    }

    protected fun showDialog(message: String) {
        getParentActivity()?.showDialog(message)
    }

    protected fun showDialog(title: String, message: String?) {
        getParentActivity()?.showDialog(title, message)
    }

    protected fun showToast(message: String) {
        getParentActivity()?.showToast(message)
    }

    protected fun getStrings(): Strings {
        // Throws if the host is not a BaseActivity, unlike the dialog and toast helpers, which
        // then do nothing.
        return getParentActivity()!!.strings
    }

    protected fun showErrorDialog(title: String, subTitle: String? = null) {
        // Shown in the child fragment manager under a fixed tag.
        FullScreenErrorDialog.newInstance(title, subTitle).show(childFragmentManager, "card_failed")
    }

    /**
     * Must be the layout that contains flowFragmentContainer, the target of every step
     * transaction.
     */
    protected fun getLayoutId(): Int {
        return R.layout.fragment_flow
    }
}
