/*
 * Shows the push settings as switches built at run time and sends every toggle to
 * NotificationsSettingsPresenter, which holds the changes until Save. In both switch setups the
 * checked state is set before the listener is attached, so filling in the starting values does not
 * count as a user change.
 */
package ru.zaldafen.puntopago.telcell.fragments.notifications

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import androidx.appcompat.widget.SwitchCompat

import moxy.presenter.InjectPresenter

import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.models.NotificationSetting

/**
 * One switch per push type plus the quick payments switch; Save applies them.
 */
class NotificationsSettingsFragment : BaseFragment(), NotificationsSettingsView {

    @InjectPresenter
    lateinit var presenter: NotificationsSettingsPresenter

    override fun getLayoutId(): Int = R.layout.fragment_notifications_settings

    override fun getToolbarTitle(): String = strings.funcSettings()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<SwitchCompat>(R.id.express_payment_switch).text = strings.quickPayment()
        view.findViewById<Button>(R.id.save_btn).text = strings.save()
        view.findViewById<Button>(R.id.save_btn).setOnClickListener { presenter.onSaveClicked() }
    }

    override fun showSettings(settingList: List<NotificationSetting>) {
        val container = requireView().findViewById<LinearLayout>(R.id.settings_container)
        // Cleared first so that a repeated call replaces the switches instead of adding a second
        // set.
        container.removeAllViews()
        settingList.forEach { setting ->
            container.addView(SwitchCompat(requireContext()).apply {
                // The title is picked for the app language stored in Prefs.
                text = setting.localeTitle.getLocalizedTitle(Prefs.getAppLang())
                isChecked = setting.active
                // Sends the push type id with the new state; the presenter matches it against any
                // earlier toggle of the same id.
                setOnCheckedChangeListener { _, isChecked -> presenter.onSettingChanged(setting.pushTypeId, isChecked) }
            })
        }
    }

    override fun setExpressPaymentEnabled(isEnabled: Boolean) {
        requireView().findViewById<SwitchCompat>(R.id.express_payment_switch).apply {
            isChecked = isEnabled
            setOnCheckedChangeListener { _, isChecked -> presenter.onExpressPaymentChanged(isChecked) }
        }
    }

    override fun showError() {
        // Used when the settings fail to load; the screen stays open without switches.
        showToast(strings.errorRepeatLater())
    }

    override fun showPrevFragment() {
        activity?.onBackPressed()
    }
}
