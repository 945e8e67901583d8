/*
 * Renders coupon rows from HashMap items: title, amount, four fixed text lines, a state from act,
 * and a remark area that opens and closes. The remark area holds one inner vertical LinearLayout
 * with a vertically tiled background, built once when a row is first inflated. On each bind with
 * isShowRemark "1", that inner layout is emptied and refilled with countLine TextViews read from
 * keys lines4 upward. Tapping a row goes through CouponRemarkClickListener, which flips
 * isShowRemark in the item's map and calls notifyDataSetChanged, so the next getView call shows or
 * hides the remarks.
 */
package com.rentelix.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentelix.home.R;
import com.rentelix.home.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @function: 优惠券列表适配器
 */
public class CouponAdapter extends BaseAdapter {
	public static class CouponViewHolder{
		public LinearLayout moreLayout;
		public LinearLayout allLayout;
		public TextView titleText;
		public TextView moneyText;
		public TextView line0;
		public TextView line1;
		public TextView line2;
		public TextView line3;
		public TextView signText;
		public FrameLayout backLayout;
		public ImageView openIcon ; 
	}
	
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Package-private so CouponRemarkClickListener can edit the item maps; the constructor
	 * replaces this empty list with the caller's list, so edits made here are visible to the
	 * caller.
	 */
	ArrayList items = new ArrayList();

	/**
	 * 构造器
	 */
	public CouponAdapter(Context c, ArrayList items) {
		inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.context = c;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int arg0) {
		// Returns null; rows are reached through the items field instead.
		return null;
	}

	public long getItemId(int position) {
		return position;
	}
	@SuppressLint("NewApi") 
	public View getView(int position, View convertView, ViewGroup parent) {
		HashMap map = (HashMap)items.get(position);
		// May be null, in which case the remark area's visibility is left untouched below.
		String isShowRemark = (String)map.get("isShowRemark");
		String linCountString = (String)map.get("countLine");
		int count = 0;
		// A missing or non-numeric countLine makes parseInt throw; the exception is caught and
		// count stays 0, so no remark lines are added.
		try{
			count = Integer.parseInt(linCountString);
		}catch(Exception e){
			e.printStackTrace();
		}

		CouponViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.coupon_new_item_view,null);
			holder = new CouponViewHolder();
			holder.backLayout = (FrameLayout) convertView.findViewById(R.id.ll_coupon_back);
			holder.allLayout = (LinearLayout) convertView.findViewById(R.id.ll_all);
			holder.moreLayout = (LinearLayout) convertView.findViewById(R.id.ll_more);
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_coupon_title);
			holder.moneyText = (TextView) convertView.findViewById(R.id.tv_coupon_money);
			holder.line0 = (TextView) convertView.findViewById(R.id.tv_coupon_0);
			holder.line1 = (TextView) convertView.findViewById(R.id.tv_coupon_1);
			holder.line2 = (TextView) convertView.findViewById(R.id.tv_coupon_2);
			holder.line3 = (TextView) convertView.findViewById(R.id.tv_coupon_3);
			holder.openIcon = (ImageView) convertView.findViewById(R.id.iv_coupon_isopen_icon);
			holder.signText = (TextView) convertView.findViewById(R.id.tv_coupon_sign);
			
			 
			// The remark container is built only when the row is first inflated, whatever that
			// item's count is, so a recycled row always has it.
			{
				// Clears any children the layout XML gave moreLayout, so that index 0 is the
				// container added below, as getView later assumes.
				holder.moreLayout.removeAllViews();
				//配置例屏左侧背景图片
				Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.left_saw_one_icon);
	            BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(),bitmap);
	            // Only the vertical axis is tiled, so the bitmap repeats down the container's full
	            // height.
	            bitmapDrawable.setTileModeY(Shader.TileMode.REPEAT);
	            bitmapDrawable.setDither(true);
				LinearLayout tempLayout = new LinearLayout(context);
				// Width 0 with weight 1 makes LinearLayout size the container from its weight
				// share rather than its own width.
				LinearLayout.LayoutParams layoutLinearParams = new LinearLayout.LayoutParams
						(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
				
				//API16以上使用setBackground(Drawable)，API16以下使用setBackgroundDrawable(Drawable)
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {    
				    tempLayout.setBackground(bitmapDrawable);  
				} else {  
				    tempLayout.setBackgroundDrawable(bitmapDrawable);  
				}

				
				tempLayout.setOrientation(LinearLayout.VERTICAL);
				tempLayout.setPadding(CommonUtils.dpToPx(context, 10) , 0 , CommonUtils.dpToPx(context, 10), 
						CommonUtils.dpToPx(context, 5));
				tempLayout.setGravity(Gravity.CENTER_VERTICAL);
				
				holder.moreLayout.addView(tempLayout, 0, layoutLinearParams);
			}
			
			
			convertView.setTag(holder);
		} else {
			holder = (CouponViewHolder) convertView.getTag();
		}
		
		String line0 ,line1,line2,line3; 
		String title ,money,act ;
		
		line0 = (String) map.get("lines0");
		line1 = (String) map.get("lines1");
		line2 = (String) map.get("lines2");
		line3 = (String) map.get("lines3");

		title = (String) map.get("title");
		money = (String) map.get("money");
		act = (String) map.get("act");

		// Each text is set even when empty, so a reused row never shows the previous item's line.
		if (CommonUtils.isMeaningfulString(line0)) {
			holder.line0.setText(line0);
		} else {
			holder.line0.setText("");
		}

		if (CommonUtils.isMeaningfulString(line1)) {
			holder.line1.setText(line1);
		} else {
			holder.line1.setText("");
		}

		if (CommonUtils.isMeaningfulString(line2)) {
			holder.line2.setText(line2);
		} else {
			holder.line2.setText("");
		}

		if (CommonUtils.isMeaningfulString(line3)) {
			holder.line3.setText(line3);
		} else {
			holder.line3.setText("");
		}

		if (CommonUtils.isMeaningfulString(title)) {
			holder.titleText.setText(title);
		} else {
			holder.titleText.setText("");
		}

		if (CommonUtils.isMeaningfulString(money)) {
			holder.moneyText.setText(money);
		} else {
			holder.moneyText.setText("");
		}

		// act must not be null, since equals is called on it. fresh gives the blue background and
		// hides the sign; used and passed use grey and show a sign with their own text.
		if(act.equals("fresh")){
			holder.backLayout.setBackgroundResource(R.drawable.coupon_right_blue_back);
			holder.openIcon.setBackgroundResource(R.drawable.down_blue_icon);
			holder.signText.setVisibility(View.GONE);
		}else if(act.equals("used")){
			holder.backLayout.setBackgroundResource(R.drawable.coupon_right_grey_back);
			holder.openIcon.setBackgroundResource(R.drawable.down_grey_icon);
			holder.signText.setVisibility(View.VISIBLE);
			holder.signText.setText("已使用");
		}else if(act.equals("passed")){
			holder.backLayout.setBackgroundResource(R.drawable.coupon_right_grey_back);
			holder.openIcon.setBackgroundResource(R.drawable.down_grey_icon);
			holder.signText.setVisibility(View.VISIBLE);
			holder.signText.setText("已失效");
		}

		if(isShowRemark != null){
			if(isShowRemark.equals("1")){
				holder.moreLayout.setVisibility(View.VISIBLE);
				// Child 0 is the container made at inflation time; it is emptied first so that
				// opening the same row again does not stack duplicate lines.
				LinearLayout moreLayout = (LinearLayout) holder.moreLayout.getChildAt(0);
				moreLayout.removeAllViews();
				for(int i = 0; i < count ; i++){
					TextView textView = new TextView(context);
					String lines ;
					// Extra lines start after the four fixed ones; for example countLine "2" reads
					// lines4 and lines5.
					lines = (String) map.get("lines" + (i + 4)) ;
					if (CommonUtils.isMeaningfulString(lines)) {
						textView.setText(lines);
					} else {
						textView.setText("");
					}

					textView.setTextSize(12.0f);
					textView.setTextColor(context.getResources().getColor(R.color.home_black));
					textView.setGravity(Gravity.CENTER_VERTICAL);
					// These padding values are raw pixels, not dp.
					textView.setPadding(0, 5, 0, 5);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					((LinearLayout)holder.moreLayout.getChildAt(0)).addView(textView, params);
				}
			}else{
				holder.moreLayout.setVisibility(View.GONE);
			}
		} 
 		
		// The listener captures isShowRemark as it was at bind time, and each bind makes a new one
		// so the position is current.
		holder.allLayout.setOnClickListener(new CouponRemarkClickListener(this, isShowRemark,position));
		return convertView;
	}
	 
	
}
