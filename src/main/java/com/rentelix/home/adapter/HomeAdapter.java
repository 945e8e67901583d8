/*
 * Feeds a ListView of home-screen rows, each a HashMap whose "type" string picks one of five
 * layouts: an image card, a colored text line, a product row with a tappable frame, an image
 * carousel, and a group-buy product. getItemViewType parses that type, and getView switches on it.
 * A layout is inflated, and its image sized from the screen width and a stored aspect ratio, only
 * when no recycled view is passed in; the map's fields are bound on every call. Carousel taps go
 * through HomeImageClickForwarder to imageClickCallback, and frame taps go through a per-row
 * HomeItemClickListener to clickHandler, both reading these package-private fields.
 */
package com.rentelix.home.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentelix.home.R;
import com.rentelix.home.base.AppConstants;
import com.rentelix.home.base.ScreenUtils;
import com.rentelix.home.defineview.ImageCycleView;
import com.rentelix.home.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页适配器
 */
public class HomeAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Rows are raw HashMaps with String values, held by reference, so a caller that changes this
	 * list must call notifyDataSetChanged before the ListView sees it.
	 */
	private ArrayList dataList;
	private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
	/**
	 * Each ratio is width divided by height. A zero or negative value is replaced by a default the
	 * first time a row that needs it is inflated, and that default then stays in the field for
	 * later rows.
	 */
	private double oneRatio, twoRatio, threeRatio, fourRatio;
	private Context context;
	/**
	 * Loaded once in the constructor; this single instance is started on the tip layouts of type 2
	 * and type 4 rows.
	 */
	private Animation fadeInAnimation;
	
	/**
	 * Package-private so that HomeImageClickForwarder and HomeItemClickListener can call these
	 * callbacks directly.
	 */
	ImageClickListener imageClickCallback;
	HomeItemClickListener2 clickHandler;
	/**
	 * One forwarder, built with a reference to this adapter, is passed to every carousel row, so
	 * carousels need no listener of their own.
	 */
	private ImageCycleView.OnImageClickListener imageClickListener = new HomeImageClickForwarder(this);
	
	public static class OneViewHolder {		
		public ImageView imageView;
		public TextView titleView;
		public TextView descView;
		public LinearLayout tipsLayout;
		public TextView goodsTipsView;
	}
	
	public static class TwoViewHolder {		
		public TextView adView;
		/**
		 * Text colors the inflated layout started with, kept so that each bind can restore them
		 * before an optional per-row color is applied.
		 */
		public ColorStateList adColors;
	}
	
	public static class ThreeViewHolder {		
		public ImageView imageView;
		public TextView descView;
		public TextView sizeView;
		public TextView nameView;
    	public TextView numView;
		public TextView newPriceView;
		public TextView oldPriceView;
		public TextView salesView;
		public LinearLayout tipsLayout;
		public TextView tipsView;
		public FrameLayout addCarLayout;
		public ImageView carView;
	}
	
	public static class FourViewHolder {		
		public ImageCycleView adsView;
	}
	
	public static class FiveViewHolder {		
		public ImageView imageView;
		public TextView nameView;
		public TextView newPriceView;
		public TextView oldPriceView;
		public TextView groupNumView;
		public Button groupButton;
		public LinearLayout tipsLayout;
		public TextView tipsView;
	}

	/**
	 * The second ratio argument becomes oneRatio (type 0 image), the first becomes threeRatio
	 * (type 2 and type 4 images), and the third becomes fourRatio (type 3 carousel). The fourth is
	 * stored in twoRatio.
	 */
	public HomeAdapter(Context cxt, ArrayList list, double one2, double two2,
			double three2, double four2, ImageClickListener cb, HomeItemClickListener2 click) {  	
        inflater = (LayoutInflater) cxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dataList = list;
        context = cxt;
        threeRatio = one2;
        oneRatio = two2;
        fourRatio = three2;
        twoRatio = four2;
        // Images are cached in memory and on disk, and one placeholder shows both while loading
        // and on failure. RGB_565 decodes at 2 bytes per pixel instead of 4 and has no alpha
        // channel.
        displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.home_load_image_icon)
                .showImageOnFail(R.drawable.home_load_image_icon)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        imageClickCallback = cb;
        clickHandler = click;
        fadeInAnimation = AnimationUtils.loadAnimation(cxt, R.anim.tips_alpha_in);
	}
	
    @Override
    public int getCount() {
    	return dataList.size();
    }

    @Override
    public Object getItem(int position) {
    	return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Trims, then parses a double; " 12.50 " gives 12.5, and "abc" gives 0. A null value would
     * throw NullPointerException from trim(), which this catch does not cover, so callers check
     * the string first.
     */
    private static double parsePrice(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch(NumberFormatException e) {
            return 0;
        }
    }
    
    @Override 
    public int getItemViewType(int position) { 
        HashMap map = (HashMap) dataList.get(position);
        
        // Stays -1 when "type" is missing, is not a String, or does not parse as an int, for
        // example "2 " trims to 2 but "two" gives -1. ListView treats -1 as ITEM_VIEW_TYPE_IGNORE,
        // so such rows are not recycled, and getView has no case for them.
        int sqlType = -1;
        try {
        	String type = (String) map.get("type");
        	sqlType = Integer.parseInt(type.trim());
        } catch(Exception e) {
        	e.printStackTrace();
        }
        
        return sqlType;
    } 
    
    @Override 
    public int getViewTypeCount() { 
        // Parsed types must stay within 0 to 4, because ListView sizes its recycling pools by this
        // count and indexes them by the value from getItemViewType.
        return 5; 
    } 

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

    	// Any exception while binding stops filling the rest of that row; the partly bound view is
    	// still returned.
    	try {
            HashMap map = (HashMap) dataList.get(position);
            switch(getItemViewType(position)) {
            case 0:
            	final OneViewHolder holder1;
            	// ListView only passes back a convertView of the same view type, so the tag read
            	// in the else branch is always the holder created for this case.
            	if (convertView == null) {
            		holder1 = new OneViewHolder();
            		
            		convertView = inflater.inflate(R.layout.home_show_one_item, null);
            		holder1.imageView = (ImageView) convertView.findViewById(R.id.one_iv_image);
            		holder1.titleView = (TextView) convertView.findViewById(R.id.one_tv_title);
            		holder1.descView = (TextView) convertView.findViewById(R.id.one_tv_desc);
            		holder1.tipsLayout = (LinearLayout) convertView.findViewById(R.id.one_ll_tips);
            		holder1.goodsTipsView = (TextView) convertView.findViewById(R.id.one_tv_goods_tips);
        			convertView.setTag(holder1);
        			
        			//图片
        			ViewGroup.LayoutParams params = holder1.imageView.getLayoutParams();
        			// The image fills the screen width minus a 20dp margin. For example, with a
        			// 1080-pixel screen and a 60-pixel margin the width is 1020, and with the
        			// default ratio 1.77 the height is (int)(1020 / 1.77) = 576. Sizing happens
        			// only at inflation, because recycled views keep their layout params.
        			params.width = ScreenUtils.getInstance().getScreenWidth() - CommonUtils.dpToPx(context, 20.0F);
        			if(oneRatio <= 0) {
        				oneRatio = 1.77;
        			}
        			params.height = (int) (params.width / oneRatio);
        			holder1.imageView.setLayoutParams(params);         			
                } else {
                    holder1 = (OneViewHolder) convertView.getTag();
                }
            	
            	//图像
                String url = (String) map.get("oneImage");
                // For an empty URL, the else branch cancels any pending load and clears the
                // drawable. This keeps a recycled view from showing the previous item's picture,
                // or from receiving it later when that earlier load finishes.
                if(CommonUtils.isMeaningfulString(url)) {
                	try {
                        ImageLoader.getInstance().displayImage(url, holder1.imageView, displayOptions);
                	} catch(Exception e) {
                		e.printStackTrace();
                	}
                } else {
                	ImageLoader.getInstance().cancelDisplayTask(holder1.imageView);
                	holder1.imageView.setImageDrawable(null);
                }
                
                //标题
                String title = (String) map.get("oneTitle");
                // Each text field is set to "" when there is no value, so a recycled row never
                // keeps another item's text.
                if(CommonUtils.isMeaningfulString(title)) {
                	holder1.titleView.setText(title);
                } else {
                	holder1.titleView.setText("");
                }
                
                //描述
                String desc = (String) map.get("oneDesc");
                if(CommonUtils.isMeaningfulString(desc)) {
                	holder1.descView.setText(desc);
                } else {
                	holder1.descView.setText("");
                }
                
                //关联商品提示语句
                String tips = (String) map.get("oneTips");
                if(CommonUtils.isMeaningfulString(tips)) {
                	// GONE removes the tip layout's space entirely when there is no tip text.
                	holder1.tipsLayout.setVisibility(View.VISIBLE);
                	holder1.goodsTipsView.setText(tips);
                } else {
                	holder1.tipsLayout.setVisibility(View.GONE);
                }         		
            	break;
            case 1:
            	final TwoViewHolder holder2;
            	if (convertView == null) {
            		holder2 = new TwoViewHolder();
            		
            		convertView = inflater.inflate(R.layout.home_show_two_new_item, null);
            		holder2.adView = (TextView) convertView.findViewById(R.id.two_tv_ad);
            		holder2.adColors = holder2.adView.getTextColors();

        			convertView.setTag(holder2);
                } else {
                    holder2 = (TwoViewHolder) convertView.getTag();
                }
            	
                //广告文案
                String ad = (String) map.get("twoAd");
                
                //广告文案颜色
                String color = (String) map.get("twoColor");
                if(CommonUtils.isMeaningfulString(ad)) {
                	holder2.adView.setText(ad);
                } else {
                	holder2.adView.setText("");
                }
                
                // The original colors are restored first, so a row without "twoColor" does not
                // inherit a color set for an earlier item shown in this view.
                holder2.adView.setTextColor(holder2.adColors);
                if(CommonUtils.isMeaningfulString(color)) {
                	// Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" and throws
                	// IllegalArgumentException otherwise. The outer catch handles that, and the
                	// default color set just before remains.
                	holder2.adView.setTextColor(Color.parseColor(color));
                }            		
            	break;
            case 2://单品
            	final ThreeViewHolder holder3;
            	if (convertView == null) {
            		holder3 = new ThreeViewHolder();
            		
            		convertView = inflater.inflate(R.layout.home_show_three_new_item, null);
            		holder3.descView = (TextView) convertView.findViewById(R.id.three_tv_goods_desc);
            		holder3.sizeView = (TextView) convertView.findViewById(R.id.three_tv_goods_size);
            		holder3.nameView = (TextView) convertView.findViewById(R.id.three_tv_goods_name);
    				holder3.numView = (TextView) convertView.findViewById(R.id.three_tv_goods_num);
            		holder3.newPriceView = (TextView) convertView.findViewById(R.id.three_tv_goods_newprice);
            		holder3.oldPriceView = (TextView) convertView.findViewById(R.id.three_tv_goods_oldprice);
            		holder3.oldPriceView.getPaint().setAntiAlias(true);
            		// setFlags replaces all paint flags with strike-through plus anti-alias. This
            		// is done once at inflation, and recycled views keep it.
            		holder3.oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            		holder3.salesView = (TextView) convertView.findViewById(R.id.three_tv_goods_sales);
            		holder3.imageView = (ImageView) convertView.findViewById(R.id.three_iv_image);
            		holder3.tipsLayout = (LinearLayout) convertView.findViewById(R.id.three_ll_tips);
            		holder3.tipsView = (TextView) convertView.findViewById(R.id.three_tv_goods_tips);
            		holder3.addCarLayout = (FrameLayout) convertView.findViewById(R.id.three_fl_addcar);
            		holder3.carView = (ImageView) convertView.findViewById(R.id.three_iv_car);
        			convertView.setTag(holder3);
        			
        			//图片
        			ViewGroup.LayoutParams params = holder3.imageView.getLayoutParams();
        			params.width = ScreenUtils.getInstance().getScreenWidth() - CommonUtils.dpToPx(context, 20.0F);
        			if(threeRatio <= 0) {
        				// Default for product images. With a 1020-pixel width, the height is
        				// (int)(1020 / 1.42) = 718.
        				threeRatio = 1.42;
        			}
        			params.height = (int) (params.width / threeRatio);
        			holder3.imageView.setLayoutParams(params);            			
                } else {
                    holder3 = (ThreeViewHolder) convertView.getTag();
                }
            	
            	//图片
                url = (String) map.get("threeImage");
                if(CommonUtils.isMeaningfulString(url)) {
                	try {
                        ImageLoader.getInstance().displayImage(url, holder3.imageView, displayOptions);
                	} catch(Exception e) {
                		e.printStackTrace();
                	}
                } else {
                	ImageLoader.getInstance().cancelDisplayTask(holder3.imageView);
                	holder3.imageView.setImageDrawable(null);
                }
                
                //描述
                desc = (String) map.get("threeDesc");
                if(CommonUtils.isMeaningfulString(desc)) {
                	holder3.descView.setText(desc);
                } else {
                	holder3.descView.setText("");
                }
                
                //规格
                String size = (String) map.get("threeSize");
                if(CommonUtils.isMeaningfulString(size)) {
                	holder3.sizeView.setText(size);
                } else {
                	holder3.sizeView.setText("");
                }         		
                
                //名字
                String name = (String) map.get("threeName");
                if(CommonUtils.isMeaningfulString(name)) {
                	holder3.nameView.setText(name);
                } else {
                	holder3.nameView.setText("");
                }
                
                String sql_num = (String) map.get("sql_goodsNum");
                if(CommonUtils.isMeaningfulString(sql_num)) {
					try {
						int goodsNum = Integer.parseInt(sql_num.trim());
						// "3" shows 3, while "0", a negative count or an unparseable value hides
						// the badge. INVISIBLE is used instead of GONE, so the badge keeps its
						// space and the row layout does not shift.
						if(goodsNum > 0) {
        					holder3.numView.setText(goodsNum + "");
        					holder3.numView.setVisibility(View.VISIBLE);
						} else {
							holder3.numView.setVisibility(View.INVISIBLE);
						}
					} catch(Exception e) {
						e.printStackTrace();
						holder3.numView.setVisibility(View.INVISIBLE);
					}
				} else {
					holder3.numView.setVisibility(View.INVISIBLE);
				}
                
                //新价格
                String newPrice = (String) map.get("threeNewPrice");
                if(CommonUtils.isMeaningfulString(newPrice)) {
                	holder3.newPriceView.setText(newPrice);
                } else {
                	holder3.newPriceView.setText("");
                }
                
                //旧价格
                String oldPrice = (String) map.get("threeOldPrice");
                if(CommonUtils.isMeaningfulString(oldPrice)) {
                	// Shown only when the value parses above zero, so "0" or "0.00" hides it. A
                	// non-numeric value also hides it.
                	if(parsePrice(oldPrice) > 0) {
                    	holder3.oldPriceView.setVisibility(View.VISIBLE);//原价可有可无,需要有的展示出来
                    	holder3.oldPriceView.setText("￥" + oldPrice);
                	} else {
                    	holder3.oldPriceView.setVisibility(View.GONE);                		
                	}
                } else {
                	holder3.oldPriceView.setVisibility(View.GONE);
                }
                
                //销量
                int sales = CommonUtils.getMapInt(map, "threeSales");
                // getMapInt reads "threeSales" as an int. For example, 25 shows as "已售25份", and
                // zero or less leaves the text empty.
                if(sales > 0) {//有销量就展示
                	holder3.salesView.setText("已售" + sales + "份");
                } else {//没有销量就留空
                	holder3.salesView.setText("");
                }
                
                //关联文字提示
                tips = (String) map.get("threeTips");
                if(CommonUtils.isMeaningfulString(tips)) {
                	// clearAnimation first stops any fade started while this recycled view showed
                	// another item, before the tip is updated.
                	holder3.tipsLayout.clearAnimation();//停掉闪动动画
                	holder3.tipsView.setText(tips);
                	holder3.tipsLayout.setVisibility(View.VISIBLE);
                	// The fade-in is started only when AppConstants.debugMode is set; otherwise
                	// the tip appears without animation.
                	if(AppConstants.debugMode) {
                		holder3.tipsLayout.startAnimation(fadeInAnimation);                		
                	}
                	
                } else {
                	holder3.tipsLayout.clearAnimation();//停掉闪动动画
                	holder3.tipsView.setText("");
                	holder3.tipsLayout.setVisibility(View.GONE);
                }         
                
                //添加购物车按钮
                final int id = holder3.addCarLayout.getId();
                final TextView goodsNameView = holder3.nameView;
                final TextView goodsNumView = holder3.numView;
                holder3.addCarLayout.setOnClickListener(new HomeItemClickListener(this, parent, position, id, goodsNameView, goodsNumView));
            	break;
            case 3://广告
            	final FourViewHolder holder4;
            	if (convertView == null) {
            		holder4 = new FourViewHolder();
            		
            		convertView = inflater.inflate(R.layout.home_show_four_item, null);
            		holder4.adsView = (ImageCycleView) convertView.findViewById(R.id.four_vp_ads);

        			convertView.setTag(holder4);
        			
        			//广告容器
        			ViewGroup.LayoutParams params = holder4.adsView.getLayoutParams();
        			params.width = ScreenUtils.getInstance().getScreenWidth() - CommonUtils.dpToPx(context, 20.0F);
        			if(fourRatio <= 0) {
        				// Default carousel ratio. With a 1020-pixel width, the height is
        				// (int)(1020 / 1.94) = 525.
        				fourRatio = 1.94;
        			}
        			params.height = (int) (params.width / fourRatio);
        			holder4.adsView.setLayoutParams(params);            			
                } else {
                    holder4 = (FourViewHolder) convertView.getTag();
                }
            	
            	//图片数据
            	ArrayList adsList = new ArrayList();
            	int urlCount = 0;
            	try {
                	// Integer.parseInt(null) or a non-numeric count throws NumberFormatException
                	// before the loop, leaving the list empty. A failed cast inside the loop keeps
                	// the URLs already added.
                	urlCount = Integer.parseInt((String) map.get("urlCount"));
                	for(int i = 0; i < urlCount; i++) {
                    	String adsUrl = (String) map.get("fourImage" + i);
                    	adsList.add(adsUrl);
                	}
            	} catch(Exception e) {
            		e.printStackTrace();
            	}
                
                //轮播数据
                holder4.adsView.setImageResources(adsList, imageClickListener, position);
                break;
            case 4://单品团
            	final FiveViewHolder holder5;
            	if (convertView == null) {
            		holder5 = new FiveViewHolder();
            		
            		convertView = inflater.inflate(R.layout.home_show_five_item, null);
            		holder5.nameView = (TextView) convertView.findViewById(R.id.five_tv_goods_name);
            		holder5.groupNumView = (TextView) convertView.findViewById(R.id.five_tv_goods_groupnum);
            		holder5.newPriceView = (TextView) convertView.findViewById(R.id.five_tv_goods_newprice);
            		holder5.oldPriceView = (TextView) convertView.findViewById(R.id.five_tv_goods_oldprice);
            		holder5.groupButton = (Button) convertView.findViewById(R.id.five_btn_group);
            		holder5.imageView = (ImageView) convertView.findViewById(R.id.five_iv_image);
            		holder5.tipsLayout = (LinearLayout) convertView.findViewById(R.id.five_ll_tips);
            		holder5.tipsView = (TextView) convertView.findViewById(R.id.five_tv_goods_tips);
        			convertView.setTag(holder5);
        			
        			//图片
        			ViewGroup.LayoutParams params = holder5.imageView.getLayoutParams();
        			params.width = ScreenUtils.getInstance().getScreenWidth() - CommonUtils.dpToPx(context, 20.0F);
        			// Group-buy images share threeRatio and its 1.42 default with type 2 rows, so
        			// both image kinds have the same proportions.
        			if(threeRatio <= 0) {
        				threeRatio = 1.42;
        			}
        			params.height = (int) (params.width / threeRatio);
        			holder5.imageView.setLayoutParams(params);            			
                } else {
                    holder5 = (FiveViewHolder) convertView.getTag();
                }
            	
            	//图片
                url = (String) map.get("fiveImage");
                if(CommonUtils.isMeaningfulString(url)) {
                	try {
                        ImageLoader.getInstance().displayImage(url, holder5.imageView, displayOptions);
                	} catch(Exception e) {
                		e.printStackTrace();
                	}
                } else {
                	ImageLoader.getInstance().cancelDisplayTask(holder5.imageView);
                	holder5.imageView.setImageDrawable(null);
                }
                
                //关联文字提示
                tips = (String) map.get("fiveTips");
                if(CommonUtils.isMeaningfulString(tips)) {
                	holder5.tipsLayout.clearAnimation();//停掉闪动动画
                	holder5.tipsView.setText(tips);
                	holder5.tipsLayout.setVisibility(View.VISIBLE);
                	if(AppConstants.debugMode) {
                		holder5.tipsLayout.startAnimation(fadeInAnimation);                		
                	}
                	
                } else {
                	holder5.tipsLayout.clearAnimation();//停掉闪动动画
                	holder5.tipsView.setText("");
                	holder5.tipsLayout.setVisibility(View.GONE);
                }       
                
                //名字
                name = (String) map.get("fiveName");
                if(CommonUtils.isMeaningfulString(name)) {
                	holder5.nameView.setText(name);
                } else {
                	holder5.nameView.setText("");
                }
                
                //原价
                oldPrice = (String) map.get("fiveOldPrice");
                if(CommonUtils.isMeaningfulString(oldPrice)) {
                	// Prices are shown as given with a prefix. For example, "59" becomes "原价:
                	// ￥59", and a "fiveGroupNum" of "3" becomes "3人团价:".
                	holder5.oldPriceView.setText("原价: ￥" + oldPrice);
                } else {
                	holder5.oldPriceView.setText("");
                }
                
                //人数
                String groupNum = (String) map.get("fiveGroupNum");
                if(CommonUtils.isMeaningfulString(groupNum)) {
                	holder5.groupNumView.setText(groupNum + "人团价:");
                } else {
                	holder5.groupNumView.setText("");
                }
                
                //团价
                newPrice = (String) map.get("fiveNewPrice");
                if(CommonUtils.isMeaningfulString(newPrice)) {
                	holder5.newPriceView.setText("￥" + newPrice);
                } else {
                	holder5.newPriceView.setText("");
                }
            	break;
            }
        } catch(Exception e) {
        	e.printStackTrace();
        }
        
        return convertView;
    }
}
