/*
 * Hosts a ViewPager of rating pages with a TabLayout bound to it, built from the arguments that
 * newInstance sets. The year-rating flag goes to the pager adapter. An optional tab number, used
 * when the screen opens from a notification, selects a starting page once and is then reset to -1.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon.rating

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import kotlin.jvm.JvmStatic
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.activities.balance.BalancePresenter
import ru.zaldafen.puntopago.telcell.adapters.bon.BonRatingsPagerAdapter
import ru.zaldafen.puntopago.telcell.fragments.bon.bon_base.BonBaseFragment

class BonRatingsFragment : BonBaseFragment(), BalancePresenter.BonBalanceVisible {

    override fun getLayoutId() = R.layout.fragment_bon_ratings

    companion object {

        private const val TAB_NUMBER_EXTRA = "tabNumberExtra"
        private const val YEAR_RATING_VISIBLE_EXTRA = "yearRatingVisibleExtra"

        @JvmStatic
        fun newInstance(tabNumber: Int = -1, isBonYearRatingVisible: Boolean = true): BonRatingsFragment {
            return BonRatingsFragment().apply {
                arguments = Bundle().apply {
                    putInt(TAB_NUMBER_EXTRA, tabNumber)

                    putBoolean(YEAR_RATING_VISIBLE_EXTRA, isBonYearRatingVisible)
                }
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The !! throws if arguments are null, so the fragment must be created through
        // newInstance.
        arguments?.getBoolean(YEAR_RATING_VISIBLE_EXTRA)!!.let {
            val adapter = BonRatingsPagerAdapter(
                childFragmentManager,
                it)

            requireView().findViewById<ViewPager>(R.id.bon_list_view_pager).adapter = adapter

            // setupWithViewPager takes tab titles from the adapter and keeps tab and page
            // selection in step.
            requireView().findViewById<TabLayout>(R.id.bon_list_tab_layout).setupWithViewPager(
                requireView().findViewById(R.id.bon_list_view_pager))

            setupTabFromNotification()
        }
    }


    private fun setupTabFromNotification() {
        // The argument is reset after use, so a later onViewCreated on the same fragment keeps
        // whatever tab the user has picked.
        if (requireArguments().getInt(TAB_NUMBER_EXTRA, -1) != -1) {
            val tabNumber = requireArguments().getInt(TAB_NUMBER_EXTRA, -1)

            // open the tab passed in the arguments
            requireView().findViewById<ViewPager>(R.id.bon_list_view_pager).setCurrentItem(tabNumber, false)

            requireView().findViewById<TabLayout>(R.id.bon_list_tab_layout).getTabAt(tabNumber)?.select()

            // reset to default tab
            requireArguments().putInt(TAB_NUMBER_EXTRA, -1)
        }
    }
}
