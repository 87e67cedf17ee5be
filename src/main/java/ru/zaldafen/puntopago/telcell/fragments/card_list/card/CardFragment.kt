/*
 * Shows one card in the card list. onViewCreated fills the background, name, holder, masked number
 * and brand logo from the arguments that newInstance writes. A tap sends the card to
 * CardStatePresenter, so each subscribed presenter can have its view restyle the frame in
 * showCardState. A long press opens the detail screen in the parent CardListFragment.
 * CardPresenter separately looks up the bank name and calls setBankName.
 */
package ru.zaldafen.puntopago.telcell.fragments.card_list.card

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import moxy.MvpAppCompatFragment
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.fragments.card_list.CardListFragment
import ru.zaldafen.puntopago.telcell.fragments.card_list.CardStatePresenter
import ru.zaldafen.puntopago.telcell.fragments.card_list.CardStateView
import ru.zaldafen.puntopago.telcell.fragments.finance.card.detail.CardDetailFragment
import ru.zaldafen.puntopago.telcell.models.cards.CardItem

/**
 * Bundle keys shared by newInstance, provideCardPresenter and onViewCreated.
 */
private const val BACKGROUND_EXTRA = "background_extra"
private const val CARD_EXTRA = "card_extra"

class CardFragment : MvpAppCompatFragment(), CardStateView, CardView {

    @InjectPresenter(tag = "cardStatePresenter")
    lateinit var statePresenter: CardStatePresenter

    @InjectPresenter
    lateinit var cardPresenter: CardPresenter

    var card: CardItem? = null

    @ProvidePresenter
    fun provideCardPresenter(): CardPresenter {
        // Reads the same argument that onViewCreated reads; with no arguments the presenter gets a
        // null card.
        return CardPresenter(arguments?.getSerializable(CARD_EXTRA) as CardItem?)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        return inflater.inflate(R.layout.fragment_card, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Null only when arguments are missing, and then the !! below throws; a missing key gives
        // 0.
        val backgroundId = arguments?.getInt(BACKGROUND_EXTRA)

        requireView().findViewById<ImageView>(R.id.background_iv)
            .setImageResource(backgroundId!!)

        card = arguments?.getSerializable(CARD_EXTRA) as CardItem?
        requireView().findViewById<TextView>(R.id.card_name_txt).text = card?.name
        requireView().findViewById<TextView>(R.id.card_holder_name_txt).text = card?.holderNameSurname
        requireView().findViewById<TextView>(R.id.card_number_txt).text =
            card?.number?.setCardNumberMask() ?: "0000 0000 0000 0000"

        val cardLogoResId: Int? = card?.let {
            // The brand comes from the raw number's first digits, and only for numbers longer than
            // two characters. Examples: 4… gives ic_visa_logo, 51… to 55… give ic_mastercard_logo,
            // 50… or 56… give none, 9… gives ic_arca_logo, and any other first digit gives none.
            if (it.number.length > 2) {
                when (it.number[0]) {
                    '4' -> {
                        R.drawable.ic_visa_logo
                    }
                    '5' -> {
                        when (it.number[1]) {
                            in listOf('0', '6', '7', '8') -> null
                            in listOf('1', '2', '3', '4', '5') -> {
                                R.drawable.ic_mastercard_logo
                            }
                            else -> null
                        }
                    }
                    '9' -> {
                        R.drawable.ic_arca_logo
                    }
                    else -> {
                        null
                    }
                }
            } else {
                null
            }
        }

        view.setOnClickListener {
            // The click goes through EventBus instead of straight to showCardState, so every
            // subscribed presenter sees the new selection.
            statePresenter.cardClicked(card)
        }
        // Requires the parent to be a CardListFragment, or the cast throws; returning true
        // consumes the long press.
        view.setOnLongClickListener {
            (parentFragment as CardListFragment).showNextFragment(CardDetailFragment.newInstance(card), true)
            true
        }

        // With no matching brand, the logo view keeps whatever the layout set.
        if (cardLogoResId != null) {
            requireView().findViewById<ImageView>(R.id.card_logo).setImageResource(cardLogoResId)
        }
    }

    override fun showCardState(cardItem: CardItem) {
        // Matching is by id_2, as the presenter dedups. The accent is set on the
        // selected card and cleared (0) on all others.
        if (cardItem.id_2 == card?.id_2) {
            requireView().findViewById<ConstraintLayout>(R.id.card_view_background)
                ?.setBackgroundResource(R.drawable.card_view_accent_selector)
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.card_view_background)
                ?.setBackgroundResource(0)
        }
    }

    override fun setBankName(bankName: String) {
        requireView().findViewById<TextView>(R.id.bank_name_txt).text = bankName
    }

    companion object {
        /**
         * The card (Serializable, may be null) and the background drawable id go into the
         * arguments, so they are available again when the fragment is recreated.
         */
        fun newInstance(card: CardItem?, backgroundId: Int): CardFragment {
            val bundle = Bundle()
            val cardFragment = CardFragment()
            bundle.putSerializable(CARD_EXTRA, card)
            bundle.putInt(BACKGROUND_EXTRA, backgroundId)
            cardFragment.arguments = bundle
            return cardFragment
        }
    }
}

/**
 * Formats a card number in groups of four. Null gives an empty string.
 */
internal fun String?.setCardNumberMask(): CharSequence {
    return if (this == null) {
        ""
    } else {
        val stringBuilder = StringBuilder()
        val newString = try {
            // With no '*' the index is -1, so insert throws and the catch falls back to the
            // original string. Example: "1234*5678" becomes "1234*****5678".
            val index = this.indexOf("*", 0, false)
            val sb = StringBuilder(this)
            sb.insert(index, "****")
            sb.trim().toString()
        } catch (e: Exception) {
            this
        }

        for (i in newString.indices) {
            // Puts a space before every fourth character except the first. Example:
            // "1234*****5678" shows as "1234 **** *567 8", and "12345678" as "1234 5678".
            if (i != 0 && i % 4 == 0) {
                stringBuilder.append(" ")
            }
            stringBuilder.append(newString[i])
        }
        stringBuilder
    }
}
