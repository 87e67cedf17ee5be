/*
 * Lists what NotificationListPresenter can ask of the notification screen. The StateStrategyType
 * on each method sets how its calls are kept for views that attach later, and
 * NotificationListView$$State gives each matching command the same strategy.
 */
package ru.zaldafen.puntopago.telcell.fragments.notifications

import androidx.fragment.app.Fragment

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.AddToEndStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

import ru.zaldafen.puntopago.telcell.models.NotificationAdapterMap

interface NotificationListView : MvpView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setPagination()

    /**
     * The only method whose calls all stay queued, so pages add up on a reattached view.
     */
    @StateStrategyType(AddToEndStrategy::class)
    fun addNotifications(notifications: List<NotificationAdapterMap>)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showEmptyView()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showProgress(isVisible: Boolean)

    /**
     * Messages and navigation run once and are not replayed.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showToast(message: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showNextFragment(fragment: Fragment)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showPrevFragment()
}
