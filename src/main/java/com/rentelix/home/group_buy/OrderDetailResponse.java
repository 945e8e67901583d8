/*
 * Fills the group order detail screen from the order query reply. On success it reads a goods
 * object and an order object from the JSON and writes the image, name, prices, status text,
 * address, contact, order number and time into the activity's views. It then picks a status image
 * and which bottom actions to show from the integer status. Errors are logged, and the screen
 * keeps whatever was already written.
 */
package com.rentelix.home.group_buy;

import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentelix.home.R;

import java.util.HashMap;

import org.json.JSONObject;

import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.util.CommonUtils;
import com.rentelix.home.util.VolleyEventListener;

class OrderDetailResponse implements VolleyEventListener {

    final GroupOrderDetailActivity activity;

    OrderDetailResponse(GroupOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void volleyEvent(String url, String tag, int errorID, int state, String error, String data, HashMap timeout) {
        LoadingDialog.dismiss(activity.context);
        //查询返回
        try {
            if (state == 1) {
                JSONObject obj = new JSONObject(data);
                // Both nested objects are read once and feed every field below; goods fields come
                // from one and order fields from the other.
                JSONObject goodsObj = CommonUtils.getJsonObjectOrNull(obj, "goods");
                JSONObject orderObj = CommonUtils.getJsonObjectOrNull(obj, "order");

                String goodsImageUrl = CommonUtils.getStringOrEmpty(goodsObj, "goods_pic");
                String goodsName = CommonUtils.getStringOrEmpty(goodsObj, "goods_name");
                String goodsPrice = CommonUtils.getStringOrEmpty(goodsObj, "goods_price");

                // The integer status drives the image and button layout at the end; status_str is
                // only the text shown.
                int status = CommonUtils.getIntOrZero(orderObj, "status");
                String statusStr = CommonUtils.getStringOrEmpty(orderObj, "status_str");
                String orderPrice = CommonUtils.getStringOrEmpty(orderObj, "order_amount");
                String orderAddres = CommonUtils.getStringOrEmpty(orderObj, "address");
                String userName = CommonUtils.getStringOrEmpty(orderObj, "username");
                String userPhone = CommonUtils.getStringOrEmpty(orderObj, "phone");
                // order_sn is only displayed in orderIdView; activity.orderId, which the action
                // buttons use, is not changed here.
                String orderId = CommonUtils.getStringOrEmpty(orderObj, "order_sn");
                String orderTime = CommonUtils.getStringOrEmpty(orderObj, "order_time_str");

                //加载商品图片
                if (CommonUtils.isMeaningfulString(goodsImageUrl)) {
                    // Loading is skipped for a blank URL, so the view keeps whatever it already
                    // shows.
                    ImageLoader.getInstance().displayImage(goodsImageUrl, activity.goodsImage, activity.imageOptions);
                }
                activity.goodsName.setText(goodsName);
                // Prices are shown as received with a ￥ prefix, e.g. "12.50" becomes ￥12.50; no
                // number formatting is done.
                activity.goodsPrice.setText("￥" + goodsPrice);

                //订单状态
                activity.statusText.setText(statusStr);

                //实付
                activity.payPrice.setText("￥" + orderPrice);
                activity.address.setText(orderAddres);

                //联系人
                activity.groupName.setText("" + userName + "  " + userPhone);
                activity.orderIdView.setText(orderId);
                activity.orderDate.setText(orderTime);

                // Statuses 0, 1 and 4 share the first image and hide the whole action bar.
                if (status == 0 || status == 1 || status == 4) {
                    activity.statusImage.setImageResource(R.drawable.group_order_state1);
                    //隐藏底部操作
                    activity.bottomLayout.setVisibility(View.GONE);
                } else if (status == 2) {
                    // Status 2 shows the action bar with both the logistics and confirm buttons.
                    activity.statusImage.setImageResource(R.drawable.group_order_state2);
                    //显示底部操作显示
                    activity.bottomLayout.setVisibility(View.VISIBLE);
                    activity.logisticsButton.setVisibility(View.VISIBLE);
                    activity.confirmButton.setVisibility(View.VISIBLE);
                } else if (status == 3) {
                    // Status 3 keeps logistics but hides confirm; any other status value leaves
                    // the image and the buttons as they were.
                    activity.statusImage.setImageResource(R.drawable.group_order_state3);
                    //显示底部操作显示
                    activity.bottomLayout.setVisibility(View.VISIBLE);
                    activity.logisticsButton.setVisibility(View.VISIBLE);
                    activity.confirmButton.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // A failure midway leaves the earlier fields set and the later ones untouched.
            e.printStackTrace();
        }

    }

}
