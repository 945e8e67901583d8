/*
 * Opens the exchange screen for the goods row tapped in the shop credit list, passing that row's
 * "id".
 */
package com.rentelix.home.mypage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ExchangeItemClickListener implements AdapterView.OnItemClickListener {
    final ShopCreditActivity owner;

    ExchangeItemClickListener(ShopCreditActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent exchangeIntent = new Intent(owner.context, ExchangeActivity.class);
        // The position indexes owner.goods directly, so adapter rows must match that list one to
        // one. The "id" entry is cast to String.
        exchangeIntent.putExtra("id", (String) owner.goods.get(position).get("id"));
        owner.startActivity(exchangeIntent);
    }
}
