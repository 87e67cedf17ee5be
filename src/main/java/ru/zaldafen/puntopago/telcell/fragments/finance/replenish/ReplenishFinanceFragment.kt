/*
 * Shows the replenish menu as a list that ReplenishFinancePresenter supplies, and sends each tap
 * back to that presenter by action id. The presenter pushes the list, toasts and the next screen
 * through ReplenishFinanceView calls, and the fragment only renders them.
 */
package ru.zaldafen.puntopago.telcell.fragments.finance.replenish

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.action_list_view.*

import moxy.presenter.InjectPresenter

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.adapters.ActionAdapter
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.models.actions.ActionItem
import ru.zaldafen.puntopago.telcell.utils.Utils

class ReplenishFinanceFragment: BaseFragment(), ReplenishFinanceView{

    @InjectPresenter
    lateinit var presenter: ReplenishFinancePresenter

    companion object {
        /**
         * The arguments are an empty bundle, and nothing reads from them.
         */
        fun newInstance():ReplenishFinanceFragment{
            val bundle = Bundle()
            val fragment = ReplenishFinanceFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.action_list_view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        title_txt.text = Strings.getInstance().telcellReplenish()
    }

    override fun onStart() {
        // The authorization check below runs on every start, not only on first creation.
        super.onStart()

        (Utils.checkAutorizationApp(activity))
    }

    override fun showMessage(text: String) {
        Utils.showToast(context, text)
    }

    override fun initActionsList(actionItems: List<ActionItem>) {
        // Only the first call on a given view installs the adapter; later calls keep it, and their
        // items are ignored.
        if (action_list.adapter == null){
            action_list.layoutManager = LinearLayoutManager(context)
            // The click lambda takes the second component of the tapped entry as the action id.
            action_list.adapter = ActionAdapter(actionItems, R.color.cool_grey, R.layout.item_action_replenish){ (_, actionId) ->
                presenter.actionOnClick(actionId)
            }
        }
    }

    override fun showNextFragment(fragment: Fragment, animate: Boolean) {
        switchFragment(fragment, true, false)
    }
}
