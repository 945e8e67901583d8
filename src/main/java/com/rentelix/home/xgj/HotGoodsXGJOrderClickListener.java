/*
 * Order button handler that reads the quantity shown on goodsCountButton. It opens the order
 * screen only when that text is a positive whole number.
 */
package com.rentelix.home.xgj;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class HotGoodsXGJOrderClickListener implements View.OnClickListener
{
    final HotGoodsXGJActivity owner;
    
    HotGoodsXGJOrderClickListener(final HotGoodsXGJActivity activity) {
        this.owner = activity;
    }
    
    @Override
    public void onClick(final View v) {
        final String s = this.owner.goodsCountButton.getText().toString().trim();
        // -1 marks text that did not parse. "abc" keeps -1 and shows a parameter error, "0" asks
        // for at least one item, and "3" opens the order screen and raises needRefresh.
        int num = -1;
        try {
            num = Integer.parseInt(s);
        }
        catch (Exception ex) {}
        if (num == -1) {
            Toast.makeText(this.owner.context, "参数错误", Toast.LENGTH_SHORT).show();
        }
        else if (num <= 0) {
            Toast.makeText(this.owner.context, "请至少选择一件商品", Toast.LENGTH_SHORT).show();
        }
        else {
            final Intent intent = new Intent(this.owner.context, (Class)SubOrderXGJActivity.class);
            this.owner.startActivity(intent);
            this.owner.needRefresh = true;
        }
    }
}
