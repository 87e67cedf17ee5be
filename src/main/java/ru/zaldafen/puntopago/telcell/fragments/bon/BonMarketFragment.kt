/*
 * Shows the bon market as three tabs in a ViewPager joined to a TabLayout, asking
 * BonProductsManager to refresh the goods each time the view is created. The starting tab and an
 * optional item id travel in the arguments Bundle set by newInstance; the id goes only to the
 * goods tab, and the selected tab is written back to the same Bundle.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.balance.BalancePresenter
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.bon.tabs.BonFavoritesTabFragment
import ru.zaldafen.puntopago.telcell.fragments.bon.tabs.BonGoodsTabFragment
import ru.zaldafen.puntopago.telcell.fragments.bon.tabs.history.BonHistoryFragment
import ru.zaldafen.puntopago.telcell.utils.BonProductsManager

/**
 * The bon market: goods (tab 0), purchased goods (tab 1) and favourite goods (tab 2). The goods
 * are fetched again each time the market is shown.
 */
class BonMarketFragment : BaseFragment(), BalancePresenter.BonBalanceVisible {

    override fun getLayoutId() = R.layout.fragment_bon_market

    override fun getToolbarTitle(): String? = Strings.getInstance().bonMarket()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        BonProductsManager.updateGoods()

        val pager = requireView().findViewById<ViewPager>(R.id.bon_market_view_pager)
        // A limit of 2 with three tabs keeps all of them alive, so switching tabs never rebuilds
        // one.
        pager.offscreenPageLimit = 2
        // childFragmentManager ties the tab fragments to this fragment rather than to the
        // activity.
        pager.adapter = TabsAdapter(childFragmentManager, requireArguments().getString(BON_ITEM_ID_EXTRA))
        requireView().findViewById<TabLayout>(R.id.bon_market_tab_layout).setupWithViewPager(pager)

        // The chosen tab is kept in the arguments, so coming back to the market shows it again.
        pager.currentItem = requireArguments().getInt(TAB_NUMBER_EXTRA)
        // Added after currentItem is set, so the restore itself is not written back; every later
        // selection is.
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                requireArguments().putInt(TAB_NUMBER_EXTRA, position)
            }
        })
    }

    private class TabsAdapter(fragmentManager: FragmentManager, bonItemId: String?) : FragmentPagerAdapter(fragmentManager) {

        /**
         * List order fixes the tab numbers stored under TAB_NUMBER_EXTRA; a position outside 0..2
         * makes getItem or getPageTitle throw.
         */
        private val tabs = listOf<Pair<String, Fragment>>(
            Strings.getInstance().bonMarket() to BonGoodsTabFragment.newInstance(bonItemId),
            Strings.getInstance().bonHistory() to BonHistoryFragment.newInstance(),
            Strings.getInstance().favoriteTab() to BonFavoritesTabFragment.newInstance()
        )

        override fun getItem(position: Int): Fragment = tabs[position].second

        override fun getCount() = tabs.size

        override fun getPageTitle(position: Int): String = tabs[position].first
    }

    companion object {
        private const val TAB_NUMBER_EXTRA = "tabNumberExtra"
        private const val BON_ITEM_ID_EXTRA = "bonItemIdExtra"

        /**
         * bonItemId, from a push, opens that goods item on the goods tab.
         */
        @JvmStatic
        fun newInstance(tabNumber: Int = 0, bonItemId: String? = null) = BonMarketFragment().apply {
            arguments = Bundle().apply {
                putInt(TAB_NUMBER_EXTRA, tabNumber)
                putString(BON_ITEM_ID_EXTRA, bonItemId)
            }
        }
    }
}
