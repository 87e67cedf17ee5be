package ru.zaldafen.puntopago.telcell.fragments.my_costs

import moxy.MvpView

import ru.zaldafen.puntopago.telcell.models.my_costs.Cost

/**
 * MyCostsDirectionView
 *
 * @property showProgressDialog - show loading progress
 * @property updateAdapter - update list of costs
 */
interface MyCostsDirectionView : MvpView {

    /**
     * Queued with AddToEndStrategy, so every call is replayed in order when a view reattaches.
     */
    fun showProgressDialog(isShowing: Boolean)

    /**
     * Update adapter list
     * @param costsList list of costs
     */
    fun updateAdapter(costsList: List<Cost>)
}
