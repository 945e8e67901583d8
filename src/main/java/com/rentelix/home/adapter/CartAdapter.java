/*
 * Shows a shopping cart as one flat list of HashMap rows, where each row's "type" string picks one
 * of three layouts: a shop-name header, a goods line, or a shop total with a service fee. getView
 * asks getItemViewType for the row's type. For that type it either inflates the layout and stores
 * a matching holder as the view's tag, or reuses the tag of the recycled view, and then fills the
 * fields from the map. Goods rows hand their map, the CartDatabase and the AddMinusListener to an
 * AddAndMinusLayout, so quantity changes go through those two objects, not through this adapter.
 */
package com.rentelix.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentelix.home.R;
import com.rentelix.home.db.CartDatabase;
import com.rentelix.home.defineview.AddAndMinusLayout;
import com.rentelix.home.defineview.AddMinusListener;
import com.rentelix.home.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class CartAdapter extends BaseAdapter {
    /**
     * Raw list of HashMap rows, kept as the caller's own list rather than a copy, so the caller's
     * changes to it show after the next notifyDataSetChanged.
     */
    private ArrayList items;

	private LayoutInflater inflater;

	/**
	 * Built once in the constructor and reused for every goods image: cached in memory and on
	 * disk, with a loading placeholder and a separate failure drawable, and decoded as RGB_565,
	 * which takes 2 bytes per pixel instead of the 4 of ARGB_8888.
	 */
	private DisplayImageOptions imageOptions;
	
	/**
	 * Passed on to each goods row's quantity control; this adapter never calls it itself.
	 */
	private CartDatabase cartListener;
	
	/**
	 * Also only passed on to the quantity control, together with the row map.
	 */
	private AddMinusListener quantityListener;

	public CartAdapter(Context context,ArrayList items,CartDatabase cartlistener,AddMinusListener countlistener) {

		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		this.items=items;	
		
		// 图片显示配置
		imageOptions = new DisplayImageOptions.Builder().
 			     cacheInMemory(true)
 			     .cacheOnDisk(true)
 			     .showImageOnLoading(R.drawable.loading_image_icon)
 			     .showImageOnFail(R.drawable.home_load_image_icon)
 			     .bitmapConfig(Bitmap.Config.RGB_565)
 			     .build();
		this.cartListener=cartlistener;
		this.quantityListener=countlistener;
	}

	/**
	 * Swaps the backing list only and does not call notifyDataSetChanged, so the caller must call
	 * it for the list to redraw.
	 */
	public void setItems(ArrayList items) {
		this.items = items;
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
		// Ids are plain positions, so an item's id changes when rows are inserted or removed above
		// it.
		return position;
	}
	
	 /**
	  * Reads the map's "type" string, trims it and parses it, so " 2 " gives 2, a total row. A
	  * missing value, a non-String value or non-numeric text throws inside the try, is printed,
	  * and gives -1, which matches none of getView's cases.
	  */
	 @Override
     public int getItemViewType(int position) {
    	
    	    @SuppressWarnings("rawtypes")
			HashMap map = (HashMap) items.get(position);
    	    int ntype=-1;
    	 try{    	
		      ntype=Integer.parseInt(((String) map.get("type")).trim());
		}catch(Exception ex){
			    ntype=-1;
			ex.printStackTrace();;
		} 
    	   
     return ntype;
     }
	 

	 @Override
	 public int getViewTypeCount() {
	   // The framework recycles views per type and expects types from 0 to this count minus 1,
	   // which covers the types 0, 1 and 2 handled in getView.
	   return 3;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		 @SuppressWarnings("rawtypes")
		HashMap map = (HashMap) items.get(position);
		
		 View v = convertView;
		 // Recycling is per view type, so a non-null convertView here was built for the same type
		 // and its tag casts to that type's holder.
		 switch (getItemViewType(position)){
		 
			 case 0://商铺名称
				 
				       ShopNameHolder shopholder = null;
	                    if (convertView == null) { // 如果是新创建的视图，则将布局文件“视图化”，如果是重复使用的视图，则此处可优化
				          v = inflater.inflate(R.layout.car_new_item_one, null);
				          shopholder = new ShopNameHolder();
				          shopholder.shopName = (TextView)v.findViewById(R.id.tvcar_shop_name);
				          v.setTag(shopholder);
				         
	                    }else{
	                    	shopholder =  (ShopNameHolder)v.getTag();  
	                    }
	                    
	                    String shopname=CommonUtils.getMapString(map, "shopName");
	                    shopholder.shopName.setText(shopname);
					 break;
					 
			 case 1://商品 
				 
				       GoodsHolder goodsholder = null;
	                    if (convertView == null) { // 如果是新创建的视图，则将布局文件“视图化”，如果是重复使用的视图，则此处可优化
				          v = inflater.inflate(R.layout.car_new_item_two, null);
				          goodsholder = new GoodsHolder();
				          goodsholder.goodsImage = (ImageView)v.findViewById(R.id.ivcar_image);
				          goodsholder.goodsName = (TextView)v.findViewById(R.id.tvcar_goodsname);
				          goodsholder.goodsSpec = (TextView)v.findViewById(R.id.tvcar_size);
				          goodsholder.goodsPrice = (TextView)v.findViewById(R.id.tvcar_price);
				          goodsholder.addMinus=(AddAndMinusLayout)v.findViewById(R.id.tvcar_add_minus);  //添加，减少数量的自定义控件
				          
				          v.setTag(goodsholder);
				         
	                    }else{
	                    	goodsholder =  (GoodsHolder)v.getTag();  
	                    }
	                    
	                    String goodspic=CommonUtils.getMapString(map, "goodsPic");
	                    // Loading is asynchronous; the reused ImageView shows the loading
	                    // placeholder until this row's URL resolves, or the failure drawable if it
	                    // cannot be loaded.
	                    ImageLoader.getInstance().displayImage(goodspic, goodsholder.goodsImage,imageOptions);
	                    
	                    
	                    String goodsname=CommonUtils.getMapString(map, "goodsName");
	                    goodsholder.goodsName.setText(goodsname);
	                    
	                    String goodsspec=CommonUtils.getMapString(map, "goodsSpec");
	                    goodsholder.goodsSpec.setText(goodsspec);
	                    
	                    String goodsprice=CommonUtils.getMapString(map, "goodsPrice");
	                   // The yuan sign is put in front of the map's text as it is; no number
	                   // formatting is done.
	                   goodsholder.goodsPrice.setText("￥"+goodsprice);
	                   
	                   
	                   // Binding again on each call points the recycled control at this row's map,
	                   // so quantity changes apply to the item now on screen.
	                   goodsholder.addMinus.bind(map,cartListener,quantityListener);
	               
					 break;
					 
			 case 2://订单金额
				  
				    ShopTotalHolder totalholder = null;
	                if (convertView == null) { // 如果是新创建的视图，则将布局文件“视图化”，如果是重复使用的视图，则此处可优化
			          v = inflater.inflate(R.layout.car_new_item_three, null);
			          totalholder = new ShopTotalHolder();
			          totalholder.totalPrice = (TextView)v.findViewById(R.id.tvcar_shop_total_price);
			          totalholder.serviceFee = (TextView)v.findViewById(R.id.tvcar_shop_service_fee);

			          v.setTag(totalholder);
			         
	                }else{
	                	totalholder =  (ShopTotalHolder)v.getTag();  
	                }

                
                    String servicefee=CommonUtils.getMapString(map, "serviceFee");
                    String totalprice=CommonUtils.getMapString(map, "totalPrice");
                    // Total and fee come straight from the row map; nothing is summed here, so the
                    // caller must keep "totalPrice" in step with the goods quantities.
                    totalholder.totalPrice.setText("￥"+totalprice);
                    totalholder.serviceFee.setText("￥"+servicefee);
             	         
					 break;
				  
		 }
		
		return v;
	}
	
	 /**
	  * Holders keep the child views found once at inflation, so binding again needs no
	  * findViewById; each row type has its own holder class.
	  */
	 public static class ShopNameHolder {
		   
		 public TextView shopName;

	}
	
	  public static class GoodsHolder {
		   
		  public ImageView goodsImage;
			 
		  public TextView  goodsName;
			 
		  public TextView  goodsSpec;
			 
		  public TextView  goodsPrice;
			
		  public AddAndMinusLayout   addMinus; 
		  
	}
	  
	  public static class ShopTotalHolder {
		   
		  public TextView  totalPrice;
			 
		  public TextView  serviceFee;
		  
	  }	  
	
	}
