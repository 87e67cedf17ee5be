/*
 * Gives Moxy one PresenterField for each presenter property of BonGoodsTabFragment. Each field
 * supplies the property name as its tag, a null id and the presenter class, creates a presenter
 * when asked, and assigns it back to the fragment in bind. goodsPresenter is built through the
 * fragment's provideBonGoodsPresenter, while the other two use no-argument constructors.
 */
package ru.zaldafen.puntopago.telcell.fragments.bon.tabs

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

import ru.zaldafen.puntopago.telcell.fragments.bon.AddBonFavoritePresenter
import ru.zaldafen.puntopago.telcell.fragments.bon.BonGoodsPresenter
import ru.zaldafen.puntopago.telcell.fragments.bon.PurchaseGoodsPresenter

class `BonGoodsTabFragment$$PresentersBinder`: PresenterBinder<BonGoodsTabFragment>() {

    /**
     * Each lateinit presenter property is filled only through a field in this list; a property
     * left out stays uninitialized.
     */
    override fun getPresenterFields(): MutableList<PresenterField<in BonGoodsTabFragment>> {
        return mutableListOf(
                GoodsPresenterBinder(),
                PurchasedPresenterBinder(),
                FavoritePresenterAddBinder()
        )
    }

    inner class GoodsPresenterBinder : PresenterField<BonGoodsTabFragment>(
            "goodsPresenter", null, BonGoodsPresenter::class.java) {
        public override fun bind(fragment: BonGoodsTabFragment, presenter: MvpPresenter<*>) {
            // The cast throws if the presenter handed in is not the class named in the
            // constructor.
            fragment.goodsPresenter = presenter as BonGoodsPresenter
        }

        override fun providePresenter(fragment: BonGoodsTabFragment): MvpPresenter<*>
                = fragment.provideBonGoodsPresenter()
    }

    inner class PurchasedPresenterBinder : PresenterField<BonGoodsTabFragment>(
            "purchasedPresenter", null, PurchaseGoodsPresenter::class.java) {
        public override fun bind(fragment: BonGoodsTabFragment, presenter: MvpPresenter<*>) {
            fragment.purchasedPresenter = presenter as PurchaseGoodsPresenter
        }

        override fun providePresenter(fragment: BonGoodsTabFragment): MvpPresenter<*>
                = PurchaseGoodsPresenter()
    }

    inner class FavoritePresenterAddBinder() : PresenterField<BonGoodsTabFragment>(
            "favoritePresenterAdd", null, AddBonFavoritePresenter::class.java) {
        public override fun bind(fragment: BonGoodsTabFragment, presenter: MvpPresenter<*>) {
            // Sets the property the adapter's favorite lambda calls through.
            fragment.favoritePresenterAdd = presenter as AddBonFavoritePresenter
        }

        override fun providePresenter(fragment: BonGoodsTabFragment): MvpPresenter<*>
                = AddBonFavoritePresenter()
    }


}
