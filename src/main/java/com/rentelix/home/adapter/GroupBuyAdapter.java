/*
 * Binds group-buy rows from HashMaps in the supplied list: goods picture, name, a status text
 * coloured by the "g_status" flag, an optional struck-through original price and the current
 * price. Values are read with CommonUtils.getMapString and tested with
 * CommonUtils.isMeaningfulString. Each bind attaches new OpenGroupClickListener and
 * GroupDetailClickListener objects to the row's two buttons. Those report to the listener given to
 * the constructor, with the row position and the button's view id. The Context is used only to
 * look up the two status colours.
 */
package com.rentelix.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentelix.home.R;
import com.rentelix.home.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class GroupBuyAdapter extends BaseAdapter {
	
	private ArrayList items = new ArrayList();
	private DisplayImageOptions imageOptions;
	private LayoutInflater inflater;
	private Context context;
	
	/**
	 * Package-private so the two button listener classes can call it.
	 */
	ItemClickListener listener;
	
	public GroupBuyAdapter(Context context, ArrayList items,
			ItemClickListener listener) {
		
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.listener = listener;
		this.imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.showImageOnLoading(R.drawable.loading_image_icon).showImageOnFail(R.drawable.loading_image_icon)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		this.context = context;
	}

	

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the row's HashMap from items.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		GroupBuyViewHolder holder;
		
		if (rowView == null) {
			holder = new GroupBuyViewHolder();
			rowView = inflater.inflate(R.layout.togethergroupitem, null);
			
			holder.image = (ImageView) rowView.findViewById(R.id.iv_togethergroup_image);
			holder.openGroup = (Button) rowView.findViewById(R.id.btn_togethergroup_opengroup);
			holder.groupDetail = (Button) rowView.findViewById(R.id.btn_togethergroup_groupdetail);
			holder.name = (TextView) rowView.findViewById(R.id.tv_togethergroup_name);
			holder.state = (TextView) rowView.findViewById(R.id.tv_togethergroup_state);
			holder.originalMoney = (TextView) rowView.findViewById(R.id.tv_togethergroup_original_money);
			// Applied once at inflation, since the recycled view keeps its paint. setFlags
			// replaces the paint's flags with exactly strike-through plus anti-alias.
			holder.originalMoney.getPaint().setAntiAlias(true);
			holder.originalMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG| Paint.ANTI_ALIAS_FLAG);
			
			holder.nowMoney = (TextView) rowView.findViewById(R.id.tv_togethergroup_now_money);
			
			rowView.setTag(holder);
		} else {
			holder = (GroupBuyViewHolder)rowView.getTag();
		}
		
		HashMap map = (HashMap) items.get(position);
		
		String imageUrl = CommonUtils.getMapString(map, "goods_pic");
		String name = CommonUtils.getMapString(map, "goods_name");
		String original_price = CommonUtils.getMapString(map, "original_price");
		String goods_price = CommonUtils.getMapString(map, "goods_price");
		String state = CommonUtils.getMapString(map, "g_status_str");
		String flag = CommonUtils.getMapString(map, "g_status");
		
		// Without a usable URL, any pending load for this view is cancelled and the placeholder is
		// set, so a recycled row keeps no other row's image.
		if (CommonUtils.isMeaningfulString(imageUrl)) {
			ImageLoader.getInstance().displayImage(imageUrl, holder.image, imageOptions);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(holder.image);
			holder.image.setImageResource(R.drawable.loading_image_icon);
		}
		holder.name.setText(name);
		holder.state.setText(state);
		// "0" colours the status light grey; every other value colours it red.
		if (flag.equals("0")) {
			holder.state.setTextColor(context.getResources().getColor(R.color.home_light_grey));
		} else {
			holder.state.setTextColor(context.getResources().getColor(R.color.home_group_red));
		}
		// The original price is hidden when it is not meaningful; "99" is shown as "￥99".
		if (CommonUtils.isMeaningfulString(original_price)) {
			holder.originalMoney.setVisibility(View.VISIBLE);
			holder.originalMoney.setText("￥" + original_price);
		} else {
			holder.originalMoney.setVisibility(View.GONE);
		}
		holder.nowMoney.setText("￥" + goods_price);
		
		// New listeners replace a recycled row's old ones on every bind, so the captured position
		// always matches the row now shown.
		int id = holder.openGroup.getId();
		holder.openGroup.setOnClickListener(new OpenGroupClickListener(this, parent, position, id));
		
		id = holder.groupDetail.getId();
		holder.groupDetail.setOnClickListener(new GroupDetailClickListener(this, parent, position, id));

		return rowView;
	}
	
	/**
	 * Caches the seven child views of one inflated row.
	 */
	class GroupBuyViewHolder {
		public ImageView image;
		public Button openGroup;
		public Button groupDetail;
		public TextView name;
		public TextView state;
		public TextView originalMoney;
		public TextView nowMoney;
	}

	}
