/*
 * Fragment showing one goods image. newInstance stores a GoodsItemImage in the arguments, onCreate
 * reads it back, and onViewCreated has Glide load that image by name into the inflated ImageView.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.models.GoodsItemImage

class GoodsImageHolderFragment: Fragment() {
	private var imageItem: GoodsItemImage? = null

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		return inflater.inflate(R.layout.fragment_goods_image_holder, container, false)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// Null when the arguments or the key are missing; the nullable cast then yields null
		// rather than throwing.
		imageItem = arguments?.getSerializable(IMAGE_EXTRA) as GoodsItemImage?
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Relies on onCreate having set imageItem; this.view is the view just inflated, and the !!
		// calls throw if the fragment has no context or view.
		Glide.with(context!!)
				.load("http://cdn.example/images/bon/" + imageItem?.imgName)
				.into(this.view!!.findViewById<ImageView>(R.id.image))
	}

	companion object {
		private const val IMAGE_EXTRA = "IMAGE_EXTRA"

		fun newInstance(banner: GoodsItemImage): GoodsImageHolderFragment {
			val bundle = Bundle()
			val fragment = GoodsImageHolderFragment()
			// The arguments bundle survives fragment recreation, so onCreate can restore the
			// image.
			bundle.putSerializable(IMAGE_EXTRA, banner)
			fragment.arguments = bundle
			return fragment
		}
	}
}
