/*
 * Stores QR records and keeps a separate list of names taken from them. insert writes both in one
 * transaction.
 */
package ru.zaldafen.puntopago.telcell.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import ru.zaldafen.puntopago.telcell.fragments.covid_qr.CovidName
import ru.zaldafen.puntopago.telcell.fragments.covid_qr.CovidQr

@Dao
interface CovidQrDao {
    /**
     * ABORT throws on a conflicting key. The surrounding transaction then rolls back, and no name
     * gets added.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insertCovidQr(item: CovidQr)

    @Query("select * from CovidQr")
    fun getAll(): List<CovidQr>?

    @Delete
    fun deleteQr(qr: CovidQr)

    @Transaction
    fun insert(item: CovidQr) {
        insertCovidQr(item)
        insertName(CovidName(name = item.fio))
    }

    /**
     * IGNORE skips a name whose key is already stored, so repeated names do not throw.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertName(item: CovidName)

    @Query("select * from CovidName")
    fun getAllNames(): List<CovidName>?
}
