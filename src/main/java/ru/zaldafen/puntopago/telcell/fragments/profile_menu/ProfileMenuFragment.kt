/*
 * Shows the profile screen, with five RecyclerView sections, status, wallet id, phone, a birthday
 * line and a profile photo, and sends user input on to where it is handled. Moxy injects the
 * presenter, which fills the screen through the ProfileMenuView methods here. Each section method
 * hands its list to its own adapter, and every adapter reports taps back to onItemClicked. Photo
 * picking loops through pickImage, the permission callback and onActivityResult, which decodes the
 * chosen image into a Bitmap for the presenter. Logout never reaches the presenter: it wipes local
 * data and restarts at activation.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile_menu

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import moxy.presenter.InjectPresenter

import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.activities.ActivationActivity
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.adapters.ProfileMenuAdapter
import ru.zaldafen.puntopago.telcell.adapters.ProfileMenuItem
import ru.zaldafen.puntopago.telcell.adapters.ProfileMenuItemType
import ru.zaldafen.puntopago.telcell.dialogs.FeedbackBottomDialog
import ru.zaldafen.puntopago.telcell.fcm.DeleteTokenService
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.utils.DateTimeUtils

private const val CAMERA_PERMISSION_REQUEST = 0
/**
 * Used both as the permission request code and as the gallery pick's activity request code; the
 * two arrive in separate callbacks, so the shared value does not mix them up.
 */
private const val GALLERY_PERMISSION_REQUEST = 1

/**
 * The profile tab. Menu taps go to the presenter, except logging out, which ends this activity.
 */
class ProfileMenuFragment : BaseFragment(), ProfileMenuView, ProfileMenuAdapter.ProfileMenuItemSelected {

    companion object {
        fun newInstance() = ProfileMenuFragment()
    }

    /**
     * Set by Moxy through the annotation; as a lateinit, reading it before that throws
     * UninitializedPropertyAccessException.
     */
    @InjectPresenter
    lateinit var presenter: ProfileMenuPresenter

    /**
     * Created with the fragment rather than with its view, so a recreated view gets the same
     * adapters back; all five send taps to onItemClicked below.
     */
    private val financeAdapter = ProfileMenuAdapter(this)
    private val cardsAdapter = ProfileMenuAdapter(this)
    private val couponsAdapter = ProfileMenuAdapter(this)
    private val vehicleAdapter = ProfileMenuAdapter(this)
    private val settingsAdapter = ProfileMenuAdapter(this)

    override fun getLayoutId() = R.layout.fragment_profile_menu

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each list gets its own LinearLayoutManager, since a layout manager can belong to only
        // one RecyclerView at a time.
        mapOf(R.id.finance_rv to financeAdapter, R.id.cards_rv to cardsAdapter, R.id.coupons_rv to couponsAdapter,
            R.id.vehicle_rv to vehicleAdapter, R.id.settings_rv to settingsAdapter).forEach { (id, menuAdapter) ->
            view.findViewById<RecyclerView>(id).apply {
                layoutManager = LinearLayoutManager(context)
                adapter = menuAdapter
            }
        }
        // The safe cast makes the tap do nothing when the host activity is not MainActivity.
        view.findViewById<View>(R.id.status_txt).setOnClickListener { (activity as? MainActivity)?.showPersonificationFragment() }
        view.findViewById<View>(R.id.profile_image).setOnClickListener {
            // Item 0 is add photo; any other index, here only 1, asks the presenter to delete the
            // photo.
            AlertDialog.Builder(requireContext())
                .setItems(arrayOf(strings.addPhoto(), strings.delete())) { _, which ->
                    if (which == 0) pickImage() else presenter.onDeleteImageClicked()
                }
                .show()
        }
    }

    override fun onItemClicked(item: ProfileMenuItem) {
        if (item.id == ProfileMenuItemType.Logout) logout() else presenter.onItemClicked(item)
    }

    /**
     * Forgets the client on this device and starts again from activation.
     */
    private fun logout() {
        // Local data is cleared before the activation screen starts; CLEAR_TASK together with
        // NEW_TASK drops every activity of the current task, and finish ends this one as well.
        Prefs.clearData()
        requireActivity().startService(Intent(activity, DeleteTokenService::class.java))
        startActivity(Intent(activity, ActivationActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        requireActivity().finish()
    }

    private fun pickImage() {
        // Without the read permission the request goes out and this call ends. A grant reruns
        // pickImage from onRequestPermissionsResult, which then finds the permission and opens the
        // picker; a denial leads nowhere.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), GALLERY_PERMISSION_REQUEST)
        } else {
            startActivityForResult(Intent(Intent.ACTION_PICK).setType("image/*"), GALLERY_PERMISSION_REQUEST)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // firstOrNull turns an empty result, as from a cancelled request, into a non-grant.
        if (requestCode == GALLERY_PERMISSION_REQUEST && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            pickImage()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (requestCode == GALLERY_PERMISSION_REQUEST && resultCode == Activity.RESULT_OK && uri != null) {
            // A null from openInputStream or from decodeStream, the latter for data that is not an
            // image, ends the chain, so the presenter only ever receives a decoded Bitmap; use
            // closes any stream that was opened.
            requireContext().contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
                ?.let { presenter.onImagePicked(it) }
        }
    }

    override fun showFinanceItems(profileMenuItemList: List<ProfileMenuItem>) = financeAdapter.setData(profileMenuItemList)

    override fun showCardsItems(profileMenuItemList: List<ProfileMenuItem>) = cardsAdapter.setData(profileMenuItemList)

    override fun showCouponsItems(profileMenuItemList: List<ProfileMenuItem>) = couponsAdapter.setData(profileMenuItemList)

    override fun showVehicleItems(profileMenuItemList: List<ProfileMenuItem>) = vehicleAdapter.setData(profileMenuItemList)

    override fun showSettingsItems(profileMenuItemList: List<ProfileMenuItem>) = settingsAdapter.setData(profileMenuItemList)

    override fun setupStatus(status: Int) {
        requireView().findViewById<TextView>(R.id.status_txt).text = strings.currentStatusDesc(status)
    }

    override fun setupProfile(id: String, phone: String) {
        // Each value gets its localized label and a colon, so an id of 42 shows as the wallet-id
        // label followed by ": 42".
        requireView().findViewById<TextView>(R.id.id_txt).text = "${strings.walletId()}: $id"
        requireView().findViewById<TextView>(R.id.phone_txt).text = "${strings.phoneNumber()}: $phone"
    }

    override fun showProcessingStatus(isProcessing: Boolean) {
        // The text is set on every call; only visibility follows the flag.
        requireView().findViewById<TextView>(R.id.processing_txt).apply {
            text = strings.processing()
            isVisible = isProcessing
        }
    }

    override fun showBday(firstIdent: String) {
        requireView().findViewById<TextView>(R.id.bday_txt).apply {
            text = DateTimeUtils.getPersonalDataDate(firstIdent)
            // A blank firstIdent hides the line, though its text is still set from DateTimeUtils.
            isVisible = firstIdent.isNotBlank()
        }
    }

    override fun setProfileImage(byteArray: ByteArray?) {
        val image = requireView().findViewById<ImageView>(R.id.profile_image)
        // Null, the interface default, shows the ic_profile placeholder; otherwise the whole array
        // is decoded into a Bitmap.
        if (byteArray == null) image.setImageResource(R.drawable.ic_profile)
        else image.setImageBitmap(BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size))
    }

    override fun deleteProfileImage() {
        requireView().findViewById<ImageView>(R.id.profile_image).setImageResource(R.drawable.ic_profile)
    }

    override fun showFeedbackDialog() {
        FeedbackBottomDialog.newInstance().show(childFragmentManager, "BOTTOM_DIALOG_TAG")
    }

    /** Tagged with the screen's class name, the tag its later screens go back to (GiftCardFragment.FRAGMENT_TAG). */
    override fun switchFragment(fragment: Fragment) = switchFragment(fragment, true, false, fragment.javaClass.simpleName)
}
