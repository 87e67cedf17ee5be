/*
 * Shows the user's gift cards in a list with an empty placeholder, a loading overlay and a
 * create-card button, acting as the GiftCardView that GiftCardPresenter drives. The presenter
 * pushes the list and progress state. Taps on a card or on the create button go back to the
 * presenter, which answers with a fragment switch. A card id passed at creation makes the first
 * non-empty list open that card automatically.
 */
package ru.zaldafen.puntopago.telcell.fragments.gift_card

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import kotlinx.android.synthetic.main.fragment_gift_card.*
import moxy.presenter.InjectPresenter
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.adapters.GiftCardAdapter
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.models.GiftCard

class GiftCardFragment : BaseFragment(), GiftCardView {
    companion object {
        const val FRAGMENT_TAG = "GiftCardFragment"
        const val GIFT_CARD_ID_EXTRA = "gift_card_id_extra"
        /**
         * The id may be null, in which case no card is opened automatically.
         */
        fun newInstance(giftCardId: String? = null) = GiftCardFragment().apply {
            val args = Bundle()
            args.putString(GIFT_CARD_ID_EXTRA, giftCardId)
            this.arguments = args
        }
    }

    override fun getLayoutId() = R.layout.fragment_gift_card

    @InjectPresenter
    lateinit var presenter: GiftCardPresenter

    private var selectedCardId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the id and then clears it in the arguments, so a fragment recreated with the same
        // arguments does not open the card a second time. The !! fails if the fragment was built
        // without arguments, which newInstance always sets.
        selectedCardId = arguments!!.getString(GIFT_CARD_ID_EXTRA)
        arguments!!.putString(GIFT_CARD_ID_EXTRA, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUiStaticTexts()
        setupListeners()
    }

    private fun setupListeners() {
        create_card_container.setOnClickListener {
            presenter.onCreateCardClicked()
        }
    }

    override fun showCardList(cardList: List<GiftCard>) {
        if (cardList.isEmpty()) {
            gift_card_rv.visibility = View.GONE
            empty_view.visibility = View.VISIBLE
        } else {
            gift_card_rv.visibility = View.VISIBLE
            empty_view.visibility = View.GONE
            gift_card_rv.adapter = GiftCardAdapter(cardList, clickListener = { card ->
                presenter.onGiftCardLicked(card)
            })
            // The auto-open happens at most once: the id is cleared even when no card in the list
            // matches it.
            if (selectedCardId != null) {
                cardList.find { it.giftCardId == selectedCardId }?.let(presenter::onGiftCardLicked)
                selectedCardId = null
            }
        }
    }

    override fun switchFragment(fragment: Fragment, tag: String) {
        switchFragment(fragment, true, false, tag)
    }

    override fun showProgress(isVisible: Boolean) {
        loading_view.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun setupUiStaticTexts() {
        loading_title_label.text = strings.loading()
        loading_subtitle_label.text = strings.pleaseWait()
        title.text = strings.giftCards()
        my_cards_label.text = strings.myCards()
        empty_text.text = strings.yourGiftCards()
        send_card_label.text = strings.sendGiftCard()
        create_card_btn.text = strings.createCard()
    }
}
