/*
 * Binds a list of maps to rows that are either a shop entry or a category title, chosen by each
 * map's titleFlag. The constructor loads display options for remote images and a JSON table of tip
 * names from shared preferences. getView then reuses convertView through a ViewHolder and fills in
 * the shop name, delivery time, recommendation text, picture, tip badges, level icons and up to
 * four recommended goods. Because row views are recycled, the shop branch sets each visibility it
 * depends on rather than relying on inflated defaults. Clicks on the four goods slots go to the
 * ItemClickListener given at construction, with the row position and the slot's view id.
 */
package com.rentelix.home.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentelix.home.R;
import com.rentelix.home.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopListAdapter2 extends BaseAdapter 
{
	private LayoutInflater inflater;
	/**
	 * Row data; each element is read as a HashMap of String values under keys such as titleFlag,
	 * shopName and recommend0.
	 */
	private ArrayList items = new ArrayList();
	private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
	/**
	 * Backgrounds for tip badges, indexed by the numeric tip code 0 to 5.
	 */
	private int [] levelIcons={R.drawable.color_round_icon1,
									R.drawable.color_round_icon2,
									R.drawable.color_round_icon3,
									R.drawable.color_round_icon4,
									R.drawable.color_round_icon5,
									R.drawable.color_round_icon6};
	/**
	 * Maps tip codes, as strings, to display names; it stays null if the stored preference text is
	 * not valid JSON.
	 */
	private JSONObject shopTips;
	/**
	 * Receives clicks from the hot goods slots; the four inner listener classes read it from this
	 * adapter.
	 */
	ItemClickListener itemClickListener;
	/**
	 * Caches a row's child views so that recycled rows skip findViewById; one instance is stored
	 * as the tag of each inflated row.
	 */
	public static class ViewHolder 
	{
    	public ImageView image;
    	public TextView name;//商户名称
    	public ImageView levelOne;//商户一级
    	public ImageView levelTwo;
    	public ImageView levelThree;
    	public ImageView levelFour;
    	public ImageView levelFive;
    	public TextView recommend;//推荐
    	public TextView sendTime;//配送时间
    	public LinearLayout tipsLayout;
    	public TextView classify;//商铺分类
    	public LinearLayout detail;
    	public TextView hotGoodsName1;
    	public ImageView hotGoodsImage1;
    	public TextView hotGoodsName2;
    	public ImageView hotGoodsImage2;
    	public TextView hotGoodsName3;
    	public ImageView hotGoodsImage3;
    	public TextView hotGoodsName4;
    	public ImageView hotGoodsImage4;
    	public LinearLayout hotGoodsLayout1; 
    	public LinearLayout hotGoodsLayout2; 
    	public LinearLayout hotGoodsLayout3; 
    	public LinearLayout hotGoodsLayout4;
    	public LinearLayout loveAll;
    	public View loveLine;
	}

    public ShopListAdapter2(Context context,ArrayList item,ItemClickListener itemClickListener) 
    {
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The list is kept by reference, so the caller's later changes show after
		// notifyDataSetChanged. The image options built below cache in memory and on disk, show
		// the loading icon both while loading and on failure, and decode as RGB_565, which uses
		// two bytes per pixel instead of four.
		items=item;
		//显示图片的配置
		imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.drawable.loading_image_icon)
				.showImageOnFail(R.drawable.loading_image_icon).bitmapConfig(Bitmap.Config.RGB_565).build();
		// Tip names come from the shop_tips preference, stored as the text of a JSON object.
		SharedPreferences shares=context.getSharedPreferences("51jhome", Context.MODE_PRIVATE);
		String tips=shares.getString("shop_tips", "");
		try{
			// A parse failure is only logged, which leaves shopTips null.
			shopTips=new JSONObject(tips);
		}catch(JSONException e){
			e.printStackTrace();
		}
		this.itemClickListener=itemClickListener;
	}
    
	@Override
	public int getCount()
	{
		// Counts both shop rows and category title rows, since both live in items.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder;
		// On a row's first use, the layout is inflated once and each child view is cached in a new
		// holder; later calls take the holder back from the tag.
		if(convertView==null){
			// Inflating with a null parent means the layout root's layout parameters are not
			// resolved against the list.
			convertView=inflater.inflate(R.layout.xgj_shop_item_new, null);
            holder=new ViewHolder();
            holder.image=(ImageView)convertView.findViewById(R.id.shop_iv_image);//商户图片
            holder.name=(TextView)convertView.findViewById(R.id.shop_name);//商户名
            holder.levelOne=(ImageView)convertView.findViewById(R.id.shop_iv_level_one);
            holder.levelTwo=(ImageView)convertView.findViewById(R.id.shop_iv_level_two);
            holder.levelThree=(ImageView)convertView.findViewById(R.id.shop_iv_level_three);
            holder.levelFour=(ImageView)convertView.findViewById(R.id.shop_iv_level_four);
            holder.levelFive=(ImageView)convertView.findViewById(R.id.shop_iv_level_five);
          //推荐
            holder.recommend = (TextView) convertView.findViewById(R.id.shop_recommend);
          //配送时间
            holder.sendTime = (TextView) convertView.findViewById(R.id.shop_send_time);
          //商铺标签
            holder.tipsLayout = (LinearLayout) convertView.findViewById(R.id.ll_tips);
            //商铺分类
            holder.classify = (TextView) convertView.findViewById(R.id.shop_tv_classify);
            //详情
            holder.detail = (LinearLayout)convertView.findViewById(R.id.shop_ll_detail);
        	holder.hotGoodsName1=(TextView)convertView.findViewById(R.id.hotgoods_name1);
        	holder.hotGoodsImage1=(ImageView)convertView.findViewById(R.id.hotgoods_iv1);
        	holder.hotGoodsName2=(TextView)convertView.findViewById(R.id.hotgoods_name2);
        	holder.hotGoodsImage2=(ImageView)convertView.findViewById(R.id.hotgoods_iv2);
        	holder.hotGoodsName3=(TextView)convertView.findViewById(R.id.hotgoods_name3);
        	holder.hotGoodsImage3=(ImageView)convertView.findViewById(R.id.hotgoods_iv3);
        	holder.hotGoodsName4=(TextView)convertView.findViewById(R.id.hotgoods_name4);
        	holder.hotGoodsImage4=(ImageView)convertView.findViewById(R.id.hotgoods_iv4);
        	holder.hotGoodsLayout1=(LinearLayout)convertView.findViewById(R.id.ll_hotgoods_1);
        	holder.hotGoodsLayout2=(LinearLayout)convertView.findViewById(R.id.ll_hotgoods_2);
        	holder.hotGoodsLayout3=(LinearLayout)convertView.findViewById(R.id.ll_hotgoods_3);
        	holder.hotGoodsLayout4=(LinearLayout)convertView.findViewById(R.id.ll_hotgoods_4);
        	holder.loveAll=(LinearLayout)convertView.findViewById(R.id.ll_love_all);
        	holder.loveLine=(View)convertView.findViewById(R.id.line_love);
            convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		// Each element must be a HashMap with a titleFlag entry: "0" marks a shop row and "1" a
		// category title. Any other value returns the recycled view unchanged.
		HashMap item=(HashMap)items.get(position);
	
		String titleFlag=(String)item.get("titleFlag");
		//如果是商铺
		if(titleFlag.equals("0")){
			// Resets this view from any earlier use as a category row by hiding the title and
			// showing the shop details.
			holder.classify.setVisibility(View.GONE);
			holder.detail.setVisibility(View.VISIBLE);
			String sid=(String)item.get("id");
			//商户
			String shopName=(String)item.get("shopName");
			String recommend=(String)item.get("recommend");
			String sales=(String)item.get("sales");
			String time=(String)item.get("time");
			String picUrl=(String)item.get("picUrl");
			String shopPower=(String)item.get("shopPower");
			//商铺标签
			String tips=(String)item.get("tips");
			// Badges are rebuilt from scratch on each bind, so the previous row's badge views must
			// be cleared first.
			holder.tipsLayout.removeAllViews();
			if(CommonUtils.isMeaningfulString(tips)){
				JSONArray tipsArr;
				try {
					// tips is a JSON array of codes such as [1,4]; each code is looked up in
					// shopTips and drawn with levelIcons[code] as its background.
					tipsArr=new JSONArray(tips);
					for(int i=0;i<tipsArr.length();i++){
						try {
							// Codes are trimmed strings so that they can serve as shopTips keys
							// and, once parsed, as array indexes.
							String tipFrame=tipsArr.get(i).toString().trim();
							//根据编号获取tips名称
							String tipName=CommonUtils.getStringOrEmpty(shopTips, tipFrame);
							// Only codes up to 5 that have a non-empty name get a badge; for
							// example, code 4 with a name uses color_round_icon5. An exception for
							// one code, such as a non-numeric value, is caught so that only that
							// badge is dropped.
							if(Integer.parseInt(tipFrame)<=5&&!tipName.equals("")){
								View tipsView=inflater.inflate(R.layout.text_icon, null);	
								TextView tipsTV=(TextView)tipsView.findViewById(R.id.tv_icon);
								tipsTV.setText(tipName);
								tipsTV.setBackgroundResource(levelIcons[Integer.parseInt(tipFrame)]);
								holder.tipsLayout.addView(tipsView);
							}else{
								continue;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			if(shopName!=null)
				holder.name.setText(shopName);
			// Delivery time and recommendation are shown after fixed Chinese label prefixes.
			if(time!=null)
				holder.sendTime.setText("配送时间:"+time);
			if(shopName!=null)
				holder.name.setText(shopName);
			if(recommend!=null)
				holder.recommend.setText("推荐:" + recommend);
			// An empty URL cancels any pending load on this recycled image view and clears the
			// image, so a previous row's picture cannot appear.
			if (picUrl != null&&!picUrl.equals(""))
			    ImageLoader.getInstance().displayImage(picUrl, holder.image, imageOptions);
			else {
			    ImageLoader.getInstance().cancelDisplayTask(holder.image);
			    holder.image.setImageDrawable(null);
			}
			//商户等级
			if(shopPower!=null&&!shopPower.equals("")){
				int level=Integer.parseInt(shopPower);
				switch(level){
				case 0:
					holder.levelOne.setVisibility(View.GONE);
					holder.levelTwo.setVisibility(View.GONE);
					holder.levelThree.setVisibility(View.GONE);
					holder.levelFour.setVisibility(View.GONE);
					holder.levelFive.setVisibility(View.GONE);
					break;
				case 1:
					holder.levelOne.setVisibility(View.VISIBLE);
					holder.levelTwo.setVisibility(View.GONE);
					holder.levelThree.setVisibility(View.GONE);
					holder.levelFour.setVisibility(View.GONE);
					holder.levelFive.setVisibility(View.GONE);
					holder.levelOne.setImageResource(R.drawable.shop_level);
					break;
				case 2:
					holder.levelOne.setVisibility(View.VISIBLE);
					holder.levelTwo.setVisibility(View.GONE);
					holder.levelThree.setVisibility(View.GONE);
					holder.levelFour.setVisibility(View.GONE);
					holder.levelFive.setVisibility(View.GONE);
					holder.levelOne.setImageResource(R.drawable.shop_level_sel);
					break;
				case 3:
					holder.levelOne.setVisibility(View.VISIBLE);
					holder.levelTwo.setVisibility(View.VISIBLE);
					holder.levelThree.setVisibility(View.GONE);
					holder.levelFour.setVisibility(View.GONE);
					holder.levelFive.setVisibility(View.GONE);
					holder.levelOne.setImageResource(R.drawable.shop_level_sel);
					holder.levelTwo.setImageResource(R.drawable.shop_level);
					break;
				case 4:
					holder.levelOne.setVisibility(View.VISIBLE);
					holder.levelTwo.setVisibility(View.VISIBLE);
					holder.levelThree.setVisibility(View.GONE);
					holder.levelFour.setVisibility(View.GONE);
					holder.levelFive.setVisibility(View.GONE);
					holder.levelOne.setImageResource(R.drawable.shop_level_sel);
					holder.levelTwo.setImageResource(R.drawable.shop_level_sel);
					break;
				case 5:
					holder.levelOne.setVisibility(View.VISIBLE);
					holder.levelTwo.setVisibility(View.VISIBLE);
					holder.levelThree.setVisibility(View.VISIBLE);
					holder.levelFour.setVisibility(View.GONE);
					holder.levelFive.setVisibility(View.GONE);
					holder.levelOne.setImageResource(R.drawable.shop_level_sel);
					holder.levelTwo.setImageResource(R.drawable.shop_level_sel);
					holder.levelThree.setImageResource(R.drawable.shop_level);
					break;
				case 6:
					holder.levelOne.setVisibility(View.VISIBLE);
					holder.levelTwo.setVisibility(View.VISIBLE);
					holder.levelThree.setVisibility(View.VISIBLE);
					holder.levelFour.setVisibility(View.GONE);
					holder.levelFive.setVisibility(View.GONE);
					holder.levelOne.setImageResource(R.drawable.shop_level_sel);
					holder.levelTwo.setImageResource(R.drawable.shop_level_sel);
					holder.levelThree.setImageResource(R.drawable.shop_level_sel);
					break;
				case 7:
					holder.levelOne.setVisibility(View.VISIBLE);
					holder.levelTwo.setVisibility(View.VISIBLE);
					holder.levelThree.setVisibility(View.VISIBLE);
					holder.levelFour.setVisibility(View.VISIBLE);
					holder.levelFive.setVisibility(View.GONE);
					holder.levelOne.setImageResource(R.drawable.shop_level_sel);
					holder.levelTwo.setImageResource(R.drawable.shop_level_sel);
					holder.levelThree.setImageResource(R.drawable.shop_level_sel);
					holder.levelFour.setImageResource(R.drawable.shop_level);
					break;
				case 8:
					holder.levelOne.setVisibility(View.VISIBLE);
					holder.levelTwo.setVisibility(View.VISIBLE);
					holder.levelThree.setVisibility(View.VISIBLE);
					holder.levelFour.setVisibility(View.VISIBLE);
					holder.levelFive.setVisibility(View.GONE);
					holder.levelOne.setImageResource(R.drawable.shop_level_sel);
					holder.levelTwo.setImageResource(R.drawable.shop_level_sel);
					holder.levelThree.setImageResource(R.drawable.shop_level_sel);
					holder.levelFour.setImageResource(R.drawable.shop_level_sel);
					break;
				case 9:
					holder.levelOne.setVisibility(View.VISIBLE);
					holder.levelTwo.setVisibility(View.VISIBLE);
					holder.levelThree.setVisibility(View.VISIBLE);
					holder.levelFour.setVisibility(View.VISIBLE);
					holder.levelFive.setVisibility(View.VISIBLE);
					holder.levelOne.setImageResource(R.drawable.shop_level_sel);
					holder.levelTwo.setImageResource(R.drawable.shop_level_sel);
					holder.levelThree.setImageResource(R.drawable.shop_level_sel);
					holder.levelFour.setImageResource(R.drawable.shop_level_sel);
					holder.levelFive.setImageResource(R.drawable.shop_level);
					break;
				case 10:
					holder.levelOne.setVisibility(View.VISIBLE);
					holder.levelTwo.setVisibility(View.VISIBLE);
					holder.levelThree.setVisibility(View.VISIBLE);
					holder.levelFour.setVisibility(View.VISIBLE);
					holder.levelFive.setVisibility(View.VISIBLE);
					holder.levelOne.setImageResource(R.drawable.shop_level_sel);
					holder.levelTwo.setImageResource(R.drawable.shop_level_sel);
					holder.levelThree.setImageResource(R.drawable.shop_level_sel);
					holder.levelFour.setImageResource(R.drawable.shop_level_sel);
					holder.levelFive.setImageResource(R.drawable.shop_level_sel);
					break;
				default:
					holder.levelOne.setVisibility(View.GONE);
					holder.levelTwo.setVisibility(View.GONE);
					holder.levelThree.setVisibility(View.GONE);
					holder.levelFour.setVisibility(View.GONE);
					holder.levelFive.setVisibility(View.GONE);
					break;
				}
			}else{
				holder.levelOne.setVisibility(View.GONE);
				holder.levelTwo.setVisibility(View.GONE);
				holder.levelThree.setVisibility(View.GONE);
				holder.levelFour.setVisibility(View.GONE);
				holder.levelFive.setVisibility(View.GONE);
			}
			
			
			// Listeners are recreated on each bind so that they capture this row's position. The
			// slot layout's view id is passed along so that the receiver can tell which of the
			// four goods was clicked.
			int hotGoodsId1=holder.hotGoodsLayout1.getId();
			holder.hotGoodsLayout1.setOnClickListener(new HotGoodsClickListener1(parent,position,hotGoodsId1));
			int hotGoodsId2=holder.hotGoodsLayout2.getId();
			holder.hotGoodsLayout2.setOnClickListener(new HotGoodsClickListener2(parent,position,hotGoodsId2));
			int hotGoodsId3=holder.hotGoodsLayout3.getId();
			holder.hotGoodsLayout3.setOnClickListener(new HotGoodsClickListener3(parent,position,hotGoodsId3));		
			int hotGoodsId4=holder.hotGoodsLayout4.getId();
			holder.hotGoodsLayout4.setOnClickListener(new HotGoodsClickListener4(parent,position,hotGoodsId4));
			
			String recommend0=(String)item.get("recommend0");
			// The first recommendation also controls the divider line and the loveAll header, so
			// without it the whole block is hidden.
			if(CommonUtils.isMeaningfulString(recommend0)){
				holder.loveLine.setVisibility(View.VISIBLE);
				holder.loveAll.setVisibility(View.VISIBLE);
				holder.hotGoodsLayout1.setVisibility(View.VISIBLE);
				try {
					// Each recommendation is a JSON object with goods_name and goods_pic;
					// getString throws if either key is missing, and the catch then hides the
					// slot.
					JSONObject recomendObj=new JSONObject(recommend0);
					String goodsName=recomendObj.getString("goods_name");
					String goodsPicUrl=recomendObj.getString("goods_pic");
					if(CommonUtils.isMeaningfulString(goodsName)){
						holder.hotGoodsName1.setText(goodsName);
					}
					if(CommonUtils.isMeaningfulString(goodsPicUrl)){
						// The picture loads asynchronously through the shared ImageLoader with
						// this adapter's options.
						ImageLoader.getInstance().displayImage(goodsPicUrl, holder.hotGoodsImage1, imageOptions);
					}
				} catch (Exception e) {
					holder.loveLine.setVisibility(View.GONE);
					holder.loveAll.setVisibility(View.GONE);
					holder.hotGoodsLayout1.setVisibility(View.GONE);
				}
			}else{
				holder.loveLine.setVisibility(View.GONE);
				holder.loveAll.setVisibility(View.GONE);
				holder.hotGoodsLayout1.setVisibility(View.GONE);
			}
			String recommend1=(String)item.get("recommend1");
			// Slots two to four follow the same pattern but toggle only their own layout.
			if(CommonUtils.isMeaningfulString(recommend1)){
				holder.hotGoodsLayout2.setVisibility(View.VISIBLE);
				try {
					JSONObject recomendObj=new JSONObject(recommend1);
					String goodsName=recomendObj.getString("goods_name");
					String goodsPicUrl=recomendObj.getString("goods_pic");
					if(CommonUtils.isMeaningfulString(goodsName)){
						holder.hotGoodsName2.setText(goodsName);
					}
					if(CommonUtils.isMeaningfulString(goodsPicUrl)){
						ImageLoader.getInstance().displayImage(goodsPicUrl, holder.hotGoodsImage2, imageOptions);
					}
				} catch (Exception e) {
					holder.hotGoodsLayout2.setVisibility(View.GONE);
				}
			}else{
				holder.hotGoodsLayout2.setVisibility(View.GONE);
			}
			String recommend2=(String)item.get("recommend2");
			if(CommonUtils.isMeaningfulString(recommend2)){
				holder.hotGoodsLayout3.setVisibility(View.VISIBLE);
				try {
					JSONObject recomendObj=new JSONObject(recommend2);
					String goodsName=recomendObj.getString("goods_name");
					String goodsPicUrl=recomendObj.getString("goods_pic");
					if(CommonUtils.isMeaningfulString(goodsName)){
						holder.hotGoodsName3.setText(goodsName);
					}
					if(CommonUtils.isMeaningfulString(goodsPicUrl)){
						ImageLoader.getInstance().displayImage(goodsPicUrl, holder.hotGoodsImage3, imageOptions);
					}
				} catch (Exception e) {
					holder.hotGoodsLayout3.setVisibility(View.GONE);
				}
			}else{
				holder.hotGoodsLayout3.setVisibility(View.GONE);
			}
			String recommend3=(String)item.get("recommend3");
			if(CommonUtils.isMeaningfulString(recommend3)){
				holder.hotGoodsLayout4.setVisibility(View.VISIBLE);
				try {
					JSONObject recomendObj=new JSONObject(recommend3);
					String goodsName=recomendObj.getString("goods_name");
					String goodsPicUrl=recomendObj.getString("goods_pic");
					if(CommonUtils.isMeaningfulString(goodsName)){
						holder.hotGoodsName4.setText(goodsName);
					}
					if(CommonUtils.isMeaningfulString(goodsPicUrl)){
						ImageLoader.getInstance().displayImage(goodsPicUrl, holder.hotGoodsImage4, imageOptions);
					}
				} catch (Exception e) {
					holder.hotGoodsLayout4.setVisibility(View.GONE);
				}
			}else{
				holder.hotGoodsLayout4.setVisibility(View.GONE);
			}
		//如果是商铺分类
		}else if(titleFlag.equals("1")){
			String title=(String)item.get("title");
			String titleShow=(String)item.get("titleShow");		
			if(titleShow.equals("1")){
				holder.classify.setVisibility(View.GONE);
				holder.detail.setVisibility(View.GONE);
				holder.classify.setText(title);			
			}else{
				holder.classify.setVisibility(View.VISIBLE);
				holder.detail.setVisibility(View.GONE);
				holder.classify.setText(title);
			}
		}

		// Returns the same view object in every branch, whether it was freshly inflated or
		// recycled.
		return convertView;
	}


/**
 * Forwards a click on the first goods slot to itemClickListener, with the row position and slot id
 * captured at bind time. As a non-static inner class, it reads the adapter's listener when the
 * click happens.
 */
class HotGoodsClickListener1 implements OnClickListener 
{
    private final ViewGroup parent;
    private final int position;
    private final int id;
    
    HotGoodsClickListener1(ViewGroup parent, int position,int id)
    {
        this.parent = parent;
        this.position = position;
        this.id=id;
    }  
    /**
     * Runs on click, after getView has finished, so position and id come from the captured fields
     * rather than from the view.
     */
    public void onClick(View view) 
    {
    	itemClickListener.onItemClick(view, parent, position, id);
    }
	
}
/**
 * Same forwarding as HotGoodsClickListener1, attached to the second goods slot.
 */
class HotGoodsClickListener2 implements OnClickListener 
{
    private final ViewGroup parent;
    private final int position;
    private final int id;
    
    HotGoodsClickListener2(ViewGroup parent, int position,int id)
    {
        this.parent = parent;
        this.position = position;
        this.id=id;
    }  
    public void onClick(View view) 
    {
    	itemClickListener.onItemClick(view, parent, position, id);
    }
	
}

/**
 * Same forwarding as HotGoodsClickListener1, attached to the third goods slot.
 */
class HotGoodsClickListener3 implements OnClickListener 
{
    private final ViewGroup parent;
    private final int position;
    private final int id;
    
    HotGoodsClickListener3(ViewGroup parent, int position,int id)
    {
        this.parent = parent;
        this.position = position;
        this.id=id;
    }  
    public void onClick(View view) 
    {
    	itemClickListener.onItemClick(view, parent, position, id);
    }
	
}
/**
 * Same forwarding as HotGoodsClickListener1, attached to the fourth goods slot.
 */
class HotGoodsClickListener4 implements OnClickListener 
{
    private final ViewGroup parent;
    private final int position;
    private final int id;
    
    HotGoodsClickListener4(ViewGroup parent, int position,int id)
    {
        this.parent = parent;
        this.position = position;
        this.id=id;
    }  

    public void onClick(View view) 
    {
    	itemClickListener.onItemClick(view, parent, position, id);
    }
	
}


}
