/*
 * Builds the settings screen and wires each row either to another screen through switchFragment or
 * to one of its presenters. Static labels are set from strings in onViewCreated. Data-dependent
 * parts arrive later through view callbacks: the bon-bing row through setBonBingVisible, the
 * personal-data and email rows through onDataLoaded and onUserDataReady, and document pages
 * through onGetRef or showBONOffer. Document links open in an embedded web view, and both back
 * paths hide that view before handing navigation to the activity.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.profile_settings

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient

import kotlinx.android.synthetic.main.fragment_profile_settings.*

import moxy.presenter.InjectPresenter

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.BaseActivity
import ru.zaldafen.puntopago.telcell.dialogs.SingleAccessFragment
import ru.zaldafen.puntopago.telcell.dialogs.SingleAccessHandler
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.activation.LocaleChoiceFragment
import ru.zaldafen.puntopago.telcell.fragments.change_phone.ChangePhoneFragment
import ru.zaldafen.puntopago.telcell.fragments.html.HtmlInfoFragment
import ru.zaldafen.puntopago.telcell.fragments.notifications.NotificationsSettingsFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.personal_data.data.e_mail.AddOrChangeEmailFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.personal_data.data.general.PersonalGeneralDataPresenter
import ru.zaldafen.puntopago.telcell.fragments.profile.personal_data.data.general.PersonalGeneralDataView
import ru.zaldafen.puntopago.telcell.fragments.profile.personal_data.data.update.step_1.UpdateDataStepOneFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.personification.pass_ident.steps.step_1.StepOneFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.profile_settings.change_pin.ChangePinFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.profile_settings.default_payment_methods.DefaultPaymentMethodsFragment
import ru.zaldafen.puntopago.telcell.interfaces.HomeButtonListener
import ru.zaldafen.puntopago.telcell.interfaces.OnBackPressedListener
import ru.zaldafen.puntopago.telcell.langs.Langs
import ru.zaldafen.puntopago.telcell.models.AdditionalData
import ru.zaldafen.puntopago.telcell.models.balance.EmoneyData
import ru.zaldafen.puntopago.telcell.models.configuration_interface.BonBingVisibilityInterface
import ru.zaldafen.puntopago.telcell.models.ident.step_1.StepOneInfoResponse

/**
 * Request code given to the access-code dialog for a phone change; onSuccess compares against it
 * to know which flow the entered pin belongs to.
 */
private const val CHANGE_PHONE_REQUEST_CODE = 51

/**
 * Reference types shared with ProfileSettingsPresenter, whose getRefs picks the URL by them; the
 * click handlers below pass the same literal values.
 */
const val ABOUT = "about"
const val OFFER = "offer"

class ProfileSettingsFragment: BaseFragment(),ProfileSettingsView,OnBackPressedListener,
    PersonalGeneralDataView, HomeButtonListener, SingleAccessHandler {

    companion object {
        fun newInstance() = ProfileSettingsFragment()
    }

    /**
     * Both presenters are attached by Moxy and deliver their results to this fragment, which
     * implements both of their view interfaces.
     */
    @InjectPresenter
    lateinit var generalInfoPresenter: PersonalGeneralDataPresenter

    @InjectPresenter
    lateinit var presenter: ProfileSettingsPresenter

    override fun getLayoutId() = R.layout.fragment_profile_settings

    override fun getToolbarTitle() = strings.settings()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUi()
        setupClicks()
    }

    private fun setupUi(){
        personalInfoTxt.text = strings.personalData()
        phoneNumberTxt.text = strings.changePhoneNumber()
        emailLabel.text = strings.email()
        choose_lang_txt.text = strings.chooseLanguage()
        current_lang.text = strings.currentLang()
        def_payment_methods_txt.text = strings.defaultPayment()
        notifications_settings_txt.text = strings.funcSettings()
        current_def_payment_methods.text = Strings.getInstance().appName
        access_code_txt.text = strings.accessCode()
        about_app.text = strings.aboutApp()
        oferta.text = strings.offer()
        shareAppTxt.text = strings.shareApp()
        bon_offer.text = strings.bonOffer()
        config_app_settings_to_fulfill_your_needs.text = strings.setupAppToFulfillYourNeedsInBestWay()
        // The app name set above stays unless a default payment method exists and is not of the
        // account type; in that case, its info string is shown instead.
        if(defaultPaymentMethod.emoneyData != null){
            if(defaultPaymentMethod.emoneyData!!.type != EmoneyData.ACCOUNT){
                current_def_payment_methods.text = defaultPaymentMethod.emoneyData!!.info
            }
        }
        if(Prefs.isBonVisible()){
            bon_offer_label.visibility = View.VISIBLE
        }else{
            bon_offer_label.visibility = View.GONE
        }
    }

    private fun setupClicks(){
        language.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                switchFragment(LocaleChoiceFragment(),true)
            }
        })

        access_code.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                switchFragment(ChangePinFragment.newInstance(),true)
            }
        })

        def_payment_methods.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                switchFragment(DefaultPaymentMethodsFragment.newInstance(),true)
            }
        })

        about_app_label.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Always requests the reference over the network in the current language, so the
                // presenter's static URL branch is not used from this screen; the result comes
                // back through onGetRef.
                presenter.getRefs(strings.currentLng(),"about",false)
            }
        })

        ferta_label.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                presenter.getRefs(strings.currentLng(),"offer",false)
            }
        })

        bon_offer_label.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                presenter.getBONOffer()
            }
        })

        notifications.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                switchFragment(NotificationsSettingsFragment(),true)
            }
        })

        //смена номера телефона
        phoneNumberBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The dialog gets this fragment as its target with the same request code, so the
                // entered pin comes back through onSuccess before any phone change screen opens.
                val singleAccessFragment = SingleAccessFragment.newInstance(CHANGE_PHONE_REQUEST_CODE)
                singleAccessFragment.setTargetFragment(this@ProfileSettingsFragment,CHANGE_PHONE_REQUEST_CODE)
                singleAccessFragment.show(requireFragmentManager(),null)
            }
        })

        //добавить/изменить email
        emailBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                switchFragment(AddOrChangeEmailFragment.newInstance(), true, false, "MAILINITFRAG")
            }
        })

        shareAppBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Builds a plain-text send intent with the share text and app link, then wraps it
                // in a system chooser with no title, so the user picks the receiving app.
                val sendIntent = Intent()
                sendIntent.also {
                    it.action = Intent.ACTION_SEND
                    it.putExtra(Intent.EXTRA_TEXT, strings.telcellAppShareText()+"\nhttps://applink.example/share")
                    it.type = "text/plain"
                }
                val shareIntent = Intent.createChooser(sendIntent, null)
                startActivity(shareIntent)
            }
        })
    }

    /**
     * Loads the reference URL into the embedded web view and shows it; the view stays visible
     * until a back action hides it.
     */
    override fun onGetRef(url: String) {
        web_view.webViewClient = object : WebViewClient() {
            // Each link clicked in the page is loaded into this same web view, and returning true
            // marks the URL as handled here.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                view.loadUrl(url)
                return true
            }

            override fun onReceivedSslError(
                view: WebView,
                handler: SslErrorHandler,
                error: SslError
            ) {
                // Shows a dialog naming the matching SSL error type, or a generic message for any
                // other type. Whichever button is pressed, the handler is cancelled, so the page
                // never loads past a certificate error. context!! requires the fragment to still
                // be attached when the error arrives.
                val builder = AlertDialog.Builder(context!!)
                var message = "SSL Certificate error."
                when (error.primaryError) {
                    SslError.SSL_UNTRUSTED ->
                        message = "The certificate authority is not trusted."
                    SslError.SSL_EXPIRED ->
                        message = "The certificate has expired."
                    SslError.SSL_IDMISMATCH ->
                        message = "The certificate Hostname mismatch."
                    SslError.SSL_NOTYETVALID ->
                        message = "The certificate is not yet valid."
                }
                message += " Do you want to continue anyway?"
                builder.setTitle("SSL Certificate Error")
                builder.setMessage(message)
                builder.setPositiveButton("continue",
                    DialogInterface.OnClickListener { dialog, which ->
                        // Certificate errors are never bypassed; the load is cancelled
                        handler.cancel()
                    })
                builder.setNegativeButton("cancel",
                    DialogInterface.OnClickListener { dialog, which -> handler.cancel() })
                val dialog = builder.create()
                dialog.show()
            }
        }
        // JavaScript is enabled before loadUrl, so the first page can already run its scripts.
        web_view.settings.javaScriptEnabled = true;
        web_view.loadUrl(url)
        web_view.requestFocus()
        web_view.visibility = View.VISIBLE
    }

    override fun showBONOffer(content: String) {
        switchFragment(HtmlInfoFragment.fromString(content), true)
    }

    /**
     * Acts only on the phone-change request code and passes the pin to ChangePhoneFragment; any
     * other code is ignored.
     */
    override fun onSuccess(requestCode: Int, pin: String) {
        if(requestCode == CHANGE_PHONE_REQUEST_CODE){
            switchFragment(ChangePhoneFragment.newInstance(pin))
        }
    }

    /**
     * A null interface leaves the bon-bing row as the layout defines it. Otherwise, the enabled
     * flag sets its visibility, the label uses the name for the current app language, and a click
     * requests the offer with the stored content, or an empty string when the content is null.
     */
    override fun setBonBingVisible(bonBingVisibilityInterface: BonBingVisibilityInterface?) {
        bonBingVisibilityInterface?.let {
            bon_bing_offer_label.visibility = if (it.isBonBingEnabled) View.VISIBLE else View.GONE
            bon_bing_offer_tv.text = it.getLocalizedName(Langs.getLang(Prefs.getAppLang()))
            bon_bing_offer_label.setOnClickListener {
                presenter.getBONBingOffer(bonBingVisibilityInterface.content ?: "")
            }
        }
    }

    override fun onBackPressed() {
        handleCustomBackAction()
    }

    override fun onHomeButtonClick() {
        handleCustomBackAction()
    }

    /**
     * Chooses where the personal-data row leads. Identification data with a non-empty first name
     * opens the update flow prefilled with docs. Null docs, a null appIdent, or a null or empty
     * first name all lead to the first identification step. Until this callback runs, the row has
     * no click listener.
     */
    override fun onDataLoaded(docs: StepOneInfoResponse.DataStepOne?) {
        if (docs?.appIdent != null && docs.appIdent?.fName?.isEmpty() == false) {
            personalInfoBtn.setOnClickListener {
                switchFragment(UpdateDataStepOneFragment.newInstance(docs))
            }
        } else
            personalInfoBtn.setOnClickListener {
                switchFragment(StepOneFragment.newInstance())
            }
    }

    /**
     * An email that is null or empty is replaced by the prompt to add one.
     */
    override fun onUserDataReady(data: AdditionalData) {
        if (data != null && data.email != null && data.email!!.isNotEmpty())
            emailTxt.text = data.email
        else
            emailTxt.text = strings.appendEmailAddress()
    }

    /**
     * Shared by back and the toolbar home button: the first press closes an open web view, and the
     * next goes to the activity's back handling. If the activity is not a BaseActivity, nothing
     * happens.
     */
    private fun handleCustomBackAction(){
        if (web_view.getVisibility() == View.VISIBLE) web_view.setVisibility(View.GONE) else (activity as? BaseActivity)?.baseBackPressed()
    }
}
