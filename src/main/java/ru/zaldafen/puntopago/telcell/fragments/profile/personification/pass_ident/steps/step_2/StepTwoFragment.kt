/*
 * Runs the second identification step. The user picks images from the gallery, and each is kept
 * encoded under its request code. The identify button uploads the images in order and then files
 * the identification request. An ID card needs only the selfie, while a passport also needs the
 * extension page, whose block is hidden otherwise. The upload is held in sendSubscription, so
 * onDestroyView can cancel it and close the progress dialog.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personification.pass_ident.steps.step_2

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isVisible

import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.dialogs.personification.IdentInfoFilledDialog
import ru.zaldafen.puntopago.telcell.dialogs.personification.SelpyWithPassportOrIdDialog
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.home.HomeFragment
import ru.zaldafen.puntopago.telcell.models.ident.step_2.AppDocsData
import ru.zaldafen.puntopago.telcell.utils.ImageHelper

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * The request codes also serve as keys into photos, so each picture slot maps to exactly one code.
 */
private const val SELFIE_REQUEST = 1
private const val EXTENSION_REQUEST = 2

/**
 * Second step of identification: photos of the document (a selfie with it, and for a passport
 * also its extension page) are sent, then the request checked in step one is confirmed.
 */
class StepTwoFragment : BaseFragment() {

    companion object {
        private const val IS_PASSPORT_EXTRA = "is_passport_extra"

        fun newInstance(isPassport: Boolean) = StepTwoFragment().apply {
            arguments = Bundle().apply { putBoolean(IS_PASSPORT_EXTRA, isPassport) }
        }
    }

    /**
     * Maps each request code to its encoded picture; picking again for the same slot replaces the
     * earlier picture.
     */
    private val photos = HashMap<Int, String>()

    private var sendSubscription: Subscription? = null

    /**
     * Read from the arguments on every access; requireArguments throws if the fragment was built
     * without arguments.
     */
    private val isPassport get() = requireArguments().getBoolean(IS_PASSPORT_EXTRA)

    override fun getLayoutId() = R.layout.fragment_ident_step_two

    override fun getToolbarTitle(): String? = strings.passIdent()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.title_txt).text = strings.photoIsNeeded()
        view.findViewById<TextView>(R.id.selfie_title).text = strings.selfieWithIdentityDocument()
        view.findViewById<TextView>(R.id.extension_title).text = strings.passportExtensionPagePhoto()
        view.findViewById<View>(R.id.extension_container).isVisible = isPassport
        setupPhoto(R.id.selfie_info, R.id.selfie_btn, if (isPassport) "passport" else "id", SELFIE_REQUEST)
        setupPhoto(R.id.extension_info, R.id.extension_btn, "passport_extension", EXTENSION_REQUEST)
        view.findViewById<TextView>(R.id.identify_btn).apply {
            text = strings.identify()
            setOnClickListener { sendDocs() }
        }
    }

    private fun setupPhoto(infoId: Int, buttonId: Int, type: String, requestCode: Int) {
        requireView().findViewById<TextView>(infoId).apply {
            text = strings.details()
            setOnClickListener { SelpyWithPassportOrIdDialog.newInstance(type).show(childFragmentManager, null) }
        }
        requireView().findViewById<TextView>(buttonId).apply {
            text = strings.addPhoto()
            // The request code comes back in onActivityResult and decides which slot the chosen
            // image fills.
            setOnClickListener { startActivityForResult(Intent(Intent.ACTION_PICK).setType("image/*"), requestCode) }
        }
    }

    override fun onDestroyView() {
        // The dialog is closed here only if an upload is still running, because a finished upload
        // has already closed it in its callbacks.
        if (sendSubscription?.isUnsubscribed == false) showProgressDialog(false)
        // Unsubscribing stops callbacks that would otherwise touch a view that no longer exists.
        sendSubscription?.unsubscribe()
        sendSubscription = null
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returns without any change when no image URI came back or the pick was not confirmed.
        val uri = data?.data ?: return
        if (resultCode != Activity.RESULT_OK) return
        // use closes the stream. If the resolver gives no stream or decoding yields null, the slot
        // stays as it was.
        val bitmap = requireContext().contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } ?: return
        photos[requestCode] = ImageHelper.getStringFromBitmap(bitmap)
        // Any code other than the selfie code is shown in the extension image, since only these
        // two codes are used.
        requireView().findViewById<ImageView>(if (requestCode == SELFIE_REQUEST) R.id.selfie_image else R.id.extension_image)
            .setImageBitmap(bitmap)
    }

    private fun sendDocs() {
        val needed = if (isPassport) listOf(SELFIE_REQUEST, EXTENSION_REQUEST) else listOf(SELFIE_REQUEST)
        // For example, a passport with only the selfie picked has the key set [1], which lacks 2,
        // so the toast is shown and nothing is sent.
        if (!photos.keys.containsAll(needed)) {
            showToast(strings.photoIsNeeded())
            return
        }
        showProgressDialog(true)
        // concatMap sends each photo in turn in the order of needed. toList waits for every upload
        // before the identification request is made with the stored id.
        sendSubscription = Observable.from(needed)
            .concatMap { NetworkServices.addAppDocs(AppDocsData().apply { data.img = photos[it] }) }
            .toList()
            .flatMap { NetworkServices.identRequest(Prefs.getIdentId()).toObservable() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                showProgressDialog(false)
                // A result of 0 counts as success. Any other result shows the first server error
                // text, or a stock message when there is none.
                if (it.data.result == 0) {
                    IdentInfoFilledDialog().show(requireFragmentManager(), null)
                    replaceFragment(HomeFragment())
                } else {
                    showToast(it.errorData?.firstOrNull()?.text ?: strings.identificationFailed())
                }
            }, {
                it.printStackTrace()
                showProgressDialog(false)
                showToast(strings.identificationFailed())
            })
    }
}
