/*
 * Binds the dialog's favorite icon field and favorite status text field to views found by id under
 * a source view, and clears both again in unbind. Both lookups are optional, so a layout without
 * those ids leaves the fields null instead of failing.
 */
package ru.zaldafen.puntopago.telcell.dialogs;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.zaldafen.puntopago.telcell.R;

public final class PaymentHistoryCheckBottomDialog_ViewBinding implements Unbinder {
  private PaymentHistoryCheckBottomDialog target;

  public PaymentHistoryCheckBottomDialog_ViewBinding(PaymentHistoryCheckBottomDialog target,
      View source) {
    this.target = target;

    target.favorite = Utils.findOptionalViewAsType(source, R.id.favorite, "field 'favorite'", AppCompatImageView.class);
    target.favorite_status = Utils.findOptionalViewAsType(source, R.id.favorite_status, "field 'favorite_status'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    PaymentHistoryCheckBottomDialog target = this.target;
    // target is nulled before the fields are cleared, so a second call to unbind throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.favorite = null;
    target.favorite_status = null;
  }
}
