/*
 * Shows an HTML string passed as a fragment argument in a WebView with built-in zoom controls.
 * fromString stores the string in the arguments bundle, and the delegate reads it back. onResume
 * then loads it into the WebView created by the layout.
 */
package ru.zaldafen.puntopago.telcell.fragments.html

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.utils.BundleExtractorDelegate

class HtmlInfoFragment : BaseFragment() {

    // Reads the HTML from the fragment arguments, falling back to an empty string
    private val stringHtml: String by BundleExtractorDelegate { thisRef: Fragment ->
        val result = thisRef.arguments?.get(STRING_HTML) ?: ""
        // A non-string value under the key throws instead of being shown.
        if (result !is String) {
            throw ClassCastException("Property $STRING_HTML has different class type")
        }
        result
    }

    companion object {
        private const val STRING_HTML = "STRING_HTML"

        fun fromString(stringHtml: String): Fragment {
            return HtmlInfoFragment().apply {
                arguments = bundleOf(
                    STRING_HTML to stringHtml
                )
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_html_info

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Zoom is set up once per view creation, before onResume loads any content.
        view.findViewById<WebView>(R.id.offer_text)!!.settings.apply {
            builtInZoomControls = true
        }
    }

    override fun onResume() {
        super.onResume()
        // An empty or missing string leaves the WebView untouched; otherwise the page is reloaded
        // on each resume.
        if (stringHtml != ""){
            view!!.findViewById<WebView>(R.id.offer_text)!!.loadDataWithBaseURL(
                "",
                stringHtml, "text/html", "UTF-8", "")
        }
    }

}
