/*
 * Keeps a personal data record in Room. set clears the table and inserts the new row in one
 * transaction, so at most one record remains after it.
 */
package ru.zaldafen.puntopago.telcell.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import io.reactivex.Flowable
import io.reactivex.Single

import ru.zaldafen.puntopago.telcell.models.PersonalData

@Dao
interface PersonalDataDao {
    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insert(personalData: PersonalData)

    /**
     * Emits again after each change to the table. It emits nothing while the table is empty.
     */
    @Query("SELECT * FROM PersonalData")
    fun observeAll(): Flowable<PersonalData>?

    @Query("SELECT * FROM PersonalData")
    fun getAll(): Single<PersonalData>


    @Query("DELETE from PersonalData")
    fun deleteAll()

    @Transaction
    fun set(personalData: PersonalData) {
        deleteAll()
        insert(personalData)
    }
}
