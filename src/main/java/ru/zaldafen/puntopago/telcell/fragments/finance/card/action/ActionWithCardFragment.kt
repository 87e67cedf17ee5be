/*
 * The presenter is built from the strategy stored in the arguments. The WebView's client checks
 * the path at each page start and, when a strategy is present, reports a "/success" path as
 * bindCardSuccess and a "/fail" path as bindCardFailed. The other methods are the view side that
 * the presenter calls back: error dialogs, a toast, the gift-card confirmation, going back one
 * screen, or moving to another fragment.
 */
package ru.zaldafen.puntopago.telcell.fragments.finance.card.action

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.dialogs.FullScreenTransparentDialog
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.finance.card.action.strategy.ActionCardStrategy

/**
 * The bank's card page (binding, top-up or paying by card) in a WebView. The page ends on an
 * address whose path ends with "/success" or "/fail"; that outcome goes to the strategy, which
 * decides what comes next. Without a strategy the page is only shown. When the bank needs no
 * input from the user the page loads out of sight behind the progress bar.
 */
class ActionWithCardFragment : BaseFragment(), ActionWithCardView {

    @InjectPresenter
    lateinit var presenter: ActionWithCardPresenter

    @ProvidePresenter
    fun providePresenter() = ActionWithCardPresenter(requireArguments().getSerializable(STRATEGY_EXTRA) as ActionCardStrategy?)

    override fun getLayoutId() = R.layout.fragment_online_credit_web

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val webView = view.findViewById<WebView>(R.id.web_view)
        val progress = view.findViewById<ProgressBar>(R.id.web_progress)
        // In hidden mode the WebView stays invisible, and onPageFinished leaves the progress bar
        // showing the whole time.
        val hidden = requireArguments().getBoolean(HIDDEN_EXTRA)
        if (hidden) webView.visibility = View.INVISIBLE
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                progress.visibility = View.VISIBLE
                // The strategy is read from the arguments on each page start instead of being held
                // in a field.
                if (requireArguments().getSerializable(STRATEGY_EXTRA) == null) return
                // Only the path is matched, so a query string makes no difference, while
                // "/successful" matches neither suffix. The check runs at page start, so a
                // redirect to the result address counts before that page loads.
                val path = Uri.parse(url).path ?: return
                if (path.endsWith("/success")) presenter.bindCardSuccess()
                else if (path.endsWith("/fail")) presenter.bindCardFailed()
            }

            override fun onPageFinished(view: WebView, url: String) {
                progress.visibility = if (hidden) View.VISIBLE else View.GONE
            }
        }
        // A missing url loads an empty string.
        webView.loadUrl(requireArguments().getString(URL_EXTRA).orEmpty())
    }

    override fun showErrorGiftCard(error: String) {
        showErrorDialog(error)
    }

    override fun showMessage(message: String) {
        showToast(message)
    }

    override fun showPreviewScreen() {
        // Going back is one pop of the activity's back stack.
        requireActivity().supportFragmentManager.popBackStack()
    }

    override fun showNextFragment(fragment: Fragment) {
        switchFragment(fragment, false)
    }

    /**
     * The view's one-argument switchFragment, sent to BaseFragment's two-argument form in the same
     * way as showNextFragment.
     */
    override fun switchFragment(fragment: Fragment) {
        switchFragment(fragment, false)
    }

    override fun showSuccessGiftCardDialog() {
        FullScreenTransparentDialog.newInstance(strings.cardSended(), null).show(requireFragmentManager(), "")
        // The confirmation dialog is shown first, then the back stack returns to the screen tagged
        // "GiftCardFragment".
        backToFragmentWithTag("GiftCardFragment")
    }

    override fun showFatalErrorDialog(message: String) {
        showErrorDialog(message)
    }

    override fun showFatalErrorDialogBill(message: String) {
        showErrorDialog(strings.paymentNotFatalError(), message)
    }

    companion object {
        private const val URL_EXTRA = "url_extra"
        private const val STRATEGY_EXTRA = "strategy_extra"
        private const val HIDDEN_EXTRA = "hidden_extra"

        @JvmStatic
        @JvmOverloads
        fun newInstance(url: String?, strategy: ActionCardStrategy?, noUserInteraction: Boolean = false): Fragment =
            ActionWithCardFragment().apply {
                arguments = bundleOf(URL_EXTRA to url, STRATEGY_EXTRA to strategy, HIDDEN_EXTRA to noUserInteraction)
            }
    }
}
