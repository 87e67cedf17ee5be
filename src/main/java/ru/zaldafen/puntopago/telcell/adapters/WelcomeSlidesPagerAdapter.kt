/*
 * Adds each slide's view to the container itself and uses that view as the page key.
 */
package ru.zaldafen.puntopago.telcell.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

/**
 * One onboarding slide per layout id, inflated when the pager asks for it.
 */
class WelcomeSlidesPagerAdapter(private val layouts: IntArray) : PagerAdapter() {

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(container.context).inflate(layouts[position], container, false)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        // The key is the view, so it is removed directly.
        container.removeView(item as View)
    }

    override fun getCount() = layouts.size

    /**
     * Identity check that pairs with instantiateItem returning the view as its key.
     */
    override fun isViewFromObject(view: View, item: Any) = view === item
}
