/*
 * Feeds a list of page fragments to a view pager; setData swaps the list and forces every page to
 * be rebuilt.
 */
package ru.zaldafen.puntopago.telcell.fragments.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter

class BannerTabAdapter(
    fm: FragmentManager,
    private var fragmentsList: List<Fragment>
) :
    FragmentPagerAdapter(fm) {

    private var generation = 0L

    override fun getCount() = fragmentsList.size

    /**
     * Putting the generation in the high 32 bits gives every page a new id after each setData. For
     * example, generation 1 and position 2 give 4294967298, so fragments cached under the old ids
     * are not reused.
     */
    override fun getItemId(position: Int): Long = (generation shl 32) + position

    override fun getItemPosition(`object`: Any): Int = PagerAdapter.POSITION_NONE

    override fun getItem(position: Int): Fragment = fragmentsList[position]

    fun setData(fragmentsList: List<Fragment>) {
        this.fragmentsList = fragmentsList
        generation++
        notifyDataSetChanged()
    }
}
