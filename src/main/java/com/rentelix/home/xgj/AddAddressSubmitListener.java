/*
 * Validates the recipient name, phone and detail address typed into AddAddressXGJActivity and,
 * when all of them pass, hands them to the activity's submitAddress. The checks run in a fixed
 * order and stop at the first failure with a short toast: name present, phone present, phone
 * exactly 11 characters, address present. When the activity's flag is "SUBORDER", a stored
 * service_id in loginPrefs that differs from the activity's serviceId shows a confirmation dialog
 * instead of submitting, with the activity passed to the dialog.
 */
package com.rentelix.home.xgj;

import android.view.View;
import android.widget.Toast;

import com.rentelix.home.R;
import com.rentelix.home.defineview.ConfirmDialog;
import com.rentelix.home.util.CommonUtils;

class AddAddressSubmitListener implements View.OnClickListener {

    final AddAddressXGJActivity activity;

    AddAddressSubmitListener(AddAddressXGJActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The keyboard is hidden before any validation, so it closes even when a check fails.
        activity.hideKeyboard();
        if (CommonUtils.isMeaningfulString(activity.flag)
                && activity.flag.equals("SUBORDER")) {
            String name, phone, addr;
            name = activity.nameInput.getText().toString().trim();
            phone = activity.phoneInput.getText().toString().trim();
            addr = activity.detailAddressInput.getText().toString().trim();
            if (name == null || name.equals("")) {
                Toast.makeText(activity.context, "请填写收件人",
                        Toast.LENGTH_SHORT).show();
            } else if (phone == null || phone.equals("")) {
                Toast.makeText(activity.context, "请填写联系方式",
                        Toast.LENGTH_SHORT).show();
            } else {
                // Only the length is checked, so "12345678901" passes while a 10-character entry
                // such as "1380013800" is rejected; the characters themselves are not verified as
                // digits.
                if (phone.length() != 11) {
                    Toast.makeText(activity.context, "请填写11位手机号",
                            Toast.LENGTH_SHORT).show();
                } else if (addr == null || addr.equals("")) {
                    Toast.makeText(activity.context, "请填写具体地址",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // A missing service_id reads as the default value given here and so differs
                    // from any non-empty serviceId, which also routes to the dialog.
                    if (!activity.loginPrefs.getString("service_id", "").equals(activity.serviceId)) {
                        ConfirmDialog confirm = ConfirmDialog.getInstance();
                        // The dialog receives the activity, so any submit after confirmation is
                        // left to the activity's handling of the dialog.
                        confirm.showConfirm(activity.context,
                                activity.context.getResources().getString(R.string.home_change_addr), activity);
                    } else {
                        activity.submitAddress(name, phone, addr);
                    }
                }
            }

        } else {
            // 获取数据
            String name = activity.nameInput.getText().toString().trim();
            String phone = activity.phoneInput.getText().toString().trim();
            String addr = activity.detailAddressInput.getText().toString().trim();
            if (name == null || name.equals("")) {
                Toast.makeText(activity.context, "请填写收件人",
                        Toast.LENGTH_SHORT).show();
            } else if (phone == null || phone.equals("")) {
                Toast.makeText(activity.context, "请填写联系方式",
                        Toast.LENGTH_SHORT).show();
            } else {
                if (phone.length() != 11) {
                    Toast.makeText(activity.context, "请填写11位手机号",
                            Toast.LENGTH_SHORT).show();
                } else if (addr == null || addr.equals("")) {
                    Toast.makeText(activity.context, "请填写具体地址",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Outside the SUBORDER flow there is no service_id comparison, so input that
                    // passes the four checks is submitted straight away.
                    activity.submitAddress(name, phone, addr);
                }
            }
        }


    }
}
