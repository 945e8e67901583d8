/*
 * Handles a tap on the minus button of an AddAndMinusLayout and does nothing while a ConfirmDialog
 * is open. If the decrement would reach zero or below, it asks for deletion through the shared
 * confirm dialog. Otherwise it clamps the count, saves it through goodsHandler, writes it back to
 * the field and reports direction 0.
 */
package com.rentelix.home.defineview;

import android.view.View;
import android.widget.Toast;

class MinusClickListener implements View.OnClickListener {
    final AddAndMinusLayout layout;

    MinusClickListener(AddAndMinusLayout layout)
    {
      this.layout = layout;
    }

    @Override
    public void onClick(View view)
    {
        if(ConfirmDialog.getInstance().isDismissed()){
            
      int i = -1 + Integer.valueOf(this.layout.numberInput.getText().toString()).intValue();
      if(i<=0){
    	  
    	  // The layout, as the DialogClickCallback, receives the confirm or cancel code; the count
    	  // is not changed here.
    	  ConfirmDialog.getInstance().showConfirm(this.layout.getContext(), "确定删除该商品？", this.layout);
    	  
      }else{
      // The value is clamped rather than refused, and the limit check runs only when storageCount
      // is -1. For example, count 9 with storageCount 5 becomes 5, not 8.
      if (this.layout.storageCount != -1)
      {
        if (i > this.layout.storageCount)
        {
          Toast.makeText(this.layout.getContext(), "库存不足", Toast.LENGTH_SHORT).show();
          i = this.layout.storageCount;
        }
      }
      else if ((this.layout.limitCount > 0) && (i > this.layout.limitCount))
      {
        Toast.makeText(this.layout.getContext(), "超过限购不足", Toast.LENGTH_SHORT).show();
        i = this.layout.limitCount;
      }
      // Reached when a storageCount of 0 clamps i to 0; the item is then hidden and deleted
      // instead of saved.
      if (i <= 0)
      {
        this.layout.numberInput.setVisibility(View.GONE);
        this.layout.minusButton.setVisibility(View.GONE);
        this.layout.goodsInfo.put("goodsNum", "0");
        this.layout.goodsHandler.deleteGoods(this.layout.goodsInfo);
      }
      else
      {
        this.layout.goodsInfo.put("goodsNum", i + "");
        this.layout.goodsHandler.saveGoods(this.layout.goodsInfo);
      }
      this.layout.numberInput.setText(Integer.toString(i));
      this.layout.changeListener.onGoodsNumChanged(this.layout.goodsInfo, 0);
      }
        }
    }
  }
