/*
 * Loads one month's cost statistics for a pager page and hands them to the view. On first attach,
 * the page position becomes a month and a previous-year flag. Two requests, for directions 0 and
 * 1, cover that month, and zip joins their results into one pair that is stored and shown. A
 * failed request shows a pair of empty statistics instead. onTabSelected reads the stored pair, so
 * it needs the load to have finished; onDestroy cancels the pending subscription.
 */
package ru.zaldafen.puntopago.telcell.fragments.my_costs

import moxy.InjectViewState

import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.models.my_costs.CostsStatistic
import ru.zaldafen.puntopago.telcell.utils.DateUtils

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

@InjectViewState
class MyCostsInfoPresenter(private val position: Int) : BaseMvpPresenter<MyCostsInfoView>() {

    private var resultPair: Pair<CostsStatistic, CostsStatistic>? = null

    private var costsSubscription: Subscription? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        viewState.showProgressDialog(true)

        // Pages cover the last twelve months; the leading pages fall in the previous year
        val isPositionLess = position < 11 - DateUtils.currentMonth
        // With currentMonth 3, positions 0 to 7 give months 4 to 11 of the previous year and
        // positions 8 to 11 give months 0 to 3, so the last page is the current month.
        val zeroBasedPosition = if (isPositionLess) position + DateUtils.currentMonth + 1 else position - (11 - DateUtils.currentMonth)

        // Only the page whose month equals currentMonth asks for the animation, which is position
        // 11 by the mapping above.
        val needAnimate = zeroBasedPosition == DateUtils.currentMonth
        viewState.showAnimationOnce(needAnimate)

        val fromDate = DateUtils.getMonthFirstDayStart(zeroBasedPosition, isPositionLess)
        // Month 11 of the previous year ends at month 0 with the previous-year flag cleared, and
        // month 11 of this year at month 0 of the next.
        val toDate = DateUtils.getMonthFirstDayStart((zeroBasedPosition + 1) % 12, isPositionLess && zeroBasedPosition < 11, !isPositionLess && zeroBasedPosition == 11)

        val paymentCosts = getCostsDirectionData(fromDate, toDate, 0)
                .subscribeOn(AndroidSchedulers.mainThread())

        val phoneCosts = getCostsDirectionData(fromDate, toDate, 1)
                .subscribeOn(AndroidSchedulers.mainThread())

        // zip emits once both requests have emitted; first holds direction 0 and second holds
        // direction 1.
        costsSubscription = Observable.zip(paymentCosts, phoneCosts, { first, second -> Pair(first, second) })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

                resultPair = it
                viewState.showProgressDialog(false)
                viewState.showData(result = it!!)

            }, {
                it.printStackTrace()
                // An error in either request ends here with empty statistics, so the progress
                // dialog still closes and onTabSelected has a pair to read.
                resultPair = Pair(CostsStatistic(), CostsStatistic())
                viewState.showProgressDialog(false)
                viewState.showData(result = resultPair!!)
            })
    }

    /**
     * Tab 0 charts the direction 0 statistic, and any other tab charts the direction 1 statistic.
     */
    fun onTabSelected(tabPosition: Int) {
        viewState.setSelectedTab(tabPosition)
        if (tabPosition == 0) {
            viewState.setChartData(resultPair!!.first.costsList, resultPair!!.first.total)
        } else {
            viewState.setChartData(resultPair!!.second.costsList, resultPair!!.second.total)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        costsSubscription?.unsubscribe()
    }

    fun getCostsDirectionData(from: String, to: String, costDirection: Int): Observable<CostsStatistic> {
        return NetworkServices
                .getCostsForDirection(from, to, costDirection)
                .subscribeOn(Schedulers.io())
                .map {
                    // A result of 0 keeps the total and drops entries whose sum is zero; any other
                    // result gives a default CostsStatistic.
                    if (it.result == 0) {
                        val res = it.costsList
                                .filter { it.sum != 0f }
                        CostsStatistic(0, it.total, res)
                    } else {
                        CostsStatistic()
                    }
                }
    }
}
