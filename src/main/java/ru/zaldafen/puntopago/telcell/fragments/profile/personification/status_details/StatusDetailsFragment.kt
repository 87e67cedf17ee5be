/*
 * Shows the status details screen. After the view is created, it sets a heading text, builds a
 * pager of three child pages (standard, comfort, vip) with a dot indicator, and opens the page
 * picked from the stored status. The page fragments live in `fragments` from view creation until
 * onDestroyView drops them.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personification.status_details

import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import me.relex.circleindicator.CircleIndicator

import moxy.presenter.InjectPresenter

import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.adapters.StatusDetailsPagerAdapter
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.personification.status_details.comfort.ComfortDetailsFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.personification.status_details.standard.StandardDetailsFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.personification.status_details.vip.VipDetailsFragment

class StatusDetailsFragment : BaseFragment(), StatusDetailsView {

    @InjectPresenter
    lateinit var statusDetailsPresenter: StatusDetailsPresenter
    var fragments: Array<Fragment>? = null

    companion object {
        fun newInstance(): StatusDetailsFragment {
            return StatusDetailsFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_status_details
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupUi()
    }

    private fun setupUi() {
        // view!! is safe to rely on here only because setupUi is called from onViewCreated, after
        // the view exists.
        view!!.findViewById<AppCompatTextView>(R.id.status_types).text = strings.statusTypes()

        setupPager()
    }

    /**
     * Page order is standard, comfort, vip; the last step maps stored status 0 to page 0, status 1
     * to page 2 (vip), and any other value, e.g. 2, to page 1 (comfort).
     */
    private fun setupPager() {
        fragments = arrayOf(
            StandardDetailsFragment.newInstance(),
            ComfortDetailsFragment.newInstance(),
            VipDetailsFragment.newInstance()
        )

        // childFragmentManager ties the pages to this fragment; the adapter is set before
        // setViewPager so the indicator can read the page count.
        view!!.findViewById<ViewPager>(R.id.viewpager).adapter =
            StatusDetailsPagerAdapter(childFragmentManager, fragments!!)
        view!!.findViewById<CircleIndicator>(R.id.view_pager_indicator).setViewPager(view!!.findViewById(R.id.viewpager))
        // Open the page that matches the user's current status
        view!!.findViewById<ViewPager>(R.id.viewpager).currentItem = if(Prefs.getStatus()==0){ 0 }else if(Prefs.getStatus()==1){ 2 }else{ 1 }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Drops the page array with the view; the next onViewCreated rebuilds it through
        // setupPager.
        fragments = null
    }
}
