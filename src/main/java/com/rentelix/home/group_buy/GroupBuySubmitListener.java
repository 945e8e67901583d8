/*
 * Gathers the order form on the group buy screen and submits it. The pay type comes from the pay
 * selection tag, the send time and address id from view tags, and the coin amount from the text
 * field. Checks run in order: address, then send time, then goods id and hash. A toast reports the
 * first missing one, and submitOrder is called only when all are present.
 */
package com.rentelix.home.group_buy;

import android.view.View;
import android.widget.Toast;

import com.rentelix.home.util.CommonUtils;

class GroupBuySubmitListener implements View.OnClickListener {

    final GroupBuyActivity activity;

    GroupBuySubmitListener(GroupBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        try {
            // Defaults to "1" and becomes "0" only when the first pay view's tag is "1";
            // PayMethodFirstListener sets the Integer 1, whose toString is "1".
            String payType = "1";
            if (activity.wxpaySelView.getTag().toString().equals("1")) {
                payType = "0";
            }
            String sendTime = "";
            // A missing tag leaves sendTime empty, and the check below reports it.
            try {
                sendTime = activity.sendTimeView.getTag().toString();

            } catch (Exception e) {
                e.printStackTrace();
            }
            int coinAmount = 0;
            try {
                // Blank or non-numeric input, e.g. "" or "abc", is logged and leaves coinAmount at
                // 0.
                coinAmount = Integer.parseInt(activity.coinEdit.getText().toString().trim());
            } catch (Exception e) {
                e.printStackTrace();
            }

            String addressId = "";    // 配送地址ID
            try {
                // A missing tag leaves addressId empty, so the address toast is shown first.
                addressId = activity.addressDetailView.getTag().toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!CommonUtils.isMeaningfulString(addressId)) {
                //请选择配送地址
                Toast.makeText(activity.activity, "请选择配送地址", Toast.LENGTH_SHORT).show();
            } else {
                if (!CommonUtils.isMeaningfulString(sendTime)) {
                    //请选择配送时间
                    Toast.makeText(activity.activity, "请选择配送时间", Toast.LENGTH_SHORT).show();
                } else {
                    if (CommonUtils.isMeaningfulString(activity.goodsId) && CommonUtils.isMeaningfulString(activity.hash)) {

                        activity.submitOrder(activity.goodsId, activity.groupId, addressId, activity.hash, sendTime,coinAmount, payType);

                    } else {
                        Toast.makeText(activity.activity, "团购参数有误", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception e) {
            // A pay view with no tag yet ends here, so nothing is submitted and no toast is shown.
            e.printStackTrace();
        }


    }

}
