package ru.zaldafen.puntopago.telcell.fragments.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class BannerTabAdapter(
    fm: FragmentManager,
    private var fragmentsList: List<Fragment>
) :
    FragmentPagerAdapter(fm) {

    override fun getCount() = fragmentsList.size

    /**
     * The position must be within 0 until getCount().
     */
    override fun getItem(position: Int): Fragment = fragmentsList[position]

    /**
     * This replaces the whole list and tells the pager the count and items may have changed.
     */
    fun setData(fragmentsList: List<Fragment>) {
        this.fragmentsList = fragmentsList
        notifyDataSetChanged()
    }
}
