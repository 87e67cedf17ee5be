/*
 * Supplies profile counters and personification data as reactive streams that do their work on the
 * I/O scheduler and deliver results on the Android main thread. Counts come from network calls or
 * from balance data cached in DbHelper. Personification data comes from ProfileRepository. Most
 * methods use RxJava 1 types, but the personification methods use RxJava 2 types and schedulers to
 * match what the repository returns. Nothing runs until a caller subscribes.
 */
package ru.zaldafen.puntopago.telcell.intercator

import io.reactivex.Flowable

import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.models.UserPersonificationRequest
import ru.zaldafen.puntopago.telcell.models.balance.EmoneyData
import ru.zaldafen.puntopago.telcell.models.confirmform.res.status.CurrentPersonificationStatus
import ru.zaldafen.puntopago.telcell.repo.ProfileRepository

import rx.Observable
import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ProfileInteractor(private val networkServices: NetworkServices,
                        private val dhHelper: DbHelper,
                        private val profRepository: ProfileRepository) {

    /**
     * Counts only cached balance entries of type EmoneyData.CARD, and a null account list yields 0
     * rather than an error.
     */
    fun getBankCardCount(): Single<Int> = Single.fromCallable {
        DbHelper.getInstance().balanceData.emoneyAccount.dataList?.count { it.type == EmoneyData.CARD } ?: 0
    }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    fun getBonusCardCount(): rx.Observable<Int> {
        return NetworkServices.getBonusCardList()
                .doOnNext {
                    // Stores the fetched list in DbHelper before the switch to the main thread and
                    // before the list is reduced to its size, so the full list stays cached while
                    // only the count is emitted.
                    DbHelper.getInstance().putBonusCardList(it)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.size }
    }

    fun getGiftCardCount(): rx.Observable<Int> {
        return NetworkServices.getGiftCardList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.cardList.size }
    }

    fun getCouponsCount(): rx.Observable<Int> {
        return networkServices.getNewCouponsCount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.active }
    }

    /**
     * Requests fines for each vehicle and emits one sum, counting a missing total as 0. For
     * example, totals 2, null and 5 give 7, and an empty vehicle list gives 0.
     */
    fun getVehicleFinesCount(): Single<Int> {
        return networkServices.getCarData()
                .subscribeOn(Schedulers.io())
                .toObservable()
                .flatMap { Observable.from(it.data.vehicles)
                }
                .flatMap { NetworkServices.getCarFines(it.vehicleId) }
                .toList()
                .map { it.sumBy { it.carFinesData?.vehicleFines?.total ?: 0 } }
                .toSingle()
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Emits the available points as a string. A null or blank value ends the stream with a
     * RuntimeException, and these checks run after observeOn, so on the main thread.
     */
    fun getFinesCount(): Single<String> {
        return networkServices.checkLicense(Prefs.getLicenseSsn())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    it.licenseData?.pointsAvailable ?: throw RuntimeException("point is null")
                }
                .doOnSuccess {
                    if (it.isBlank()) throw RuntimeException("point is blank")
                }
    }

    fun getPersonificationRequest(): Flowable<UserPersonificationRequest> {
        return profRepository.getPersonificationRequest()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
    }

    fun getPersonificationStatus(): io.reactivex.Observable<CurrentPersonificationStatus> {
        return profRepository.getPersonificationStatus()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
    }
}
