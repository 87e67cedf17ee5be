/*
 * Shows a received gift card and lets the user accept it. The card is read from the arguments in
 * onCreate, and onViewCreated then fills the labels, the card data and the accept listener from
 * it. Accepting goes through the presenter, which drives showProgress and, on success,
 * showSuccessDialog. The dialog's subtitle uses the same card object.
 */
package ru.zaldafen.puntopago.telcell.fragments.gift_card

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import moxy.presenter.InjectPresenter

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.dialogs.FullScreenTransparentDialog
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.models.GiftCard
import ru.zaldafen.puntopago.telcell.utils.ColorUtils
import ru.zaldafen.puntopago.telcell.utils.formatPhoneNumber
import ru.zaldafen.puntopago.telcell.utils.hideDecimalIfZero

private const val GIFT_CARD_EXTRA = "gift_card_extra"

class GiftCardDetailsFragment : BaseFragment(), GiftCardDetailsView {

    @InjectPresenter
    lateinit var presenter: GiftCardDetailsPresenter

    private lateinit var giftCard: GiftCard

    companion object {
        fun newInstance(giftCard: GiftCard) = GiftCardDetailsFragment().apply {
            arguments = Bundle().apply {
                putSerializable(GIFT_CARD_EXTRA, giftCard)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fails on the !! or on the cast if the fragment was not built by newInstance.
        giftCard = arguments!!.getSerializable(GIFT_CARD_EXTRA) as GiftCard
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUiStaticTexts()
        setupCardDetailsData(giftCard)
        setupListeners()
    }


    override fun showProgress(isVisible: Boolean) {
        // Toggles the loading overlay that is part of this layout.
        requireView().findViewById<ConstraintLayout>(R.id.loading_view).visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun showSuccessDialog() {
        FullScreenTransparentDialog.newInstance(
                title = getStrings().sumAddedToWallet(),
                subtitle = "${giftCard.amount} AMD"
        ).show(fragmentManager!!, "success_dialog")
        // Shows the dialog first, then calls backToFragmentWithTag with the tag GiftCardFragment.
        backToFragmentWithTag("GiftCardFragment")
    }


    private fun setupListeners() {
        requireView().findViewById<Button>(R.id.accept_card_btn).setOnClickListener {
            presenter.acceptCardClicked(giftCard)
        }
    }

    private fun setupCardDetailsData(giftCard: GiftCard) {
        giftCard.apply {
            // A null or blank comment hides the field instead of leaving an empty line.
            if (comment?.isNotBlank() == true) {
                requireView().findViewById<TextView>(R.id.comment).text = giftCard.comment
            } else {
                requireView().findViewById<TextView>(R.id.comment).visibility = View.GONE
            }
            // A null requisite leaves the sender text empty.
            requireView().findViewById<TextView>(R.id.card_from_phone).text = requisite?.formatPhoneNumber()
            requireView().findViewById<TextView>(R.id.gift_card_amount).text = "${amount.hideDecimalIfZero()} AMD"
            requireView().findViewById<ConstraintLayout>(R.id.gift_card_container).apply {
                // Both stored colours are parsed and drawn as a top-to-bottom gradient, the same
                // shape as the preview on the creation form.
                val colors = intArrayOf(
                        ColorUtils.parseColor(firstColor),
                        ColorUtils.parseColor(secondColor)
                )
                val gd = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)
                background = gd
            }
        }
    }

    private fun setupUiStaticTexts() {
        requireView().findViewById<TextView>(R.id.loading_title_label).text =
                getStrings().loading()
        requireView().findViewById<TextView>(R.id.loading_subtitle_label).text =
                getStrings().pleaseWait()
        requireView().findViewById<Button>(R.id.accept_card_btn).text =
                getStrings().acceptCard()
        requireView().findViewById<TextView>(R.id.card_from_label).text =
                getStrings().cardFrom()
    }

    override fun getLayoutId() = R.layout.fragment_gift_card_details
}
