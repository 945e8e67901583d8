/*
 * Lets the user pick or add a delivery address for a group-buy order, in two forms: a local (小区接)
 * address tied to a chosen compound, and a nationwide (全国) address tied to province, city and
 * county codes. onCreate reads the delivery type from the intent, which decides whether the tab
 * header appears, and then posts for the saved address list. parseAddressList fills one list per
 * form and shows either the local list or the local empty form. Four show*State methods switch
 * which of the two lists or two empty add-forms is visible. New addresses pass through
 * submitAddress, which checks the form for the chosen type and posts it through addAddress, while
 * setDefaultAddress posts the id of an existing address.
 */
package com.rentelix.home.group_buy;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.rentelix.home.R;
import com.rentelix.home.adapter.AddressAdapter;
import com.rentelix.home.base.BaseActivity;
import com.rentelix.home.base.ScreenUtils;
import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.group_wheel.CityPicker;
import com.rentelix.home.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupSelAddressActivity extends BaseActivity {

	Context context;
	Dialog dialog;
	CityPicker cityPicker;
	TextView allTab, xgjTab;

	// 表单控件
	private EditText xgjNameEdit, xgjPhoneEdit, xgjDetailEdit; // 小区接
	private TextView xgjAddressText; // 小区接选择的地址文本
	private EditText allNameEdit, allPhoneEdit, allDetailEdit; // 全国送
	TextView allAddressText; // 全国送选择的地址文本
	
	private RequestQueue requestQueue;
	private Button toAllAddButton, toXgjAddButton, addXgjButton, addAllButton;

	private final String addressListUrl = "https://api.service.example/api/tuan/get_address_list";
	private final String addAddressUrl = "https://api.service.example/api/tuan/add_address";
	private final String setDefaultUrl = "https://api.service.example/api/tuan/set_default_address";
	// 收货方式
	private String expressType;

	ListView allListView, xgjListView;
	LinearLayout groupTopLayout, allLayout, xgjLayout;
	private AddressAdapter allAdapter;
	private AddressAdapter xgjAdapter;

	/**
	 * Rows for the nationwide and local lists. parseAddressList appends to them and never clears
	 * them, so each call adds its entries after any rows already there.
	 */
	ArrayList<HashMap<String, String>> nationalList = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> localList = new ArrayList<HashMap<String, String>>();

	// 地址选择请求码
	public int requestCode = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_sel_address);
		context = this;
		Bundle expressTypeBundle = getIntent().getExtras();
		// Read before initTopBar, which checks it to choose between the plain title and the two
		// tabs.
		expressType = expressTypeBundle.getString("tuan_express_type");
		requestQueue = Volley.newRequestQueue(context);
		initTopBar();
		initViews();
		loadAddressList(); // 加载地址列表
	}

	@Override
	protected void onDestroy() {
		// Stops the queue before teardown so queued requests are no longer dispatched.
		requestQueue.stop();
		super.onDestroy();
	}

	private void initViews() {
		LinearLayout xgjSelAddress = (LinearLayout) findViewById(R.id.xgj_ll_selvillage);
		xgjSelAddress.setOnClickListener(new AddressBindClickListener(this));
		xgjAddressText = (TextView) findViewById(R.id.xgj_tv_address);
		xgjDetailEdit = (EditText) findViewById(R.id.xgj_et_detail_address);
		xgjNameEdit = (EditText) findViewById(R.id.xgj_et_name);
		xgjPhoneEdit = (EditText) findViewById(R.id.xgj_et_phone);

		allAddressText = (TextView) findViewById(R.id.all_tv_address);
		allDetailEdit = (EditText) findViewById(R.id.all_et_detail_address);
		allNameEdit = (EditText) findViewById(R.id.all_et_name);
		allPhoneEdit = (EditText) findViewById(R.id.all_et_phone);
		LinearLayout allSelAddress = (LinearLayout) findViewById(R.id.all_ll_seladdress);
		allSelAddress.setOnClickListener(new AddressSearchClickListener(this));

		xgjLayout = (LinearLayout) findViewById(R.id.ll_xgj);
		allLayout = (LinearLayout) findViewById(R.id.ll_all);

		allListView = (ListView) findViewById(R.id.lv_all_list);
		xgjListView = (ListView) findViewById(R.id.lv_xgj_list);
		addAllButton = (Button) findViewById(R.id.btn_group_add_all_address);
		addXgjButton = (Button) findViewById(R.id.btn_group_add_xgj_address);
		toAllAddButton = (Button) findViewById(R.id.btn_to_all_add_addr);
		toXgjAddButton = (Button) findViewById(R.id.btn_to_xgj_add_addr);
		addAllButton.setOnClickListener(new AddressTabOneClickListener(this)); // 全国
																				// --
																				// 添加新地址
		addXgjButton.setOnClickListener(new AddressTabZeroClickListener(this)); // 小区
																				// --
																				// 添加新地址
		toAllAddButton.setOnClickListener(new AddressRefreshClickListener(this));// 添加新地址
																					// --
																					// 全国
		toXgjAddButton.setOnClickListener(new AddressRetryClickListener(this));
		allListView.setOnItemClickListener(new AddressItemClickListener(this));
		xgjListView
				.setOnItemClickListener(new SecondAddressItemClickListener(this));
	}

	@Override
	protected void onActivityResult(int xgjSelAddressRequeseCode,
			int resultCode, Intent data) {
		// Handles a result only when it has this request code, RESULT_OK and an intent; every
		// result still goes on to super.
		if (xgjSelAddressRequeseCode == requestCode
				&& resultCode == RESULT_OK && data != null) {
			// 拼装地址信息
			try {

				Bundle extras = data.getExtras();
				if (extras != null) {

					String detailId = extras.getString("id");
					String villageName = extras.getString("name");
					extras.getString("areaId");
					extras.getString("serviceId");
					extras.getString("address");
					// When isMeaningfulString rejects the name, the previous text and tag stay as
					// they were.
					if (CommonUtils.isMeaningfulString(villageName)) {
						xgjAddressText.setText(villageName);
						// 设置地址文本框的tag显示，分别代表：小区id
						xgjAddressText.setTag(detailId);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		super.onActivityResult(xgjSelAddressRequeseCode, resultCode, data);

	}

	// 设置默认地址（提交地址）
	final void setDefaultAddress(String addressId, String addrname,
			String addrphone, String addrtext) {
		// The response object is given the name, phone, text and id along with the request; only
		// the id is posted.
		LoadingDialog.show(context, getResources().getString(
				R.string.home_group_submit_addr));

		HashMap setDefaultMap = new HashMap();
		setDefaultMap.put("id", addressId);
		CommonUtils.postRequest(context, new AddressConfirmResponse(this, addrname, addrphone, addrtext, addressId),
				requestQueue, setDefaultUrl, setDefaultMap, null);
	}

	// 提交新的收货地址
	private void addAddress(String addrName, String addrPhone,
			String addrProvince, String addrCity, String addrCounty,
			String addrVillage, String addrDetail) {
		LoadingDialog.show(context, getResources().getString(
				R.string.home_group_submit_addr));

		// Every key is always sent. For a local address submitAddress passes empty region codes,
		// and for a nationwide one it passes an empty vid.
		HashMap addressMap = new HashMap();
		addressMap.put("name", addrName);
		addressMap.put("tel", addrPhone);
		addressMap.put("province_code", addrProvince);
		addressMap.put("city_code", addrCity);
		addressMap.put("county_code", addrCounty);
		addressMap.put("vid", addrVillage);
		addressMap.put("detail", addrDetail);
		CommonUtils.postRequest(context,
				new AddressBindResponse(this), requestQueue,
				addAddressUrl, addressMap, null);
	}

	// 校验表单并提交新地址
	final void submitAddress(int addOption) {
		// An addOption of 0 checks the local form and 1 the nationwide form; any other value does
		// nothing. The checks run in order and only the first failure shows a toast, so a filled
		// form with a 10-character phone stops at the length check before the compound or region
		// is examined.
		String addrname = null;
		String addrphone = null;
		String addrtext = null;
		String prvinceCode = "", cityCode = "", countryCode = "", villageId = "";

		// 小区接
		if (addOption == 0) {
			try {
				// The tag is set in onActivityResult. With no compound chosen, getTag() is null,
				// so toString throws, the catch keeps villageId as "", and the compound toast
				// below fires.
				villageId = xgjAddressText.getTag().toString();
			} catch (Exception ex) {

			}
			addrname = xgjNameEdit.getText().toString().trim();
			addrphone = xgjPhoneEdit.getText().toString().trim();
			addrtext = xgjDetailEdit.getText().toString().trim();
			if (addrname == null || addrname.equals("")) {
				Toast.makeText(this.context, "请填写收件人", Toast.LENGTH_SHORT).show();
			} else if (addrphone == null || addrphone.equals("")) {
				Toast.makeText(this.context, "请填写联系方式", Toast.LENGTH_SHORT)
						.show();
			} else if (addrtext == null || addrtext.equals("")) {
				Toast.makeText(this.context, "请填写详细地址", Toast.LENGTH_SHORT)
						.show();
			} else if (addrphone.length() != 11) {
				Toast.makeText(this.context, "请填写11位手机号", Toast.LENGTH_SHORT)
						.show();
			} else if (villageId.equals("")) {
				Toast.makeText(this.context, "请选择小区写字楼", Toast.LENGTH_SHORT)
						.show();
			} else {
				addAddress(addrname, addrphone, prvinceCode, cityCode,
						countryCode, villageId, addrtext);
			}
		} else if (addOption == 1) {
			try {
				// The three codes are read from keyed tags on allAddressText. If one is missing,
				// the exception skips the remaining reads and leaves them as "", which the region
				// check below reports.
				prvinceCode = allAddressText.getTag(R.id.tag_one).toString();
				cityCode = allAddressText.getTag(R.id.tag_two).toString();
				countryCode = allAddressText.getTag(R.id.tag_three).toString();
			} catch (Exception ex) {

			}
			addrname = allNameEdit.getText().toString().trim();
			addrphone = allPhoneEdit.getText().toString().trim();
			addrtext = allDetailEdit.getText().toString().trim();
			if (addrname == null || addrname.equals("")) {
				Toast.makeText(this.context, "请填写收件人", Toast.LENGTH_SHORT).show();
			} else if (addrphone == null || addrphone.equals("")) {
				Toast.makeText(this.context, "请填写联系方式", Toast.LENGTH_SHORT)
						.show();
			} else if (addrtext == null || addrtext.equals("")) {
				Toast.makeText(this.context, "请填写详细地址", Toast.LENGTH_SHORT)
						.show();
			} else if (addrphone.length() != 11) {
				Toast.makeText(this.context, "请填写11位手机号", Toast.LENGTH_SHORT)
						.show();
			} else if (prvinceCode.equals("") || cityCode.equals("")
					|| countryCode.equals("")) {
				Toast.makeText(this.context, "请选择省市区", Toast.LENGTH_SHORT).show();
			} else {
				addAddress(addrname, addrphone, prvinceCode, cityCode,
						countryCode, villageId, addrtext);
			}
		}

	}

	private void loadAddressList() {
		LoadingDialog.show(context, getResources().getString(
				R.string.home_txt_loading));
		// Posts with no form parameters and no extra argument.
		CommonUtils.postRequest(context,
				new AddressListResponse(this), requestQueue,
				addressListUrl, null, null);
	}

	protected void parseAddressList(String result, int beforeData) {
		// Only a beforeData of 1 is parsed. A JSON error stops at that point and keeps whatever
		// rows and view state were already set.
		if (beforeData == 1) {
			try {
				JSONObject addrObject = new JSONObject(result);
				JSONArray nationalJson = CommonUtils.getJsonArrayOrNull(
						addrObject, "national"); // 全国
				JSONArray localJson = CommonUtils.getJsonArrayOrNull(addrObject,
						"local"); // 本地

				// 全国收货
				if (nationalJson != null && nationalJson.length() > 0) {
					for (int i = 0; i < nationalJson.length(); i++) {

						JSONObject obj = nationalJson.optJSONObject(i);

						String id = CommonUtils.getStringOrEmpty(obj, "id"); // 地址id
						String name = CommonUtils.getStringOrEmpty(obj, "name"); // 收件人
						String phone = CommonUtils.getStringOrEmpty(obj, "tel"); // 手机号
						String provinceCode = CommonUtils.getStringOrEmpty(obj,
								"province"); // 省
						String city = CommonUtils.getStringOrEmpty(obj, "city"); // 市
						String county = CommonUtils
								.getStringOrEmpty(obj, "county");
						String villageName = CommonUtils.getStringOrEmpty(obj,
								"village_name"); // 小区
						String detail = CommonUtils
								.getStringOrEmpty(obj, "detail"); // 详细地址
						String villageId = CommonUtils.getStringOrEmpty(obj,
								"vid"); // 小区id

						HashMap addressMap = new HashMap();
						addressMap.put("id", id);
						addressMap.put("name", name);
						addressMap.put("phone", phone);
						addressMap.put("province", provinceCode);
						addressMap.put("city", city);
						addressMap.put("county", county);
						addressMap.put("village_name", villageName);
						addressMap.put("detail", detail);
						addressMap.put("vid", villageId);
						// The parts are joined with no separators; province "A", city "B", county
						// "C", compound "" and detail "No.1" give "ABCNo.1".
						addressMap.put("address", provinceCode + city + county
								+ villageName + detail);
						// Every row starts with isSel set to "2".
						addressMap.put("isSel", "2");

						nationalList.add(addressMap);
					}
					// 显示全国列表
					allAdapter = new AddressAdapter(this.context, nationalList);
					allListView.setAdapter(allAdapter);
				}

				// 小区接收地址
				if (localJson != null && localJson.length() > 0) {
					// A non-empty local array shows the local list, and an empty or missing one
					// shows the local empty form, whatever the nationwide array held.
					showXgjListState(); // 显示小区列表

					for (int i = 0; i < localJson.length(); i++) {

						JSONObject obj = localJson.optJSONObject(i);

						String id = CommonUtils.getStringOrEmpty(obj, "id"); // 地址id
						String name = CommonUtils.getStringOrEmpty(obj, "name"); // 收件人
						String phone = CommonUtils.getStringOrEmpty(obj, "tel"); // 手机号
						String provinceCode = CommonUtils.getStringOrEmpty(obj,
								"province"); // 省
						String city = CommonUtils.getStringOrEmpty(obj, "city"); // 市
						String county = CommonUtils
								.getStringOrEmpty(obj, "county");
						String villageName = CommonUtils.getStringOrEmpty(obj,
								"village_name"); // 小区
						String detail = CommonUtils
								.getStringOrEmpty(obj, "detail"); // 详细地址
						String villageId = CommonUtils.getStringOrEmpty(obj,
								"vid"); // 小区id

						HashMap addressMap = new HashMap();
						addressMap.put("id", id);
						addressMap.put("name", name);
						addressMap.put("phone", phone);
						addressMap.put("province", provinceCode);
						addressMap.put("city", city);
						addressMap.put("county", county);
						addressMap.put("village_name", villageName);
						addressMap.put("detail", detail);
						addressMap.put("vid", villageId);
						addressMap.put("address", provinceCode + city + county
								+ villageName + detail);
						addressMap.put("isSel", "2");

						localList.add(addressMap);
					}

					xgjAdapter = new AddressAdapter(this.context, localList);
					xgjListView.setAdapter(xgjAdapter);
				} else {
					showXgjEmptyState();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	// 全国--空状态
	public void showAllEmptyState() {
		// Each of the four state methods sets all eight views, leaving one pane and its one button
		// visible; any view added to this area must be set in all four. This one shows the
		// nationwide empty form with its add button.
		allListView.setVisibility(View.GONE);
		allLayout.setVisibility(View.VISIBLE);
		xgjListView.setVisibility(View.GONE);
		xgjLayout.setVisibility(View.GONE);
		toAllAddButton.setVisibility(View.GONE);
		toXgjAddButton.setVisibility(View.GONE);
		addAllButton.setVisibility(View.VISIBLE);
		addXgjButton.setVisibility(View.GONE);
	}

	// 小区--空状态
	public void showXgjEmptyState() {
		// Shows the local empty form with its add button.
		allListView.setVisibility(View.GONE);
		allLayout.setVisibility(View.GONE);
		xgjListView.setVisibility(View.GONE);
		xgjLayout.setVisibility(View.VISIBLE);
		toAllAddButton.setVisibility(View.GONE);
		toXgjAddButton.setVisibility(View.GONE);
		addAllButton.setVisibility(View.GONE);
		addXgjButton.setVisibility(View.VISIBLE);
	}

	// 全国--列表
	public void showAllListState() {
		// Shows the nationwide list with its button for adding another address.
		allListView.setVisibility(View.VISIBLE);
		allLayout.setVisibility(View.GONE);
		xgjListView.setVisibility(View.GONE);
		xgjLayout.setVisibility(View.GONE);
		toAllAddButton.setVisibility(View.VISIBLE);
		toXgjAddButton.setVisibility(View.GONE);
		addAllButton.setVisibility(View.GONE);
		addXgjButton.setVisibility(View.GONE);
	}

	// 小区--列表
	public void showXgjListState() {
		// Shows the local list with its button for adding another address.
		allListView.setVisibility(View.GONE);
		allLayout.setVisibility(View.GONE);
		xgjListView.setVisibility(View.VISIBLE);
		xgjLayout.setVisibility(View.GONE);
		toAllAddButton.setVisibility(View.GONE);
		toXgjAddButton.setVisibility(View.VISIBLE);
		addAllButton.setVisibility(View.GONE);
		addXgjButton.setVisibility(View.GONE);
	}

	// 三级联动选择城市
	public void showCityPickerDialog() {
		// Each call builds a new dialog and replaces the dialog and cityPicker fields; cityPicker
		// is kept in a field so it can be reached after this method returns.
		dialog = new Dialog(context, R.style.CustomDialogStyle);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// Stretches the dialog to the full screen width reported by ScreenUtils.
		lp.width = ScreenUtils.getInstance().getScreenWidth();
		dialog.getWindow().setAttributes(lp);

		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		// Content is set after show(), and the picker and both buttons are looked up from this
		// content.
		window.setContentView(R.layout.dialog_group_seladdress);
		window.setWindowAnimations(R.style.DialogWindowAnim);

		cityPicker = (CityPicker) dialog.findViewById(R.id.citypicker);
		Button yesButton = (Button) dialog.findViewById(R.id.btn_yes);
		Button noButton = (Button) dialog.findViewById(R.id.btn_no);
		noButton.setOnClickListener(new AddressDialogDismissListener(this));
		yesButton.setOnClickListener(new AreaPickConfirmListener(this));
	}

	// 返回按钮
	private void initTopBar() {
		ImageView addressBack = (ImageView) findViewById(R.id.top_left_icon);
		addressBack.setVisibility(View.VISIBLE);
		addressBack.setOnClickListener(new AddressSelectBackListener(this));
		groupTopLayout = (LinearLayout) findViewById(R.id.ll_group_top);

		TextView textView = (TextView) findViewById(R.id.top_title);
		// The tabs appear only for type "0". A null or any other type shows the plain title, and
		// allTab and xgjTab then stay null.
		if (expressType != null && expressType.equals("0")) {
			textView.setVisibility(View.GONE);
			groupTopLayout.setVisibility(View.VISIBLE);
			allTab = (TextView) findViewById(R.id.tv_group_all);
			allTab.setOnClickListener(new AddressTabRightListener(this)); // 切换到全国
			xgjTab = (TextView) findViewById(R.id.tv_group_xgj);
			xgjTab.setOnClickListener(new AddressTabLeftListener(this));// 切换到小区接
		} else {
			textView.setVisibility(View.VISIBLE);
			groupTopLayout.setVisibility(View.GONE);
		}

	}

}
