/*
 * Shows the user's bound villages and their addresses as one swipe-to-delete list and lets the
 * user delete entries or change the default. onCreate builds the views and requests the villages;
 * VillagesLoadListener clears villageList and calls loadAddresses, which turns each village into
 * one row per address, or one row when it has none. Delete and default-change requests are posted
 * with handler objects that get this activity. removeVillage updates the list, and
 * finishWithResult closes the screen with result code 3.
 */
package com.rentelix.home.main_fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.rentelix.home.R;
import com.rentelix.home.adapter.AddressAdapter2;
import com.rentelix.home.adapter.ItemClickListener;
import com.rentelix.home.base.BaseActivity;
import com.rentelix.home.defineview.Deletable;
import com.rentelix.home.defineview.DelSlideListView;
import com.rentelix.home.defineview.LoadingDialog;
import com.rentelix.home.util.CommonUtils;
import com.rentelix.home.util.VolleyEventListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChoiceAddressActivity extends BaseActivity implements
        ItemClickListener, Deletable {

    /**
     * Set to this activity in onCreate and used for dialogs, toasts and requests, including by the
     * listener classes that read it.
     */
    Context context;

    DelSlideListView listView;         // 地址列表
    private LinearLayout addNeighborLayout;     // 新增邻居
    private LinearLayout leftLayout;            //返回点击

    /**
     * One Volley queue per screen, created in onCreate and stopped in onDestroy so queued requests
     * stop with the screen.
     */
    private com.android.volley.RequestQueue requestQueue;

    private final String saveBindUrl = "https://appserv.example/index.php?g=api&c=service&m=save_bind";
    private final String changeVillageUrl = "https://appserv.example/index.php?g=api&c=service&m=change_village";
    private final String setDefaultUrl = "https://appserv.example/index.php?g=api&c=address&m=set_default";
    private final String deleteAddressUrl = "https://appserv.example/index.php?g=api&c=address&m=del";
    private final String myVillagesUrl = "https://appserv.example/index.php?g=api&c=user&m=myvillages";

    /**
     * Village id taken from the joinVidTemp extra. It marks the selected village's rows and blocks
     * deleting that village's current row, and it is null when the extra is absent.
     */
    String joinVidTemp;         // 默认选中地址
    /**
     * Flat list of row maps shared with the adapter. loadAddresses fills it and removeVillage
     * shrinks it, and each change is followed by notifyDataSetChanged.
     */
    ArrayList villageList = new ArrayList();           // 地址列表
    AddressAdapter2 adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pop_homepage);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(this);
        context = this;
        if(getIntent()!=null) {
           joinVidTemp = getIntent().getStringExtra("joinVidTemp");
        }

        // Views and the adapter must exist before loadVillages, because its response path fills
        // villageList and notifies the adapter.
        this.initViews();
        this.loadVillages();

    }

    @Override
    protected void onDestroy() {
        requestQueue.stop();
        super.onDestroy();
    }

    /**
     * Parses a JSON array of villages and appends rows to villageList; it does not clear the list
     * first, so VillagesLoadListener clears it. Each row holds vid, name, stype, sel, addr_sel and
     * addr_num as strings, and sel is 1 when the village id equals joinVid. A parse error is
     * printed and ends the loop, so rows added so far stay without an adapter refresh.
     */
    public void loadAddresses(String joinVid, String result) {
        try {
            // 遍历数组获取每个小区
            JSONArray array = new JSONArray(result);
            for (int j = 0; j < array.length(); j++) {
                JSONObject object = array.optJSONObject(j);
                String vid = CommonUtils.getStringOrEmpty(object, "vid");
                int stype = CommonUtils.getIntOrZero(object, "stype");
                String title = CommonUtils.getStringOrEmpty(object,"title");
                JSONArray addressAry = CommonUtils.getJsonArrayOrNull(object, "address");
                // A village with addresses gives one row per address. For example, a village with
                // 3 addresses gives 3 rows with addr_num 3, with addr_sel 1 on the first and 0 on
                // the other two.
                if (addressAry != null && addressAry.length() > 0) {
                    // 遍历小区每个地址
                    for (int m = 0; m < addressAry.length(); m++) {
                        HashMap aMap = new HashMap();
                        JSONObject addressObj = addressAry.optJSONObject(m);
                        String addrId = CommonUtils.getStringOrEmpty(addressObj, "id");
                        String addrProvince = CommonUtils.getStringOrEmpty(addressObj, "province");
                        String addrCity = CommonUtils.getStringOrEmpty(addressObj, "city");
                        String addrCounty = CommonUtils.getStringOrEmpty(addressObj, "county");
                        String addrVillageName = CommonUtils.getStringOrEmpty(addressObj, "village_name");
                        String addrDetail = CommonUtils.getStringOrEmpty(addressObj, "detail");
                        aMap.put("addrId", addrId);
                        // The display text joins province, city, county, village name and detail
                        // with no separators.
                        aMap.put("addrDetail", addrProvince + addrCity + addrCounty + addrVillageName + addrDetail);
                        // 选中标记
                        if (vid.equals(joinVid)) {
                            aMap.put("sel", 1 + "");
                        } else {
                            aMap.put("sel", 0 + "");
                        }
                        // 地址选中标记
                        if (m == 0) {
                            aMap.put("addr_sel", 1 + "");
                        } else {
                            aMap.put("addr_sel", 0 + "");
                        }
                        aMap.put("vid", vid);
                        aMap.put("name", title);
                        aMap.put("stype", stype+"");
                        aMap.put("addr_num", addressAry.length() + "");
                        villageList.add(aMap);
                    }
                } else {
                    // 未绑定地址
                    HashMap aMap = new HashMap();
                    // 选中标记
                    if (vid.equals(joinVid)) {
                        aMap.put("sel", 1 + "");
                    } else {
                        aMap.put("sel", 0 + "");
                    }
                    // A village with no addresses gives a single row with addr_sel -1 and addr_num
                    // 0 and no addrId or addrDetail keys; onItemClick reads these values when
                    // deciding how to delete.
                    aMap.put("addr_sel", -1 + "");
                    aMap.put("addr_num", 0 + "");
                    aMap.put("vid", vid);
                    aMap.put("name", title);
                    aMap.put("stype", stype+"");
                    villageList.add(aMap);
                }
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadVillages() {
        // The loading dialog stays up until VillagesLoadListener dismisses it, and that listener
        // then fills the list from the GET response.
        LoadingDialog.show(context, getResources().getString(R.string.home_txt_loading));
        VolleyEventListener listener = new VillagesLoadListener(this);
        CommonUtils.getRequest(context, listener, requestQueue, myVillagesUrl, null);
    }


    private void initViews() {

        addNeighborLayout = (LinearLayout) findViewById(R.id.linear_add_neighbord);     // 新增邻居
        listView = (DelSlideListView) findViewById(R.id.lv_space);      // 地址列表
        leftLayout = (LinearLayout) findViewById(R.id.ll_left);

        // The adapter wraps villageList itself, so changes to the list show after
        // notifyDataSetChanged.
        adapter = new AddressAdapter2(this, villageList, this);
        this.listView.setDeleteListioner(this);
        this.listView.setAdapter(adapter);


        this.leftLayout.setOnClickListener(new CloseActivityClickListener(this));
        this.addNeighborLayout.setOnClickListener(new BindInfoClickListener(this));
        this.listView.setOnItemClickListener(new AddressItemClickListener(this));

    }

    final void changeDefaultAddress(String vid, String addrId) {
        // Asks the server to switch the user's village to vid while a loading dialog is shown.
        // Only vid is posted; addrId goes to AddressSaveResponseHandler along with this activity.
        LoadingDialog.show(context, getResources().getString(R.string.home_txt_change_default_addr));

        HashMap requestParam = new HashMap();
        requestParam.put("vid", vid);

        VolleyEventListener listener = new AddressSaveResponseHandler(this, addrId);
        CommonUtils.postRequest(this, listener, requestQueue, changeVillageUrl,
                requestParam, null);
    }

    /**
     * 设置默认地址
     */
    void setDefaultAddress(String addrId) {
        // Posts the address id to the set-default endpoint, and the response goes to
        // AddressReloadResponseHandler. Unlike changeDefaultAddress, no loading dialog is shown
        // here.
        HashMap requestParam = new HashMap();
        requestParam.put("id", addrId);

        VolleyEventListener eventListener = new AddressReloadResponseHandler(this);
        CommonUtils.postRequest(context, eventListener, requestQueue, setDefaultUrl, requestParam, null);

    }

    // 关闭加载框并返回结果
    final void finishWithResult() {
        // Result code 3 is what this screen reports after a change, and onActivityResult returns
        // the same code.
        LoadingDialog.dismiss(context);
        setResult(3);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A screen returning RESULT_OK for request code 0 closes this one with result 3 as well,
        // passing no data on.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            setResult(3);
            finish();
        }
    }

    @Override
    public void onItemClick(View view, View rootView, int position, int id) {
        // Only the delete control is handled; other view ids do nothing.
        switch (id) {
            case R.id.ll_delete:
                // 删除地址
                HashMap aMap = (HashMap) villageList.get(position);
                String vid = CommonUtils.getMapString(aMap, "vid");
                String addrId = CommonUtils.getMapString(aMap, "addrId");
                int addrSel = CommonUtils.getMapInt(aMap, "addr_sel");
                // 该小区住户不能删除
                if (joinVidTemp.equals(vid) && addrSel == 1) {
                    Toast.makeText(context, "当前入住小区不能删除", Toast.LENGTH_SHORT).show();
                    break;
                } else if (joinVidTemp.equals(vid) && addrSel == -1) {
                    Toast.makeText(context, "当前入住小区不能删除", Toast.LENGTH_SHORT).show();
                    break;
                }
                int addrNum = CommonUtils.getMapInt(aMap, "addr_num");
                // A village with at most one address is unbound as a whole. For example, addr_num
                // 3 deletes only that address and keeps the village.
                if (addrNum <= 1) {
                    // 该小区只有一个地址直接解绑
                    this.saveBindWithout(position, villageList);
                } else {
                    // 删除多地址中的一个
                    this.deleteAddress(vid, addrId, position);
                }
                break;
        }
    }

    /**
     * 取消绑定
     */
    protected void saveBindWithout(int position, ArrayList aList) {
        // Sends the villages to keep rather than the one to drop: every row except position is
        // posted as village[m]. Indices keep their list positions, so dropping row 1 of 3 sends
        // village[0] and village[2]. A village with several address rows is sent once per row.
        HashMap requestParam = new HashMap();
        for (int m = 0; m < aList.size(); m++) {
            if (position != m) {
                String vid = (String) (((HashMap) aList.get(m)).get("vid"));
                requestParam.put("village[" + m + "]", vid);
            }
        }

        // AddressSelectResponseHandler gets this activity and the position of the row being
        // unbound.
        VolleyEventListener listener = new AddressSelectResponseHandler(this, position);
        CommonUtils.postRequest(this, listener, requestQueue, saveBindUrl, requestParam, null);
    }

    /**
     * 删除地址
     */
    private void deleteAddress(String vid, String addrId, int position) {
        // Deletes one address by id; the handler gets the row's vid and position along with this
        // activity.
        HashMap requestParam = new HashMap();
        requestParam.put("id", addrId);
        VolleyEventListener listener = new AddressCountUpdateHandler(this, vid, position);
        CommonUtils.postRequest(context, listener, requestQueue, deleteAddressUrl, requestParam, null);

    }

    public void removeVillage(int position) {
        // Drops the row at position, resets the list's slide state and refreshes the adapter, then
        // confirms with a toast. An out-of-range position is caught and printed, so no toast
        // appears.
        try {
            villageList.remove(position);
            listView.resetSlideState();
            adapter.notifyDataSetChanged();
            Toast.makeText(this, "删除绑定小区成功", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key down closes the screen with no exit animation, replacing the fade set in
        // onCreate, and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            overridePendingTransition(0, 0);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean isCandelete(int position) {
        // Returns true for every position; the current-village restriction is checked only in
        // onItemClick when the delete control is tapped.
        return true;
    }
}
