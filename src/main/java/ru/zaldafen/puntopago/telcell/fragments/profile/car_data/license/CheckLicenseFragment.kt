/*
 * Shows an input field for a 10-character value and, after the presenter looks it up, a card of
 * key-value results. The activity's next action acts as the submit button. It is visible only
 * while the field holds exactly 10 characters, and clicking it passes the text to
 * CheckLicensePresenter.onNextActionClicked. The presenter drives the rest of the screen through
 * showSsn, showProgress and showLicense.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.car_data.license

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.transitionseverywhere.Fade
import com.transitionseverywhere.Slide
import com.transitionseverywhere.TransitionManager
import com.transitionseverywhere.TransitionSet
import moxy.presenter.InjectPresenter
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.adapters.SimpleKeyValueRecyclerAdapter
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.interfaces.NextActionHandled
import ru.zaldafen.puntopago.telcell.interfaces.OnTextChangedListener
import ru.zaldafen.puntopago.telcell.models.KeyValue
import ru.zaldafen.puntopago.telcell.utils.Utils

/**
 * Фрагмент проверки лицензии.
 */

class CheckLicenseFragment : BaseFragment(), CheckLicenseView, NextActionHandled {
    @InjectPresenter
    lateinit var presenter: CheckLicensePresenter

    companion object {
        fun newInstance(): CheckLicenseFragment {
            return CheckLicenseFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_check_license
    }

    override fun showProgress(isVisible: Boolean) {
        // Input is disabled for as long as the progress bar is visible.
        requireView().findViewById<EditText>(R.id.propertyEt).isEnabled = !isVisible
        requireView().findViewById<ProgressBar>(R.id.progress).visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * On results, the next action is hidden and the field is disabled before the list is bound.
     */
    override fun showLicense(list: List<KeyValue>) {
        (activity as MainActivity?)?.setShowNextActionVisible(false)
        requireView().findViewById<EditText>(R.id.propertyEt).isEnabled = false
        requireView().findViewById<RecyclerView>(R.id.responseRv).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.responseRv).adapter = SimpleKeyValueRecyclerAdapter(list)

        // beginDelayedTransition has to run before the visibility change below, so that the
        // response card slides in from the left while fading in.
        TransitionManager.beginDelayedTransition(requireView().findViewById<LinearLayout>(R.id.card_container), TransitionSet()
            .addTransition(Slide(Gravity.LEFT))
            .addTransition(Fade()))

        requireView().findViewById<CardView>(R.id.responseContainer).visibility = View.VISIBLE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as MainActivity?)?.setShowNextActionVisible(requireView().findViewById<EditText>(R.id.propertyEt).text.toString().length == 10)
        requireView().findViewById<TextView>(R.id.title_txt).text = strings.driverLicense()
        requireView().findViewById<TextView>(R.id.propertyTitle).text = strings.inputSsn()
        requireView().findViewById<EditText>(R.id.propertyEt).addTextChangedListener(object : OnTextChangedListener {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                (activity as MainActivity?)?.setShowNextActionVisible(s.toString().length == 10)
            }
        })
        Utils.requestKeyboard(requireView().findViewById<EditText>(R.id.propertyEt))
    }

    override fun showSsn(ssn: String) {
        // setText fires the text listener, so a 10-character ssn from the presenter also makes the
        // next action visible.
        requireView().findViewById<EditText>(R.id.propertyEt).setText(ssn)
    }

    override fun onNextActionClick() {
        presenter.onNextActionClicked(requireView().findViewById<EditText>(R.id.propertyEt).text.toString())
    }
}
