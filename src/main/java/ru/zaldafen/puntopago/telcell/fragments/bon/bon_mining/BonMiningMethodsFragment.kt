/*
 * Lists bon earning methods in a RecyclerView fed by two sources, the locally stored list and a
 * network request. Each source replaces the whole list when it emits. A method id passed in the
 * arguments opens that method's description dialog once, on the first emission that contains it.
 * Both subscriptions live in one CompositeSubscription that is emptied when the view is destroyed.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon.bon_mining

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.balance.BalancePresenter
import ru.zaldafen.puntopago.telcell.db.bon_mining.BonMiningMethod
import ru.zaldafen.puntopago.telcell.dialogs.bon.BonInfoDialog
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.interfaces.OnBonMiningMethodClickListener
import ru.zaldafen.puntopago.telcell.utils.BonProductsManager
import ru.zaldafen.puntopago.telcell.viewholders.bon.BonMiningMethodViewHolder

import rx.subscriptions.CompositeSubscription

/**
 * Ways to earn bons: the stored list at once, then the server's. A method tapped (or named by a
 * push) shows its description.
 */
class BonMiningMethodsFragment : BaseFragment(), BalancePresenter.BonBalanceVisible, OnBonMiningMethodClickListener {

    /**
     * Shared with the adapter, which reads this list on every bind; it is kept sorted by position.
     */
    private var miningMethods = listOf<BonMiningMethod>()
    /**
     * Outlives the view: clear in onDestroyView unsubscribes the current pair and leaves the
     * container usable for the next onViewCreated.
     */
    private val subscriptions = CompositeSubscription()

    override fun getLayoutId() = R.layout.fragment_bon_mining_methods

    override fun getToolbarTitle(): String? = Strings.getInstance().bonMining()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout root must itself be the RecyclerView, because the view is cast directly.
        val recyclerView = view as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = object : RecyclerView.Adapter<BonMiningMethodViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                BonMiningMethodViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_bon_mining_method, parent, false))

            override fun getItemCount() = miningMethods.size

            override fun onBindViewHolder(holder: BonMiningMethodViewHolder, position: Int) =
                holder.bind(miningMethods[position], this@BonMiningMethodsFragment)
        }
        // Whichever source emits last decides the list that is shown, and nothing here orders the
        // two sources.
        subscriptions.add(BonProductsManager.getBonMiningMethodsList().subscribe(::showMiningMethods) { it.printStackTrace() })
        subscriptions.add(NetworkServices.getBonMiningMethodsList().subscribe(::showMiningMethods) { it.printStackTrace() })
    }

    override fun onDestroyView() {
        subscriptions.clear()
        super.onDestroyView()
    }

    private fun showMiningMethods(methods: List<BonMiningMethod>) {
        miningMethods = methods.sortedBy { it.position }
        (requireView() as RecyclerView).adapter!!.notifyDataSetChanged()
        val methodId = requireArguments().getString(MINING_METHOD_ID_EXTRA)
        // bonsMiningId is compared in its string form, and a null argument matches no method.
        miningMethods.find { "${it.bonsMiningId}" == methodId }?.let {
            // Clearing the argument stops a later emission, such as the network list after the
            // stored one, from opening the dialog again. With id "7", the first list holding 7
            // opens the dialog and the next list matches nothing.
            requireArguments().putString(MINING_METHOD_ID_EXTRA, null)
            onBonMiningMethodClick(it)
        }
    }

    override fun onBonMiningMethodClick(bonMiningMethodId: BonMiningMethod) {
        BonInfoDialog.newInstance(bonMiningMethodId.localizedDesc).show(childFragmentManager, "")
    }

    companion object {
        private const val MINING_METHOD_ID_EXTRA = "miningMethodIdExtra"

        @JvmStatic
        fun newInstance(miningMethodId: String? = null) = BonMiningMethodsFragment().apply {
            arguments = bundleOf(MINING_METHOD_ID_EXTRA to miningMethodId)
        }
    }
}
