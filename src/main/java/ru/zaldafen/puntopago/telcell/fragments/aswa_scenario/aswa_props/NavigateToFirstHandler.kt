/*
 * A Handler that sends the fragment it was built with back to the back-stack entry tagged
 * "ASWAPropsPage1Fragment" when a message with what equal to 1 arrives. It holds the fragment only
 * weakly, so a pending message does not keep it alive.
 */
package ru.zaldafen.puntopago.telcell.fragments.aswa_scenario.aswa_props

import android.os.Handler
import android.os.Message

import androidx.fragment.app.Fragment

import java.lang.ref.WeakReference

import ru.zaldafen.puntopago.telcell.fragments.BaseFragment

class NavigateToFirstHandler(fragment: Fragment): Handler() {

    var fragmentWeakReference: WeakReference<Fragment>? = WeakReference(fragment)

    override fun handleMessage(msg: Message?) {
        super.handleMessage(msg)
        val fragment = fragmentWeakReference?.get()
        if (fragment != null && msg != null && msg.what == 1){
            (fragment as BaseFragment).backToFragmentWithTag("ASWAPropsPage1Fragment")
        }
    }
}
