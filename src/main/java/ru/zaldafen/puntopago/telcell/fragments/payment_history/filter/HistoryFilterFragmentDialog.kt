/*
 * Full-screen dialog where the user picks transaction type and status filters. The presenter is
 * built from the arguments set by newInstance. It sends item lists back through showTypeFilterList
 * and showStatusFilterList, and the dialog forwards row taps, clear and accept to it. When the
 * presenter calls acceptFilter, the dialog passes the result to its target fragment and closes.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment_history.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.dialogs.FullScreenDialogFragment

class HistoryFilterFragmentDialog : FullScreenDialogFragment(), HistoryFilterView {

    @InjectPresenter
    lateinit var presenter: HistoryFilterPresenter

    @ProvidePresenter
    fun createPresenter(): HistoryFilterPresenter {
        // Needs the arguments from newInstance, so a dialog built without them throws here. The
        // filter is null when none was passed, and IS_TERMINAL falls back to false when missing.
        val filter = this.arguments!!.getSerializable(FILTER_EXTRA) as HistoryFilter?
        return HistoryFilterPresenter(filter, this.arguments!!.getBoolean(IS_TERMINAL))
    }

    /**
     * Adapters outlive the view: onViewCreated keeps any existing one, so a recreated view reuses
     * the same adapter and its rows.
     */
    private var statusAdapter: HistoryFilterAdapter? = null
    private var typeAdapter: HistoryFilterAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_history_filter, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        typeAdapter = typeAdapter ?: HistoryFilterAdapter {
            presenter.onTypeFilterItemClicked(it)
        }
        statusAdapter = statusAdapter ?: HistoryFilterAdapter {
            presenter.onStatusFilterItemClicked(it)
        }

        // This call must come after the adapters are created, because setupUi attaches both of
        // them to their RecyclerViews. In the other order the lists would get null adapters.
        setupUi()
    }

    override fun showStatusFilterList(typeFilterList: List<HistoryFilterItem>) {
        statusAdapter?.setFilterList(typeFilterList)
    }

    override fun showTypeFilterList(typeFilterList: List<HistoryFilterItem>) {
        // An empty type list hides the type list and its label, and any non-empty list shows them
        // again.
        if (typeFilterList.isEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.transactionTypeRv).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.transactionTypeLabel).visibility = View.GONE
        } else {
            requireView().findViewById<RecyclerView>(R.id.transactionTypeRv).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.transactionTypeLabel).visibility =
                View.VISIBLE
        }
        typeAdapter?.setFilterList(typeFilterList)
    }

    /**
     * The filter is sent only if the target fragment implements AcceptHistoryFilter. Otherwise it
     * is dropped, but the dialog still closes.
     */
    override fun acceptFilter(filter: HistoryFilter) {
        (targetFragment as? AcceptHistoryFilter)?.acceptFilter(filter)
        dismiss()
    }

    private fun setupUi() {
        requireView().findViewById<TextView>(R.id.clearAllBtn).text = Strings.getInstance().dropAll()
        requireView().findViewById<TextView>(R.id.transactionTypeLabel).text =
            Strings.getInstance().transactionType()
        requireView().findViewById<TextView>(R.id.filterLabel).text = Strings.getInstance().filter()
        requireView().findViewById<TextView>(R.id.statusTypeLabel).text =
            Strings.getInstance().transactionStatus()

        requireView().findViewById<RecyclerView>(R.id.transactionStatusRv).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.transactionStatusRv).adapter = statusAdapter
        requireView().findViewById<RecyclerView>(R.id.transactionTypeRv).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.transactionTypeRv).adapter = typeAdapter

        // Clear and accept go to the presenter, which answers through the view methods. Close only
        // dismisses, without sending a filter.
        requireView().findViewById<TextView>(R.id.clearAllBtn).setOnClickListener {
            presenter.clearFilters()
        }
        requireView().findViewById<ImageView>(R.id.closeBtn).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<ImageView>(R.id.acceptBtn).setOnClickListener {
            presenter.onAcceptClicked()
        }
    }

    /**
     * The target fragment implements this to receive the chosen filter.
     */
    interface AcceptHistoryFilter {

        fun acceptFilter(filter: HistoryFilter)
    }

    companion object {

        private const val FILTER_EXTRA = "FILTER_EXTRA"
        private const val IS_TERMINAL = "IS_TERMINAL"

        /**
         * Creates the dialog and stores both values in its arguments, where createPresenter reads
         * them back.
         */
        fun newInstance(
            filter: HistoryFilter? = null,
            isTerminal: Boolean = false
        ): HistoryFilterFragmentDialog {
            return HistoryFilterFragmentDialog().apply {
                arguments = Bundle().apply {
                    putSerializable(FILTER_EXTRA, filter)
                    putBoolean(IS_TERMINAL, isTerminal)
                }
            }
        }
    }
}
