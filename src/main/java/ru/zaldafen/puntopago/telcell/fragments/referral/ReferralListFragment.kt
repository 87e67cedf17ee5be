/*
 * Shows the invited friends and lets the user share an invite link. On view creation the fragment
 * fills its labels, wires the buttons and checks the contacts permission. The presenter is then
 * asked to load the list, either at once when the permission is already granted or after any
 * permission result. The presenter answers through ReferralListView: the loading overlay is
 * toggled, the empty block and the list are swapped, and a share chooser is opened.
 */
package ru.zaldafen.puntopago.telcell.fragments.referral

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.fragment_referral_list.*
import moxy.presenter.InjectPresenter
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.balance.BalancePresenter
import ru.zaldafen.puntopago.telcell.adapters.ReferralFriendsAdapter
import ru.zaldafen.puntopago.telcell.dialogs.bon.BonInfoDialog
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.models.referral.ReferralFriend
import ru.zaldafen.puntopago.telcell.utils.ContactsUtils

/**
 * Request code passed to requestPermissions and matched in onRequestPermissionsResult; results
 * with other codes are ignored.
 */
private const val REQUEST_READ_CONTACTS = 12

class ReferralListFragment : BaseFragment(), ReferralListView, BalancePresenter.BonBalanceVisible {

    @InjectPresenter
    lateinit var presenter: ReferralListPresenter

    override fun getLayoutId(): Int {
        return R.layout.fragment_referral_list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        emptyListTitle.text = strings.inviteFriends()
        emptyListHint.text = strings.giftForYouAndYourFriend()
        emptyListSubtitle.text = strings.whenYourFriendDownloadsTelcell()
        titleTxt.text = strings.inviteFriends()
        inviteFriendBtn.text = strings.invite()
        loading_title_label.text = Strings.getInstance().loading()
        loading_subtitle_label.text = Strings.getInstance().pleaseWait()
        invitedFriendsRv.layoutManager = LinearLayoutManager(requireContext())

        inviteFriendBtn.setOnClickListener { presenter.onShareClicked() }
        // Both info buttons open the same dialog with the same text.
        arrayOf(infoBtn, infoBtnTop).forEach {
            it.setOnClickListener { showInfoDialog(strings.inviteFriendsInfoDialogText()) }
        }
        // Runs last, so the views and listeners exist before the presenter can push list or
        // progress commands.
        checkReadContactsPermission()
    }

    private fun showInfoDialog(content: String) {
        BonInfoDialog.newInstance(content)
            .apply {
                // Makes this fragment the dialog's target fragment, with request code 1.
                setTargetFragment(this@ReferralListFragment, 1)
                show(requireFragmentManager(), "")
            }
    }

    override fun showProgress(isVisible: Boolean) {
        loading_view.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun showReferralList(list: List<ReferralFriend>) {
        if (list.isEmpty()) {
            emptyListContainer.visibility = View.VISIBLE
            invitedFriendsRv.visibility = View.GONE
        } else {
            invitedFriendsRv.visibility = View.VISIBLE
            emptyListContainer.visibility = View.GONE
            topView.visibility = View.VISIBLE
            // Contact names are looked up only when READ_CONTACTS is granted; otherwise the items
            // keep whatever nameFromContacts they already had.
            if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                setNameForInvite(list)
            }
            // Each call builds a new adapter. Its delete callback goes to the presenter, which
            // reloads the list after a successful delete.
            invitedFriendsRv.adapter = ReferralFriendsAdapter(list, { presenter.deleteReferral(it) })
        }
    }

    /**
     * Overwrites nameFromContacts on each friend in place, looked up by phone number, before the
     * adapter reads the list.
     */
    private fun setNameForInvite(list: List<ReferralFriend>) {
        list.forEach { it.nameFromContacts = ContactsUtils.getContactName(it.phone) }
    }

    /**
     * For this request code the list reloads whether permission was granted or denied; only the
     * name lookup in showReferralList depends on the grant.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == REQUEST_READ_CONTACTS) {
            presenter.showReferralFriendList()
        }
    }

    override fun shareReferralLink(referralLink: String) {
        val message = Strings.getInstance().referralInviteMessage()
        // The localized message is a format string whose placeholder receives referralLink. For
        // example, "Join: %s" becomes "Join: " followed by the link.
        val text = String.format(message, referralLink)
        Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, text)
            type = "text/plain"
        }.also {
            startActivity(Intent.createChooser(it, null))
        }
    }

    private fun checkReadContactsPermission() {
        // Without the permission, loading waits for onRequestPermissionsResult; with it, loading
        // starts at once.
        if (ContextCompat.checkSelfPermission(context!!, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            requestContactsPermission()
        } else {
            presenter.showReferralFriendList()
        }
    }

    private fun requestContactsPermission() {
        requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS), REQUEST_READ_CONTACTS)
    }

    companion object {
        @JvmStatic
        fun newInstance() = ReferralListFragment().apply {
            arguments = Bundle()
        }
    }
}
