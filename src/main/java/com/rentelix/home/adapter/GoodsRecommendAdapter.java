/*
 * Binds "guess you like" goods maps to reusable item views: getView fills image, name, price and
 * spec from each map, then attaches a new GoodsRecommendClickListener that carries the row
 * position and the item layout's ID. That listener calls back into the ItemClickListener stored
 * here. Images load through the shared ImageLoader, using the options built once in the
 * constructor.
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
import java.util.HashMap;

/**
 * 商品详情页“猜你喜欢”的横排表格：图片、名称、价格、规格；点一项交给 listener（视图ID为 linear_goodsdetail_item）。
 * 每项为 HashMap：goods_pic、goods_name、gid、price、spec。
 */
public class GoodsRecommendAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList list;
	private DisplayImageOptions imageOptions;
	/**
	 * Package-visible so GoodsRecommendClickListener can read it when a click happens.
	 */
	ItemClickListener listener;

	public GoodsRecommendAdapter(Context context, ArrayList list, ItemClickListener listener) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list = list;
		this.listener = listener;
		// Caches each image in memory and on disk, shows the loading icon both while loading and
		// on failure, and decodes as RGB_565, which uses two bytes per pixel and has no alpha.
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.showImageOnLoading(R.drawable.loading_image_icon)
				.showImageOnFail(R.drawable.loading_image_icon)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecommendViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.goodsdetail_item, null);
			holder = new RecommendViewHolder();
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.linear_goodsdetail_item);
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_goods_detail_image);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_goods_detail_name);
			holder.priceView = (TextView) convertView.findViewById(R.id.tv_goods_detail_price);
			holder.specView = (TextView) convertView.findViewById(R.id.tv_goods_detail_weight);
			convertView.setTag(holder);
		} else {
			holder = (RecommendViewHolder) convertView.getTag();
		}

		HashMap map = (HashMap) list.get(position);
		String pic = (String) map.get("goods_pic");
		String name = (String) map.get("goods_name");
		String price = (String) map.get("price");
		String spec = (String) map.get("spec");
		holder.nameView.setText(name == null ? "" : name);
		// The currency sign is added only to a non-empty price; for example "12.5" shows as ￥12.5,
		// while a null or empty price stays blank.
		holder.priceView.setText(price == null || price.equals("") ? "" : "￥" + price);
		holder.specView.setText(spec == null ? "" : spec);
		if (pic != null && !pic.equals("")) {
			ImageLoader.getInstance().displayImage(pic, holder.imageView, imageOptions);
		} else {
			// Cancelling matters for reused rows: a load still pending from the row's previous
			// item would otherwise replace the placeholder.
			ImageLoader.getInstance().cancelDisplayTask(holder.imageView);
			holder.imageView.setImageResource(R.drawable.loading_image_icon);
		}
		// 每次绑定都重建，带上这一行的位置
		holder.itemLayout.setOnClickListener(new GoodsRecommendClickListener(this, parent, position,
				holder.itemLayout.getId()));
		return convertView;
	}

	public static class RecommendViewHolder {
		public LinearLayout itemLayout;
		public ImageView imageView;
		public TextView nameView;
		public TextView priceView;
		public TextView specView;
	}
}
