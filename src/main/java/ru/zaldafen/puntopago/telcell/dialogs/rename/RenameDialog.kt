/*
 * Shows a full-screen dialog for one saved card, where the user can rename it or unlink it. The
 * card arrives through newInstance as a serialized argument and is read back in onCreate before
 * the views are filled. Both actions first call NetworkServices. Only a true reply leads to
 * editing the BalanceData stored through DbHelper, writing it back, and posting an UPDATE_CARD
 * event on the default EventBus. A false reply or a missing local entry turns into a stream error,
 * which shows the failure toast instead of dismissing.
 */
package ru.zaldafen.puntopago.telcell.dialogs.rename

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import org.greenrobot.eventbus.EventBus

import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.dialogs.FullScreenDialogFragment
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.events.UpdateEvent
import ru.zaldafen.puntopago.telcell.models.balance.BalanceData
import ru.zaldafen.puntopago.telcell.models.balance.EmoneyAccount
import ru.zaldafen.puntopago.telcell.models.balance.EmoneyData
import ru.zaldafen.puntopago.telcell.models.cards.CardItem
import ru.zaldafen.puntopago.telcell.utils.Utils

class RenameDialog : FullScreenDialogFragment() {
    /**
     * Null until onCreate reads the arguments; every use falls back to id -1 when it is still
     * null.
     */
    private var card: CardItem? = null
    /**
     * Holds the trimmed input; the accept handler sets it before renameCard reads it.
     */
    private var newNameCard: String = ""

    companion object {
        /**
         * Bundle key shared by newInstance and onCreate.
         */
        private val CARD_EXTRA: String = "card_extra"

        fun newInstance(card: CardItem): RenameDialog {
            val args = Bundle()
            args.putSerializable(CARD_EXTRA, card)
            val fragment = RenameDialog()
            fragment.arguments = args
            return fragment
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_rename_card, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        card = (arguments?.getSerializable(CARD_EXTRA)) as CardItem?
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, filling the field with the stored name and putting the cursor
        // after its last character.
        requireView().findViewById<EditText>(R.id.input_name_card).setText(card?.name)
        requireView().findViewById<EditText>(R.id.input_name_card).setSelection(requireView().findViewById<EditText>(R.id.input_name_card).text.length)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val strings = Strings.getInstance()
        requireView().findViewById<TextView>(R.id.title_tv).text = strings.redact()
        requireView().findViewById<TextView>(R.id.delete_txt).text = strings.deleteCard()
        requireView().findViewById<TextView>(R.id.card_number_txt).text = card?.number
        requireView().findViewById<TextView>(R.id.card_name_label).text = strings.cardName()
        requireView().findViewById<TextView>(R.id.card_number_label).text = strings.cardNumber()
        // The !! throws if the card or its holder name is null; the holder row stays hidden when
        // the name is empty.
        if (card?.holderNameSurname!!.isNotEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.holder_name_container).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.card_holder_name_txt).text = card?.holderNameSurname
            requireView().findViewById<TextView>(R.id.card_holder_name_label).text = strings.cardholderName()
        }
        // Unlinks the card on the server, then removes it from the locally stored balance data
        requireView().findViewById<LinearLayout>(R.id.delete_btn).setOnClickListener { _ ->
            NetworkServices.unlinkCreditCard(card?.id_2 ?: -1)
                    .map { ok ->
                        if (ok) {
                            // A throw inside deleteCardOnDb also goes to the error callback, so a
                            // server unlink with no matching local entry still shows the failure
                            // toast.
                            return@map deleteCardOnDb(card?.id_2 ?: -1)
                        }
                        throw RuntimeException(strings.unlinckIsNotSuccess())
                    }
                    .subscribe({
                        // The isAdded check skips the toast and dismiss if the reply arrives after
                        // the fragment has been detached.
                        if (isAdded) {
                            Utils.showToast(context, strings.cardDeleteSuccess())
                            dismiss()
                        }
                    }) {
                        if (isAdded) Utils.showToast(context, strings.unlinckIsNotSuccess())
                    }
        }
        requireView().findViewById<ImageView>(R.id.accept_btn).setOnClickListener { _ ->
            newNameCard = requireView().findViewById<EditText>(R.id.input_name_card).text.toString().trim { it <= ' ' }
            // Checked before emptiness, so with stored name "Visa" the input "  Visa " trims to
            // "Visa" and closes the dialog without a network call.
            if (card?.name.equals(newNameCard)) {
                dismiss()
                return@setOnClickListener
            } else if (newNameCard.isEmpty()) {
                Utils.showToast(context, strings.incorrectValue())
                return@setOnClickListener
            }
            renameCard()
        }
        requireView().findViewById<ImageView>(R.id.close_btn).setOnClickListener { _ ->
            dismiss()
        }
    }

    /**
     * Looks up the entry by the card id widened to Long, removes it from dataList, and saves the
     * whole BalanceData back. It returns true only on success and otherwise throws, so the map
     * step either passes true on or fails the stream.
     */
    fun deleteCardOnDb(cardId: Int): Boolean {
        val balanceData: BalanceData = DbHelper.getInstance().balanceData
        val emoneyAccount: EmoneyAccount = balanceData.emoneyAccount
        val emoneyData = emoneyAccount.getEmoneyData(cardId.toLong())
        if (emoneyData != null) {
            emoneyAccount.dataList.remove(emoneyData)
            DbHelper.getInstance().putBalanceData(balanceData)
            EventBus.getDefault().post(UpdateEvent(UpdateEvent.UPDATE_CARD))
            return true
        }
        // The exception is the signal the subscriber's error branch relies on.
        throw NullPointerException("emony data == null")
    }

    /**
     * Follows the same server-then-local pattern as the delete handler. doOnError logs the stack
     * trace before the error reaches the subscriber's toast.
     */
    private fun renameCard() {
        val strings = Strings.getInstance()
        NetworkServices.renameCreditCard(card?.id_2 ?: -1, newNameCard)
                .doOnError { it.printStackTrace() }
                .map { aBoolean ->
                    if (aBoolean) {
                        return@map renameCardOnDb(card?.id_2 ?: -1, newNameCard)
                    }
                    // A false server reply is turned into an error, so that only the success
                    // callback dismisses the dialog.
                    throw RuntimeException(strings.renameIsNotSuccess())
                }
                .subscribe({
                    if (isAdded) {
                        Utils.showToast(context, strings.cardRenameSuccess())
                        dismiss()
                    }
                }) {
                    if (isAdded) Utils.showToast(context, strings.renameIsNotSuccess())
                }
    }

    /**
     * Writes the new name into the entry's info field, then persists and broadcasts as
     * deleteCardOnDb does. The returned entry is only used to complete the map step.
     */
    private fun renameCardOnDb(cardId: Int, cardName: String): EmoneyData {
        val balanceData: BalanceData = DbHelper.getInstance().balanceData
        val emoneyData = balanceData
                .emoneyAccount.getEmoneyData(cardId.toLong())
        if (emoneyData != null) {
            emoneyData.info = cardName
            DbHelper.getInstance().putBalanceData(balanceData)
            EventBus.getDefault().post(UpdateEvent(UpdateEvent.UPDATE_CARD))
            return emoneyData
        }
        throw NullPointerException("emony data == null")
    }
}
