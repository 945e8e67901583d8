package com.rentelix.home.defineview;

/** Callback interface for when a user clicks on a button in a dialog. */
public interface DialogClickCallback {

  /**
   * Called when the user clicks on a button.
   *
   * @param button Which button the user clicked on.
   */
  void onDialogClick(int button);

}
