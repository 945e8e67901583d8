/*
 * Recomputes a group order's amount to pay whenever the coin field changes. It reads the goods
 * total and the delivery fee from the activity's text views. From these it works out the most
 * coins allowed: the goods total less one cent, counted in hundredths and capped by the user's
 * score. It clamps the typed amount to that limit and writes the amount to pay and the coin
 * discount back as two-decimal strings, each coin being worth a hundredth of the price unit.
 */
package com.rentelix.home.homepage;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.rentelix.home.util.CommonUtils;

class GroupOrderCoinWatcher implements TextWatcher {

    final GroupOrderActivity activity;

    GroupOrderCoinWatcher(GroupOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void afterTextChanged(Editable s) {
        try {
            double total_price = Double.parseDouble(activity.tvTotalGoodsPrice.getText().toString());
            double send_price = Double.parseDouble(activity.tvSendPrice.getText().toString());
            // One cent of the goods total is held back, so coins can never cover the whole goods
            // amount.
            double tatol_coin_price = total_price - 0.01;
            // Round to the nearest coin so floating point error cannot drop a coin.
            int tatol_coin = (int) Math.round(tatol_coin_price * 100);
            // For example, a goods total of 12.34 allows 1233 coins, and a score of 800 lowers
            // that limit to 800.
            if (tatol_coin >= activity.score) {
                tatol_coin = activity.score;
            }
            double cy_coin_money = 0.00;
            try {
                // Empty or non-numeric input leaves this at zero, which takes the no-discount
                // branch below.
                cy_coin_money = Double.parseDouble(s.toString());
            } catch (Exception e) {}
            if (cy_coin_money > 0.0) {
                if (cy_coin_money > tatol_coin) {
                    Toast.makeText(activity.mContext, "最多只能使用" + tatol_coin + "结邻币", Toast.LENGTH_SHORT).show();
                    // Writing the capped value back fires this watcher again, which then takes the
                    // within-limit branch with the same number.
                    activity.etCoin.setText(tatol_coin + "");
                    double max_yuan_coin = (double) tatol_coin / 100.00;
                    double need_money = total_price + send_price;
                    need_money -= max_yuan_coin;
                    activity.tvPayPrice.setText(CommonUtils.formatDecimal(need_money, "0.00"));
                    activity.tvCoinPrice.setText(CommonUtils.formatDecimal(max_yuan_coin, "0.00"));
                } else {
                    // For example, 500 coins become 5.00 off, so a goods total of 12.34 plus 3.00
                    // delivery leaves 10.34 to pay.
                    double cy_coin_yuan = (double) cy_coin_money / (double) 100;
                    double need_money = total_price + send_price;
                    need_money -= cy_coin_yuan;
                    activity.tvPayPrice.setText(CommonUtils.formatDecimal(need_money, "0.00"));
                    activity.tvCoinPrice.setText(CommonUtils.formatDecimal(cy_coin_yuan, "0.00"));
                }
            } else {
                double need_money = total_price + send_price;
                need_money -= 0.00;
                activity.tvPayPrice.setText(CommonUtils.formatDecimal(need_money, "0.00"));
                activity.tvCoinPrice.setText(CommonUtils.formatDecimal(0.00, "0.00"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a price view not holding a number, shows this toast and leaves
            // the shown amounts unchanged.
            Toast.makeText(activity.mContext, "获取金额出错了！", Toast.LENGTH_SHORT).show();
        }
    }
}
