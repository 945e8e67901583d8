/*
 * Fills the group order screen's address block from a JSON reply whose status is 1, and otherwise
 * shows the reply's info text in a toast. Any parse problem is logged and shown as a fixed
 * load-failure toast instead.
 */
package com.rentelix.home.homepage;

import android.util.Log;
import android.widget.Toast;

import org.json.JSONObject;

class  AddressResponseListener implements  com.android.volley.Response.Listener<String>{
	final GroupOrderActivity activity      ;
	AddressResponseListener(GroupOrderActivity activity ){
		this.activity  = activity  ;
	}
	@Override
   public void onResponse(String response) {
       Log.d("TAG", response);
       String name = "";
       String tel = "";
       JSONObject obj;
       try {
           obj = new JSONObject(response);
           String info = obj.getString("info");
           int status = obj.getInt("status");
           // Every field is read before any view is touched, so a missing key throws before the
           // first setText and leaves the previous address on screen.
           if (status == 1) {
               JSONObject data = obj.getJSONObject("data");
               String id = data.getString("id");
               name = data.getString("name");
               tel = data.getString("tel");
               String province = data.getString("province");
               String city = data.getString("city");
               String county = data.getString("county");
               String village_name = data.getString("village_name");
               String detail = data.getString("detail");
               activity.tvAddrName.setText(name);
               activity.tvAddrPhone.setText(tel);
               // The parts are joined with no separator: province A, city B and county C give ABC,
               // and the detail line is built the same way.
               activity.tvAddrSimple.setText(province + city + county);
               activity.tvAddrDetail.setText(village_name + detail);
           } else {
               Toast.makeText(activity.mContext, info, Toast.LENGTH_SHORT).show();
           }
       } catch (Exception e) {
           Log.e("TAG", e.getMessage());
           Toast.makeText(activity.mContext, "地址加载失败", Toast.LENGTH_SHORT).show();
       }
   }

}
