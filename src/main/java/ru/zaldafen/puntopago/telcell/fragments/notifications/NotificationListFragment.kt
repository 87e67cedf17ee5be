/*
 * Shows the notification list driven by NotificationListPresenter. The presenter turns pagination
 * on and pushes pages through addNotifications, while this fragment decides from the scroll
 * position when the next page is due. Pay goes to the presenter with the whole bill. Decline and
 * hide call the presenter and drop the row locally at once, without waiting for a reply. Deleting
 * everything goes through NotificationsDialog, and deleteAllPushes forwards to the presenter.
 */
package ru.zaldafen.puntopago.telcell.fragments.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import moxy.presenter.InjectPresenter

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.dialogs.NotificationsDialog
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.models.NotificationAdapterMap

/**
 * The notifications inbox, loaded page by page while scrolling. A tap opens the notification's
 * target; an unpaid bill can be paid or declined in place; one notification can be hidden, or all
 * deleted after a confirmation.
 */
class NotificationListFragment : BaseFragment(), NotificationListView, NotificationsDialog.DeleteAllPushesView {

    @InjectPresenter
    lateinit var presenter: NotificationListPresenter

    /**
     * Held by the fragment rather than by the view, so its items stay across view recreation;
     * onViewCreated only attaches it to the new RecyclerView.
     */
    private val adapter = NotificationsAdapter()

    override fun getLayoutId(): Int = R.layout.fragment_notification_list

    override fun getToolbarTitle(): String = strings.funcSettings()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.notifications_rv).adapter = adapter
        view.findViewById<TextView>(R.id.empty_txt).text = strings.emptyList()
        view.findViewById<TextView>(R.id.delete_all_btn).text = strings.delete()
        // Setting this fragment as the target, with request code 1, lets the dialog reach it as
        // the NotificationsDialog.DeleteAllPushesView it implements.
        view.findViewById<TextView>(R.id.delete_all_btn).setOnClickListener {
            NotificationsDialog().also { it.setTargetFragment(this, 1) }.show(requireFragmentManager(), "")
        }
    }

    override fun setPagination() {
        // Called through the view state, which replays setPagination for a recreated view so that
        // the new RecyclerView gets its own listener.
        requireView().findViewById<RecyclerView>(R.id.notifications_rv).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                loadNextPageIfNeeded()
            }
        })
        // Checked once right away because a short or empty list may not scroll, and then
        // onScrolled might not ask for the first page.
        loadNextPageIfNeeded()
    }

    private fun loadNextPageIfNeeded() {
        // Each scroll step calls this method; loadingInProgress keeps one page from being
        // requested many times, and hasLoadedAllItems stops requests after the last page.
        if (presenter.loadingInProgress || presenter.hasLoadedAllItems) return
        // The cast needs a LinearLayoutManager on this RecyclerView; this class sets none, so it
        // has to come from the layout.
        val layoutManager = requireView().findViewById<RecyclerView>(R.id.notifications_rv).layoutManager as LinearLayoutManager
        // Loads when the last visible row is among the final three. With 20 items, a last visible
        // position of 17 triggers, since 17 >= 17. With no items the position is
        // RecyclerView.NO_POSITION (-1), and -1 >= -3, so an empty list asks for a page.
        if (layoutManager.findLastVisibleItemPosition() >= adapter.itemCount - 3) presenter.loadNextPage()
    }

    override fun addNotifications(notifications: List<NotificationAdapterMap>) {
        // Appends each page after the ones already shown; nothing here replaces earlier pages.
        adapter.items.addAll(notifications)
        adapter.notifyDataSetChanged()
    }

    override fun showEmptyView() {
        // Clears the items as well as switching the visible views, so the adapter and the empty
        // text agree.
        adapter.items.clear()
        adapter.notifyDataSetChanged()
        requireView().findViewById<RecyclerView>(R.id.notifications_rv).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.empty_txt).visibility = View.VISIBLE
    }

    override fun showProgress(isVisible: Boolean) {
        showProgressDialog(isVisible)
    }

    override fun showNextFragment(fragment: Fragment) {
        switchFragment(fragment, true)
    }

    override fun showPrevFragment() {
        activity?.onBackPressed()
    }

    override fun deleteAllPushes() {
        presenter.deleteAll()
    }

    private fun remove(notification: NotificationAdapterMap) {
        adapter.items.remove(notification)
        adapter.notifyDataSetChanged()
        // The empty view appears only once every page is loaded; otherwise more items can still
        // arrive, and the list stays up.
        if (adapter.items.isEmpty() && presenter.hasLoadedAllItems) showEmptyView()
    }

    /**
     * Binds rows straight from items; the fragment itself changes items and calls
     * notifyDataSetChanged.
     */
    inner class NotificationsAdapter : RecyclerView.Adapter<NotificationsAdapter.ViewHolder>() {
        val items = ArrayList<NotificationAdapterMap>()

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_notification, parent, false))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            val view = holder.itemView
            item.icon?.let { view.findViewById<ImageView>(R.id.notification_icon).setImageResource(it) }
            view.findViewById<TextView>(R.id.notification_type_txt).text = item.actionTypeText
            view.findViewById<TextView>(R.id.notification_message_txt).text = item.message
            view.findViewById<TextView>(R.id.notification_sub_message_txt).apply {
                // Hidden when subMessage is null; otherwise shown as "subMessageTitle:
                // subMessage".
                visibility = if (item.subMessage == null) View.GONE else View.VISIBLE
                text = "${item.subMessageTitle}: ${item.subMessage}"
            }
            view.findViewById<TextView>(R.id.notification_date_txt).text = item.date
            val bill = item.clientBill
            // Pay and decline appear only for a bill with status 0. A row without a bill hides
            // them too, because null?.status is null and null == 0 is false.
            view.findViewById<View>(R.id.notification_bill_buttons).visibility =
                if (bill?.status == 0) View.VISIBLE else View.GONE
            view.findViewById<Button>(R.id.notification_pay_btn).apply {
                text = strings.pay()
                // Pay leaves the row in place and passes the whole bill to the presenter.
                setOnClickListener { bill?.let { presenter.billAccepted(it) } }
            }
            view.findViewById<Button>(R.id.notification_decline_btn).apply {
                text = strings.cancel()
                setOnClickListener {
                    // bill!! holds because these buttons are visible only when bill is non-null.
                    // The row is removed right after the request is sent, before any reply.
                    presenter.billDenied(bill!!.invoiceid, item.id)
                    remove(item)
                }
            }
            view.findViewById<TextView>(R.id.notification_hide_btn).apply {
                text = strings.hide()
                setOnClickListener {
                    // Hides the notification by id on the server and drops it from the list at
                    // once.
                    presenter.removeNotification(item.id)
                    remove(item)
                }
            }
            // Opening a notification is left to MainActivity's notificationPresenter; under any
            // other activity, or none, the tap does nothing.
            view.setOnClickListener { (activity as? MainActivity)?.notificationPresenter?.onNotificationClicked(item) }
        }
    }

    companion object {
        fun newInstance() = NotificationListFragment()
    }
}
