/*
 * Lets the user type a code by hand, hands it to QrHandlerPresenter, and turns the presenter's
 * commands into dialogs or fragment switches. An optional BonusCardMerch argument, stored under
 * MERCH_CARD_EXTRA by newInstance, selects the mode. Without it, the screen asks for a wallet ID;
 * with it, the screen asks for the number on a card and shows a title and a help button. The
 * argument is read twice: once to build the presenter and once in onCreate to set up the layout.
 */
package ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.scan_qr_telcell

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.afollestad.materialdialogs.MaterialDialog
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import org.greenrobot.eventbus.EventBus
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.activities.BaseActivity
import ru.zaldafen.puntopago.telcell.dialogs.AddBonusCardHelpDialog
import ru.zaldafen.puntopago.telcell.dialogs.AddBonusCardSuccessDialog
import ru.zaldafen.puntopago.telcell.dialogs.FullScreenErrorDialog
import ru.zaldafen.puntopago.telcell.dialogs.new_bill.NewBillDialog
import ru.zaldafen.puntopago.telcell.events.UpdateEvent
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.models.bonus_cards.BonusCardMerch
import ru.zaldafen.puntopago.telcell.utils.Utils

/**
 * Bundle key written by newInstance and read by both providePresenter and onCreate, so all three
 * must use the same string.
 */
private const val MERCH_CARD_EXTRA = "merch_card_extra"

class QrInputFragment : BaseFragment(), QrHandlerView {
    @InjectPresenter
    lateinit var presenter: QrHandlerPresenter

    @ProvidePresenter
    fun providePresenter(): QrHandlerPresenter {

        // Reads the card from arguments directly rather than from merchCard; a missing bundle or
        // entry gives a null card.
        return QrHandlerPresenter(
                arguments?.getSerializable(MERCH_CARD_EXTRA) as BonusCardMerch?
        )
    }

    private var merchCard: BonusCardMerch? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        merchCard = arguments?.getSerializable(MERCH_CARD_EXTRA) as BonusCardMerch?
    }

    override fun getLayoutId(): Int = R.layout.fragment_qr_input

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The field's text is read at click time and sent as typed, so an empty field sends an
        // empty string.
        requireView().findViewById<Button>(R.id.accept_btn).setOnClickListener {
            presenter.barcodeHandle(requireView().findViewById<EditText>(R.id.qr_field).text.toString())
        }
        if (merchCard == null) {
            requireView().findViewById<TextView>(R.id.qr_hint).text = strings.walletId()
        } else {
            requireView().findViewById<TextView>(R.id.title_txt).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.title_txt).text = strings.addBankCard()
            requireView().findViewById<ImageView>(R.id.show_info_btn).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.show_info_btn).setOnClickListener {
                showBonusCardHelpInfo()
            }
            requireView().findViewById<TextView>(R.id.qr_hint).text = strings.numberOnCard()
        }


        requireView().findViewById<Button>(R.id.accept_btn).text = strings.confirm()
    }

    private fun showBonusCardHelpInfo() {
        AddBonusCardHelpDialog.newInstance().show(childFragmentManager, "")
    }

    override fun showAddCardSuccessDialog() {
        // The sticky event is posted before the dialog appears, so a subscriber that registers
        // later still receives the bonus-card refresh.
        EventBus.getDefault().postSticky(UpdateEvent(UpdateEvent.UPDATE_BONUS_CARDS))
        val dialog = AddBonusCardSuccessDialog()
        // The target fragment lets the dialog refer back to this screen; fragmentManager!! throws
        // if the fragment is no longer attached.
        dialog.setTargetFragment(this, 1)
        dialog.show(fragmentManager!!, "card_added")
    }

    companion object {
        /**
         * Calling with no argument stores null, which selects the wallet-ID mode.
         */
        fun newInstance(merchCard: BonusCardMerch? = null): QrInputFragment {
            val bundle = Bundle()
            val fragment = QrInputFragment()
            bundle.putSerializable(MERCH_CARD_EXTRA, merchCard)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onResume() {
        super.onResume()
        // Asks for the keyboard on the input field each time the screen resumes, not only on first
        // display.
        Utils.requestKeyboard(requireView().findViewById(R.id.qr_field))
    }

    override fun showDialog(message: String) {
        MaterialDialog.Builder(
                context!!
        ).content(message).negativeText(strings.close()).build().show()
    }

    override fun showNextFragment(fragment: Fragment) {
        switchFragment(fragment, true)
    }

    override fun showPrevFragment() {
        (activity as BaseActivity?)?.baseBackPressed()
    }

    override fun showFullScreenDialog(message: String, subMessage: String) {
        val dialog = FullScreenErrorDialog.newInstance(message, subMessage)
        dialog.setTargetFragment(this, 1)
        dialog.show(fragmentManager!!, "card_failed")
    }

    override fun showIikoPaymentDialog(sum: String, shop: String, invoiceId: String) {
        val dialog = NewBillDialog.newInstance(
                sum,
                shop,
                invoiceId
        )
        dialog.show(fragmentManager!!, null)
    }

}
