/*
 * Runs the settings screen's requests and passes their results to ProfileSettingsView through
 * Moxy's viewState. On first attach, it fetches the bon-bing configuration once; the other
 * requests run on demand from clicks. Reference requests are kept in refsSubscriptions so
 * onDestroy can stop them. Failures show the user no message.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.profile_settings

import io.reactivex.disposables.Disposable
import moxy.InjectViewState
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.manager.ConfigurationManager
import ru.zaldafen.puntopago.telcell.models.statics.StaticRefsResponse
import rx.Subscription
import rx.subscriptions.CompositeSubscription

@InjectViewState
class ProfileSettingsPresenter : BaseMvpPresenter<ProfileSettingsView>() {

    /**
     * Holds the RxJava 1 reference requests; once it is unsubscribed in onDestroy, it also
     * unsubscribes anything added to it later.
     */
    private val refsSubscriptions = CompositeSubscription()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        val disposable: Disposable = ConfigurationManager.getBonBingInterface()
                .subscribe({
                    viewState.setBonBingVisible(it)
                }, {
                    it.printStackTrace()
                })
        addToDisposable(disposable)
    }

    fun getRefs(lang: String, type: String, isStatic: Boolean) {

        // The static branch builds the page URL from the language code without a request. The
        // network branch takes the URL field that matches type from the response. A type other
        // than ABOUT or OFFER causes no onGetRef call, but the progress dialog still opens and
        // closes.
        if (isStatic) {
            when (type) {
                ABOUT -> viewState.onGetRef("https://wallet.example/static/pagoid/html/mobile_payment_offer/mobile_payment_about_$lang.html")
                OFFER -> viewState.onGetRef("https://wallet.example/static/pagoid/html/mobile_payment_offer/mobile_payment_offer_$lang.html")
            }
        } else {

            viewState.showProgressDialog(true)

            val subscription: Subscription = NetworkServices.getStaticRefs(lang, type)
                    .subscribe({ t: StaticRefsResponse ->
                        viewState.showProgressDialog(false)

                        when (type) {
                            ABOUT -> viewState.onGetRef(t.data.about)
                            OFFER -> viewState.onGetRef(t.data.offer)
                        }
                    }, {
                        viewState.showProgressDialog(false)
                    })
            refsSubscriptions.add(subscription)

        }

    }

    override fun onDestroy() {
        super.onDestroy()
        refsSubscriptions.unsubscribe()
    }

    fun getBONOffer() {
        NetworkServices.getBONOffer()
                .subscribe({
                    // Missing content is thrown as an error, so it ends in the same
                    // printStackTrace handler as a failed request, and no offer is shown.
                    if (it?.getContent() == null) throw RuntimeException()
                    viewState.showBONOffer(it!!.getContent())
                }, {
                    it.printStackTrace()
                })
    }

    fun getBONBingOffer(content: String) {
        NetworkServices.getBonBingOffer(content)
                .subscribe({
                    if (it.getContent() == null) throw RuntimeException()
                    viewState.showBONOffer(it.getContent())
                }, {
                    it.printStackTrace()
                })
    }

}
