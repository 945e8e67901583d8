/*
 * Binds ThingsItem rows from the supplied list: title, time, like count, like icon and a picture.
 * Rows are recycled through a ThingsViewHolder kept as the view tag. Null or empty text fields are
 * set to "" rather than skipped, so recycled rows drop their old text. Pictures are requested by
 * joining a fixed base address with each item's image path. Every bind wires the like, share and
 * comment areas to LikeClickListener, ShareClickListener and CommentClickListener2, which all
 * report to the listener given to the constructor.
 */
package com.rentelix.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentelix.home.R;

import java.util.ArrayList;

public class ThingsAdapter extends BaseAdapter{
	
	private DisplayImageOptions imageOptions;
	private ArrayList items = new ArrayList();
	private LayoutInflater inflater;
	
	/**
	 * Package-private so the three click listener classes can call it.
	 */
	ItemClickListener listener;
	
	/**
	 * Caches the child views of one inflated row so recycled rows skip the findViewById lookups.
	 */
	public static class ThingsViewHolder {
        public ImageView image;
        public TextView time;
        public TextView title;
        public LinearLayout commentLayout;
        public LinearLayout likeLayout;
        public LinearLayout shareLayout;
        public ImageView likeImage;
        public TextView totalLike;
    }
	
	public ThingsAdapter(Context context, ArrayList items,
			ItemClickListener listener) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		this.items = items;
		// Uses welfare_back as the loading and failure placeholder, caches in memory and on disk,
		// and decodes as RGB_565.
		this.imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.showImageOnLoading(R.drawable.welfare_back).showImageOnFail(R.drawable.welfare_back)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ThingsViewHolder holder;
        View rowView = convertView;
		
		
        if (rowView == null) {
        	rowView = inflater.inflate(R.layout.things_item, null);
			holder = new ThingsViewHolder();
			holder.likeLayout = (LinearLayout) rowView.findViewById(R.id.things_like);
			holder.shareLayout = (LinearLayout) rowView.findViewById(R.id.things_share);
			holder.commentLayout = (LinearLayout) rowView.findViewById(R.id.things_comment);
			holder.title = (TextView) rowView.findViewById(R.id.things_title);
			holder.time = (TextView) rowView.findViewById(R.id.things_time);
			holder.totalLike = (TextView) rowView.findViewById(R.id.things_total_like);
			holder.image = (ImageView) rowView.findViewById(R.id.things_image);
			holder.likeImage = (ImageView) rowView.findViewById(R.id.things_image_like);
			
			
			rowView.setTag(holder);
        } else {
        	holder = (ThingsViewHolder) rowView.getTag();
        }
        // Here items must hold ThingsItem objects; any other element type fails this cast with a
        // ClassCastException.
        ThingsItem item = (ThingsItem) items.get(position);
        if (item.getTitle() != null && !item.getTitle().equals("")) {
        	holder.title.setText(item.getTitle());
        } else {
        	holder.title.setText("");
        }
        if (item.getTime() != null && !item.getTime().equals("")) {
        	holder.time.setText(item.getTime());
        } else {
        	holder.time.setText("");
        }
        if (item.getTotalLike() != null && !item.getTotalLike().equals("")) {
        	holder.totalLike.setText(item.getTotalLike());
        } else {
        	holder.totalLike.setText("");
        }
        // "1" shows the selected like icon; "0", null and empty show the plain icon. Any other
        // non-empty value leaves the icon set by the previous bind.
        if (item.getLikeState()!= null && !item.getLikeState().equals("")) {
        	if (item.getLikeState().equals("1")) {
        		holder.likeImage.setImageResource(R.drawable.like_sel_icon);
        	} else if (item.getLikeState().equals("0")) {
        		holder.likeImage.setImageResource(R.drawable.like_icon);
        	}
        } else {
        	holder.likeImage.setImageResource(R.drawable.like_icon);
        }
        if (item.getImageUrl() != null && !item.getImageUrl().equals("")) {
        	// The item holds only a path, so it is appended to the base, e.g. "a.jpg" is requested
        	// as the base address followed by "a.jpg".
        	ImageLoader.getInstance().displayImage("https://img.shop.example/" + item.getImageUrl(), holder.image, imageOptions);
        } else {
        	// Cancels any pending load and clears the view, so a recycled row neither shows nor
        	// later receives another row's picture.
        	ImageLoader.getInstance().cancelDisplayTask(holder.image);
        	holder.image.setImageDrawable(null);
        }
        
		// All three areas forward to the same onItemClick, so the view id passed along is what
		// tells them apart. New listeners on every bind keep the captured position matching the
		// current row.
		int id = holder.likeLayout.getId();
		holder.likeLayout.setOnClickListener(new LikeClickListener(this, parent, position, id));
		
		id = holder.shareLayout.getId();
		holder.shareLayout.setOnClickListener(new ShareClickListener(this, parent, position, id));
		
		id = holder.commentLayout.getId();
		holder.commentLayout.setOnClickListener(new CommentClickListener2(this, parent, position, id));
        
        return rowView;
	}

}
