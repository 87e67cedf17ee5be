/*
 * Tells the Moxy library how to create and inject each presenter that BonHomeFragment declares
 * with @InjectPresenter, plus those of its base fragment. getPresenterFields returns one
 * PresenterField per presenter, and each one pairs a factory (providePresenter) with a setter
 * (bind). The setter casts the presenter it receives and stores it in the fragment's lateinit
 * property. The goods presenter is built through the fragment's own factory method, and the other
 * three through no-argument constructors.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon.bon_home

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

import ru.zaldafen.puntopago.telcell.fragments.bon.AddBonFavoritePresenter
import ru.zaldafen.puntopago.telcell.fragments.bon.BonGoodsPresenter
import ru.zaldafen.puntopago.telcell.fragments.bon.PurchaseGoodsPresenter
import ru.zaldafen.puntopago.telcell.fragments.bon.bon_base.`BonBaseFragment$$PresentersBinder`

class `BonHomeFragment$$PresentersBinder` : PresenterBinder<BonHomeFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in BonHomeFragment>> {
        return mutableListOf<PresenterField<in BonHomeFragment>>().apply {
            add(GoodsPresenterBinder())
            add(PurchasePresenterBinder())
            add(FavoritePresenterAddBinder())
            add(BonHomePresenterBinder())

            // The base fragment's fields go after this fragment's own, so its presenters are
            // injected as well; a fresh base binder is created on every call.
            addAll(`BonBaseFragment$$PresentersBinder`().presenterFields)
        }
    }

    inner class GoodsPresenterBinder : PresenterField<BonHomeFragment>(
        "goodsPresenter",//The name should be equal to the presenter's variable name
        null,
        BonGoodsPresenter::class.java
    ) {
        override fun bind(ext: BonHomeFragment, presenter: MvpPresenter<*>) {
            // The cast only succeeds when the presenter is of the class passed to the
            // PresenterField constructor above; if the two disagree, the cast throws
            // ClassCastException.
            ext.goodsPresenter = presenter as BonGoodsPresenter
        }

        override fun providePresenter(ext: BonHomeFragment): MvpPresenter<*> {
            // Delegates to the fragment's @ProvidePresenter method, so BonGoodsPresenter gets the
            // constructor argument that the fragment chooses rather than a default.
            return ext.provideBonGoodsPresenter()
        }
    }

    inner class PurchasePresenterBinder : PresenterField<BonHomeFragment>(
        "purchasePresenter",//The name should be equal to the presenter's variable name
        null,
        PurchaseGoodsPresenter::class.java
    ) {
        override fun bind(ext: BonHomeFragment, presenter: MvpPresenter<*>) {
            ext.purchasePresenter = presenter as PurchaseGoodsPresenter
        }

        override fun providePresenter(ext: BonHomeFragment): MvpPresenter<*> {
            return PurchaseGoodsPresenter()
        }
    }

    inner class FavoritePresenterAddBinder : PresenterField<BonHomeFragment>(
        "favoritePresenterAdd",//The name should be equal to the presenter's variable name
        null,
        AddBonFavoritePresenter::class.java
    ) {
        override fun bind(ext: BonHomeFragment, presenter: MvpPresenter<*>) {
            ext.favoritePresenterAdd = presenter as AddBonFavoritePresenter
        }

        override fun providePresenter(ext: BonHomeFragment): MvpPresenter<*> {
            return AddBonFavoritePresenter()
        }
    }

    inner class BonHomePresenterBinder : PresenterField<BonHomeFragment>(
        "bonHomePresenter",//The name should be equal to the presenter's variable name
        null,
        BonHomePresenter::class.java
    ) {
        override fun bind(ext: BonHomeFragment, presenter: MvpPresenter<*>) {
            ext.bonHomePresenter = presenter as BonHomePresenter
        }

        override fun providePresenter(ext: BonHomeFragment): MvpPresenter<*> {
            return BonHomePresenter()
        }
    }
}
