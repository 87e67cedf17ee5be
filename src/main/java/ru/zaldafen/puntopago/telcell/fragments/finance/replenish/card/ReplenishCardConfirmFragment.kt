/*
 * Confirmation screen for replenishing from an attached card: setupUi fills the static labels from
 * strings, the presenter pushes the card number and three amounts through the view interface, and
 * the confirm button hands control back to the presenter. The presenter is built from arguments
 * that only newInstance writes, so the fragment has to be created through newInstance. Navigation
 * requested by the presenter is forwarded to the base class with a fixed third argument.
 */
package ru.zaldafen.puntopago.telcell.fragments.finance.replenish.card

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.Fragment

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.models.cards.response.Data

class ReplenishCardConfirmFragment : BaseFragment(), ReplenishCardConfirmView {

    @InjectPresenter
    lateinit var presenter: ReplenishCardConfirmPresenter

    /**
     * Called through the presenters binder when Moxy needs a new presenter. It reads back the
     * three values newInstance stored, and the cast and non-null assertions throw if any of them
     * is missing.
     */
    @ProvidePresenter
    fun providePresenter(): ReplenishCardConfirmPresenter {
        return ReplenishCardConfirmPresenter(
            arguments!!.getSerializable(DATA_EXTRA) as Data,
            arguments!!.getString(CARD_NUMBER)!!,
            arguments!!.getInt(CARD_ID)
        )
    }

    companion object {

        private const val DATA_EXTRA = "DATA_EXTRA"
        private const val CARD_NUMBER = "CARD_NUMBER"
        private const val CARD_ID = "CARD_ID"

        /**
         * Stores the response data as a Serializable, plus the card number and card id, under the
         * private keys that providePresenter reads.
         */
        fun newInstance(data: Data, number: String, cardId: Int): ReplenishCardConfirmFragment {

            return ReplenishCardConfirmFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(DATA_EXTRA, data)
                    putString(CARD_NUMBER, number)
                    putInt(CARD_ID, cardId)
                }

            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_replenish_card_confirm

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super so requireView returns the inflated layout.
        setupUi()
    }

    override fun showCardName(cardNumber: String) {
        requireView().findViewById<TextView>(R.id.payment_detail_label).text = strings.cardNumber()
        requireView().findViewById<TextView>(R.id.payment_detail_txt).text = cardNumber
    }

    override fun showPaymentAmounts(incomingAmount: String, commissionAmount: String, chargedAmount: String) {
        requireView().findViewById<TextView>(R.id.amount_txt).text = incomingAmount
        requireView().findViewById<TextView>(R.id.commission_txt).text = commissionAmount
        requireView().findViewById<TextView>(R.id.total_sum_txt).text = chargedAmount
    }

    /**
     * Passes false as the base class's third argument for every switch requested here.
     */
    override fun switchFragment(fragment: Fragment, addToBackStack: Boolean) {
        super.switchFragment(fragment, addToBackStack, false)
    }

    private fun setupUi() {
        requireView().findViewById<TextView>(R.id.product_name).text = strings.replenishAttachedCard()
        requireView().findViewById<TextView>(R.id.amount_label).text = strings.replenishSum()
        requireView().findViewById<TextView>(R.id.commission_label).text = strings.commission()
        requireView().findViewById<TextView>(R.id.total_sum_hint).text = strings.chargedAmount()
        requireView().findViewById<Button>(R.id.confirm_btn).text = strings.confirm()
        requireView().findViewById<Button>(R.id.confirm_btn).setOnClickListener { presenter.onConfirmClicked() }
    }
}
