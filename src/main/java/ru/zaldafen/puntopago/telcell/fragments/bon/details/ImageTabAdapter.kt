/*
 * Pager adapter serving a list of prebuilt fragments by position; setData swaps the list and
 * notifies the pager.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon.details

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class ImageTabAdapter(
	fm: FragmentManager,
	private var fragmentsList: List<Fragment>
) : FragmentPagerAdapter(fm) {

	override fun getCount(): Int = fragmentsList.size

	/**
	 * Returns the prebuilt instance, so position must lie in 0 until size.
	 */
	override fun getItem(position: Int): Fragment = fragmentsList[position]

	fun setData(fragmentsList: List<Fragment>) {
		this.fragmentsList = fragmentsList
		notifyDataSetChanged()
	}
}
