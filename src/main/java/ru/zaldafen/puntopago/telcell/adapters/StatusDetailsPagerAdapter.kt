package ru.zaldafen.puntopago.telcell.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * One page per wallet status, in the order of the given fragments.
 */
class StatusDetailsPagerAdapter(
    fragmentManager: FragmentManager,
    private val fragments: Array<Fragment>
) : FragmentStatePagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size
}
