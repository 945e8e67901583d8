/*
 * Binds product rows, each a HashMap of strings, as one large-image card per row, recycling views
 * through HomeThreeViewHolder. The image's width-to-height ratio comes from the first item's
 * bigPicScale, read once in the constructor, and falls back to 1.42 when that ratio is zero or
 * negative at inflation time. Each bind fills or clears every text field, shows the old price only
 * when it is above the new one, and starts the tips_alpha_in animation when tips exist. A tap on
 * the addCarLayout frame goes through HomeThreeAddCarClickListener to the HomeItemClickListener2
 * given at construction.
 */
package com.rentelix.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentelix.home.R;
import com.rentelix.home.base.ScreenUtils;
import com.rentelix.home.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeThreeAdapter extends BaseAdapter {
	private ArrayList items;
	private LayoutInflater inflater;
	private Context context;
	private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
	
	/**
	 * Package-private so HomeThreeAddCarClickListener can call it through its adapter reference.
	 */
	HomeItemClickListener2 actionListener;
	
	/**
	 * Width divided by height. It is replaced by the first item's bigPicScale when the list is not
	 * empty.
	 */
	private double scale = 1.42;	//大图宽高比
	
	public HomeThreeAdapter(Context context, ArrayList items, HomeItemClickListener2 actionListener){
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.context = context;
		displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).showImageOnLoading(R.drawable.home_load_image_icon).showImageOnFail(R.drawable.home_load_image_icon).bitmapConfig(Bitmap.Config.RGB_565).build();
		
		this.actionListener = actionListener;
		
		// An empty list keeps the default. Items added later do not change the scale, because it
		// is read only here.
		if(items.size() > 0){
			HashMap map0 = (HashMap)items.get(0);
			scale = CommonUtils.getMapDouble(map0, "bigPicScale");
		}
	}

	@Override
	public int getCount() {
		return items.size();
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
		HomeThreeViewHolder holder;
		if(convertView == null){
			holder = new HomeThreeViewHolder();
			convertView = inflater.inflate(R.layout.home_show_three_new_item, null);
			
			holder.descText = (TextView)convertView.findViewById(R.id.three_tv_goods_desc);
			holder.sizeText = (TextView)convertView.findViewById(R.id.three_tv_goods_size);
			holder.nameText = (TextView)convertView.findViewById(R.id.three_tv_goods_name);
			holder.numText = (TextView)convertView.findViewById(R.id.three_tv_goods_num);
			holder.newPriceText = (TextView)convertView.findViewById(R.id.three_tv_goods_newprice);
			holder.oldPriceText = (TextView)convertView.findViewById(R.id.three_tv_goods_oldprice);
			// Strike-through is set once at inflation because the flags stay on the recycled
			// view's paint.
			holder.oldPriceText.getPaint().setAntiAlias(true);
			holder.oldPriceText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG|Paint.STRIKE_THRU_TEXT_FLAG);
			holder.salesText = (TextView)convertView.findViewById(R.id.three_tv_goods_sales);
			holder.image = (ImageView)convertView.findViewById(R.id.three_iv_image);
			holder.tipsContainer = (LinearLayout)convertView.findViewById(R.id.three_ll_tips);
			holder.tipsText = (TextView)convertView.findViewById(R.id.three_tv_goods_tips);
			holder.addCarLayout = (FrameLayout)convertView.findViewById(R.id.three_fl_addcar);
			holder.carIcon = (ImageView)convertView.findViewById(R.id.three_iv_car);
			
			convertView.setTag(holder);
			
			//自适应
			if(scale <= 0){
				scale = 1.42;
			}
			ViewGroup.LayoutParams lp = holder.image.getLayoutParams();
			lp.width = ScreenUtils.getInstance().getScreenWidth() - CommonUtils.dpToPx(context, 20.0F);
			lp.height = (int)((double)lp.width / scale);
			holder.image.setLayoutParams(lp);
			
		}else{
			holder = (HomeThreeViewHolder) convertView.getTag();
		}
		
		HashMap map = (HashMap)items.get(position);
		
		//图片
		String imageUrl = (String) map.get("threeImage");
		if(CommonUtils.isMeaningfulString(imageUrl)){
			ImageLoader.getInstance().displayImage(imageUrl, holder.image, displayOptions); 
		}else{
			ImageLoader.getInstance().cancelDisplayTask(holder.image);
			holder.image.setImageResource(R.drawable.home_load_image_icon);
		}
		
		//描述
		String desc = (String) map.get("threeDesc");
		if(CommonUtils.isMeaningfulString(desc)){
			holder.descText.setText(desc);
		}else{
			holder.descText.setText("");
		}
		
		//大小
		String size = (String) map.get("threeSize");
		if(CommonUtils.isMeaningfulString(size)){
			holder.sizeText.setText(size);
		}else{
			holder.sizeText.setText("");
		}
		
		//名称
		String name = (String) map.get("threeName");
		if(CommonUtils.isMeaningfulString(name)){
			holder.nameText.setText(name);
		}else{
			holder.nameText.setText("");
		}
		
		//数量
		String numStr = (String) map.get("sql_goodsNum");
		// The count is shown only when its trimmed value parses to a positive int: " 3 " shows
		// "3", while "0" or "x" hides it.
		if(CommonUtils.isMeaningfulString(numStr)){
			try{
				int num = Integer.parseInt(numStr.trim());
				if(num > 0){
					holder.numText.setText(""+num);
					holder.numText.setVisibility(View.VISIBLE);
				}else{
					holder.numText.setVisibility(View.GONE);
				}
			}catch(Exception e){
				e.printStackTrace();
				holder.numText.setVisibility(View.GONE);
			}
			
		}else{
			holder.numText.setVisibility(View.GONE);
		}
		
		//现价
		String newPrice = (String) map.get("threeNewPrice");
		if(CommonUtils.isMeaningfulString(newPrice)){
			holder.newPriceText.setText(newPrice);
		}else{
			holder.newPriceText.setText("");
		}
		
		//原价
			//如果原价或现价为空或者为0，或者原价不大于现价，则隐藏
		String oldPrice = (String) map.get("threeOldPrice");
		double oldPriceValue = 0;
		double newPriceValue = 0;
		// A null or unparsable price throws inside the try and leaves the remaining values at 0,
		// which hides the old price. For example, old "12.5" and new "9.9" show "￥12.5", while
		// equal prices or a missing new price hide it.
		try{
			oldPriceValue = Double.parseDouble(oldPrice.trim());
			newPriceValue = Double.parseDouble(newPrice.trim());
		}catch(Exception e){
			e.printStackTrace();
		}
		if(oldPriceValue != 0 && newPriceValue != 0 && oldPriceValue > newPriceValue){
			holder.oldPriceText.setVisibility(View.VISIBLE);
			holder.oldPriceText.setText("￥"+oldPrice);
		}else{
			holder.oldPriceText.setVisibility(View.GONE);
		}
		
		//销量
		String sales = (String) map.get("threeSales");
		if(CommonUtils.isMeaningfulString(sales)){
			holder.salesText.setText(sales);
		}else{
			holder.salesText.setText("");
		}
		
		//贴士
		String tips = (String) map.get("threeTips");
		// The animation restarts on every bind that has tips, including binds of recycled rows.
		if(CommonUtils.isMeaningfulString(tips)){
			holder.tipsText.setText(tips);
			holder.tipsContainer.setVisibility(View.VISIBLE);
			
			//动画
			Animation anim = AnimationUtils.loadAnimation(context, R.anim.tips_alpha_in);
			holder.tipsContainer.startAnimation(anim);
		}else{
			holder.tipsContainer.setVisibility(View.GONE);
		}
		
		// This row's name text and cart icon views go to the listener together with the frame's
		// id. A new listener on each bind keeps the position current.
		int id = holder.addCarLayout.getId();
		TextView textView = holder.nameText;
		ImageView view = holder.carIcon;
		holder.addCarLayout.setOnClickListener(new HomeThreeAddCarClickListener(this, parent, position, id, textView, view));
		
		return convertView;
	}

	/**
	 * Child views of one inflated card, looked up once in getView and stored as the row's tag.
	 */
	public static class HomeThreeViewHolder {
		public ImageView image;
		public TextView descText;
		public TextView nameText;
		public TextView sizeText;
		public TextView numText;
		public TextView newPriceText;
		public TextView oldPriceText;
		public TextView salesText;
		public LinearLayout tipsContainer;
		public TextView tipsText;
		public FrameLayout addCarLayout;
		public ImageView carIcon;
	}
}
