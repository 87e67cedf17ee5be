/*
 * Displays a list of actions whose items and navigation are driven by TransferPresenter through
 * the TransferView callbacks. The presenter supplies the items in initActionsList, and a tap sends
 * the item's action id back to presenter.actionOnClick. The presenter then answers with one of the
 * show methods: it pushes a next fragment, starts identification, or shows a pending or
 * not-identified dialog.
 */
package ru.zaldafen.puntopago.telcell.fragments.withdrawal

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import moxy.presenter.InjectPresenter
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.adapters.ActionAdapter
import ru.zaldafen.puntopago.telcell.dialogs.personification.NeedIdentificationDialog
import ru.zaldafen.puntopago.telcell.dialogs.personification.StatusConfirmPendingDialog
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.personification.pass_ident.steps.step_1.StepOneFragment
import ru.zaldafen.puntopago.telcell.models.actions.ActionItem

class TransferFragment : BaseFragment(), NeedIdentificationDialog.ShowIdentFragmentView,
    TransferView {

    companion object {
        fun newInstance(): Fragment = TransferFragment().apply {
            arguments = Bundle()
        }
    }

    /**
     * Moxy fills this field through the generated presenters binder before the view callbacks
     * arrive.
     */
    @InjectPresenter
    lateinit var presenter: TransferPresenter

    override fun getLayoutId(): Int = R.layout.action_list_view

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.title_txt).text = strings.doTransfer()
    }

    override fun initActionsList(actionItems: MutableList<ActionItem>) {
        // The adapter is built only once, so later calls with new items leave the existing list
        // unchanged.
        if (requireView().findViewById<RecyclerView>(R.id.action_list).adapter == null) {
            requireView().findViewById<RecyclerView>(R.id.action_list).layoutManager =
                LinearLayoutManager(context)
            // The click lambda destructures ActionItem and uses only its second component as the
            // action id.
            requireView().findViewById<RecyclerView>(R.id.action_list).adapter = ActionAdapter(
                actionItems,
                R.color.cool_grey,
                R.layout.item_action_replenish
            ) { (_, actionId) ->
                presenter.actionOnClick(actionId)
            }
        }
    }

    override fun showIdentFragment() =
        switchFragment(StepOneFragment.newInstance(), true)

    override fun showNextFragment(fragment: Fragment) {
        switchFragment(fragment, true)
    }

    override fun showStatusPendingDialog() {
        // fragmentManager!! throws if the fragment is not attached.
        StatusConfirmPendingDialog.newInstance().show(fragmentManager!!, "")
    }

    override fun showNotIdentDialog() {
        NeedIdentificationDialog().show(fragmentManager!!, "")
    }

}
