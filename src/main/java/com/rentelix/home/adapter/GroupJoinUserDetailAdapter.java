/*
 * Lists group members one per row, showing avatar, username and join time from HashMap rows keyed
 * avatar, username and addtime. Rows are recycled through a holder stored in the view tag, and
 * each bind resets every view. Position alone decides the status label, so the row at index 0
 * always gets the opening label.
 */
package com.rentelix.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentelix.home.R;
import com.rentelix.home.defineview.CircularImage;
import com.rentelix.home.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class GroupJoinUserDetailAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList items = new ArrayList();
	private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
	private Context context;

	public GroupJoinUserDetailAdapter(Context context, ArrayList itemlist) {
		this.items = itemlist;
		inflater = LayoutInflater.from(context);
		// Memory and disk caching, with loading_image_icon shown while loading and on failure.
		this.imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.showImageOnLoading(R.drawable.loading_image_icon)
				.showImageOnFail(R.drawable.loading_image_icon)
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupJoinUserDetailHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.group_join_user_detail_item,
					null);
			holder = new GroupJoinUserDetailHolder();
			holder.avatarView = (CircularImage) convertView
					.findViewById(R.id.iv);
			holder.nameView = (TextView)convertView.findViewById(R.id.tv_name);
			holder.dateView = (TextView)convertView.findViewById(R.id.tv_date);
			holder.statusView = (TextView)convertView.findViewById(R.id.tv_status_str);
			convertView.setTag(holder);
		} else {
			holder = (GroupJoinUserDetailHolder) convertView.getTag();
		}
		
	
		// Row 0 reads "开团" (open the group) and every later row reads "参团" (join the group).
		if(position==0){
			holder.statusView.setText("开团");
		}else{
			holder.statusView.setText("参团");
		}
		
		HashMap map = (HashMap) this.items.get(position);
		String pic = CommonUtils.getMapString(map, "avatar");
		if (CommonUtils.isMeaningfulString(pic)) {
			ImageLoader.getInstance().displayImage(
					pic, holder.avatarView,
					this.imageOptions);
		} else {
			// Cancelling stops a load still pending from this view's previous row from replacing
			// the placeholder after it is set.
			ImageLoader.getInstance().cancelDisplayTask(holder.avatarView);
			holder.avatarView.setImageResource(R.drawable.loading_image_icon);
		}

		String name = CommonUtils.getMapString(map, "username");
		holder.nameView.setText(name);
		
		// addtime is shown exactly as it arrives, with no formatting.
		String join_time = CommonUtils.getMapString(map, "addtime");
		holder.dateView.setText(join_time);

		return convertView;

	}

	/**
	 * Caches the four row views so lookups happen once per inflated row.
	 */
	class GroupJoinUserDetailHolder {
		private CircularImage avatarView;
		private TextView nameView;
		private TextView dateView;
		private TextView statusView;
	}

}
