/*
 * Lets the user choose the default payment method. The app's own balance account appears as a
 * fixed card with a check mark, and a list of EmoneyData supplied by the presenter is shown in a
 * RecyclerView. A choice arrives either as a tap on the balance card or as a
 * ChoosePaymentOptionEvent on the EventBus. Both paths write the matching EmoneyData into the
 * default payment method, persist it through DbHelper and refresh the check mark and the list. The
 * EventBus subscription spans onAttach to onDetach, so events can come in while no view exists.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.profile_settings.default_payment_methods

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import java.util.Locale

import moxy.presenter.InjectPresenter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.adapters.DefaultPaymentMethodCardsRecyclerAdapter
import ru.zaldafen.puntopago.telcell.events.ChoosePaymentOptionEvent
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.langs.PhoneMasks
import ru.zaldafen.puntopago.telcell.models.balance.EmoneyData
import ru.zaldafen.puntopago.telcell.utils.MyGlideTarget
import ru.zaldafen.puntopago.telcell.utils.ScreenHelper

class DefaultPaymentMethodsFragment : BaseFragment(), DefaultPaymentMethodsView {

    override fun getLayoutId(): Int {
        return R.layout.fragment_default_payment_methods
    }

    companion object {
        fun newInstance(): DefaultPaymentMethodsFragment {
            return DefaultPaymentMethodsFragment()
        }
    }

    @InjectPresenter
    lateinit var presenter: DefaultPaymentMethodsPresenter

    /**
     * Stays null until onTypesLoaded runs, which is why valdiateCheckVisibility tests it before
     * notifying.
     */
    var adapter: DefaultPaymentMethodCardsRecyclerAdapter? = null

    private var doubleBalance: Double? = null

    /**
     * Registering here keeps the subscription alive while the fragment is attached, even after its
     * view is destroyed. That is why onEvent checks view before touching it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        regEventBus()
    }

    override fun onDetach() {
        super.onDetach()
        unRegEventBus()
    }

    override fun setupUi() {
        val title = view!!.findViewById<AppCompatTextView>(R.id.default_payment_methods)
        title.text = getStrings().defaultPaymentMethods()

        // Pixel sizes for 48dp and 24dp, passed to MyGlideTarget as its two icon widths.
        val largeIconWidth = ScreenHelper.convertDpToPixel(48f, context!!)
        val smallIconWidth = ScreenHelper.convertDpToPixel(24f, context!!)

        val comissionHintText = view!!.findViewById<TextView>(R.id.vtb_hint)
        comissionHintText.text = getStrings().vtbComissionHint()


        val myCardsText = view!!.findViewById<AppCompatTextView>(R.id.my_cards)
        myCardsText.text = getStrings().myCards()

        val cardNameText = view!!.findViewById<AppCompatTextView>(R.id.card_name)
        cardNameText.text = getStrings().getAppName()

        valdiateCheckVisibility()

        // No image request is started while the activity is finishing.
        if (!activity!!.isFinishing) {
            RequestOptions.centerCropTransform()
            Glide.with(activity!!)
                .load(R.drawable.ic_balance_orange)
                .into(MyGlideTarget(largeIconWidth, smallIconWidth, view!!.findViewById<AppCompatImageView>(R.id.cart_img)))
        }

        presenter.loadBalance()

        val containerView = view!!.findViewById<CardView>(R.id.container)
        containerView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // Scans the whole list, so the last entry of type ACCOUNT wins. If none matches,
                // the previous default stays, but it is still persisted and the check mark is
                // re-evaluated.
                for (data in DbHelper.getInstance().balanceData.emoneyAccount.dataList) {
                    if (data.type == EmoneyData.ACCOUNT) {
                        getDefaultPaymentMethod().emoneyData = data
                    }
                }
                DbHelper.getInstance().updateDefaultPaymentMethod()
                valdiateCheckVisibility()
            }
        })
    }

    override fun showSyncProgress(isVisible: Boolean?) {

    }

    /**
     * Each call installs a new vertical layout manager and a new adapter, replacing the list shown
     * before. The adapter is kept so later selection changes can refresh it.
     */
    override fun onTypesLoaded(paymentTypes: ArrayList<EmoneyData>) {
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        view!!.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = layoutManager
        adapter = DefaultPaymentMethodCardsRecyclerAdapter(paymentTypes)
        view!!.findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
    }

    override fun showBalance(text: String?) {
        val cardText = view!!.findViewById<AppCompatTextView>(R.id.card_text)
        // Locale.ENGLISH keeps the format independent of the device locale. For example, text
        // "150.00" yields "150.00", a space, then the currency string from PhoneMasks. A null text
        // prints as "null".
        cardText.text = String.format(Locale.ENGLISH, "%s %s", text, PhoneMasks.getCurrentCurrencyForBalance())
    }

    override fun setBalance(balance: Double?) {
        doubleBalance = balance
    }


    private fun regEventBus() {
        // EventBus rejects registering the same subscriber twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun unRegEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }


    /**
     * Runs on the main thread, so views can be updated directly. Accounts are matched by accountId
     * and the last match wins. With no match, the default keeps its previous value but is
     * re-saved.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ChoosePaymentOptionEvent) {
        for (data in DbHelper.getInstance().balanceData.emoneyAccount.dataList) {
            if (data.accountId == event.data.accountId) {
                getDefaultPaymentMethod().emoneyData = data
            }
        }
        DbHelper.getInstance().updateDefaultPaymentMethod()
        // An event can arrive after the view is gone but before onDetach, so the check-mark update
        // is skipped then.
        if (view != null) {
            valdiateCheckVisibility()
        }
    }


    /**
     * The check mark on the balance card shows only when the current default exists and has type
     * ACCOUNT. INVISIBLE, unlike GONE, keeps its layout space. Notifying the adapter makes the
     * list rebind its rows against the new default.
     */
    private fun valdiateCheckVisibility() {
        if (getDefaultPaymentMethod().emoneyData != null && getDefaultPaymentMethod().emoneyData!!.type == EmoneyData.ACCOUNT) {
            view!!.findViewById<AppCompatImageView>(R.id.ic_check).visibility = View.VISIBLE

        } else {
            view!!.findViewById<AppCompatImageView>(R.id.ic_check).visibility = View.INVISIBLE
        }
        if (adapter != null) {
            adapter!!.notifyDataSetChanged()
        }
    }
}
