/*
 * Shows the user's cards in a paging carousel with the last transactions of the selected card, and
 * in replenish mode turns a clicked transaction's amount into a card top-up. Two Moxy presenters
 * work with it: CardListPresenter is built with the type from the arguments and is asked for
 * transactions, top-ups and the add-card screen, while CardStatePresenter takes card clicks. The
 * callbacks initCardList, showLastTransaction and showTransactionsProgress fill the screen, and
 * showCardState records the selected card. selectedCard feeds the edit and replenish buttons and
 * the top-up, and item keeps the clicked transaction until the confirm dialog calls accept.
 */
package ru.zaldafen.puntopago.telcell.fragments.card_list

import android.os.Bundle
import android.util.TypedValue
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.fragment_card_list.view.*

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.adapters.LastCardTransactionsAdapter
import ru.zaldafen.puntopago.telcell.dialogs.AcceptCardReplenishment
import ru.zaldafen.puntopago.telcell.dialogs.rename.RenameDialog
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.card_list.card.CardFragment
import ru.zaldafen.puntopago.telcell.fragments.finance.replenish.card.ReplenishCardFragment
import ru.zaldafen.puntopago.telcell.interfaces.AddActionHandled
import ru.zaldafen.puntopago.telcell.models.cards.CardItem
import ru.zaldafen.puntopago.telcell.models.payment.history.PaymentHistoryItem

class CardListFragment : BaseFragment(), CardListView, AddActionHandled, CardStateView,
        LastCardTransactionsAdapter.LastTransactionClicked, AcceptCardReplenishment.AcceptCardReplenishView {

    companion object {
        const val TYPE_EXTRA = "type_extra"

        const val SHOW_ADD_CARD_EXTRA = "show_add_card_extra"

        const val GENERAL_CARD = 0

        const val REPLENISH_CARD = 1

        @JvmStatic
        @JvmOverloads
        fun newInstance(type: Int = GENERAL_CARD, showAddCard: Boolean = false) = CardListFragment().apply {
            arguments = Bundle().apply {
                putInt(TYPE_EXTRA, type)
                putBoolean(SHOW_ADD_CARD_EXTRA, showAddCard)
            }
        }
    }

    @InjectPresenter
    lateinit var presenter: CardListPresenter

    @InjectPresenter(tag = "cardStatePresenter")
    lateinit var cardSelectStatePresenter: CardStatePresenter

    @ProvidePresenter
    fun providePresenter() = CardListPresenter(arguments?.getInt(TYPE_EXTRA, GENERAL_CARD) ?: GENERAL_CARD)

    override fun getLayoutId(): Int = R.layout.fragment_card_list

    private var adapter: CardTabAdapter? = null

    private val cardList = mutableListOf<CardItem>()

    private var type = GENERAL_CARD

    private var selectedCard: CardItem? = null

    private var item: PaymentHistoryItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        type = arguments?.getInt(TYPE_EXTRA, GENERAL_CARD) ?: GENERAL_CARD
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().no_cards_bined_tv.text = strings.noCardsText()
        requireView().add_cards_label.text = strings.addCardsText()
        requireView().empty_transactions_label.text = strings.chooseCard()
        requireView().last_transaction_label.text = strings.lastTransactions()
        requireView().edit_card_btn.text = strings.edit()
        requireView().replenish_btn.text = strings.replenish()
        requireView().last_transaction_rv.layoutManager = LinearLayoutManager(context)
        // The flag is true only in replenish mode, so the adapter is told whether its rows lead to
        // a top-up.
        requireView().last_transaction_rv.adapter = LastCardTransactionsAdapter(this, type == REPLENISH_CARD)
        if (type == REPLENISH_CARD) {
            requireView().my_cards_title.text = Strings.getInstance().telcellReplenish()
            requireView().replenish_btn.setOnClickListener {
                // selectedCard is set in showCardState, which is also where this button is made
                // visible, and initCardList hides the button while no card is chosen.
                showNextFragment(ReplenishCardFragment.newInstance(selectedCard!!.id_2, selectedCard!!.number), true)
            }
        } else
            if (type == GENERAL_CARD)
                requireView().my_cards_title.text = Strings.getInstance().myCards()
        requireView().edit_card_btn.setOnClickListener {
            val showDialog = RenameDialog.newInstance(selectedCard!!)
            // Request code 1 and this target let the rename dialog report back to this fragment.
            showDialog.setTargetFragment(this, 1)
            showDialog.show(fragmentManager!!, "PAYMENT_SELECT")
        }
    }

    override fun showLastTransaction(data: List<PaymentHistoryItem>?, card: CardItem) {
        val id = card.id_2
        // Transactions for a card that is no longer selected are dropped, so a late reply for an
        // earlier card cannot overwrite the current list.
        if (selectedCard != null && id == selectedCard!!.id_2) {
            if (data != null && data.isNotEmpty()) {
                requireView().empty_transactions_container.visibility = View.GONE
                requireView().last_transaction_rv.visibility = View.VISIBLE
                (requireView().last_transaction_rv.adapter as LastCardTransactionsAdapter?)?.setData(data)
            } else {
                requireView().empty_transactions_container.visibility = View.VISIBLE
                requireView().empty_transaction_image.setImageResource(R.drawable.clock)
                requireView().empty_transactions_label.text = strings.emptyCardTransactions()
                requireView().last_transaction_rv.visibility = View.GONE
            }
        }
    }

    override fun showTransactionsProgress(isShowing: Boolean) {
        // The container and the progress bar are always in opposite states, so only one of them is
        // visible.
        requireView().transaction_container.visibility = if (isShowing) View.GONE else View.VISIBLE
        requireView().transactions_pb.visibility = if (isShowing) View.VISIBLE else View.GONE
    }

    override fun initCardList(cards: List<CardItem>) {
        // Returning early leaves the pager and selectedCard untouched and shows only the empty
        // placeholder.
        if (cards.isEmpty()) {
            requireView().cards_container.visibility = View.GONE
            requireView().empty_list.visibility = View.VISIBLE
            return
        }
        initViewPager(cards)
        if (selectedCard != null)
            // The card is matched again by id_2 because the new list holds new objects; if that
            // card is gone, the selection becomes null.
            selectedCard = cards.firstOrNull{ it.id_2 == selectedCard!!.id_2 }
        if (selectedCard == null) {
            // As on a fresh tab: nothing chosen, so nothing to edit or top up.
            requireView().edit_card_btn.visibility = View.GONE
            requireView().replenish_btn.visibility = View.GONE
        }
        requireView().cards_container.visibility = View.VISIBLE
        requireView().empty_list.visibility = View.INVISIBLE
        // A lone card is selected automatically through the state presenter, which ends in
        // showCardState.
        if (cards.size == 1) {
            cardSelectStatePresenter.cardClicked(cards[0])
        }
        // The add-card screen is opened only once per fragment arguments
        if (arguments != null && arguments!!.getBoolean(SHOW_ADD_CARD_EXTRA)) {
            presenter.clickAddCard()
            arguments!!.putBoolean(SHOW_ADD_CARD_EXTRA, false)
        }
    }

    private fun initViewPager(cards: List<CardItem>) {
        // The backgrounds cycle by index, so the sixth card (index 5) gets items[5 % 4], which is
        // the second drawable.
        val items = arrayListOf(
                R.drawable.ic_background_card1,
                R.drawable.ic_background_card2,
                R.drawable.ic_background_card3,
                R.drawable.ic_background_card4
        )
        cardList.clear()
        cardList.addAll(cards)
        val fragmentList = ArrayList<CardFragment>()
        for (i in cards.indices) {
            fragmentList.add(CardFragment.newInstance(cards[i], items[i % items.size]))
        }
        requireView().card_vp.clipToPadding = false

        // This gives a 16dp page margin and 90dp of right padding, and because clipToPadding is
        // false the next card shows in that padding.
        val point1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics).toInt()
        val point2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90f, resources.displayMetrics).toInt()

        requireView().card_vp.pageMargin = point1
        requireView().card_vp.setPadding(0, 0, point2, 0)
        // A new adapter each time: a reused one hands each new page the saved state (and so the
        // presenter) of the old page at its position. Detaching the old one removes its pages.
        adapter = CardTabAdapter(childFragmentManager, fragmentList)
        requireView().card_vp.adapter = null
        requireView().card_vp.adapter = adapter
        requireView().view_pager_indicator.setViewPager(requireView().card_vp)
    }

    override fun showNextFragment(fragment: Fragment, animate: Boolean) {
        switchFragment(fragment, true, false)
    }

    override fun onAddActionClicked() {
        presenter.clickAddCard()
    }

    override fun showCardState(cardItem: CardItem) {
        try {
            selectedCard = cardItem
            // The replenish button appears only in replenish mode, but the edit button appears for
            // every selection.
            if (type == REPLENISH_CARD) requireView().replenish_btn.visibility = View.VISIBLE
            requireView().edit_card_btn.visibility = View.VISIBLE
            presenter.showLastTransactions(cardItem)
            // The pager position comes from indexOf, which compares by equals against cardList;
            // any exception in these steps is caught and ignored, so the later steps are skipped.
            requireView().card_vp.setCurrentItem(cardList.indexOf(cardItem), true)
        } catch (e: Exception) {
        }
    }

    override fun onTranscationClicked(item: PaymentHistoryItem) {
        if (type == REPLENISH_CARD) {
            // Amounts under 100 stop here with a toast; for example, a 50 AMD transaction shows a
            // toast and no dialog.
            if (item.amount!! < 100) {
                showToast(strings.minAmount() + " 100 AMD")
                return
            }
            this.item = item
            AcceptCardReplenishment().apply {
                setTargetFragment(this@CardListFragment, 1)
                show(this@CardListFragment.fragmentManager!!, "")
            }
        }
    }

    override fun accept() {
        // item is the transaction stored before the dialog opened; if it or its amount is null,
        // the top-up uses 100.
        presenter.replenishWithCard(selectedCard, item?.amount?.toLong() ?: 100L)
    }
}
