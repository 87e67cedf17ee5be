/*
 * Keeps two checkbox lists for a payment-history filter screen, one for transaction types and one
 * for statuses. Both are seeded from the incoming HistoryFilter, or from default items when it is
 * null. Each list is changed in place and sent whole to the view on first attach, after every
 * toggle and after a reset. onAcceptClicked reads the checked flags back by type id and hands a
 * new HistoryFilter to the view. When isTerminal is true the type list stays empty, so the
 * accepted filter then always has incoming and outcoming set to false.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment_history.filter

import moxy.InjectViewState
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter

@InjectViewState
class HistoryFilterPresenter(private val historyFilter: HistoryFilter?, private val isTerminal: Boolean) : BaseMvpPresenter<HistoryFilterView>() {

    /**
     * The presenter keeps this one list object for its whole lifetime, and clearFilters refills it
     * instead of replacing it.
     */
    private val typeFilterList: MutableList<HistoryFilterItem>

    init {
        typeFilterList = handleTypeFilterList()
    }

    private val statusFilterList: MutableList<HistoryFilterItem>

    init {
        statusFilterList = handleStatusFilterList()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.showTypeFilterList(typeFilterList)
        viewState.showStatusFilterList(statusFilterList)
    }

    fun onTypeFilterItemClicked(clickedFilterItem: HistoryFilterItem) {
        // Items are matched by typeId, so an equal item from the view still toggles the stored
        // entry. first throws if no entry has that id.
        typeFilterList.first { it.typeId == clickedFilterItem.typeId }.let { it.isChecked = !it.isChecked }
        viewState.showTypeFilterList(typeFilterList)
    }

    fun onStatusFilterItemClicked(clickedFilterItem: HistoryFilterItem) {
        statusFilterList.first { it.typeId == clickedFilterItem.typeId }.let { it.isChecked = !it.isChecked }
        viewState.showStatusFilterList(statusFilterList)
    }

    fun onAcceptClicked() {
        // firstOrNull is used because the type list is empty in terminal mode, and an empty list
        // yields false for both types.
        val incoming = typeFilterList.firstOrNull { it.typeId == INCOMING_TYPE }?.isChecked ?: false
        val outcoming = typeFilterList.firstOrNull { it.typeId == OUTCOMING_TYPE }?.isChecked ?: false
        // Plain first depends on every status list holding all three status ids, and both status
        // builders add all three.
        val success = statusFilterList.first { it.typeId == SUCCESS_STATUS }.isChecked
        val porcessing = statusFilterList.first { it.typeId == PROCESSING_STATUS }.isChecked
        val failed = statusFilterList.first { it.typeId == FAILED_STATUS }.isChecked
        viewState.acceptFilter(HistoryFilter(incoming, outcoming, success, porcessing, failed))
    }

    fun clearFilters() {
        // The reset rebuilds items with the two-argument constructor and ignores historyFilter, so
        // the flags passed in are not restored.
        typeFilterList.clear()
        typeFilterList.addAll(createTypeFilter())
        statusFilterList.clear()
        statusFilterList.addAll(createStatusFilter())
        viewState.showTypeFilterList(typeFilterList)
        viewState.showStatusFilterList(statusFilterList)
    }

    private fun handleTypeFilterList(): MutableList<HistoryFilterItem> {
        // In terminal mode no type choices are offered.
        return if (isTerminal) {
            mutableListOf()
        } else {
            // When a filter is given, its incoming and outcoming flags become the starting checked
            // states. A null filter falls through to createTypeFilter.
            historyFilter?.let {
                mutableListOf(
                        HistoryFilterItem(INCOMING_TYPE, Strings.getInstance().withdrawal(), historyFilter.incoming),
                        HistoryFilterItem(OUTCOMING_TYPE, Strings.getInstance().deposit(), historyFilter.outcoming)
                )
            } ?: createTypeFilter()
        }
    }

    private fun createTypeFilter(): MutableList<HistoryFilterItem> {
        return if (isTerminal) {
            mutableListOf()
        } else {
            mutableListOf(
                    HistoryFilterItem(INCOMING_TYPE, Strings.getInstance().withdrawal()),
                    HistoryFilterItem(OUTCOMING_TYPE, Strings.getInstance().deposit())
            )
        }
    }

    private fun handleStatusFilterList(): MutableList<HistoryFilterItem> {
        // When a filter is given, its success, porcessing and failed flags seed the three status
        // items. A null filter uses createStatusFilter.
        return historyFilter?.let {
            mutableListOf(
                    HistoryFilterItem(SUCCESS_STATUS, Strings.getInstance().historyFilterSuccess(), historyFilter.success),
                    HistoryFilterItem(PROCESSING_STATUS, Strings.getInstance().historyFilterProcessing(), historyFilter.porcessing),
                    HistoryFilterItem(FAILED_STATUS, Strings.getInstance().historyFilterError(), historyFilter.failed)
            )
        } ?: createStatusFilter()
    }

    private fun createStatusFilter(): MutableList<HistoryFilterItem> {
        return mutableListOf(
                HistoryFilterItem(SUCCESS_STATUS, Strings.getInstance().historyFilterSuccess()),
                HistoryFilterItem(PROCESSING_STATUS, Strings.getInstance().historyFilterProcessing()),
                HistoryFilterItem(FAILED_STATUS, Strings.getInstance().historyFilterError())
        )
    }

}
