package ru.zaldafen.puntopago.telcell.db.autopayment

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One auto-payment as last confirmed by the server; id is the server's autopaymentId and
 * productKey its param1.
 */
@Entity(
    tableName = "auto_payment_state",
    indices = [Index(value = ["service_id", "product_key"], unique = true)]
)
data class AutoPaymentState(
    @PrimaryKey(autoGenerate = true)
    val id: Long,
    @ColumnInfo(name = "enable")
    val isEnabled: Boolean,
    @ColumnInfo(name = "service_id")
    val serviceId: Long,
    @ColumnInfo(name = "product_key")
    val productKey: String,
    @ColumnInfo(name = "is_sync")
    val isSynced: Boolean,
    var amount: Double
)
