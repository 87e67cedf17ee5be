/*
 * Fills a list row for a purchased goods item with its name, shop, price and image, and with
 * validity text that shows a yellow day countdown when 1 to 7 days remain. Unlike the favorite
 * holder, this one has no count, status or coming-soon handling. A click anywhere on the container
 * passes the bound item to the given listener.
 */
package ru.zaldafen.puntopago.telcell.adapters.bon

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import org.joda.time.DateTime
import org.joda.time.Days

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.models.GoodsDescription
import ru.zaldafen.puntopago.telcell.utils.DateTimeUtils
import ru.zaldafen.puntopago.telcell.utils.FormatAmountUtils

class BonGoodsPurchasedViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

  fun bind(item: GoodsDescription, clickListener: (GoodsDescription) -> Unit) {
    view.findViewById<TextView>(R.id.goods_name_txt).text = item.localizedName
    view.findViewById<TextView>(R.id.shop_name_txt).text = item.shopName
    view.findViewById<TextView>(R.id.until_label).text = Strings.getInstance().validUntil()
    // The color is reset at the start of each bind so a recycled row that showed the yellow
    // countdown returns to blue grey.
    view.findViewById<TextView>(R.id.until_txt).setTextColor(ContextCompat.getColor(view.context, R.color.blue_grey))

    view.findViewById<TextView>(R.id.price_txt).setText(FormatAmountUtils.getAmountWithCurrency(item.price, null))

    // days left until the end date, counting today; -1 if the date can't be parsed
    var endDays = -1
    if (item.endDate == null) {
      view.findViewById<TextView>(R.id.until_txt).text = Strings.getInstance().unLimited()
    } else {
      try {
        val date = DateTime.parse(item.endDate)
        // Counting whole days between local dates ignores the time of day. A parse failure leaves
        // endDays at -1.
        endDays = Days.daysBetween(DateTime.now().toLocalDate(), date.toLocalDate()).days + 1
      } catch (e: Exception) {

      }
      // Example: endDays 3 shows the countdown in yellow, while 8 or -1 falls through to the
      // formatted end date.
      if (1 <= endDays && 7 >= endDays) {
        view.findViewById<TextView>(R.id.until_txt).text = String.format(Strings.getInstance().dayToFinish(), endDays)
        view.findViewById<TextView>(R.id.until_txt).setTextColor(ContextCompat.getColor(view.context, R.color.coupon_yellow))
      } else {
        // endDate is non-null here because of the enclosing else.
        view.findViewById<TextView>(R.id.until_txt).text = DateTimeUtils.getDayMonthYearFormat(item.endDate!!)
      }
    }
    Glide.with(view.context)
            .load("http://cdn.shop.example/app/bon/${item.imgName}")
            .apply(RequestOptions().placeholder(R.drawable.ic_image_placeholder))
            .into(view.findViewById<ImageView>(R.id.logo))
    // The listener is replaced on every bind, so a recycled row reports the item it was most
    // recently bound to.
    view.findViewById<ConstraintLayout>(R.id.container).setOnClickListener{
      clickListener.invoke(item)
    }
  }

}
