/*
 * Wires the row views of a ProductsAdapter.ViewHolder from its item view and clears them again.
 * The constructor looks up each view by id and stores it in the holder; unbind nulls the same six
 * fields and may be called only once.
 */
package ru.zaldafen.puntopago.telcell.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.zaldafen.puntopago.telcell.R;

public class ProductsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProductsAdapter.ViewHolder target;

  public ProductsAdapter$ViewHolder_ViewBinding(ProductsAdapter.ViewHolder target, View source) {
    this.target = target;

    // Required lookups throw when the id is absent or the view has another type, and the quoted
    // field name appears in that error.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.thumb_img, "field 'imageView'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'nameTv'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    // Optional lookups leave the field null when the layout lacks the id, so a row layout may omit
    // the buy text, subtitle and container.
    target.buyTxt = Utils.findOptionalViewAsType(source, R.id.buy_txt, "field 'buyTxt'", TextView.class);
    target.subnameTxt = Utils.findOptionalViewAsType(source, R.id.subname_tv, "field 'subnameTxt'", TextView.class);
    target.containerLayout = Utils.findOptionalViewAsType(source, R.id.container_layout, "field 'containerLayout'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    ProductsAdapter.ViewHolder target = this.target;
    // A second call throws here, because the first call cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.nameTv = null;
    target.progressBar = null;
    target.buyTxt = null;
    target.subnameTxt = null;
    target.containerLayout = null;
  }
}
