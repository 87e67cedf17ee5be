/*
 * Styles a row of quick-sum percentage buttons so the pressed one stands out, and fills a field
 * with that percentage of a displayed amount.
 */
package ru.zaldafen.puntopago.telcell.utils

import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import kotlin.math.roundToInt
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.view.FieldView

class QuickSumButtonUtils {
    companion object {
        fun setButtonsColors(quickSumButton: Button, quickSumContainer: ViewGroup) {
            setButtonAndTextColor(quickSumButton, R.drawable.poor_green_rounded_bg, R.color.boring_green)
            for (i in 0 until quickSumContainer.childCount) {
                // Every child of the container must be a Button, or this cast throws.
                val quickSumView = quickSumContainer.getChildAt(i) as Button
                if (quickSumView != quickSumButton) {
                    setButtonAndTextColor(
                        quickSumView,
                        R.drawable.rounded_dusty_orange_15_bg,
                        R.color.color_accent
                    )
                }
            }
        }

        private fun setButtonAndTextColor(button: Button, buttonBackground: Int, buttonColor: Int) {
            button.background = ContextCompat.getDrawable(button.context, buttonBackground)
            button.setTextColor(ContextCompat.getColor(button.context, buttonColor))
        }

        fun setQuickSum(quickSumButton: Button, initialSumTextView: TextView, quickSumFieldView: FieldView) {
            // The button text must be a plain String such as 25%, which gives 25.
            val percent = (quickSumButton.text as String).replace("%", "").toInt()
            val currentSum = initialSumTextView.text.toString().replace(" AMD", "").toFloat()
            // Rounds to two decimals: 1234.5 AMD at 10% gives 12.345 times 10 times 100, which is
            // 12345, and then 123.45.
            val quickSum = (currentSum / 100 * percent * 100).roundToInt() / 100.0
            quickSumFieldView.setText(quickSum.toString())
        }
    }
}
