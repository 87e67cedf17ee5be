/*
 * Moxy view state for ConfirmView, through which a presenter calls its view. Each method wraps the
 * call in a command and lets the command queue record it according to the command's strategy. It
 * then calls every attached view and reports completion with afterApply. When no view is attached,
 * the method returns after beforeApply, and Moxy replays the queued commands once a view attaches.
 * The strategy in each command's constructor matches the annotation on the interface method and
 * decides what survives for replay.
 */
package ru.zaldafen.puntopago.telcell.fragments.activation;

import androidx.fragment.app.Fragment;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

public class ConfirmView$$State extends MvpViewState<ConfirmView> implements ConfirmView {

  @Override
  public void showProgress() {
    // Same sequence in every method here: create the command, record it, forward it to the views,
    // then call afterApply.
    ShowProgressCommand showProgressCommand = new ShowProgressCommand();
    // Recording happens before the view check, so a call made while detached is still queued for
    // replay where the strategy keeps it.
    viewCommands.beforeApply(showProgressCommand);

    // With no view attached, afterApply is skipped; one-shot commands therefore stay queued until
    // a view receives them.
    if (hasNotView()) {
      return;
    }
    for (ConfirmView view : views) {
      view.showProgress();
    }

    // Lets the strategy react after delivery; OneExecutionStateStrategy removes the command from
    // the queue at this point.
    viewCommands.afterApply(showProgressCommand);
  }

  @Override
  public void hideProgress() {
    HideProgressCommand hideProgressCommand = new HideProgressCommand();
    viewCommands.beforeApply(hideProgressCommand);

    if (hasNotView()) {
      return;
    }
    for (ConfirmView view : views) {
      view.hideProgress();
    }

    viewCommands.afterApply(hideProgressCommand);
  }

  @Override
  public void hideKeyboard() {
    HideKeyboardCommand hideKeyboardCommand = new HideKeyboardCommand();
    // Under SkipStrategy nothing is queued, so a keyboard hide requested while detached is lost.
    viewCommands.beforeApply(hideKeyboardCommand);

    if (hasNotView()) {
      return;
    }
    for (ConfirmView view : views) {
      view.hideKeyboard();
    }

    viewCommands.afterApply(hideKeyboardCommand);
  }

  @Override
  public void showMessage(String text) {
    // The text is stored in the command so it can be passed on when the command is applied.
    ShowMessageCommand showMessageCommand = new ShowMessageCommand(text);
    viewCommands.beforeApply(showMessageCommand);

    if (hasNotView()) {
      return;
    }
    for (ConfirmView view : views) {
      view.showMessage(text);
    }

    viewCommands.afterApply(showMessageCommand);
  }

  @Override
  public void showNextActivity() {
    ShowNextActivityCommand showNextActivityCommand = new ShowNextActivityCommand();
    // Navigation uses one-shot commands: they are delivered once, possibly late, and never
    // replayed on a later attach.
    viewCommands.beforeApply(showNextActivityCommand);

    if (hasNotView()) {
      return;
    }
    for (ConfirmView view : views) {
      view.showNextActivity();
    }

    viewCommands.afterApply(showNextActivityCommand);
  }

  @Override
  public void showNextFragment(Fragment fragment) {
    ShowNextFragmentCommand showNextFragmentCommand = new ShowNextFragmentCommand(fragment);
    viewCommands.beforeApply(showNextFragmentCommand);

    if (hasNotView()) {
      return;
    }
    for (ConfirmView view : views) {
      view.showNextFragment(fragment);
    }

    viewCommands.afterApply(showNextFragmentCommand);
  }

  @Override
  public void showFingerprintInitDialog(String finger) {
    // The argument goes into the command's pin field and reaches the view unchanged.
    ShowFingerprintInitDialogCommand showFingerprintInitDialogCommand = new ShowFingerprintInitDialogCommand(finger);
    viewCommands.beforeApply(showFingerprintInitDialogCommand);

    if (hasNotView()) {
      return;
    }
    for (ConfirmView view : views) {
      view.showFingerprintInitDialog(finger);
    }

    viewCommands.afterApply(showFingerprintInitDialogCommand);
  }

  @Override
  public void confirmPin() {
    ConfirmPinCommand confirmPinCommand = new ConfirmPinCommand();
    viewCommands.beforeApply(confirmPinCommand);

    if (hasNotView()) {
      return;
    }
    for (ConfirmView view : views) {
      view.confirmPin();
    }

    viewCommands.afterApply(confirmPinCommand);
  }

  /**
   * AddToEndSingleStrategy drops an earlier command of the same class and appends the new one.
   * Show, hide, show leaves the queue as [hide, show], so a reattached view ends with progress
   * visible.
   */
  public class ShowProgressCommand extends ViewCommand<ConfirmView> {
    ShowProgressCommand() {
      super("showProgress", AddToEndSingleStrategy.class);
    }

    @Override
    public void apply(ConfirmView mvpView) {
      mvpView.showProgress();
    }
  }

  public class HideProgressCommand extends ViewCommand<ConfirmView> {
    HideProgressCommand() {
      super("hideProgress", AddToEndSingleStrategy.class);
    }

    @Override
    public void apply(ConfirmView mvpView) {
      mvpView.hideProgress();
    }
  }

  /**
   * Skipped commands are applied only to views attached at call time.
   */
  public class HideKeyboardCommand extends ViewCommand<ConfirmView> {
    HideKeyboardCommand() {
      super("hideKeyboard", SkipStrategy.class);
    }

    @Override
    public void apply(ConfirmView mvpView) {
      mvpView.hideKeyboard();
    }
  }

  /**
   * The message field keeps the text for apply.
   */
  public class ShowMessageCommand extends ViewCommand<ConfirmView> {
    public final String message;

    ShowMessageCommand(String message) {
      super("showMessage", SkipStrategy.class);
      this.message = message;
    }

    @Override
    public void apply(ConfirmView mvpView) {
      mvpView.showMessage(message);
    }
  }

  /**
   * Stays queued until delivered to a view, then is removed by afterApply.
   */
  public class ShowNextActivityCommand extends ViewCommand<ConfirmView> {
    ShowNextActivityCommand() {
      super("showNextActivity", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(ConfirmView mvpView) {
      mvpView.showNextActivity();
    }
  }

  /**
   * Holds the Fragment instance until the command is applied.
   */
  public class ShowNextFragmentCommand extends ViewCommand<ConfirmView> {
    public final Fragment fragment;

    ShowNextFragmentCommand(Fragment fragment) {
      super("showNextFragment", OneExecutionStateStrategy.class);
      this.fragment = fragment;
    }

    @Override
    public void apply(ConfirmView mvpView) {
      mvpView.showNextFragment(fragment);
    }
  }

  /**
   * The string is stored under the field name pin and passed back to showFingerprintInitDialog.
   */
  public class ShowFingerprintInitDialogCommand extends ViewCommand<ConfirmView> {
    public final String pin;

    ShowFingerprintInitDialogCommand(String pin) {
      super("showFingerprintInitDialog", OneExecutionStateStrategy.class);
      this.pin = pin;
    }

    @Override
    public void apply(ConfirmView mvpView) {
      mvpView.showFingerprintInitDialog(pin);
    }
  }

  /**
   * One-shot like the navigation commands, so a pin confirmation is not repeated when a view
   * reattaches.
   */
  public class ConfirmPinCommand extends ViewCommand<ConfirmView> {
    ConfirmPinCommand() {
      super("confirmPin", OneExecutionStateStrategy.class);
    }

    @Override
    public void apply(ConfirmView mvpView) {
      mvpView.confirmPin();
    }
  }
}
