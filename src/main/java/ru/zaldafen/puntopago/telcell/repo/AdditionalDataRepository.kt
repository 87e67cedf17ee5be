/*
 * Reads the additional data from the DbHelper cache or from the network. The remote read stores
 * each successful response in DbHelper. getAdditionalData checks the cache first.
 * getAdditionalDataObs emits the local value and then the remote one, and holds back any error
 * until both have run.
 */
package ru.zaldafen.puntopago.telcell.repo

import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.models.AdditionalData

import rx.Observable
import rx.Single
import rx.schedulers.Schedulers

object AdditionalDataRepository {
    private val networkServices: NetworkServices = NetworkServices
    private val dbHelper: DbHelper = DbHelper.getInstance()

    fun getRemoteAdditionalData(): Single<AdditionalData> = networkServices.getAdditionalDataShort()
        .doOnSuccess {
            // Throwing here turns the Single into an error, so the next doOnSuccess never caches
            // an unsuccessful result.
            if (it?.result != 0) {
           throw RuntimeException("result is not 0")
            }
        }
        .doOnSuccess{
            dbHelper.additionalData = it
        }

    fun getLocalAdditionalData(): Single<AdditionalData>{
        return Single.fromCallable {
        dbHelper.additionalData
        }
        .subscribeOn(Schedulers.io())
    }

    // Uses the cached data unless it is missing or unsuccessful, then loads it from the network
    fun getAdditionalData(): Single<AdditionalData> {
        return getLocalAdditionalData()
            .onErrorReturn { AdditionalData(1) }
            .flatMap {
                if (it?.result != 0) {
                    getRemoteAdditionalData()
                } else {
                    Single.just(it)
                }
            }
    }

    fun getAdditionalDataObs(): Observable<AdditionalData> {
        return Observable.concatDelayError(getLocalAdditionalData().toObservable(), getRemoteAdditionalData().toObservable())
    }
}
