/*
 * Binds the fragment's annotated fields to views in the given layout and wires the more button to
 * clickMoreBtn; unbind undoes this. The constructor runs when the fragment calls ButterKnife.bind
 * in onViewCreated. view7f0a0482 keeps the clicked view so that unbind can detach its listener.
 */
package ru.zaldafen.puntopago.telcell.fragments.finance.card.detail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import ru.zaldafen.puntopago.telcell.R;

public class CardDetailFragment_ViewBinding implements Unbinder {
  private CardDetailFragment target;

  private View view7f0a0482;

  @UiThread
  public CardDetailFragment_ViewBinding(final CardDetailFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has another type; the
    // quoted text names the field in that error.
    target.titleScreen = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleScreen'", TextView.class);
    target.nameCard = Utils.findRequiredViewAsType(source, R.id.name_card, "field 'nameCard'", TextView.class);
    target.hintNumber = Utils.findRequiredViewAsType(source, R.id.hint_number, "field 'hintNumber'", TextView.class);
    target.numberCard = Utils.findRequiredViewAsType(source, R.id.number, "field 'numberCard'", TextView.class);
    target.containerMoreAndProgress = Utils.findRequiredViewAsType(source, R.id.container_more_progress, "field 'containerMoreAndProgress'", FrameLayout.class);
    // The more button is looked up once and serves both as the moreBtn field and as the target of
    // the click listener.
    view = Utils.findRequiredView(source, R.id.more, "field 'moreBtn' and method 'clickMoreBtn'");
    target.moreBtn = Utils.castView(view, R.id.more, "field 'moreBtn'", ImageButton.class);
    view7f0a0482 = view;
    // The debouncing listener drops rapid repeated taps, so a double tap does not call
    // clickMoreBtn twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMoreBtn(p0);
      }
    });
    target.progress = Utils.findRequiredViewAsType(source, R.id.material_progress_find, "field 'progress'", MaterialProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardDetailFragment target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleScreen = null;
    target.nameCard = null;
    target.hintNumber = null;
    target.numberCard = null;
    target.containerMoreAndProgress = null;
    target.moreBtn = null;
    target.progress = null;

    // Removing the listener stops the button from holding on to the old fragment through the
    // anonymous listener.
    view7f0a0482.setOnClickListener(null);
    view7f0a0482 = null;
  }
}
