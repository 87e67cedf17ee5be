/*
 * Takes a list of costs at construction, rounds each percent to a whole number, and sends the
 * result to the view on first attach. Rounding floors every value, then hands out the missing
 * points to the entries with the largest fractional parts. The rounded values are written back
 * into the same Cost objects.
 */
package ru.zaldafen.puntopago.telcell.fragments.my_costs

import kotlin.math.floor

import moxy.InjectViewState

import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.models.my_costs.Cost

/**
 * MyCostsDirectionPresenter
 *
 * @property updateAdapter - update list of costs
 */
@InjectViewState
class MyCostsDirectionPresenter(private val list: List<Cost>) : BaseMvpPresenter<MyCostsDirectionView>() {

    /**
     * @inheritDoc
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // Runs once on first attach. The view state keeps the updateAdapter command for views
        // attached later.
        updateAdapter(list)
    }

    /**
     * Update list of costs
     * @param costsList list of costs
     */
    private fun updateAdapter(costsList: List<Cost>) {
        viewState.updateAdapter(getRoundedPercentCostList(costsList))
    }

    /**
     * Using Largest Remainder Method to sum of percents be 100%
     * @param costsList list of costs
     */
    private fun getRoundedPercentCostList(costsList: List<Cost>): List<Cost> {
        // An empty list is returned unchanged, with nothing to round.
        if (costsList.isEmpty()) return costsList

        val percents = arrayListOf<Float>()
        for (i in 0 until costsList.size) {
            percents.add(i, costsList[i].percent)
        }

        // Sorts the values by fractional part, largest first. For example, 49.4 and 50.6 become
        // 50.6 (0.6) then 49.4 (0.4).
        val remainders = percents.sortedByDescending { it - floor(it) }

        val roundedPercents = ArrayList<Int>()
        for (i in 0 until remainders.size) {
            roundedPercents.add(i, floor(remainders[i]).toInt())
        }

        val roundedPercentsSum = roundedPercents.sum()

        // Adds 1 to the first (100 - sum) entries. Continuing the example, the floors 50 + 49 = 99
        // give one increment, producing 51 and 49.
        for (i in 0 until (100 - roundedPercentsSum)) {
            roundedPercents[i] = roundedPercents[i] + 1
        }

        roundedPercents.sortDescending()

        // The values are assigned by position in descending order, overwriting percent on the
        // caller's Cost objects, so the returned list is the same list.
        for (i in 0 until costsList.size) {
            costsList[i].percent = roundedPercents[i].toFloat()
        }

        return costsList
    }
}
