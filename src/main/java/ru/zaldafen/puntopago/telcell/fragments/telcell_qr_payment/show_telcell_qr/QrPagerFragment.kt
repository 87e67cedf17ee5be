package ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.show_telcell_qr

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.dialogs.ScanNFCDialog
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.create_telcell_bill.CreateTellcellBillFragment
import ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.scan_qr_telcell.ScanQrTelcellFragment

private const val SHOW_MY_QR_EXTRA = "show_my_qr_extra"

/**
 * The QR tab: my code to be paid, the scanner to pay, and a request for money by the payer's code;
 * with the configuration's nfc flag, the entry to pay a cash desk by its NFC tag.
 */
class QrPagerFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.fragment_qr_pager

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pager = view.findViewById<ViewPager>(R.id.qr_pager)
        pager.adapter = Adapter(childFragmentManager)
        view.findViewById<TabLayout>(R.id.qr_tabs).setupWithViewPager(pager)
        // The cash desk's NFC tag, when the configuration offers it: MainActivity hands the tag to the dialog by its tag.
        view.findViewById<TextView>(R.id.qr_nfc).apply {
            text = Strings.getInstance().nfcTagHint()
            isVisible = Prefs.isNfcVisible()
            setOnClickListener { ScanNFCDialog().show(requireActivity().supportFragmentManager, "NfcDemo") }
        }
        if (savedInstanceState == null) {
            // Page 0 is my code, page 1 the scanner; the bottom bar makes the tab without arguments.
            pager.currentItem = if (arguments?.getBoolean(SHOW_MY_QR_EXTRA, true) != false) 0 else 1
        }
    }

    // Only the page shown is resumed, so the camera runs only on the scanner page.
    private class Adapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        private val tabs: List<Pair<String, Fragment>> = listOf(
                Strings.getInstance().qrCode() to ShowTelcellQrFragment(),
                Strings.getInstance().scanQr() to ScanQrTelcellFragment.newInstance(),
                Strings.getInstance().requestTelcellMoney() to CreateTellcellBillFragment()
        )

        override fun getItem(position: Int) = tabs[position].second

        override fun getCount() = tabs.size

        override fun getPageTitle(position: Int): String = tabs[position].first
    }

    companion object {
        fun newInstance(showMyQr: Boolean) = QrPagerFragment().apply {
            arguments = bundleOf(SHOW_MY_QR_EXTRA to showMyQr)
        }
    }
}
