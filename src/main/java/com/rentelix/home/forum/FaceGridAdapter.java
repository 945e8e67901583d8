/*
 * Grid adapter for one page of faces built by FaceManager: each cell shows a face icon, the delete
 * icon, or nothing for a filler slot, and it reuses cell views through a holder kept in the view
 * tag.
 */
package com.rentelix.home.forum;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.rentelix.home.R;

import java.util.List;

/*
 * 显示emoji数据的列表，每项为一个表情图标
 */

public class FaceGridAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Taken once from the list size at construction, so later changes to the list are not counted.
	 */
	private int count = 0;
	private List items;

	public FaceGridAdapter(Context mContext, List faceList) {
		this.inflater = LayoutInflater.from(mContext);
		this.items = faceList;
		count = faceList.size();

	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		FaceItem item = (FaceItem) items.get(position);
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_face, null);
			holder.image = (ImageView) convertView.findViewById(R.id.item_iv_face);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The delete item is tested first because, like the fillers, it has no text; checked the
		// other way round, its icon would be blanked.
		if (item.getResId() == R.drawable.face_del_icon) {
			convertView.setBackgroundDrawable(null);
			holder.image.setImageResource(item.getResId());
		} else if (TextUtils.isEmpty(item.getText())) {
			convertView.setBackgroundDrawable(null);
			holder.image.setImageDrawable(null);
		} else {
			// Only real face cells get their FaceItem set as the image tag.
			holder.image.setTag(item);
			holder.image.setImageResource(item.getResId());
		}
		return convertView;
	}

	class ViewHolder {
		public ImageView image;
	}
}
