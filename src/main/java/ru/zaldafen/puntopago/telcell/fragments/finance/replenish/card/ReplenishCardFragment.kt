/*
 * Collects an amount from the user and hands it to a Moxy presenter. newInstance stores an id and
 * a number in the fragment arguments, and provideReplenishCardPresenter reads them back to build
 * ReplenishCardPresenter, so the fragment must be created through newInstance. onViewCreated fills
 * the labels and sets up the amount field, and the confirm button runs onConfirmClicked, which
 * checks the typed amount before calling the presenter. The presenter then drives the screen
 * through showProgress, hideProgress, showNextFragment and showToast.
 */
package ru.zaldafen.puntopago.telcell.fragments.finance.replenish.card

import android.app.ProgressDialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import me.zhanghai.android.materialprogressbar.MaterialProgressBar
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.langs.PhoneMasks
import ru.zaldafen.puntopago.telcell.utils.Utils
import ru.zaldafen.puntopago.telcell.view.FieldView

class ReplenishCardFragment : BaseFragment(), ReplenishCardView {

    @InjectPresenter
    lateinit var presenter: ReplenishCardPresenter

    private var progress: ProgressDialog? = null

    override fun showProgressDialog(isVisible: Boolean?) {
        // A null flag throws NullPointerException here before any dialog is touched.
        showProgressDialog(isVisible!!)
    }

    @ProvidePresenter
    fun provideReplenishCardPresenter(): ReplenishCardPresenter {
        // The keys match those written by newInstance. A fragment created without arguments fails
        // on the !! here. Defaults are an id of 0 and a null number.
        val emoneyData = arguments!!.getInt(CARD_ID_KEY)
        val cardNumber = arguments!!.getString(CARD_NUMBER_KEY)
        return ReplenishCardPresenter(emoneyData, cardNumber)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_replenish_card
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.replenish_title)!!.text = strings.telcellReplenish()
        requireView().findViewById<FieldView>(R.id.amount_field)!!.setHint(strings.replenishSum())
        requireView().findViewById<FieldView>(R.id.amount_field)!!.setEmptyNumberHint()
        requireView().findViewById<FieldView>(R.id.amount_field)!!.setCurrency(PhoneMasks.getCurrentCurrency())
        requireView().findViewById<Button>(R.id.confirm_btn)!!.text = strings.confirm()

        requireView().findViewById<Button>(R.id.confirm_btn).setOnClickListener { onConfirmClicked() }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, not only the first, so the keyboard request repeats each time
        // the user comes back to this screen.
        Utils.requestKeyboard(requireView().findViewById(R.id.amount_field))
    }

    override fun showProgress() {
        // The dialog is built once and reused on later calls. It cannot be cancelled, so the user
        // cannot dismiss it while the presenter is working.
        if(progress == null) {
            progress = ProgressDialog(context, R.style.ProgressDialogTheme)
            progress!!.setCancelable(false)
        }
        progress!!.show()
        // The content is replaced after show() because the dialog builds its default layout while
        // it is first shown, which would overwrite a view set earlier.
        progress!!.setContentView(MaterialProgressBar(requireContext()))
    }

    override fun hideProgress() {
        progress?.dismiss()
    }

    override fun showNextFragment(fragment: Fragment, animate: Boolean) {
        switchFragment(fragment, true, false)
    }

    override fun showToast(message: String) {
        super.showToast(message)
    }

    fun onConfirmClicked() {
        // Example inputs: empty text shows the incorrect-value toast, "50" shows the minimum
        // toast, and "250" sends 250L to the presenter. Non-digits or a value beyond the Long
        // range throw NumberFormatException, which the catch below handles.
        if (requireView().findViewById<FieldView>(R.id.amount_field)!!.getText().toString().length != 0) {
            try {
                if (requireView().findViewById<FieldView>(R.id.amount_field)!!.getText().toString().toLong() < 100) {
                    showToast(strings.minAmount()+" 100 AMD")
                    return
                }

                presenter.onConfirmClick(requireView().findViewById<FieldView>(R.id.amount_field)!!.getText().toString().toLong())
            } catch (e: NumberFormatException) {
                showToast(Strings.getInstance().paymentNotFatalError())
            }
        } else {
            showToast(Strings.getInstance().incorrectValue())
        }
    }


    companion object {
        /**
         * These keys are shared by newInstance and provideReplenishCardPresenter.
         */
        private val CARD_ID_KEY = "emoneyData"
        private val CARD_NUMBER_KEY = "CARD_NUMBER_KEY"

        @JvmStatic
        @JvmOverloads
        fun newInstance(cardId: Int = 0, number: String? = null): Fragment {
            val fragment = ReplenishCardFragment()
            val args = Bundle()
            args.putInt(CARD_ID_KEY, cardId)
            args.putString(CARD_NUMBER_KEY, number)
            fragment.arguments = args
            return fragment
        }
    }

}
