/*
 * Base presenter that owns two subscription containers with different lifetimes. RxJava 1
 * Subscriptions added through addToSubscriptions are cleared whenever a view is destroyed. RxJava
 * 2 Disposables live until the presenter itself is destroyed. It also wraps EventBus registration
 * so that repeated register or unregister calls do nothing extra.
 */
package ru.zaldafen.puntopago.telcell.activities

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import moxy.MvpPresenter
import moxy.MvpView

import org.greenrobot.eventbus.EventBus

import rx.Subscription
import rx.subscriptions.CompositeSubscription

open class BaseMvpPresenter<T : MvpView> : MvpPresenter<T>() {
    protected var comSub = CompositeSubscription()
    private val subscriptions = CompositeDisposable()


    override fun destroyView(view: T?) {
        super.destroyView(view)
        // clear() unsubscribes the members but leaves the container usable, so subscriptions for
        // the next attached view can still be added.
        if (!comSub.isUnsubscribed) comSub.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        // dispose() is final: a Disposable added after this is disposed at once instead of being
        // kept.
        if (!subscriptions.isDisposed) subscriptions.dispose()
    }

    protected fun regEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    protected fun unRegEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }


    protected fun Disposable.addToDisposable() {
        subscriptions.add(this)
    }

    /**
     * This method and the extension above both take one Disposable on the JVM, so the explicit JVM
     * name keeps the two signatures apart.
     */
    @JvmName("addDisposable")
    protected fun addToDisposable(disposable: Disposable) {
        subscriptions.add(disposable)
    }

    protected fun Subscription.addToSubscriptions() {
        comSub.add(this)
    }

}
