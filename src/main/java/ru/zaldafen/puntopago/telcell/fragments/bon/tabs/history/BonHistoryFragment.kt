/*
 * Shows the bon purchase history as a RecyclerView list, or an empty-state message, in response to
 * commands from its Moxy presenter. The presenter calls showProgress and showHistory, and the
 * fragment only switches visibility between the loading view, the list and the empty container.
 * Tapping a row opens a bottom details dialog for that row's GoodsHistory. All user-visible texts
 * come from the Strings singleton.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon.tabs.history

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.fragment_bon_history_tab.*

import moxy.presenter.InjectPresenter

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.balance.BalancePresenter
import ru.zaldafen.puntopago.telcell.adapters.bon.BonHistoryAdapter
import ru.zaldafen.puntopago.telcell.dialogs.bon.BonHistoryDetailsDialog
import ru.zaldafen.puntopago.telcell.fragments.bon.bon_base.BonBaseFragment
import ru.zaldafen.puntopago.telcell.models.GoodsHistory
import ru.zaldafen.puntopago.telcell.models.history.HistoryListItem

class BonHistoryFragment : BonBaseFragment(), BonHistoryTabView, BalancePresenter.BonBalanceVisible {

    /**
     * Rebuilt on every non-empty showHistory call, so a later call replaces the shown list instead
     * of adding to it.
     */
    private lateinit var historyAdapter: BonHistoryAdapter

    /**
     * Filled by Moxy through `BonHistoryFragment$$PresentersBinder`, which creates a
     * BonHistoryTabPresenter for this field.
     */
    @InjectPresenter
    lateinit var presenter: BonHistoryTabPresenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set on view creation because the presenter shows the loading view as soon as it
        // attaches, before any data arrives.
        loading_title_label.text = Strings.getInstance().loading()
        loading_subtitle_label.text = Strings.getInstance().pleaseWait()
    }

    override fun getLayoutId(): Int = R.layout.fragment_bon_history_tab

    override fun showHistory(historyList: List<HistoryListItem>) {
        // An empty list arrives both when there are no payments and when the load failed, because
        // the presenter sends an empty list on error.
        if (historyList.isEmpty()) {
            history_rv.visibility = View.GONE
            empty_container.visibility = View.VISIBLE
            empty_history.text = Strings.getInstance().emptyList()
        } else {
            // The adapter reports the tapped row's GoodsHistory, which is passed on to open the
            // details dialog.
            historyAdapter = BonHistoryAdapter(historyList as MutableList<HistoryListItem>) { goodsHistory ->
                onItemClick(goodsHistory)
            }
            history_rv.layoutManager = LinearLayoutManager(context)
            history_rv.adapter = historyAdapter

            // Both visibilities are set in each branch, so going from the empty state to data
            // brings the list back and hides the message.
            empty_container.visibility = View.GONE
            history_rv.visibility = View.VISIBLE
        }
    }

    private fun onItemClick(goodsHistory: GoodsHistory) {
        BonHistoryDetailsDialog
                .newInstance(goodsHistory)
                .show(activity!!.supportFragmentManager, "BOTTOM_DIALOG_TAG")
    }

    /**
     * The presenter sends true when its view attaches and false once the load has succeeded or
     * failed.
     */
    override fun showProgress(isVisible: Boolean) {
        loading_view!!.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    companion object {
        fun newInstance(): BonHistoryFragment {
            return BonHistoryFragment().apply {
                // Starts with an empty arguments Bundle, because this screen takes no parameters.
                arguments = Bundle()
            }
        }
    }
}
