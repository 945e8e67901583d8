/*
 * Click handler with an empty body for the tea-and-dish screen; clicks on its view have no effect.
 */
package com.rentelix.home.homepage;

import android.view.View;

class TeaAndDishNoOpClickListener implements View.OnClickListener {

    final TeaAndDishActivity activity;

    TeaAndDishNoOpClickListener(TeaAndDishActivity a) {
        this.activity = a;
    }


    @Override
    public void onClick(View view) {

    }
}
