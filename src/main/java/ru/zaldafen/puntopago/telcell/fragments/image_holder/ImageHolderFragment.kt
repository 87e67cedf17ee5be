/*
 * Shows a single banner in a fragment and reports taps on it to the hosting MainActivity.
 * newInstance stores the banner as a Serializable argument. onCreate reads it back into the banner
 * field, and onViewCreated then fills banner_image and wires the click listener. So the argument
 * must be set before onCreate runs. A banner with an image URL is loaded remotely with Glide,
 * while one without a URL gets a local logo drawn from its file name by ImageUtils.
 */
package ru.zaldafen.puntopago.telcell.fragments.image_holder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.db.banner.Banner
import ru.zaldafen.puntopago.telcell.models.products.ButtonData
import ru.zaldafen.puntopago.telcell.models.products.LogoImageData
import ru.zaldafen.puntopago.telcell.utils.ImageUtils

/**
 * The same key is used to write the argument in newInstance and to read it in onCreate, so both
 * must change together.
 */
private const val BANNER_EXTRA = "banner_extra"

class ImageHolderFragment : Fragment() {

    /**
     * Stays null when the fragment was created without this argument, which is why every use below
     * goes through a safe call.
     */
    private var banner: Banner? = null

    companion object {
        fun newInstance(banner: Banner): ImageHolderFragment {
            val args = Bundle()
            val fragment = ImageHolderFragment()
            args.putSerializable(BANNER_EXTRA, banner)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_image_holder, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        banner = arguments?.getSerializable(BANNER_EXTRA) as Banner?
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Remote image when the banner has a URL, otherwise a local logo by file name
        banner?.imageUrl?.let {
            // Only a non-null imageUrl reaches here, so Glide always receives a real URL.
            Glide.with(this).load(banner?.imageUrl).into(requireView().findViewById<ImageView>(R.id.banner_image))
        } ?: run {
            // A ButtonData is built with an empty first argument and the banner's file name, then
            // passed to ImageUtils as LogoImageData, so the logo is chosen by file name alone.
            ImageUtils.showLogoImage(context,
                    ButtonData("", banner?.fileName) as LogoImageData,
                    requireView().findViewById<ImageView>(R.id.banner_image), null, null)
        }

        // The whole container is the tap target, not just the image. While the fragment is
        // detached, activity is null and a tap does nothing.
        requireView().findViewById<ConstraintLayout>(R.id.container).setOnClickListener {
            val activity = activity as MainActivity?
            activity?.showBannerClicked(banner)
        }
    }
}
