/*
 * Shows one saved payment card and lets the user rename, delete or top it up from a popup menu.
 * The card travels in the fragment arguments and is read once to build CardDetailPresenter. The
 * presenter then drives the screen through the CardDetailView methods: showCard fills the texts,
 * and showProgress and hideProgress swap the progress bar with the more button. The dialog and
 * navigation methods carry out the menu actions. Menu clicks go back to the presenter, which hides
 * the popup before acting.
 */
package ru.zaldafen.puntopago.telcell.fragments.finance.card.detail;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.transitionseverywhere.TransitionManager;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import moxy.presenter.InjectPresenter;
import moxy.presenter.ProvidePresenter;

import ru.zaldafen.puntopago.telcell.R;
import ru.zaldafen.puntopago.telcell.dialogs.rename.RenameDialog;
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment;
import ru.zaldafen.puntopago.telcell.models.cards.CardItem;
import ru.zaldafen.puntopago.telcell.utils.StringUtilsKt;
import ru.zaldafen.puntopago.telcell.utils.Utils;

public class CardDetailFragment extends BaseFragment implements CardDetailView {

    /**
     * Argument key shared by newInstance, which writes the card, and provideCardDetailPresenter,
     * which reads it.
     */
    private final static String CARD_KEY = "card_detail_item";

    /**
     * Filled by Moxy through the presenters binder; showRenameDialog also reads its cardItem.
     */
    @InjectPresenter
    CardDetailPresenter presenter;
    @BindView(R.id.container_more_progress)
    FrameLayout containerMoreAndProgress;
    @BindView(R.id.name_card)
    TextView nameCard;
    @BindView(R.id.hint_number)
    TextView hintNumber;
    @BindView(R.id.number)
    TextView numberCard;
    @BindView(R.id.title)
    TextView titleScreen;
    @BindView(R.id.more)
    ImageButton moreBtn;
    @BindView(R.id.material_progress_find)
    MaterialProgressBar progress;
    /**
     * Created on the first tap of the more button and reused. hidePopupMenu dismisses it and sets
     * it back to null, so the next tap builds a fresh menu.
     */
    private PopupMenu popupMenu;

    /**
     * Moxy calls this only when it keeps no presenter for this fragment, so the card is read from
     * the arguments once per presenter rather than on every view creation. It throws if there are
     * no arguments, that is, if the fragment was not built by newInstance.
     */
    @ProvidePresenter
    CardDetailPresenter provideCardDetailPresenter() {
        Bundle bundle = getArguments();
        if (bundle == null) throw new IllegalArgumentException("bundle == null, you need use newInstance method");
        CardItem cardItem = (CardItem) bundle.getSerializable(CARD_KEY);
        return new CardDetailPresenter(cardItem);
    }

    /**
     * The card is put in the fragment arguments, which Android restores when it recreates the
     * fragment, so provideCardDetailPresenter can still read it then.
     */
    public static Fragment newInstance(CardItem cardItem) {
        CardDetailFragment fragment = new CardDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(CARD_KEY, cardItem);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_card_detail;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fields must be bound before the texts below are set, or hintNumber and titleScreen would
        // still be null.
        ButterKnife.bind(this, view);
        hintNumber.setText(getStrings().number());
        titleScreen.setText(getStrings().bindingCard());
    }

    @Override
    public void showCard(CardItem cardItem) {
        // The shared string utility inserts a space into the card number at a spacing of 4; the
        // name goes to its own label.
        numberCard.setText(StringUtilsKt.insertCharterForEveryDistance(cardItem.getNumber(), 4, ' '));
        nameCard.setText(cardItem.getName());
    }

    @Override
    public void showProgress() {
        // The progress bar and the more button share one spot, and the button is gone while
        // loading, so the menu cannot be opened during a request.
        animateChangeProgressVisible();
        progress.setVisibility(View.VISIBLE);
        moreBtn.setVisibility(View.GONE);
    }

    @Override
    public void hideProgress() {
        animateChangeProgressVisible();
        progress.setVisibility(View.GONE);
        moreBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Records the container's current layout so that visibility changes made right after this call
     * are animated; it must run before them.
     */
    private void animateChangeProgressVisible() {
        TransitionManager.beginDelayedTransition(containerMoreAndProgress);
    }

    @Override
    public void showMessage(String message) {
        Utils.showToast(getContext(), message);
    }

    @Override
    public void showRenameDialog() {
        // Keeps a rename dialog already attached under this tag, such as one restored after
        // recreation, rather than adding it a second time.
        DialogFragment dialog = (DialogFragment) getChildFragmentManager().findFragmentByTag("renameDialog");
        if (dialog == null) {
            // The dialog receives the presenter's current card, so after a successful rename it
            // starts from the updated name.
            dialog = RenameDialog.Companion.newInstance(presenter.cardItem);
            dialog.show(getChildFragmentManager(), "renameDialog");
        }
    }

    @Override
    public void showDeleteDialog() {
        // Only the positive button calls onClickDeleteCard; the negative button just closes the
        // dialog without any presenter call.
        MaterialDialog.Builder buider = new MaterialDialog.Builder(getContext());
        buider.content(getStrings().deleteCardQuestion())
                .positiveText(getStrings().yes())
                .negativeText(getStrings().no())
                .onPositive((dialog, which) -> presenter.onClickDeleteCard())
                .build().show();
    }

    @Override
    public void showPreviewFragment() {
        // Reached after a successful delete; pressing back leaves this screen for the previous
        // one.
        getActivity().onBackPressed();
    }

    @Override
    public void showNextFragment(Fragment nextFragment, boolean switchToBackStack) {
        // Used for the replenish screen chosen from the popup menu.
        switchFragment(nextFragment, true, false);
    }

    @Override
    public void hidePopupMenu() {
        // The presenter calls this only from a menu item click, so the popup exists here. Setting
        // it to null makes the next tap of the more button build a new menu.
        popupMenu.dismiss();
        popupMenu = null;
    }

    @OnClick(R.id.more)
    void clickMoreBtn(View view) {
        showPopupMenu(view);
    }

    private void showPopupMenu(View view) {
        if (popupMenu == null) {
            popupMenu = new PopupMenu(getContext(), view);
            // Titles come from the app's Strings source rather than from the menu resource, so
            // they are overwritten right after inflating.
            popupMenu.inflate(R.menu.menu_card_detail);
            popupMenu.getMenu().findItem(R.id.replenish).setTitle(this.getStrings().replenishTab());
            popupMenu.getMenu().findItem(R.id.rename).setTitle(this.getStrings().editToFirstCharUpperCase());
            popupMenu.getMenu().findItem(R.id.delete).setTitle(this.getStrings().deleteForFirstCharUpperCase());
            popupMenu.setGravity(Gravity.END);
            // Every item click goes to the presenter and is reported as handled by returning true.
            popupMenu.setOnMenuItemClickListener(item -> {
                presenter.onClickPopupMenuItem(item);
                return true;
            });
        }
        popupMenu.show();
    }
}
