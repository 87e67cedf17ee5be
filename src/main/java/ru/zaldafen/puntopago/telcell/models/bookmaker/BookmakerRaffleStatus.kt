/*
 * Pairs a participant string with a status Int taken from the companion constants.
 */
package ru.zaldafen.puntopago.telcell.models.bookmaker

import androidx.annotation.IntDef

data class BookmakerRaffleStatus(
	val participant: String,
	@Status val status: Int
) {
	/**
	 * Source-only annotation: lint flags other Int values, but nothing checks the status at
	 * runtime.
	 */
	@Retention(AnnotationRetention.SOURCE)
	@IntDef(NON, INPUT, OUTPUT)
	annotation class Status

	companion object {
		const val NON = 0
		const val INPUT = 1
		const val OUTPUT = 2
	}
}
