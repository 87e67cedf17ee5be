/*
 * Shows a payment page in a WebView, loading a URL passed in through the fragment arguments.
 * newInstance puts the URL in the arguments bundle, onViewCreated reads it back, and initWebView
 * sets up JavaScript, the progress bar, SSL error handling and navigation interception. When a
 * navigation reaches a host containing the return marker, the fragment is replaced with
 * HomeFragment. Any other URL is loaded in place with the view disabled and the progress bar
 * showing, and onPageFinished hides the bar and re-enables the view.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.payment_confirm

import android.content.DialogInterface
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AlertDialog

import kotlinx.android.synthetic.main.fragment_online_credit_web.*
import kotlinx.android.synthetic.main.fragment_online_credit_web.view.*

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.home.HomeFragment

private const val URL_EXTRA = "URL_EXTRA"

class OnlineCreditWebFragment : BaseFragment() {

  companion object {
    fun newInstance(redirectUrl: String): OnlineCreditWebFragment {
      val fragment = OnlineCreditWebFragment()
      val bundle = Bundle().apply {
        putString(URL_EXTRA, redirectUrl)
      }
      fragment.arguments = bundle
      return fragment
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Both `!!` throw if the fragment was not built through newInstance, because the arguments
    // bundle or its URL would then be missing.
    val url = arguments!!.getString(URL_EXTRA)!!
    initWebView(url)
  }

  private fun initWebView(baseUrl: String) {
    with(web_view.settings) {
      javaScriptEnabled = true
    }
    web_view.run {
      webChromeClient = object : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
          super.onProgressChanged(view, newProgress)
          // The WebView reports progress from 0 to 100, and that value goes straight into the
          // progress bar.
          requireView().web_progress?.progress = newProgress
        }
      }
      webViewClient = object : WebViewClient() {

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
          // Cancelling stops the page load, and the dialog then offers only a cancel button that
          // leaves the screen through back navigation.
          handler.cancel()
          val builder = AlertDialog.Builder(this@OnlineCreditWebFragment.context!!)
          builder.setMessage(strings.sslError())
          builder.setNegativeButton(
              strings.cancel(),
              object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                  activity?.onBackPressed()
                }
              }
          )
          val dialog = builder.create()
          dialog.show()
        }

        // Reaching the return host ends the web flow and goes back home
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
          if (request?.url?.host?.contains("paymentreturn.example") == true) {
            replaceFragment(HomeFragment())
            return true
          }
          // Any URL other than the return host falls back to the default WebViewClient handling.
          return super.shouldOverrideUrlLoading(view, request)
        }

        // The older string overload loads every non-return URL itself and returns true, so the
        // WebView does not also load it.
        override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
          if (url.contains("paymentreturn.example")) {
            replaceFragment(HomeFragment())
            return true
          }
          // The view stays disabled until onPageFinished, which keeps the user from interacting
          // with a page that is half loaded.
          view?.isEnabled = false
          view?.loadUrl(url)
          requireView().web_progress?.visibility = View.VISIBLE
          return true
        }
        override fun onPageFinished(view: WebView?, url: String) {
          requireView().web_progress?.visibility = View.GONE
          view?.isEnabled = true
        }
      }
      loadUrl(baseUrl)
    }
  }

  override fun getLayoutId(): Int = R.layout.fragment_online_credit_web
}
