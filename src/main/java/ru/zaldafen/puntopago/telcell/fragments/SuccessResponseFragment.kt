/*
 * Shows a result screen with a title, an optional subtitle and a close button that triggers the
 * activity's back action. Instances need arguments set through newInstance, because onViewCreated
 * reads the title with requireArguments, which throws when no arguments exist. While the fragment
 * is started it hides the MainActivity toolbar, and onStop shows it again, so every start is
 * paired with a stop. The casts to MainActivity mean a different host activity would fail with a
 * class cast error.
 */
package ru.zaldafen.puntopago.telcell.fragments

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.activities.MainActivity

private const val TITLE_EXTRA = "title_extra"

private const val SUBTITLE_EXTRA = "subtitle_extra"

class SuccessResponseFragment : BaseFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.title_txt).text = requireArguments().getString(TITLE_EXTRA)
        requireView().findViewById<ImageView>(R.id.close_btn).setOnClickListener {
            activity?.onBackPressed()
        }

        // With no subtitle passed, the subtitle view keeps whatever text its layout sets.
        if (requireArguments().getString(SUBTITLE_EXTRA) != null) {
            requireView().findViewById<TextView>(R.id.subtitle_txt).text = requireArguments().getString(SUBTITLE_EXTRA)
        }
    }

    override fun onStart() {
        super.onStart()
        (activity as MainActivity?)?.hideToolbar()
    }

    override fun onStop() {
        super.onStop()
        (activity as MainActivity?)?.showToolbar()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_success_response
    }

    companion object {
        fun newInstance(title: String, subtitle: String? = null): Fragment {
            return SuccessResponseFragment().apply {
                arguments = Bundle().apply {
                    putString(TITLE_EXTRA, title)
                    putString(SUBTITLE_EXTRA, subtitle)
                }
            }
        }
    }
}
