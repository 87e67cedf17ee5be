/*
 * Shows one bonus card. The presenter is built from the BonusCard that newInstance stores in the
 * arguments. onViewCreated fills the fields from that card, including its stored balance, then
 * asks the presenter for a fresh balance, which comes back through updateBalance. Pull to refresh
 * asks again, and hidePullProgress ends the spinner.
 */
package ru.zaldafen.puntopago.telcell.fragments.bonus_cards

import android.os.Bundle
import android.view.View

import kotlinx.android.synthetic.main.fragment_bonus_card_details.*

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.activities.BaseActivity
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.models.bonus_cards.BonusCard

private const val BONUS_CARD_EXTRA = "bonus_card_extra"

/**
 * One bonus card: its number and balance (pull to refresh), share and delete.
 */
class BonusCardDetailsFragment : BaseFragment(), BonusCardDetailsView {

    @InjectPresenter
    lateinit var presenter: BonusCardDetailsPresenter

    /**
     * arguments!! throws when no arguments were set.
     */
    @ProvidePresenter
    fun providePresenter() = BonusCardDetailsPresenter(arguments!!.getSerializable(BONUS_CARD_EXTRA) as BonusCard)

    override fun getLayoutId() = R.layout.fragment_bonus_card_details

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val card = presenter.bonusCard
        title_txt.text = card.merchCard?.title
        card_number_label.text = strings.cardNumber()
        card_number_txt.text = card.num
        balance_label.text = strings.currentBalance()
        balance_txt.text = card.formattedBalance
        share_btn.text = strings.share()
        delete_btn.text = strings.delete()
        share_btn.setOnClickListener { switchFragment(ShareBonusCardFragment.newInstance(card), true, false) }
        delete_btn.setOnClickListener { presenter.deleteCard() }
        swipe_refresh.setOnRefreshListener { presenter.updateBalance() }
        // Runs on every view creation, not only the first.
        presenter.updateBalance()
    }

    override fun updateBalance(balance: String, currentTime: String) {
        balance_txt.text = balance
        update_time_txt.text = currentTime
    }

    /**
     * When the fragment is detached, activity is null and nothing is called.
     */
    override fun showPrevFragment() {
        (activity as BaseActivity?)?.baseBackPressed()
    }

    override fun hidePullProgress() {
        // Stops the pull-to-refresh spinner started by the swipe.
        swipe_refresh.isRefreshing = false
    }

    companion object {
        fun newInstance(bonusCard: BonusCard) = BonusCardDetailsFragment().apply {
            arguments = Bundle().apply { putSerializable(BONUS_CARD_EXTRA, bonusCard) }
        }
    }
}
