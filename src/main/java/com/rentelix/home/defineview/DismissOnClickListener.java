/*
 * Closes the given update dialog on click; used for the cancel button when the update is not
 * forced.
 */
package com.rentelix.home.defineview;

import android.app.AlertDialog;
import android.view.View;

class DismissOnClickListener
  implements View.OnClickListener
{
  private final AlertDialog dialog;

  DismissOnClickListener(AlertDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view)
  {
    this.dialog.dismiss();
  }
}
