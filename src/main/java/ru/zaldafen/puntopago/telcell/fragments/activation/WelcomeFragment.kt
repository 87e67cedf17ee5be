/*
 * Shows the language-picker welcome screen of the activation flow and hands off to a separate
 * activity. When created it reads a preference flag, and once the view exists it labels the three
 * language items and the next button from the Strings singleton. Tapping a language restyles the
 * items at once, then stores and applies that language off the main thread and relabels the button
 * on the main thread. The next button records the first launch and starts WelcomeActivity for a
 * result, and only an OK result with the matching request code moves on to the phone activation
 * fragment.
 */
package ru.zaldafen.puntopago.telcell.fragments.activation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.WelcomeActivity
import ru.zaldafen.puntopago.telcell.api.API
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.langs.Langs

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class WelcomeFragment : BaseFragment() {

    private var firstLoad = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_welcome
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val sp = activity!!.getSharedPreferences(getString(R.string.sp_main), Context.MODE_PRIVATE)
        // A missing key falls back to "first", so a choice that was never saved counts as a first
        // load.
        firstLoad = sp.getString(getString(R.string.sp_locale_choice), "first") == "first"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initLangItems()
        API.init()
        requireView().findViewById<Button>(R.id.next_btn).text = Strings.getInstance().enterTelcell()
        requireView().findViewById<Button>(R.id.next_btn).setOnClickListener {
            // The flag is written before the activity starts, so it stays set even if
            // WelcomeActivity is later cancelled.
            Prefs.setVeryFirstLaunch()
            startWelcomeActivity()
        }
    }

    private fun initLangItems() {
        with(Strings.getInstance()) {
            requireView().findViewById<TextView>(R.id.english_tv).text = english()
            requireView().findViewById<TextView>(R.id.armenian_tv).text = armenian()
            requireView().findViewById<TextView>(R.id.russian_tv).text = russian()
        }
        val appLang = Prefs.getAppLang()
        val color = ContextCompat.getColor(context!!, R.color.charcoal_grey)
        // Language codes: 0 = Russian, 1 = English, 3 = Armenian
        when (appLang) {
            Langs.RUS -> {
                requireView().findViewById<TextView>(R.id.russian_tv).setTextColor(color)
                requireView().findViewById<TextView>(R.id.russian_tv).typeface = ResourcesCompat.getFont(context!!, R.font.sfpro_text_regular)
            }
            Langs.ENG -> {
                requireView().findViewById<TextView>(R.id.english_tv).setTextColor(color)
                requireView().findViewById<TextView>(R.id.english_tv).typeface = ResourcesCompat.getFont(context!!, R.font.sfpro_text_regular)

            }
            Langs.ARM -> {
                requireView().findViewById<TextView>(R.id.armenian_tv).setTextColor(color)
                requireView().findViewById<TextView>(R.id.armenian_tv).typeface = ResourcesCompat.getFont(context!!, R.font.sfpro_text_regular)
            }
        }
        // Each listener passes its own view together with its own language constant, so the
        // highlight and the stored language stay in step.
        requireView().findViewById<TextView>(R.id.english_tv).setOnClickListener {
            changeLanguage(requireView().findViewById(R.id.english_tv), Langs.ENG)
        }
        requireView().findViewById<TextView>(R.id.armenian_tv).setOnClickListener {
            changeLanguage(requireView().findViewById(R.id.armenian_tv), Langs.ARM)
        }
        requireView().findViewById<TextView>(R.id.russian_tv).setOnClickListener {
            changeLanguage(requireView().findViewById(R.id.russian_tv), Langs.RUS)
        }
    }

    private fun changeLanguage(langItemTextView: TextView, langPos: Int) {
        toggleLangHighlight(langItemTextView)
        choiceLang(langPos)
    }

    private fun toggleLangHighlight(langItemTextView: TextView) {
        langItemTextView.setTextColor(ContextCompat.getColor(context!!, R.color.charcoal_grey))
        val regularFont: Typeface? = ResourcesCompat.getFont(context!!, R.font.sfpro_text_regular)
        val semiboldFont: Typeface? = ResourcesCompat.getFont(context!!, R.font.sfpro_text_semibold)
        langItemTextView.typeface = regularFont
        // Every child of the container is cast to TextView, so a child of any other type would
        // throw ClassCastException.
        requireView().findViewById<LinearLayout>(R.id.languages_container).run {
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                (child as TextView).also {
                    if (it == langItemTextView)
                        // This skips only the picked item, which keeps regular weight, and the
                        // loop goes on to set the rest to semibold and charcoal_grey50.
                        return@also
                    it.typeface = semiboldFont
                    // Inside run, context resolves to the container view's context, not the
                    // fragment's.
                    it.setTextColor(ContextCompat.getColor(context!!, R.color.charcoal_grey50))
                }
            }
        }
    }

    private fun choiceLang(langPos: Int) {
        // Saving and applying the language and calling API.init run on the computation scheduler,
        // while the button is relabelled on the main thread, which view access requires. Errors
        // are only printed, so a failure leaves the old label in place.
        Observable.just(langPos)
                .map {
                    initCountryAndLang(langPos)
                    API.init()
                    firstLoad
                }
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            refreshFragment()
                        },
                        {
                            it.printStackTrace()
                        })
    }

    private fun refreshFragment() {
        // Only the next button is relabelled here, and the language item labels set in
        // initLangItems stay as they were.
        requireView().findViewById<Button>(R.id.next_btn).text = Strings.getInstance().enterTelcell()
    }

    private fun initCountryAndLang(langPos: Int) {
        Prefs.setAppLang(langPos)
        Strings.updateLang(langPos)
    }

    private fun startWelcomeActivity() {
        startActivityForResult(Intent(context, WelcomeActivity::class.java), WELCOME_ACTIVITY_REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or other result leaves this fragment showing.
        if (resultCode == Activity.RESULT_OK && requestCode == WELCOME_ACTIVITY_REQUEST_CODE)
            replaceFragment(ActivationPhoneFragment())
    }
}
