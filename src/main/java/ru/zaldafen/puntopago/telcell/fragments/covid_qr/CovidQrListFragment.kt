/*
 * Shows the stored COVID QR entries and routes taps to CovidQrListPresenter. The adapter is built
 * once in onCreate with two callbacks, one for opening an entry and one for deleting it. Each
 * onStart asks the presenter to reload, and the presenter answers through showQrList, which diffs
 * the new list against the adapter's current data. Navigation requests come back through
 * switchFragment.
 */
package ru.zaldafen.puntopago.telcell.fragments.covid_qr

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.fragment_covid_qr_list.*
import moxy.presenter.InjectPresenter
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.adapters.QrListAdapter
import ru.zaldafen.puntopago.telcell.adapters.QrListDiffUtilsCallback
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment

class CovidQrListFragment : BaseFragment(), CovidQrListView {

    companion object {
        fun newInstance() = CovidQrListFragment()
    }

    @InjectPresenter
    lateinit var presenter: CovidQrListPresenter

    private lateinit var qrListAdapter: QrListAdapter

    /**
     * The adapter is created here rather than with the view, so the same instance and its data
     * outlive view recreation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        qrListAdapter = QrListAdapter(
            { presenter.onCovidQrClicked(it) },
            { presenter.onDeleteQrClicked(it) }
        )
    }

    /**
     * Reloading on every start refreshes the list when the user returns from the create or details
     * screen.
     */
    override fun onStart() {
        super.onStart()
        presenter.showQrList()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        createQrBtn.setOnClickListener { presenter.onCreateQrClicked() }

        emptyListTxt.text = Strings.getInstance().emptyList()
        createQrBtn.text = Strings.getInstance().add()
    }

    /**
     * The diff must be computed from the adapter's old data before setData replaces it. Otherwise
     * old and new would be the same list and no updates would be dispatched. The layout manager
     * and adapter are reassigned on every call.
     */
    override fun showQrList(list: List<CovidQr>) {
        emptyListTxt.isVisible = list.isEmpty()
        qrListRv.apply {
            layoutManager = LinearLayoutManager(this@CovidQrListFragment.context)
            adapter = qrListAdapter
            val diffUtilResult = DiffUtil.calculateDiff(
                QrListDiffUtilsCallback(qrListAdapter.getData(), list)
            )
            qrListAdapter.setData(list)
            diffUtilResult.dispatchUpdatesTo(qrListAdapter)
        }
    }

    /**
     * Passes fixed flag values to BaseFragment's three-argument switchFragment.
     */
    override fun switchFragment(fragment: Fragment) {
        super.switchFragment(fragment, true, false)
    }

    override fun getLayoutId() = R.layout.fragment_covid_qr_list
}
