/*
 * Checks the old, new and confirmation passwords on the password screen and, if all pass, asks the
 * owner to update the password.
 */
package com.rentelix.home.mypage;

import android.view.View;
import android.widget.Toast;

import com.rentelix.home.util.CommonUtils;

class UpdatePwdSubmitListener implements View.OnClickListener {
    final UpdatePwdActivity owner;

    UpdatePwdSubmitListener(UpdatePwdActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before any toast, whatever the input.
        owner.hideKeyboard();
        // All three fields are trimmed, so surrounding spaces never become part of a password and
        // the comparison uses trimmed text.
        String oldPwd = owner.oldPwdInput.getText().toString().trim();
        String newPwd = owner.newPwdInput.getText().toString().trim();
        String confirmPwd = owner.confirmPwdInput.getText().toString().trim();

        // The checks run in order and only the first failure shows a toast. For example, old
        // "abc123", new "abcdef1" and confirm "abcdef2" pass every check up to the final mismatch
        // toast, provided CommonUtils.isValidPassword accepts them.
        if (oldPwd.equals("")) {
            Toast.makeText(owner.context, "请输入原密码", Toast.LENGTH_SHORT).show();
        } else if (!CommonUtils.isValidPassword(oldPwd)) {
            Toast.makeText(owner.context, "请输入6-15位原密码", Toast.LENGTH_SHORT).show();
        } else if (newPwd.equals("")) {
            Toast.makeText(owner.context, "请输入新密码", Toast.LENGTH_SHORT).show();
        } else if (!CommonUtils.isValidPassword(newPwd)) {
            Toast.makeText(owner.context, "请输入6-15位新密码", Toast.LENGTH_SHORT).show();
        } else if (confirmPwd.equals("")) {
            Toast.makeText(owner.context, "请再输入新密码", Toast.LENGTH_SHORT).show();
        } else if (!newPwd.equals(confirmPwd)) {
            Toast.makeText(owner.context, "两次输入密码不一致", Toast.LENGTH_SHORT).show();
        } else {
            owner.updatePassword(oldPwd, newPwd);
        }
    }
}
