/*
 * Builds a two-tab pager from a pair of cost statistics: withdrawal costs come from the first
 * element and deposit costs from the second. Both tab fragments are created once in init, and
 * getItem, getCount and getPageTitle all read the same title and fragment pairs.
 */
package ru.zaldafen.puntopago.telcell.adapters.my_costs

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.fragments.TabFragment
import ru.zaldafen.puntopago.telcell.fragments.my_costs.MyCostsDirectionTabFragment
import ru.zaldafen.puntopago.telcell.models.my_costs.CostsStatistic

class MyCostsDirectionPagerAdapter(
    private val fragmentManager: FragmentManager?,
    private val resultPair: Pair<CostsStatistic, CostsStatistic>
) : FragmentPagerAdapter(fragmentManager!!) {

    private var tabs: List<Pair<String, TabFragment>>

    /**
     * Position 0 is always withdrawal and position 1 deposit, and getItem hands back these same
     * instances on every call.
     */
    init {
        tabs = listOf(
            Strings.getInstance().withdrawal() to MyCostsDirectionTabFragment.newInstance(resultPair.first.costsList),
            Strings.getInstance().deposit() to MyCostsDirectionTabFragment.newInstance(resultPair.second.costsList)
        )
    }

    override fun getItem(position: Int): TabFragment {
        return tabs[position].second
    }

    override fun getCount(): Int {
        return tabs.size
    }

    override fun getPageTitle(position: Int): String {
        return tabs[position].first
    }
}
