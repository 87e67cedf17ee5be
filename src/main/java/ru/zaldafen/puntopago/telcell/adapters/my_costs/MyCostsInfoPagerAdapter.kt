/*
 * Pages twelve MyCostsInfoFragment instances by month position, creating a new fragment on each
 * getItem call; a null manager throws at construction.
 */
package ru.zaldafen.puntopago.telcell.adapters.my_costs

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import ru.zaldafen.puntopago.telcell.fragments.my_costs.MyCostsInfoFragment

class MyCostsInfoPagerAdapter(
    fragmentManager: FragmentManager?
) : FragmentPagerAdapter(fragmentManager!!) {

    override fun getItem(position: Int): MyCostsInfoFragment = MyCostsInfoFragment.newInstance(position)

    override fun getCount(): Int = MONTHS_COUNT
}
