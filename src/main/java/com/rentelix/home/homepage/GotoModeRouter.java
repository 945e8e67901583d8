/*
 * Maps a mode string and its para query text to an Activity launch. Every branch either opens a
 * detail screen when para parses to a usable id or falls back to a list or home screen. Several
 * modes open the login screen instead when the app reports no logged-in user. The forum, event and
 * empty webview fallbacks also broadcast "finish_main" after starting the home activity. A mode
 * that matches no branch starts nothing.
 */
package com.rentelix.home.homepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.rentelix.home.base.MyApp;
import com.rentelix.home.forum.ForumDetailActivity;
import com.rentelix.home.getreward.JoinActivity;
import com.rentelix.home.group_buy.GroupNearbyListActivity;
import com.rentelix.home.group_buy.GroupSelGoodsActivity;
import com.rentelix.home.main.LoginActivity;
import com.rentelix.home.main_fragment.HomePagerFragmentAcitivty;
import com.rentelix.home.mypage.CouponActivity;
import com.rentelix.home.mypage.ExchangeActivity;
import com.rentelix.home.mypage.InviteCodeActivity;
import com.rentelix.home.mypage.SettingActivity;
import com.rentelix.home.mypage.ShopCreditActivity;
import com.rentelix.home.mypage.UpdateUserActivity;
import com.rentelix.home.util.CommonUtils;
import com.rentelix.home.xgj.AddressXGJActivity;
import com.rentelix.home.xgj.GoodsDetailActivity;
import com.rentelix.home.xgj.GoodsSimpleTwoXGJ;
import com.rentelix.home.xgj.GoodsSimpleXGJActivity;
import com.rentelix.home.xgj.GoodsXGJActivity;
import com.rentelix.home.xgj.HotGoodsXGJActivity;
import com.rentelix.home.xgj.MyCarXGJActivity;
import com.rentelix.home.xgj.OrderDetailXGJActivity;
import com.rentelix.home.xgj.OrderXGJActivity;
import com.rentelix.home.xgj.ShopXGJActivity;

/**
 * Stateless router; all input comes through the parameters, and login state is read from MyApp at
 * call time.
 */
public class GotoModeRouter {
    /**
     * mode must be non-null because every branch calls mode.equals on it. title is passed on as an
     * extra only by some branches, under "title" or "shopName".
     */
    public static void gotoMode(Context mContext, String mode, String para, String title) {
        if (mode.equals("steward_cate")) { // 购物
            boolean isNextCorrect = false;
            String classifyId = "";
            // The key test is a substring check, so any para containing "tid" passes, and the
            // value is then taken after the first "=".
            if (CommonUtils.isMeaningfulString(para) && (para.contains("tid"))) {
                try {
                    // For "tid=5" temp is ["tid", "5"] and classifyId becomes "5". Text without
                    // "=" makes temp[1] throw, and the catch turns that into the fallback below.
                    String[] temp = para.split("=");
                    classifyId = temp[1].trim();
                    if (CommonUtils.isMeaningfulString(classifyId)) {
                        isNextCorrect = true;
                    }
                } catch (Exception e) {
                    isNextCorrect = false;
                }
            }
            if (isNextCorrect) {
                // When an id is found, ShopXGJActivity receives it with the caller's title;
                // otherwise it gets an empty tid and the fixed title "全部".
                Intent intent = new Intent(mContext, ShopXGJActivity.class);
                intent.putExtra("tid", classifyId);
                intent.putExtra("title", title);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, ShopXGJActivity.class);
                intent.putExtra("tid", "");
                intent.putExtra("title", "全部");
                mContext.startActivity(intent);
            }
        } else if (mode.equals("steward_shop")) { // 店铺
            boolean isNextCorrect = false;
            String tid = "";
            String shop_id = "";
            String view = "";
            // The shop branch needs both "tid" and "shop_id" somewhere in para before it tries to
            // parse anything.
            if (CommonUtils.isMeaningfulString(para) && (para.contains("tid")) && (para.contains("shop_id"))) {
                try {
                    // Pairs are split on "&" and matched in the order tid, shop_id, view, so a
                    // pair is taken by the first key it contains. "tid=5&shop_id=9&view=image"
                    // gives tid 5, shop_id 9 and view image.
                    String[] temp = para.split("&");
                    for (int i = 0; i < temp.length; i++) {
                        String singlePara = temp[i];
                        if (singlePara.contains("tid")) {
                            tid = singlePara.split("=")[1].trim();
                        } else if (singlePara.contains("shop_id")) {
                            shop_id = singlePara.split("=")[1].trim();
                        } else if (singlePara.contains("view")) {
                            view = singlePara.split("=")[1].trim();
                        }
                    }
                    // view is not required, but it stays empty when absent, and an empty or
                    // unknown view matches none of the three layouts, so nothing is started.
                    if (CommonUtils.isMeaningfulString(tid) && CommonUtils.isMeaningfulString(shop_id)) {
                        isNextCorrect = true;
                    }
                } catch (Exception e) {
                    isNextCorrect = false;
                }
            }
            if (isNextCorrect) {
                // 判断view的类型
                if (view.equals("image")) {
                    // "image", "default" and "t3" each pick a different goods screen; all three
                    // receive the same tid, shopId and shopName extras.
                    Intent intent = new Intent(mContext, GoodsSimpleXGJActivity.class);
                    intent.putExtra("tid", tid);
                    intent.putExtra("shopId", shop_id);
                    intent.putExtra("shopName", title);
                    mContext.startActivity(intent);
                } else if (view.equals("default")) {
                    Intent intent = new Intent(mContext, GoodsXGJActivity.class);
                    intent.putExtra("tid", tid);
                    intent.putExtra("shopId", shop_id);
                    intent.putExtra("shopName", title);
                    mContext.startActivity(intent);
                } else if (view.equals("t3")) {
                    Intent intent = new Intent(mContext, GoodsSimpleTwoXGJ.class);
                    intent.putExtra("tid", tid);
                    intent.putExtra("shopId", shop_id);
                    intent.putExtra("shopName", title);
                    mContext.startActivity(intent);
                }
            } else {
                // When tid or shop_id could not be parsed, the shop list opens unfiltered, exactly
                // as in the steward_cate fallback.
                Intent intent = new Intent(mContext, ShopXGJActivity.class);
                intent.putExtra("tid", "");
                intent.putExtra("title", "全部");
                mContext.startActivity(intent);
            }
        } else if (mode.equals("steward_good")) { // 商品
            boolean isNextCorrect = false;
            String id = "";
            // The "id" substring test also passes for para such as "tid=5" or "oid=5"; whatever
            // follows the first "=" is used as the goods id.
            if (CommonUtils.isMeaningfulString(para) && (para.contains("id"))) {
                try {
                    String[] temp = para.split("=");
                    id = temp[1].trim();
                    if (CommonUtils.isMeaningfulString(id)) {
                        isNextCorrect = true;
                    }
                } catch (Exception e) {
                    isNextCorrect = false;
                }
            }
            if (isNextCorrect) {
                // This launch goes through startActivityForResult with request code 10000, and
                // mContext is cast to Activity for it, so a non-Activity context throws
                // ClassCastException here.
                Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                intent.putExtra("frompage", "homepage");
                intent.putExtra("id", id);
                intent.putExtra("title", title);
                ((Activity) mContext).startActivityForResult(intent, 10000);
            } else {
                // Without a usable goods id the hot goods list opens instead, with no extras.
                Intent intent = new Intent(mContext, HotGoodsXGJActivity.class);
                mContext.startActivity(intent);
            }
        } else if (mode.equals("forum_thread")) { // 论坛
            boolean isNextCorrect = false;
            String id = "";
            // A forum thread id is read from para after the first "=", as in the other
            // single-value branches; for example "fid=12" yields "12".
            if (CommonUtils.isMeaningfulString(para) && (para.contains("fid"))) {
                try {
                    String[] temp = para.split("=");
                    id = temp[1].trim();
                    if (CommonUtils.isMeaningfulString(id)) {
                        isNextCorrect = true;
                    }
                } catch (Exception e) {
                    isNextCorrect = false;
                }
            }
            if (isNextCorrect) {
                Intent intent = new Intent(mContext, ForumDetailActivity.class);
                intent.putExtra("reply_S", "0");
                intent.putExtra("id", id);
                mContext.startActivity(intent);
            } else {
                // The fallback opens the home activity with forumFlag set and then broadcasts
                // "finish_main", so the start call comes before the broadcast.
                Intent intent = new Intent(mContext, HomePagerFragmentAcitivty.class);
                intent.putExtra("forumFlag", true);
                mContext.startActivity(intent);
                Intent finishIntent = new Intent();
                finishIntent.setAction("finish_main");
                mContext.sendBroadcast(finishIntent);
            }
        } else if (mode.equals("webview")) { // 网页活动
            // For webview, para is used whole as the URL, with no key parsing.
            if (CommonUtils.isMeaningfulString(para)) {
                Intent intent = new Intent(mContext, WebHomepageActivity.class);
                intent.putExtra("url", para);
                intent.putExtra("title", title);
                mContext.startActivity(intent);
            } else {
                // An empty para opens the plain home activity and sends the same "finish_main"
                // broadcast as the forum fallback.
                mContext.startActivity(new Intent(mContext, HomePagerFragmentAcitivty.class));
                Intent intent = new Intent();
                intent.setAction("finish_main");
                mContext.sendBroadcast(intent);
            }
        } else if (mode.equals("hot")) {
            Intent intent = new Intent(mContext, HotGoodsXGJActivity.class);
            mContext.startActivity(intent);
        } else if (mode.equals("orderdetail")) { // 订单详情
            // Order details are checked against login first; a logged-out user goes to
            // LoginActivity whatever para holds.
            if (MyApp.getInstance().isLoggedIn()) {
                boolean isNextCorrect = false;
                String oid = "";
                // "oid=77" yields oid "77" and opens that order's detail; otherwise the order list
                // opens.
                if (CommonUtils.isMeaningfulString(para) && para.contains("oid")) {
                    try {
                        String[] temp = para.split("=");
                        oid = temp[1].trim();
                        if (CommonUtils.isMeaningfulString(oid)) {
                            isNextCorrect = true;
                        }
                    } catch (Exception e) {
                        isNextCorrect = false;
                    }
                }
                if (isNextCorrect) {
                    Intent intent = new Intent(mContext, OrderDetailXGJActivity.class);
                    intent.putExtra("oid", oid);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, OrderXGJActivity.class);
                    mContext.startActivity(intent);
                }
            } else {
                // Login screen for logged-out users; nothing carries the requested mode, so the
                // navigation is not resumed after login.
                Intent intent = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(intent);
            }
        } else if (mode.equals("event")) { // 活动
            boolean isNextCorrect = false;
            String id = "";
            // Event ids parse like goods ids; the fallback opens the home activity with
            // rewardHomeFlag set and broadcasts "finish_main".
            if (CommonUtils.isMeaningfulString(para) && (para.contains("id"))) {
                try {
                    String[] temp = para.split("=");
                    id = temp[1].trim();
                    if (CommonUtils.isMeaningfulString(id)) {
                        isNextCorrect = true;
                    }
                } catch (Exception e) {
                    isNextCorrect = false;
                }
            }
            if (isNextCorrect) {
                Intent intent = new Intent(mContext, JoinActivity.class);
                intent.putExtra("id", id);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, HomePagerFragmentAcitivty.class);
                intent.putExtra("rewardHomeFlag", true);
                mContext.startActivity(intent);
                Intent finishIntent = new Intent();
                finishIntent.setAction("finish_main");
                mContext.sendBroadcast(finishIntent);
            }
        } else if (mode.equals("login")) { // 登录
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
        } else if (mode.equals("cart")) { // 购物袋
            // cart, coupon, invite, address, userinfo and customer all share one shape: open the
            // target screen if logged in, otherwise LoginActivity, with no para parsing.
            if (MyApp.getInstance().isLoggedIn()) {
                Intent intent = new Intent(mContext, MyCarXGJActivity.class);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(intent);
            }
        } else if (mode.equals("exchange")) { // 积分
            if (MyApp.getInstance().isLoggedIn()) {
                boolean isNextCorrect = false;
                String id = "";
                // exchange is also gated by login: a parsed id opens ExchangeActivity, and
                // anything else opens ShopCreditActivity.
                if (CommonUtils.isMeaningfulString(para) && (para.contains("id"))) {
                    try {
                        String[] temp = para.split("=");
                        id = temp[1].trim();
                        if (CommonUtils.isMeaningfulString(id)) {
                            isNextCorrect = true;
                        }
                    } catch (Exception e) {
                        isNextCorrect = false;
                    }
                }
                if (isNextCorrect) {
                    Intent intent = new Intent(mContext, ExchangeActivity.class);
                    intent.putExtra("id", id);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, ShopCreditActivity.class);
                    mContext.startActivity(intent);
                }
            } else {
                Intent intent = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(intent);
            }
        } else if (mode.equals("coupon")) { // 优惠券
            if (MyApp.getInstance().isLoggedIn()) {
                Intent intent = new Intent(mContext, CouponActivity.class);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(intent);
            }
        } else if (mode.equals("invite")) { // 邀请码
            if (MyApp.getInstance().isLoggedIn()) {
                Intent intent = new Intent(mContext, InviteCodeActivity.class);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(intent);
            }
        } else if (mode.equals("address")) { // 我的地址
            if (MyApp.getInstance().isLoggedIn()) {
                Intent intent = new Intent(mContext, AddressXGJActivity.class);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(intent);
            }
        } else if (mode.equals("userinfo")) { // 个人信息
            if (MyApp.getInstance().isLoggedIn()) {
                Intent intent = new Intent(mContext, UpdateUserActivity.class);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(intent);
            }
        } else if (mode.equals("customer")) {
            // 联系客服
            if (MyApp.getInstance().isLoggedIn()) {
                Intent intent = new Intent(mContext, SettingActivity.class);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(intent);
            }
        } else if (mode.equals("tuan")) { // 团购
            boolean isNextCorrect = false;
            String classifyId = "";
            // Group buy: "id=3" opens the selected-goods screen for "3", and a missing or
            // unparsable id opens the nearby group list.
            if (CommonUtils.isMeaningfulString(para) && (para.contains("id"))) {
                try {
                    String[] temp = para.split("=");
                    classifyId = temp[1].trim();
                    if (CommonUtils.isMeaningfulString(classifyId)) {
                        isNextCorrect = true;
                    }
                } catch (Exception e) {
                    isNextCorrect = false;
                }
            }
            if (isNextCorrect) {
                Intent intent = new Intent(mContext, GroupSelGoodsActivity.class);
                intent.putExtra("id", classifyId);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, GroupNearbyListActivity.class);
                mContext.startActivity(intent);
            }
        }
    }
}
