/*
 * Starts a group order for the quantity in the number field. It checks the field and the group id,
 * then opens GroupOrderActivity with both passed as extras.
 */
package com.rentelix.home.homepage;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class GroupBuyOrderClickListener implements View.OnClickListener {

    final GroupBuyActivity activity;

    GroupBuyOrderClickListener(GroupBuyActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View view) {
        String bindAssigmentNum = activity.etNum.getText().toString().trim();
        // Both the trimmed quantity text and the group id must be non-empty, or a parameter-error
        // toast is shown.
        if (bindAssigmentNum != null && !bindAssigmentNum.equals("") && activity.gruopId != null && !activity.gruopId.equals("")) {
            // The text is parsed as a double so that "0" or "-1" hits the check below and shows
            // the choose-at-least-one toast. The unparsed text, such as "2", is what goes into the
            // "num" extra.
            Double tempNum = Double.parseDouble(bindAssigmentNum);
            if (tempNum <= 0) {
                Toast.makeText(activity.mContext, "请至少选择一件商品！", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(activity.mContext, GroupOrderActivity.class);
                intent.putExtra("id", activity.gruopId);
                intent.putExtra("num", bindAssigmentNum);
                activity.startActivity(intent);
            }
        } else {
            Toast.makeText(activity.mContext, "参数出错，无法购买", Toast.LENGTH_SHORT).show();
        }
    }
}
