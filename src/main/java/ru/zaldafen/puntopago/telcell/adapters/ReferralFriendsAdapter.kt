/*
 * Shows referred friends in a RecyclerView, one row per ReferralFriend, with a delete button that
 * hands that row's friend back to the caller's callback. The adapter inflates each row and, on
 * binding, passes the friend to ViewHolder.bind. That method fills the name and bonus fields, then
 * branches on status to style the row as accepted or processing. Both styling paths set every text
 * color, the date, the status icon and the avatar area, so a recycled row in either state does not
 * keep the look of the friend it showed before.
 */
package ru.zaldafen.puntopago.telcell.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton

import kotlinx.android.synthetic.main.item_referral_friend.view.*

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.models.referral.INVITE_ACCEPTED
import ru.zaldafen.puntopago.telcell.models.referral.INVITE_PROCESSING
import ru.zaldafen.puntopago.telcell.models.referral.ReferralFriend
import ru.zaldafen.puntopago.telcell.utils.ContactsUtils
import ru.zaldafen.puntopago.telcell.utils.DateTimeUtils
import ru.zaldafen.puntopago.telcell.utils.RandomColors

class ReferralFriendsAdapter(
    private val friendList: List<ReferralFriend>,
    private val deleteClickListener: (friend: ReferralFriend) -> Unit
) :
    RecyclerView.Adapter<ReferralFriendsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.item_referral_friend, viewGroup, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return friendList.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val friend = friendList[position]
        viewHolder.bind(friend)
        // The listener is attached again on every bind so that it captures the friend now at this
        // position; otherwise a recycled row would still report the friend it showed earlier.
        viewHolder.view.findViewById<FloatingActionButton>(R.id.delete_btn)
            .setOnClickListener { deleteClickListener(friend) }
    }


    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(friend: ReferralFriend) {
            // Rows with no contact name fall back to the raw phone number.
            view.nameTxt.text = friend.nameFromContacts ?: friend.phone
            view.bonReceivedTxt.text = friend.bonFromFriend
            view.bonReceivedLabelTxt.text = Strings.getInstance().earned()

            // 0 - invite accepted, 1 - invite processing
            when (friend.status) {
                INVITE_ACCEPTED -> bindAcceptedFriend(friend)
                INVITE_PROCESSING -> bindProcessingFriend(friend)
            }
        }

        /**
         * Processing rows show the invite date, grey bonus text, a dark yellow status and the
         * clock icon.
         */
        private fun bindProcessingFriend(friend: ReferralFriend) {
            view.statusTxt.text = Strings.getInstance().inviteProcessing()
            view.dateTxt.text = DateTimeUtils.getPaymentDatetimeSlash(friend.inviteDate)
            view.bonReceivedTxt.setTextColor(
                ContextCompat.getColor(
                    view.context,
                    R.color.cool_grey
                )
            )
            view.bonReceivedLabelTxt.setTextColor(
                ContextCompat.getColor(
                    view.context,
                    R.color.cool_grey
                )
            )
            view.statusTxt.setTextColor(ContextCompat.getColor(view.context, R.color.yellow_dark))

            setupProcessingLogo(friend)

            view.timeImg.setBackgroundResource(R.drawable.ic_time_referral)
        }

        /**
         * A contact name that is null, empty or only whitespace shows the app logo and hides the
         * initials circle. Otherwise the circle shows initials from ContactsUtils.getFirstChars,
         * tinted with a color from a new RandomColors instance, so the tint can change on each
         * bind.
         */
        private fun setupProcessingLogo(friend: ReferralFriend) {
            if (friend.nameFromContacts.isNullOrBlank()) {
                view.telcellLogo.visibility = View.VISIBLE
                view.nameLogoTxt.visibility = View.GONE
                view.circleBackImage.visibility = View.GONE
            } else {
                // The non-null assertion relies on the blank check above, which has already ruled
                // out null.
                view.nameLogoTxt.text = ContactsUtils.getFirstChars(friend.nameFromContacts!!)
                DrawableCompat.setTint(
                    DrawableCompat.wrap(view.circleBackImage.drawable),
                    RandomColors().color
                )
                view.telcellLogo.visibility = View.GONE
                view.nameLogoTxt.visibility = View.VISIBLE
                view.circleBackImage.visibility = View.VISIBLE
            }
        }

        /**
         * Accepted rows use the accept date instead of the invite date, accent-colored bonus text,
         * a green status and the check icon; the avatar follows the same rule as for processing
         * rows.
         */
        private fun bindAcceptedFriend(friend: ReferralFriend) {
            view.statusTxt.text = Strings.getInstance().inviteAccepted()
            view.dateTxt.text = DateTimeUtils.getPaymentDatetimeSlash(friend.acceptDate)
            view.bonReceivedTxt.setTextColor(
                ContextCompat.getColor(
                    view.context,
                    R.color.color_accent
                )
            )
            view.bonReceivedLabelTxt.setTextColor(
                ContextCompat.getColor(
                    view.context,
                    R.color.color_accent
                )
            )
            view.statusTxt.setTextColor(
                ContextCompat.getColor(
                    view.context,
                    R.color.boring_green
                )
            )

            setupProcessingLogo(friend)
            view.timeImg.setBackgroundResource(R.drawable.ic_check_referral)
        }
    }
}
