/*
 * Binds ChoiceViewHolder's three view fields to views found by id in the item layout, and clears
 * them again on unbind. Construction fails if payBtnTxt, buttonContainer or amountTxt is missing
 * from the layout, or if a text view has the wrong type.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.payment_choice;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.zaldafen.puntopago.telcell.R;

public class ChoiceOptionAdapter$ChoiceViewHolder_ViewBinding implements Unbinder {
  private ChoiceOptionAdapter.ChoiceViewHolder target;

  @UiThread
  public ChoiceOptionAdapter$ChoiceViewHolder_ViewBinding(ChoiceOptionAdapter.ChoiceViewHolder target,
      View source) {
    this.target = target;

    target.payBtn = Utils.findRequiredViewAsType(source, R.id.payBtnTxt, "field 'payBtn'", TextView.class);
    target.btn = Utils.findRequiredView(source, R.id.buttonContainer, "field 'btn'");
    target.amountTxt = Utils.findRequiredViewAsType(source, R.id.amountTxt, "field 'amountTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChoiceOptionAdapter.ChoiceViewHolder target = this.target;
    // A second unbind throws, because target is set to null after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.payBtn = null;
    target.btn = null;
    target.amountTxt = null;
  }
}
