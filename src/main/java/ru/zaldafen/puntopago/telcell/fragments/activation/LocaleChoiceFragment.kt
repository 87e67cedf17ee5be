/*
 * Shows a list of languages and applies the one the user taps. The choice is saved to Prefs and
 * Strings, and API is re-initialised, on a computation thread. Back on the main thread, it
 * broadcasts an UpdateEvent, sends the language to the server, refreshes MainActivity's bottom
 * navigation and pops itself off the back stack. In onCreate, firstLoad is read from shared
 * preferences and is true when no locale choice is stored or the stored value is FIRST.
 */
package ru.zaldafen.puntopago.telcell.fragments.activation

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import me.zhanghai.android.materialprogressbar.MaterialProgressBar

import org.greenrobot.eventbus.EventBus

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.adapters.LanguageViewSettingsAdapter
import ru.zaldafen.puntopago.telcell.api.API
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.events.UpdateEvent
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.utils.Utils

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Used as the default value, so a missing preference compares equal to it.
 */
const val FIRST = "first"


class LocaleChoiceFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.fragment_locale_choice_settings

    private var firstLoad: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if the fragment is not attached to an activity when onCreate runs.
        firstLoad = activity!!.getSharedPreferences(
            getString(R.string.sp_main),
            Context.MODE_PRIVATE
        ).getString(getString(R.string.sp_locale_choice), FIRST) == FIRST
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showProgressDialog(false)
        requireView().findViewById<TextView>(R.id.title_dialog_tv).text = strings.chooseLanguage()
        requireView().findViewById<RecyclerView>(R.id.lang_list).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.lang_list).adapter =
            LanguageViewSettingsAdapter(object : LanguageViewSettingsAdapter.LanguageItemListener {
                // langPos is the adapter's index, used directly as the language index for Prefs
                // and Strings.
                override fun onClickLanguage(langPos: Int) {
                    choiceLang(langPos)
                }
            })
    }

    override fun onResume() {
        super.onResume()
        // The title view only serves as the anchor for hiding the soft keyboard.
        Utils.hideKeyboard(requireView().findViewById<TextView>(R.id.title_dialog_tv))
    }

    private fun choiceLang(langPos: Int) {
        // Any error in the background step is only printed, and the fragment stays open.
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
                    choiceLangAndPopBack()
                },
                {
                    it.printStackTrace()
                }
            )
    }

    private fun choiceLangAndPopBack() {
        // Posting happens on the main thread, after the new language is already stored.
        EventBus.getDefault().post((UpdateEvent(UpdateEvent.UPDATE_LANG)))
        // A failed server update is only printed and does not stop the pop below.
        NetworkServices.updateLang().subscribe({}, { it.printStackTrace() })

        (activity as? MainActivity)?.refreshBottomNavigationLang()
        // The safe calls make this a no-op if the fragment has already been detached.
        activity?.supportFragmentManager?.popBackStack()

    }

    private fun showProgressAndHideList() {
        requireView().findViewById<MaterialProgressBar>(R.id.progress_bar).visibility =
            View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.lang_list).visibility = View.INVISIBLE
    }

    /**
     * Persists the choice first, then switches the in-memory Strings to the same index.
     */
    private fun initCountryAndLang(langPos: Int) {
        Prefs.setAppLang(langPos)
        Strings.updateLang(langPos)
    }
}
