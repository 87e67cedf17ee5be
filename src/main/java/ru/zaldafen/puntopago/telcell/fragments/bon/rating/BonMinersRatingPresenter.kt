/*
 * Keeps its paging state in pageNumber, isLoading and hasMorePages, shared by the first load in
 * onFirstViewAttach and later calls from the fragment's scroll listener. Each successful page is
 * appended in the view. The first page also brings the user's own rating and, when full, turns
 * pagination on.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon.rating

import moxy.InjectViewState
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.models.bon.BonRating
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * A page shorter than this is taken as the last one: 30 rows means more may follow, and 12 rows
 * ends paging. When the total is a multiple of 30, one extra request comes back empty and ends it.
 */
private const val PAGE_SIZE = 30

/**
 * One rating (WEEKLY_RATING_TAB or YEARLY_RATING_TAB), loaded page by page. The weekly rating
 * also announces last week's winner, once per week.
 */
@InjectViewState
class BonMinersRatingPresenter(private val ratingType: Int) : BaseMvpPresenter<BonMinersRatingView>() {

    private var pageNumber = 0
    private var isLoading = false
    private var hasMorePages = true

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        loadNextPage()
        if (ratingType == WEEKLY_RATING_TAB) showLastWeekWinner()
    }

    fun loadNextPage() {
        // Drops calls while a request runs or after the last page, so repeated scroll events at
        // the bottom send one request.
        if (isLoading || !hasMorePages) return
        isLoading = true
        val page: Observable<out BonRating> =
            if (ratingType == WEEKLY_RATING_TAB) NetworkServices.getBonMinersOfWeekPage(pageNumber)
            else NetworkServices.getBonMinersOfYearPage(pageNumber)
        page.subscribe({ rating ->
            isLoading = false
            hasMorePages = rating.rating.size == PAGE_SIZE
            if (pageNumber == 0) {
                rating.personalRating?.let {
                    viewState.setCurrentUser(it)
                    // positionInRating minus one becomes the list index the fragment compares with
                    // visible rows; for example, place 1 is index 0.
                    viewState.setBottomUserDetachedDecoration(it.positionInRating - 1)
                }
                if (hasMorePages) viewState.setPagination()
            }
            pageNumber++
            viewState.showBonMinersAndUser(rating.rating)
        }, {
            // On error only isLoading is reset and pageNumber stays, so the next call retries the
            // same page.
            isLoading = false
            it.printStackTrace()
        })
    }

    private fun showLastWeekWinner() {
        NetworkServices.minerOfWeekWinnersList
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ winners ->
                val lastWinner = winners.lastOrNull()
                // The last list entry is compared with the week saved in Prefs, and that week is
                // saved before the dialog is shown. An empty list or a null week shows nothing.
                if (lastWinner?.week != null && lastWinner.week != Prefs.getMinerWinnerWeek()) {
                    Prefs.setMinerWinnerWeek(lastWinner.week)
                    viewState.showMinerWinner(lastWinner)
                }
            }, { it.printStackTrace() })
    }
}
