/*
 * Fills three lists that BonusCardsPresenter sends: partners, the account's own cards and cards
 * shared with it. All three use BonusCardsAdapter with one row layout holding a title, a subtitle
 * and two buttons, which each show method labels, wires or hides through the adapter's row
 * callback. The presenter reads the id argument once, when it is created. A created card's id is
 * passed back to the presenter, so the reload that follows opens that card.
 */
package ru.zaldafen.puntopago.telcell.fragments.bonus_cards

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.fragment_bonus_cards.*

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.adapters.BonusCardsAdapter
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.scan_qr_telcell.QrInputFragment
import ru.zaldafen.puntopago.telcell.models.bonus_cards.BonusCard
import ru.zaldafen.puntopago.telcell.models.bonus_cards.BonusCardMerch

/**
 * Bundle key under which newInstance stores the id and providePresenter reads it back.
 */
private const val ID_EXTRA = "id_extra"

/**
 * The account's bonus cards, the cards shared with it (accept or refuse) and the partners, whose
 * card can be added by its number or created as a virtual one.
 */
class BonusCardsFragment : BaseFragment(), BonusCardsView {

    @InjectPresenter
    lateinit var presenter: BonusCardsPresenter

    /**
     * A missing bundle or key gives a null id, and then no card is opened automatically.
     */
    @ProvidePresenter
    fun providePresenter() = BonusCardsPresenter(arguments?.getString(ID_EXTRA))

    override fun getLayoutId() = R.layout.fragment_bonus_cards

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        title_txt.text = strings.bonusCards()
        my_cards_label.text = strings.myCards()
        // All three lists scroll vertically; their adapters are set only later, when the presenter
        // sends data.
        listOf(shared_cards_rv, cards_rv, merch_rv).forEach { it.layoutManager = LinearLayoutManager(context) }
    }

    override fun showMerchList(merchList: List<BonusCardMerch>) {
        // A new adapter replaces the old one each time a list arrives, first from the stored copy
        // and then from the server.
        merch_rv.adapter = BonusCardsAdapter(merchList) { row, merch ->
            row.findViewById<TextView>(R.id.card_title).text = merch.title
            row.findViewById<TextView>(R.id.card_subtitle).text = merch.info
            row.findViewById<TextView>(R.id.first_btn).apply {
                text = strings.add()
                // Add opens QrInputFragment for this partner, where the card number is entered.
                setOnClickListener { switchFragment(QrInputFragment.newInstance(merch), true, false) }
            }
            row.findViewById<TextView>(R.id.second_btn).apply {
                text = strings.createCard()
                // Create goes to the presenter, which answers with processCreateCardSuccess or
                // processCreateCardError.
                setOnClickListener { presenter.createCard(merch) }
            }
        }
    }

    override fun showBonusCardList(bonusList: List<BonusCard>) {
        // A list that arrives hides any earlier error text. The presenter shows that text on a
        // load failure only while no cards are stored.
        error_txt.visibility = View.GONE
        cards_rv.adapter = BonusCardsAdapter(bonusList) { row, card ->
            row.findViewById<TextView>(R.id.card_title).text = card.merchCard?.title
            // The subtitle is the card number and the formatted balance, separated by two spaces.
            row.findViewById<TextView>(R.id.card_subtitle).text = "${card.num}  ${card.formattedBalance}"
            // Own cards have no row buttons; a tap anywhere on the row opens the card.
            row.findViewById<View>(R.id.first_btn).visibility = View.GONE
            row.findViewById<View>(R.id.second_btn).visibility = View.GONE
            row.setOnClickListener { openBonusCardScreen(card) }
        }
    }

    override fun showShareCardList(bonusList: List<BonusCard>) {
        shared_cards_rv.adapter = BonusCardsAdapter(bonusList) { row, card ->
            row.findViewById<TextView>(R.id.card_title).text = card.merchCard?.title
            row.findViewById<TextView>(R.id.card_subtitle).text = "${strings.sendersNumber()}: ${card.sender}"
            row.findViewById<TextView>(R.id.first_btn).apply {
                text = strings.accept()
                // Accept and refuse both make the presenter reload the whole card list once the
                // server answers.
                setOnClickListener { presenter.answerSharedCard(card, true) }
            }
            row.findViewById<TextView>(R.id.second_btn).apply {
                text = strings.refuse()
                setOnClickListener { presenter.answerSharedCard(card, false) }
            }
        }
    }

    /**
     * The same error text serves load failures and failed answers to shared cards.
     */
    override fun showErrorScreen(error: String) {
        error_txt.visibility = View.VISIBLE
        error_txt.text = error
    }

    override fun processCreateCardSuccess(bonusCardId: String) {
        // Passing the id makes the reload open the new card as soon as the server's list contains
        // it.
        presenter.updateCards(bonusCardId)
    }

    override fun processCreateCardError() {
        // A creation failure is shown in a dialog, not in the inline error text.
        showErrorDialog(strings.addBonusCardError())
    }

    override fun openBonusCardScreen(bonusCard: BonusCard) {
        // The presenter also calls this when a listed card matches the id it is waiting to open.
        switchFragment(BonusCardDetailsFragment.newInstance(bonusCard), true, false)
    }

    override fun showSyncProgress(isVisible: Boolean) {
        sync_progress.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    companion object {
        /**
         * id: a card to open once listed, or a partner whose card to open.
         */
        fun newInstance(id: String? = null) = BonusCardsFragment().apply {
            // A null id is stored as well, and reading it back gives null.
            arguments = Bundle().apply { putString(ID_EXTRA, id) }
        }
    }
}
