/*
 * Fills a list row for a favorited goods item with its name, shop, price, image and validity text,
 * forces the favorite checkbox on, then sets the purchase count display and status icon. bind
 * calls setDateString and then updateStatus. updateStatus is public and resets its own background,
 * so it can also refresh the count and status without a full bind. An item whose purchased count
 * equals its total is treated as sold out: the sold-out icon replaces the market status icon, and
 * the enable_back overlay is shown over the row. Several icons are chosen by the app language read
 * from Prefs.
 */
package ru.zaldafen.puntopago.telcell.adapters.bon

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import org.joda.time.DateTime
import org.joda.time.Days

import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.langs.Langs
import ru.zaldafen.puntopago.telcell.models.Goods
import ru.zaldafen.puntopago.telcell.models.GoodsDescription
import ru.zaldafen.puntopago.telcell.utils.DateTimeUtils
import ru.zaldafen.puntopago.telcell.utils.FormatAmountUtils

class BonGoodsFavoriteViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

  /**
   * Read once when the holder is created, before any bind changes it, so setDateString can restore
   * the original color on a recycled row that last showed the accent color.
   */
  private val defaultUntilColors = view.findViewById<TextView>(R.id.until_txt).textColors

  fun bind(item: Goods, clickListener: (Goods) -> Unit) {
    view.findViewById<TextView>(R.id.goods_name_txt).text =item.localizedName
    view.findViewById<TextView>(R.id.shop_name_txt).text = item.shopName
    view.findViewById<TextView>(R.id.until_label).text = Strings.getInstance().validUntil()

    view.findViewById<TextView>(R.id.price_txt).setText(FormatAmountUtils.getAmountWithCurrency(item.price, null))
    view.findViewById<LinearLayout>(R.id.count_container).background = ContextCompat.getDrawable(view.context, R.drawable.chip_gallery)
    view.findViewById<CheckBox>(R.id.favorite_cb).isChecked = true

    Glide.with(view.context)
            .load("http://cdn.shop.example/app/bon/${item.imgName}")
            .apply(RequestOptions().placeholder(R.drawable.ic_image_placeholder))
            .into(view.findViewById<ImageView>(R.id.logo))
    view.findViewById<ConstraintLayout>(R.id.container).setBackgroundColor(ContextCompat.getColor(view.context, R.color.white))

    // setDateString may overwrite the until_label text set above with the available-from text for
    // coming-soon items, so it must run after that line.
    setDateString(view,item)
    updateStatus(item, clickListener)
  }


  fun updateStatus(item: Goods, clickListener: (Goods) -> Unit) {
    // This is repeated from bind because updateStatus can run without bind.
    view.findViewById<LinearLayout>(R.id.count_container).background = ContextCompat.getDrawable(view.context, R.drawable.chip_gallery)
    var goodIsEnabled = item.isGoodEnabled
    val totalItems = item.totalItems
    val purchasedCount = item.purchasedCount
    // Example: total 10 and purchased 10 gives true, total 10 and purchased 3 gives false, and a
    // null in either gives false.
    val isZeroItems = (totalItems != null && purchasedCount != null && purchasedCount == totalItems)
    // There are three states. With no total, both the count and the spinner are hidden. With no
    // purchased count, or a purchased count above the total, the spinner shows. Otherwise the bar
    // and the "purchased/total" text show.
    if (totalItems == null) {
      //hide count container
      view.findViewById<LinearLayout>(R.id.count_container).visibility = View.INVISIBLE
      view.findViewById<ProgressBar>(R.id.count_loading_pb).visibility = View.INVISIBLE
    } else if (purchasedCount == null || totalItems < purchasedCount) {
      //show loading
      view.findViewById<ProgressBar>(R.id.count_loading_pb).visibility = View.VISIBLE
      view.findViewById<LinearLayout>(R.id.count_container).visibility = View.INVISIBLE

    } else {
      //show count container
      view.findViewById<ProgressBar>(R.id.count_loading_pb).visibility = View.INVISIBLE
      // max is set before progress because ProgressBar clamps progress to the current max. With an
      // old max of 10, a progress of 15 against a new total of 20 would show as 10.
      view.findViewById<ProgressBar>(R.id.count_value_pb).max = totalItems
      view.findViewById<LinearLayout>(R.id.count_container).visibility = View.VISIBLE
      view.findViewById<ProgressBar>(R.id.count_value_pb).progress = purchasedCount
      view.findViewById<TextView>(R.id.count_txt).text = "$purchasedCount/${item.totalItems}"
    }

    val isSoldOut = isZeroItems
    if (isZeroItems) {
      // Sold out overrides isGoodEnabled, so the row is shown disabled even when the item says it
      // is enabled.
      goodIsEnabled = false
    }
    view.findViewById<ImageView>(R.id.good_status_img).setImageResource(getStatusImg(item, isSoldOut))
    setGoodEnabled(goodIsEnabled, clickListener, item)
  }


  /**
   * The color reset comes first so that dates that are not close do not keep the accent color from
   * an earlier item. With no end date the text is unlimited. A coming-soon item shows the start
   * date under the available-from label. Otherwise the code shows a countdown or the formatted end
   * date.
   */
  private fun setDateString(view: View, item : GoodsDescription) {
    view.findViewById<TextView>(R.id.until_txt).setTextColor(defaultUntilColors)
    if (item.endDate == null) {
      view.findViewById<TextView>(R.id.until_txt).text =  Strings.getInstance().unLimited()
    } else if (item.isComingSoon) {
      view.findViewById<TextView>(R.id.until_label).text = Strings.getInstance().availableFrom()
      view.findViewById<TextView>(R.id.until_txt).text = DateTimeUtils.getDayMonthYearFormat(item.startDate)
    } else{
      // days left until the end date, counting today; -1 if the date can't be parsed
      var endDays = -1
      try {
        val date = DateTime.parse(item.endDate)
        // Example: an end date 5 days after today gives 6. An end date of today gives 1.
        endDays = Days.daysBetween(DateTime.now().toLocalDate(), date.toLocalDate()).days + 1
      } catch (e: Exception) {

      }
      // Only 1 to 7 days left gives the accent-colored countdown. Past dates (0 or less), later
      // dates and parse failures (-1) fall through to the formatted date.
      if (1 <= endDays && 7>=endDays) {
        view.findViewById<TextView>(R.id.until_txt).text = String.format(Strings.getInstance().dayToFinish(), endDays)
        view.findViewById<TextView>(R.id.until_txt).setTextColor(ContextCompat.getColor(view.context, R.color.color_accent))
      } else {
        // endDate is non-null here because the first branch handled null.
        view.findViewById<TextView>(R.id.until_txt).text =  DateTimeUtils.getDayMonthYearFormat(item.endDate!!)
      }
    }
  }

  private fun setGoodEnabled(isEnabled: Boolean, clickListener: (Goods) -> Unit, item: Goods) {
    val v = view.findViewById<View>(R.id.enable_back)
    // GONE when enabled removes the overlay from layout. VISIBLE when disabled draws it over the
    // row.
    v.visibility = if (isEnabled) {
      View.GONE
    } else {
      View.VISIBLE
    }
  }

  /**
   * Sold out is checked before the market status code. Code "6" yields the same sold-out icon, "7"
   * the language-specific coming-soon icon, and unknown or null codes return 0, which is not a
   * drawable resource.
   */
  private fun getStatusImg(item: GoodsDescription, isSoldOut: Boolean): Int {
    if (isSoldOut) {
      return getSoldOutIcon()
    }
    return when (item.marketStatus) {
      "1" -> {
        R.drawable.ic_hotdeal

      }
      "2" -> {
        R.drawable.ic_exlusive

      }
      "3" -> {
        R.drawable.ic_bestseller

      }
      "4" -> {
        R.drawable.ic_new

      }
      "5" -> {
        R.drawable.ic_active

      }
      "6" -> {
        getSoldOutIcon()

      }
      "7" -> {
        getComingSoonLogo()

      }
      else -> {
        0
      }
    }
  }

  private fun getSoldOutIcon(): Int {
    // Any language other than RUS or ARM falls back to the English drawable.
    return when (Prefs.getAppLang()) {
      Langs.RUS -> R.drawable.ic_exchanged_rus
      Langs.ARM -> R.drawable.ic_exchanged_arm
      else -> R.drawable.ic_exchanged_en
    }
  }

  private fun getComingSoonLogo(): Int {
    // This uses the same language fallback as getSoldOutIcon.
    return when (Prefs.getAppLang()) {
      Langs.RUS -> R.drawable.ic_coming_rus
      Langs.ARM -> R.drawable.ic_coming_arm
      else -> R.drawable.ic_coming_en
    }

  }


}
