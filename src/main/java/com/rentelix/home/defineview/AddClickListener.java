/*
 * Handles a tap on the plus button of an AddAndMinusLayout. It reads the count from the number
 * field and checks the incremented value against storageCount and limitCount. If both pass, it
 * stores the count in goodsInfo, saves it through goodsHandler and notifies changeListener with
 * direction 1.
 */
package com.rentelix.home.defineview;

import android.view.View;
import android.widget.Toast;

class AddClickListener implements View.OnClickListener {
    final AddAndMinusLayout layout;

    AddClickListener(AddAndMinusLayout layout)
    {
      this.layout = layout;
    }

    @Override
    public void onClick(View view)
    {
      // Integer.valueOf throws NumberFormatException if the field text is not an integer; for
      // example "3" becomes 4.
      int i = 1 + Integer.valueOf(this.layout.numberInput.getText().toString()).intValue();
      // A storageCount of -1 turns off the stock check, and a limitCount of 0 or less turns off
      // the limit check. If either check fails, only a toast appears: the field and the listener
      // are left untouched.
      if ((this.layout.storageCount != -1) && (i > this.layout.storageCount))
        Toast.makeText(layout.getContext(), "库存不足", Toast.LENGTH_SHORT).show();
      else if ((this.layout.limitCount > 0) && (i > this.layout.limitCount))
        Toast.makeText(layout.getContext(), "超过限购数量", Toast.LENGTH_SHORT).show();
      else
    {
        // The field and minus button are made visible here because MinusClickListener hides them
        // when the count drops to 0.
        if (i > 0)
        {
          this.layout.numberInput.setVisibility(View.VISIBLE);
          this.layout.minusButton.setVisibility(View.VISIBLE);
          this.layout.goodsInfo.put("goodsNum", i + "");
          this.layout.goodsHandler.saveGoods(this.layout.goodsInfo);
        }
        this.layout.numberInput.setText(Integer.toString(i));
        this.layout.changeListener.onGoodsNumChanged(this.layout.goodsInfo, 1);
      }
    }
  }
