/*
 * Shared, ordered list of input wrappers that maps validation errors to fields by position.
 * Callers clear it with invalidate, add each view in field order, then pass errors where index i
 * belongs to the i-th view added.
 */
package ru.zaldafen.puntopago.telcell.utils

import java.util.ArrayList

import org.json.JSONArray

import ru.zaldafen.puntopago.telcell.view.MaskedEditTextWrapper

object ErrorViewsHolder {
        private val errorViewsList = ArrayList<MaskedEditTextWrapper>()

        fun invalidate() {
            errorViewsList.clear()
        }

        fun addToList(view: MaskedEditTextWrapper) {
            // Duplicates are skipped, so each view keeps its first index.
            if (!errorViewsList.contains(view))
                errorViewsList.add(view)
        }

        fun showErrors(errorList: JSONArray) {
            for (item in errorViewsList) {
                // Needs at least as many errors as views, or JSONArray get throws. Empty texts
                // leave the view unchanged.
                val errorText = errorList[errorViewsList.indexOf(item)].toString()
                if (errorText.isNotEmpty())
                    item.showError(errorText)
            }
        }

        fun showSingleError(errorText: String, index: Int) {
            // A bad index is ignored without any message.
            try {
                val view = errorViewsList[index]
                view.showError(errorText)
            } catch (e: Exception) {
            }
        }

        fun showSingleError(errorText: String) {
            showSingleError(errorText, 0)
        }

        fun showErrors(errorList: ArrayList<String>) {
            for (item in errorViewsList) {
                val errorText = errorList[errorViewsList.indexOf(item)]
                if (errorText.isNotEmpty())
                    item.showError(errorText)
            }
        }

        fun size() = errorViewsList.size
    }
