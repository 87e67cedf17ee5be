package ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.qr_result

import moxy.InjectViewState
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.db.banner.screen.Image
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.utils.AppDatabase
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Loads the result-screen banners (stored in the database, where an unchanged list keeps its
 * stored order) and turns the banner images of a type by one place each time a result is shown,
 * so the next result starts with the following image.
 */
@InjectViewState
class QrResultPresenter(private val networkServices: NetworkServices, private val db: AppDatabase) :
    BaseMvpPresenter<QrResultView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        networkServices.getScreenBannerList()
            .observeOn(Schedulers.io())
            .map {
                db.screenBannerDao().clearAndInsert(it)
                db.screenBannerDao().observeAll()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ viewState.setScreenBannersData(it) }, { it.printStackTrace() })
    }

    fun updateBannerImagesOrderInDb(images: List<Image>, type: String) {
        val newImages = if (images.size > 1) images.drop(1) + images.first() else images
        Observable.fromCallable { db.screenBannerDao().updateImages(newImages, type) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ viewState.loadNewOrderImages(newImages) }, { it.printStackTrace() })
    }
}
