/*
 * Builds asset URLs for the localized offer and promo HTML pages, and turns HTML strings into
 * styled text using whichever Html API the running Android version provides.
 */
package ru.zaldafen.puntopago.telcell.utils

import android.os.Build
import android.text.Html
import android.text.Spanned

object HtmlUtils {
    private val ASSET_PATH = "file:///android_asset/html/"

    fun getOfferHtml(lang: Int): String {
        return getHtml("offer", lang)
    }

    fun getPromoHtml(lang: Int): String {
        return getHtml("promo", lang)
    }

    fun parseHtml(html: String): Spanned {
        // FROM_HTML_MODE_COMPACT exists only from Android N; older devices fall back to the
        // single-argument form.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT)
        else
            Html.fromHtml(html)
    }

    private fun getHtml(dir: String, lang: Int): String {
        return when (lang) {
            0 -> ASSET_PATH + dir + "/ru_" + dir + ".html"
            1 -> ASSET_PATH + dir + "/eng_" + dir + ".html"
            3 -> ASSET_PATH + dir + "/am_" + dir + ".html"
            else -> ""
        }
    }
}
