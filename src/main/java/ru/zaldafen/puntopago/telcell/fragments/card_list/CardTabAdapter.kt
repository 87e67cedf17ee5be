/*
 * Feeds a list of fragments to a ViewPager, one page per list entry, and lets the caller replace
 * the whole list.
 */
package ru.zaldafen.puntopago.telcell.fragments.card_list

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class CardTabAdapter(
    fm: FragmentManager,
    private var fragmentsList: List<Fragment>
) : FragmentStatePagerAdapter(fm) {

    override fun getCount(): Int {
        return fragmentsList.size
    }

    override fun getItem(position: Int): Fragment {
        // Returns the stored instance, not a new one; a position outside the list throws.
        return fragmentsList[position]
    }

    fun setData(fragmentsList: List<Fragment>){
        this.fragmentsList = fragmentsList
        // Makes the pager re-read getCount and the new list.
        notifyDataSetChanged()
    }

}
