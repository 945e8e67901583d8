/*
 * Renders rows of up to five circular member avatars from HashMap rows. In each row, keys pic0 to
 * pic4 hold image URLs and type0 to type4 set each slot's state. getView reuses an inflated row
 * through a holder kept in the view's tag, then sets the visibility of every slot on every bind,
 * so a recycled row carries no slot state over. A type of "1" shows the URL through the shared
 * ImageLoader, or a placeholder when the URL fails isMeaningfulString; "2" shows the head_no
 * placeholder; any other value hides the slot. Two badges can appear, and only on the first row.
 */
package com.rentelix.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentelix.home.R;
import com.rentelix.home.defineview.CircularImage;
import com.rentelix.home.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class GroupJoinUserAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Each element must be a HashMap keyed as getView expects; the constructor stores the caller's
	 * list itself, so the caller's later edits show after notifyDataSetChanged.
	 */
	private ArrayList items = new ArrayList();
	private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
	private Context context;

	public GroupJoinUserAdapter(Context context, ArrayList itemlist) {
		this.items = itemlist;
		inflater = LayoutInflater.from(context);
		// Cached in memory and on disk, with head_common shown while loading and on failure;
		// RGB_565 uses two bytes per pixel instead of four.
		this.imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.showImageOnLoading(R.drawable.head_common)
				.showImageOnFail(R.drawable.head_common)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		this.context = context;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, so they change when rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupJoinUserHolder holder = null;
		// The seven views are looked up once per newly inflated row; recycled rows get them back
		// from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.group_join_user_item,
					null);
			holder = new GroupJoinUserHolder();
			holder.avatar0 = (CircularImage) convertView
					.findViewById(R.id.iv0);
			holder.avatar1 = (CircularImage) convertView
					.findViewById(R.id.iv1);
			holder.avatar2 = (CircularImage) convertView
					.findViewById(R.id.iv2);
			holder.avatar3 = (CircularImage) convertView
					.findViewById(R.id.iv3);
			holder.avatar4 = (CircularImage) convertView
					.findViewById(R.id.iv4);
			holder.leaderIcon = (ImageView)convertView.findViewById(R.id.iv_leader);
			holder.numberOneIcon = (ImageView)convertView.findViewById(R.id.iv_no1);
			convertView.setTag(holder);
		} else {
			holder = (GroupJoinUserHolder) convertView.getTag();
		}

			HashMap map = (HashMap) this.items.get(position);

			String pic = CommonUtils.getMapString(map, "pic0");
			String type = CommonUtils.getMapString(map, "type0");
			// The leader badge needs both the first row and a slot 0 type of "1"; for example, row
			// 0 with type0 "2" hides it.
			if (type.equals("1") && position == 0) {
				holder.leaderIcon.setVisibility(View.VISIBLE);
			}else{
				holder.leaderIcon.setVisibility(View.GONE);
			}
			if (type.equals("1")) {
				holder.avatar0.setVisibility(View.VISIBLE);
				if (CommonUtils.isMeaningfulString(pic)) {
					
					ImageLoader.getInstance().displayImage(pic, holder.avatar0,
							this.imageOptions);
				} else {
					// A type-1 slot without a usable URL falls back to head_no here.
					holder.avatar0.setImageResource(R.drawable.head_no);
				}
			} else {
				if (type.equals("2")) {
					holder.avatar0.setVisibility(View.VISIBLE);
					holder.avatar0.setImageResource(R.drawable.head_no);
				} else {
					holder.avatar0.setVisibility(View.GONE);
				}
			}

			pic = CommonUtils.getMapString(map, "pic1");
			type = CommonUtils.getMapString(map, "type1");
			// The number-one badge uses the same rule as the leader badge but tests slot 1's type.
			if (type.equals("1") && position == 0) {
				holder.numberOneIcon.setVisibility(View.VISIBLE);
			}else{
				holder.numberOneIcon.setVisibility(View.GONE);
			}
			if (type.equals("1")) {
				holder.avatar1.setVisibility(View.VISIBLE);
				if (CommonUtils.isMeaningfulString(pic)) {
					ImageLoader.getInstance().displayImage(
							pic, holder.avatar1,
							this.imageOptions);
				} else {
					// Unlike slots 0, 2, 3 and 4, slot 1 falls back to head_common when its URL is
					// unusable.
					holder.avatar1.setImageResource(R.drawable.head_common);
				}
			} else {
				if (type.equals("2")) {
					holder.avatar1.setVisibility(View.VISIBLE);
					holder.avatar1.setImageResource(R.drawable.head_no);
				} else {
					holder.avatar1.setVisibility(View.GONE);
				}
			}
			
			// Slots 2 to 4 have no badge and follow the same three-way type rule.
			pic = CommonUtils.getMapString(map, "pic2");
			type = CommonUtils.getMapString(map, "type2");
			if (type.equals("1")) {
				holder.avatar2.setVisibility(View.VISIBLE);
				if (CommonUtils.isMeaningfulString(pic)) {
					ImageLoader.getInstance().displayImage(
							pic, holder.avatar2,
							this.imageOptions);
				} else {
					holder.avatar2.setImageResource(R.drawable.head_no);
				}
			} else {
				if (type.equals("2")) {
					holder.avatar2.setVisibility(View.VISIBLE);
					holder.avatar2.setImageResource(R.drawable.head_no);
				} else {
					holder.avatar2.setVisibility(View.GONE);
				}
			}
			
			pic = CommonUtils.getMapString(map, "pic3");
			type = CommonUtils.getMapString(map, "type3");
			if (type.equals("1")) {
				holder.avatar3.setVisibility(View.VISIBLE);
				if (CommonUtils.isMeaningfulString(pic)) {
					ImageLoader.getInstance().displayImage(
							pic, holder.avatar3,
							this.imageOptions);
				} else {
					holder.avatar3.setImageResource(R.drawable.head_no);
				}
			} else {
				if (type.equals("2")) {
					holder.avatar3.setVisibility(View.VISIBLE);
					holder.avatar3.setImageResource(R.drawable.head_no);
				} else {
					holder.avatar3.setVisibility(View.GONE);
				}
			}
			
			pic = CommonUtils.getMapString(map, "pic4");
			type = CommonUtils.getMapString(map, "type4");
			if (type.equals("1")) {
				holder.avatar4.setVisibility(View.VISIBLE);
				if (CommonUtils.isMeaningfulString(pic)) {
					ImageLoader.getInstance().displayImage(
							pic, holder.avatar4,
							this.imageOptions);
				} else {
					holder.avatar4.setImageResource(R.drawable.head_no);
				}
			} else {
				if (type.equals("2")) {
					holder.avatar4.setVisibility(View.VISIBLE);
					holder.avatar4.setImageResource(R.drawable.head_no);
				} else {
					holder.avatar4.setVisibility(View.GONE);
				}
			}
		
		return convertView;
		
	}
	
	/**
	 * Holds the five avatar views and two badges of one inflated row, so findViewById runs only
	 * once per row.
	 */
	class GroupJoinUserHolder{
		private CircularImage avatar0, avatar1, avatar2, avatar3, avatar4;
		private ImageView leaderIcon,numberOneIcon;
	}

}
