/*
 * Handles the reply to the group-open request for GroupOpenActivity. It always closes the loading
 * dialog, and only on status 1 does it parse the JSON result. It reads the top-level fields, then
 * the address, goods, picture list, member list and share block, all through CommonUtils getters.
 * Parsed values are either stored on the activity or written straight into its views: pictures go
 * to pendingUsers and a new GroupImageAdapter, and members go to userList and fillAvatars. The
 * progress wheel and updateActionButton come last, after every field has been set.
 */
package com.rentelix.home.group_buy;

import android.graphics.Paint;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentelix.home.adapter.GroupImageAdapter;
import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.util.CommonUtils;
import com.rentelix.home.util.VolleyEventListener;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

class GroupOpenResponseListener implements VolleyEventListener {
	final GroupOpenActivity activity;

	GroupOpenResponseListener(GroupOpenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void volleyEvent(String url, String tag, int what, int status,
			String about, String result, HashMap params) {
		// The dialog is dismissed before the status check, so it also closes when the request
		// fails; any status other than 1 leaves the screen unchanged.
		LoadingDialog.dismiss(activity.context);
		if (status == 1) {
			// The root layout appears on success even if parsing below later throws.
			activity.rootLayout.setVisibility(View.VISIBLE);
			try {
				JSONObject obj = new JSONObject(result);
				activity.groupStatus = CommonUtils.getIntOrZero(obj, "status");
				// loadState takes the surplus_time value, and zero when the key is absent.
				activity.loadState = CommonUtils.getIntOrZero(obj,
						"surplus_time");
				CommonUtils.getStringOrEmpty(obj, "is_new_group");
				int complete = CommonUtils.getIntOrZero(obj, "complete");

				activity.isLocal = CommonUtils.getStringOrEmpty(obj, "isLocal");
				activity.shoppingCredit = CommonUtils.getIntOrZero(obj,
						"shopping_credit");
				activity.baseHash = CommonUtils.getStringOrEmpty(obj, "__hash__");

				// Welcome
				String welcomeStr = CommonUtils.getStringOrEmpty(obj,
						"welcomestr");
				activity.welcomeText.setText(welcomeStr);

				// Address
				JSONObject addrObj = CommonUtils.getJsonObjectOrNull(obj,
						"address");
				activity.addrId = CommonUtils.getStringOrEmpty(addrObj, "id");
				activity.addrName = CommonUtils.getStringOrEmpty(addrObj, "name");
				activity.addrTel = CommonUtils.getStringOrEmpty(addrObj, "tel");
				activity.addrProvince = CommonUtils.getStringOrEmpty(addrObj,
						"province");
				activity.addrCity = CommonUtils.getStringOrEmpty(addrObj, "city");
				activity.addrCounty = CommonUtils.getStringOrEmpty(addrObj,
						"county");
				activity.addrVillage = CommonUtils.getStringOrEmpty(addrObj,
						"village_name");
				activity.addrDetail = CommonUtils.getStringOrEmpty(addrObj,
						"detail");

				// Goods
				JSONObject goodsObj = CommonUtils
						.getJsonObjectOrNull(obj, "goods");
				activity.goodsIdStr = CommonUtils.getStringOrEmpty(goodsObj, "id");
				String imgUrl = CommonUtils.getStringOrEmpty(goodsObj, "goods_pic");
				String goodsName = CommonUtils.getStringOrEmpty(goodsObj, "goods_name");
				activity.minNum = CommonUtils.getIntOrZero(goodsObj, "tuan_people");
				String tuanPrice = CommonUtils.getStringOrEmpty(goodsObj, "tuan_price");
				String tuanContent = CommonUtils.getStringOrEmpty(goodsObj, "tuan_content");
				String originalPrice = CommonUtils.getStringOrEmpty(goodsObj, "original_price");
				String sale = CommonUtils.getStringOrEmpty(goodsObj, "sale");
				activity.htmlDetail = CommonUtils.getStringOrEmpty(goodsObj, "goods_desc");
				activity.goodsId = CommonUtils.getStringOrEmpty(goodsObj, "id");
				activity.goodsName = CommonUtils.getStringOrEmpty(goodsObj, "goods_name");
				activity.tuanPrice = CommonUtils.getStringOrEmpty(goodsObj, "tuan_price");
				activity.goodsPic = CommonUtils.getStringOrEmpty(goodsObj, "goods_pic");
				activity.expressType = CommonUtils.getStringOrEmpty(goodsObj, "tuan_express_type");
				activity.expressDatetime = CommonUtils.getStringOrEmpty(goodsObj, "tuan_express_datetime");

				// The image is requested only for a meaningful URL; otherwise goodsImage keeps
				// whatever it showed before.
				if (CommonUtils.isMeaningfulString(imgUrl)) {
					ImageLoader.getInstance().displayImage(imgUrl, activity.goodsImage, activity.imageOptions);
				}
				activity.goodsNameView.setText(goodsName);
				// For example, minNum 3 gives "3人团" and tuanPrice "9.9" gives "￥9.9/件".
				activity.userCountView.setText(activity.minNum + "人团");
				activity.goodsPrice.setText("￥" + tuanPrice + "/件");
				activity.goodsDesc.setText(tuanContent);

				// Without an original price, both the old price and the saving label are set GONE,
				// so they take no layout space.
				if (CommonUtils.isMeaningfulString(originalPrice)) {
					activity.oldPrice.setVisibility(View.VISIBLE);
					activity.savePrice.setVisibility(View.VISIBLE);
					activity.oldPrice.setText("￥" + originalPrice);
					activity.oldPrice.getPaint().setAntiAlias(true);
					// setFlags replaces the paint flags with anti-aliasing plus strike-through,
					// which draws a line across the old price.
					activity.oldPrice.getPaint().setFlags(
							Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
					activity.savePrice.setText("省￥" + sale);
				} else {
					activity.oldPrice.setVisibility(View.GONE);
					activity.savePrice.setVisibility(View.GONE);
				}
				activity.newPrice.setText("￥" + tuanPrice);

				// Goods pictures
				JSONArray pendingArray = CommonUtils.getJsonArrayOrNull(goodsObj,
						"pics_list");
				// Each pics_list entry becomes a one-key map (pic) that is appended to
				// pendingUsers, the list the adapter below displays.
				if (pendingArray != null) {
					for (int i = 0; i < pendingArray.length(); i++) {
						// The per-item try skips a bad entry with a stack trace and lets the loop
						// continue.
						try {
							HashMap<String, String> item = new HashMap<String, String>();
							JSONObject fOne = pendingArray.optJSONObject(i);
							String avatar = CommonUtils.getStringOrEmpty(fOne,
									"pic_url");
							item.put("pic", avatar);
							activity.pendingUsers.add(item);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				// Users in the group
				JSONArray openedArray = CommonUtils.getJsonArrayOrNull(obj,
						"user_list");
				// Members become maps with username, avatar and addtime keys, and fillAvatars runs
				// only when user_list is present.
				if (openedArray != null) {
					for (int i = 0; i < openedArray.length(); i++) {
						try {
							HashMap<String, String> item = new HashMap<String, String>();
							JSONObject fOne = openedArray.optJSONObject(i);
							String title = CommonUtils.getStringOrEmpty(fOne,
									"username");
							String avatar = CommonUtils.getStringOrEmpty(fOne,
									"avatar");
							String addTime = CommonUtils.getStringOrEmpty(fOne,
									"addtime");
							item.put("username", title);
							item.put("avatar", avatar);
							item.put("addtime", addTime);
							activity.userList.add(item);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					activity.fillAvatars(activity.userList);
				}

				// Share information
				JSONObject shareObj = CommonUtils.getJsonObjectOrNull(obj,
						"share");
				// The share fields keep the share block as it stands: shareTitle from title,
				// groupTitle from content, groupCode from img_url and groupRemark from share_url.
				activity.shareTitle = CommonUtils.getStringOrEmpty(shareObj, "title");
				activity.groupTitle = CommonUtils.getStringOrEmpty(shareObj,
						"content");
				activity.groupCode = CommonUtils.getStringOrEmpty(shareObj,
						"img_url");
				activity.groupRemark = CommonUtils.getStringOrEmpty(shareObj,
						"share_url");

				// Handler message 1 is sent only on the first successful load; clearing firstLoad
				// stops later responses from sending it again.
				if (activity.firstLoad) {
					activity.handler.sendEmptyMessage(1);
					activity.firstLoad = false;
				}

				GroupImageAdapter adapter = new GroupImageAdapter(
						activity.context, activity.pendingUsers);
				activity.horizontalList.setAdapter(adapter);

				// complete is a percentage scaled to 360 with integer maths: 50 gives 180, and 33
				// gives 11880 / 100 = 118.
				activity.progressWheel.setProgress(complete * 360 / 100);
				activity.progressWheel.setText(complete + "%");

				activity.updateActionButton();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
