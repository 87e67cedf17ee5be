/*
 * Builds its tab list once at construction, each tab a title paired with a
 * BonMinersRatingFragment; a position indexes that list for the fragment and the title alike.
 */
package ru.zaldafen.puntopago.telcell.adapters.bon

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.fragments.TabFragment
import ru.zaldafen.puntopago.telcell.fragments.bon.rating.BonMinersRatingFragment
import ru.zaldafen.puntopago.telcell.fragments.bon.rating.WEEKLY_RATING_TAB
import ru.zaldafen.puntopago.telcell.fragments.bon.rating.YEARLY_RATING_TAB

/**
 * The weekly rating, and the yearly one when it is switched on.
 */
class BonRatingsPagerAdapter(
    fragmentManager: FragmentManager,
    isBonYearRatingVisible: Boolean
) : FragmentPagerAdapter(fragmentManager) {

    /**
     * listOfNotNull drops the yearly pair when it is off, so the count is 1 or 2 and the weekly
     * tab is always first.
     */
    private val tabs = listOfNotNull(
        Strings.getInstance().week() to BonMinersRatingFragment.newInstance(WEEKLY_RATING_TAB),
        if (isBonYearRatingVisible) Strings.getInstance().year() to BonMinersRatingFragment.newInstance(YEARLY_RATING_TAB) else null
    )

    override fun getItem(position: Int): TabFragment = tabs[position].second

    override fun getCount() = tabs.size

    override fun getPageTitle(position: Int): String = tabs[position].first
}
