/*
 * Ends the whole process on click; used for the cancel button of a forced update.
 */
package com.rentelix.home.defineview;

import android.view.View;

class ExitOnClickListener
  implements View.OnClickListener
{
  @Override
  public void onClick(View view)
  {
    System.exit(0);
  }
}
