/*
 * Cart quantity stepper. After XML inflation it inflates its own add/minus layout and passes this
 * view to separate click listener objects. bind attaches one item's data map, the cart store and a
 * change listener, then shows or hides the number field and minus icon from the item's goodsNum.
 * As a dialog callback, choice 1 zeroes the quantity, saves the map and notifies the listener.
 */
package com.rentelix.home.defineview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rentelix.home.R;
import com.rentelix.home.db.CartDatabase;

import java.util.HashMap;

public class AddAndMinusLayout extends LinearLayout implements DialogClickCallback{
	private ImageView addButton;
	AddMinusListener changeListener;
	CartDatabase goodsHandler;
	EditText numberInput;
	ImageView minusButton;
	HashMap goodsInfo;
	/**
	 * -1 and 0 are the values bind falls back to when storageCounts or limitCounts is missing or
	 * not an integer.
	 */
	int storageCount = -1;
	int limitCount = 0;

	public AddAndMinusLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * 返回商品个数
	 */
	public String getNum(){
		return numberInput.getText().toString();
	}
	/**
	 * Needs the views found by initViews. goodsNum has no fallback, so a missing or non-numeric
	 * value throws. "3" shows all three controls with text 3; "0" or a negative count leaves only
	 * the add icon.
	 */
	public void bind(HashMap goodsInfo,CartDatabase handler,AddMinusListener listener){
		//没有库存字段或无法解析时使用默认值
		try {
			storageCount = Integer.parseInt(((String) goodsInfo.get("storageCounts")).toString().trim());
		} catch (Exception e) {
			e.printStackTrace();
			storageCount = -1;
		}
		//没有限购字段或无法解析时使用默认值
		try {
			limitCount = Integer.parseInt(((String) goodsInfo.get("limitCounts")).toString().trim());
		} catch (Exception e) {
			e.printStackTrace();
			limitCount = 0;
		}
		int goodsNum = Integer.parseInt(((String) goodsInfo.get("goodsNum")).toString().trim());
		if(goodsNum > 0){
			numberInput.setVisibility(View.VISIBLE);
			minusButton.setVisibility(View.VISIBLE);
			addButton.setVisibility(View.VISIBLE);
			numberInput.setText(goodsNum+"");
		}else{
			numberInput.setVisibility(View.GONE);
			minusButton.setVisibility(View.GONE);
			addButton.setVisibility(View.VISIBLE);
			numberInput.setText("0");
		}
		this.goodsHandler = handler;
		this.goodsInfo = goodsInfo;
		changeListener = listener;
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Inflating with this as root attaches the children here, so initViews can find them.
		LayoutInflater.from(getContext()).inflate(R.layout.add_minus_view,this);
		initViews();
		setListeners();
	}
	public void initViews() {
		numberInput = (EditText) findViewById(R.id.et_num);
		addButton = (ImageView) findViewById(R.id.iv_add);
		minusButton = (ImageView) findViewById(R.id.iv_minus);
		numberInput.setText("1");
	}
	public void setListeners() {
		addButton.setOnClickListener(new AddClickListener(this));
		minusButton.setOnClickListener(new MinusClickListener(this));
	}
	@Override
	public void onDialogClick(int which) {
		switch (which) {
		case 0:
			ConfirmDialog.getInstance().dismiss();
			break;
		case 1:
			ConfirmDialog.getInstance().dismiss();
			numberInput.setVisibility(View.GONE);
			minusButton.setVisibility(View.GONE);
			// The map is updated before saveGoods, so the stored row and the listener both see 0.
			goodsInfo.put("goodsNum", "0");
			goodsHandler.saveGoods(goodsInfo);
			numberInput.setText("0");
			changeListener.onGoodsNumChanged(goodsInfo, 0);
			break;
		default:
			break;
		}
	}
}
