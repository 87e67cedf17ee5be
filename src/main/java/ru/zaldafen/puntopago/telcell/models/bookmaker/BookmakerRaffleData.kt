/*
 * Raffle settings holder for an enabled flag, start and end date strings, banner fields and button
 * ids.
 */
package ru.zaldafen.puntopago.telcell.models.bookmaker

data class BookmakerRaffleData(
	val buttonId: List<Long>,
	val customBanner: String,
	val customBannerButtonId: Int,
	val enabled: Boolean,
	val endDate: String,
	val startDate: String,
	val url: String
)
