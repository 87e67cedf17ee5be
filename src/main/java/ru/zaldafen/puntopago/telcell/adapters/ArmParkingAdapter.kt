/*
 * Lists parking payment options, each given as a map with the keys "Count", "Cost" and "Key". Each
 * row is a button whose text shows the duration and total price in AMD. getFormattedPeriod
 * inflects the period word by language. Tapping the button passes the whole map to
 * ArmParkingClicked.
 */
package ru.zaldafen.puntopago.telcell.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.langs.Langs

class ArmParkingAdapter(
    val list: List<Map<String, String>>,
    private val yearTitle: String,
    val listener: ArmParkingClicked
) : RecyclerView.Adapter<ArmParkingAdapter.ArmParkingViewHolder>() {
    interface ArmParkingClicked{
        fun armParkingClicked(item: Map<String, String>)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArmParkingViewHolder {
        return ArmParkingViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_choice_payment_option,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ArmParkingViewHolder, position: Int) {
        holder.bind(list[position], yearTitle)
        // The listener sits on the button rather than the row. It reads list[position] using the
        // position captured at bind time.
        holder.view.findViewById<TextView>(R.id.pay_option_btn).setOnClickListener {
            listener.armParkingClicked(list[position])
        }
    }


     class ArmParkingViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        /**
         * total is Cost multiplied by Count. For example, Count "3" and Cost "500" give 1500. A
         * non-numeric Count or Cost throws inside the try, which leaves total at 0. A missing
         * Count or Cost also counts as 0.
         */
        fun bind(item: Map<String, String>, yearTitle: String) {
            var total = 0
            val countStr = item["Count"]
            try {
                val count = countStr?.toInt()
                val costStr = item["Cost"]
                val price = costStr?.toInt() ?: 0
                total = price*(count ?: 0)
            } catch (e: Exception){e.printStackTrace()}

            val itemList = Strings.getInstance()
            // Hour and Month take their word form from Count. A missing or non-numeric Count counts as 0.
            val countValue = countStr?.toIntOrNull()
            // An unknown or missing Key yields an empty word, so the row then shows just the
            // count.
            val key = when (item["Key"]) {
                "Hour" -> getFormattedPeriod(itemList.hour(), countValue ?: 0)
                "Day" -> itemList.day()
                "Month" -> getFormattedPeriod(itemList.month(), countValue ?: 0)
                "Year" -> itemList.year()
                "Week" -> itemList.week()
                else -> ""
            }

            // A Year row shows yearTitle in place of the count and word. Any other row shows, for
            // example, "2 <day word> - 1000 AMD".
            var duration = if (key != itemList.year()) "$countStr $key" else yearTitle
            duration += " - $total AMD"

            val buttonText = view.findViewById<TextView>(R.id.pay_option_btn)
            buttonText.text = duration

        }

        /**
         * In Russian, counts 2 to 4 get one suffix character, counts of 5 or more get a different
         * ending, and counts 0 and 1 keep the word unchanged. A count of 21 also takes the
         * 5-or-more branch. In English, counts above 1 add "s". Other languages return the word
         * unchanged.
         */
        private fun getFormattedPeriod(rawPeriod: String, count: Int): String{
            var result = rawPeriod

            when(Prefs.getAppLang()){
                Langs.RUS -> {
                    if (2 <= count && 4 >= count) {
                        result = "$result\u0430"
                    } else if(count >= 5){
                        // The word is compared against the Strings values to tell hour from month,
                        // so only those two get the extra letter before the final one.
                        if (result == Strings.getInstance().hour()) {
                            result = "$result\u043E"
                        } else if(result == Strings.getInstance().month()){
                            result = "$result\u0435"
                        }
                        result = "$result\u0432"
                    }
                }
                Langs.ENG -> {
                    if (count > 1) {
                        result = "${result}s"
                    }
                }
            }

            return result
        }
    }


}
