/*
 * Room access to configuration Vars: a list insert, full-table reads as an observable stream or a
 * one-shot Single, and a full delete.
 */
package ru.zaldafen.puntopago.telcell.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import io.reactivex.Flowable
import io.reactivex.Single

import ru.zaldafen.puntopago.telcell.models.configuration.Vars

@Dao
interface VarsDao {
    /**
     * With ABORT, one conflicting key fails the whole call. Reloading therefore needs deleteAll
     * first.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insert(item: List<Vars>)

    @Query("SELECT * FROM Vars")
    fun getAllObs(): Flowable<List<Vars>>

    @Query("SELECT * FROM Vars")
    fun getAllSingle(): Single<List<Vars>>

    @Query("DELETE from Vars")
    fun deleteAll()
}
