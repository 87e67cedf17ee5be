/*
 * Holds the current personification request and status in two Room tables. Each set method clears
 * its table and inserts one record in a transaction, which keeps a single current row. Callers can
 * read a row once, getting null when empty, or observe the table through RxJava and get new
 * emissions after each change.
 */
package ru.zaldafen.puntopago.telcell.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single

import ru.zaldafen.puntopago.telcell.models.UserPersonificationRequest
import ru.zaldafen.puntopago.telcell.models.confirmform.res.status.CurrentPersonificationStatus

@Dao
interface UserPersonificationDao {
    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insertPersonificationRequest(userPersonificationRequest: UserPersonificationRequest)

    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insertPersonificationStatus(userPersonification: CurrentPersonificationStatus)

    @Query("SELECT * FROM UserPersonificationRequest")
    fun getUserPersonificationRequestObs(): Flowable<UserPersonificationRequest>

    @Query("SELECT * FROM CurrentPersonificationStatus")
    fun getUserPersonificationStatusObs(): Observable<CurrentPersonificationStatus>

    @Query("SELECT * FROM UserPersonificationRequest")
    fun getUserPersonificationRequest(): UserPersonificationRequest?

    @Query("SELECT * FROM CurrentPersonificationStatus")
    fun getUserPersonificationStatus(): CurrentPersonificationStatus?

    @Query("DELETE from UserPersonificationRequest")
    fun deletePersonificationRequest()

    /**
     * Room runs this delete only when the Single is subscribed to, and the Single then yields the
     * number of deleted rows.
     */
    @Query("DELETE from CurrentPersonificationStatus")
    fun deletePersonificationStatus(): Single<Int>

    @Transaction
    fun setPersonificationRequest(uerPersonificationRequest: UserPersonificationRequest) {
        deletePersonificationRequest()
        insertPersonificationRequest(uerPersonificationRequest)
    }

    @Transaction
    fun setPersonificationStatus(uerPersonification: CurrentPersonificationStatus) {
        // blockingGet forces the delete to run now, on this thread, before the insert. Without it
        // the old row would stay, and the ABORT insert could fail on a key conflict.
        deletePersonificationStatus().blockingGet()
        insertPersonificationStatus(uerPersonification)
    }

}
