/*
 * Builds home-page section cards from HashMap rows of string values. Each card has a title bar, an
 * optional goto link, an optional six-digit countdown and six image tiles. getView recycles each
 * card through HomepageViewHolder in the view tag, then rebinds every text, colour and image from
 * the row, so nothing carries over from the card's previous position. Each tile and the goto area
 * get a fresh listener that holds the row position and that view's id. On a click, the listener
 * calls the itemClickListener passed to the constructor, which tells targets apart by that id.
 */
package com.rentelix.home.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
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

public class HomepageAdapter extends BaseAdapter {

	/**
	 * Public view cache for one card: six image tiles, the title and its colour strip, the goto
	 * area, four captions and the six countdown digit boxes.
	 */
	public static class HomepageViewHolder {

		public ImageView imageOne, imageTwo, imageThree, imageFour, imageFive,
				imageSix;

		public TextView title, gotoTitle;

		public ImageView colorBar, gotoIcon;

		public LinearLayout gotoLayout, timeLayout;

		public TextView title2, title3, title5, title6;

		public TextView time1, time2, time3, time4, time5, time6;

	}

	private LayoutInflater inflater;

	/**
	 * Each element must be a HashMap whose values are Strings, since getView casts every lookup to
	 * String.
	 */
	private ArrayList items = new ArrayList();

	private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;

	/**
	 * Package-private so the click listener classes in this package can read it at click time; it
	 * must be non-null before any tile is clicked.
	 */
	ItemClickListener itemClickListener;

	public HomepageAdapter(Context context, ArrayList itemlist,
			ItemClickListener itemClickListener) {
		this.inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);

		this.items = itemlist;

		this.itemClickListener = itemClickListener;

		this.imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		HomepageViewHolder holder = null;

		String titleName, titleColor, moreTitle, image0, image1, image2, image3, image4, image5, title1, title2, title4, title5;

		String itemDisTime0, itemDisTime1, itemDisTime2, itemDisTime3, itemDisTime4, itemDisTime5;

		if (convertView == null) {

			// Inflating with a null root means the layout params on the item layout's root element
			// are not applied.
			convertView = inflater.inflate(R.layout.homepage_item_view, null);

			holder = new HomepageViewHolder();

			holder.imageOne = (ImageView) convertView
					.findViewById(R.id.homeitem_iv_one);
			holder.imageTwo = (ImageView) convertView
					.findViewById(R.id.homeitem_iv_two);
			holder.imageThree = (ImageView) convertView
					.findViewById(R.id.homeitem_iv_three);
			holder.imageFour = (ImageView) convertView
					.findViewById(R.id.homeitem_iv_four);
			holder.imageFive = (ImageView) convertView
					.findViewById(R.id.homeitem_iv_five);
			holder.imageSix = (ImageView) convertView
					.findViewById(R.id.homeitem_iv_six);

			holder.title = (TextView) convertView
					.findViewById(R.id.homeitem_tv_title);
			holder.gotoTitle = (TextView) convertView
					.findViewById(R.id.homeitem_tv_goto_title);
			holder.gotoLayout = (LinearLayout) convertView
					.findViewById(R.id.homeitem_ll_goto);

			holder.colorBar = (ImageView) convertView
					.findViewById(R.id.homeitem_iv_color);
			holder.gotoIcon = (ImageView) convertView
					.findViewById(R.id.homeitem_tv_goto_icon);

			holder.title2 = (TextView) convertView
					.findViewById(R.id.homeitem_title_two);
			holder.title3 = (TextView) convertView
					.findViewById(R.id.homeitem_title_three);
			holder.title5 = (TextView) convertView
					.findViewById(R.id.homeitem_title_five);
			holder.title6 = (TextView) convertView
					.findViewById(R.id.homeitem_title_six);

			holder.timeLayout = (LinearLayout) convertView
					.findViewById(R.id.homeitem_ll_time_one);
			holder.time1 = (TextView) convertView
					.findViewById(R.id.homeitem_time_one);
			holder.time2 = (TextView) convertView
					.findViewById(R.id.homeitem_time_two);
			holder.time3 = (TextView) convertView
					.findViewById(R.id.homeitem_time_three);
			holder.time4 = (TextView) convertView
					.findViewById(R.id.homeitem_time_four);
			holder.time5 = (TextView) convertView
					.findViewById(R.id.homeitem_time_five);
			holder.time6 = (TextView) convertView
					.findViewById(R.id.homeitem_time_six);

			convertView.setTag(holder);

		} else {
			holder = (HomepageViewHolder) convertView.getTag();
		}

		// Missing keys give null Strings, which the checks below treat like empty ones; a value
		// that is not a String throws ClassCastException.
		HashMap thisItemMap = (HashMap) this.items.get(position);

		titleName = (String) thisItemMap.get("titleName");
		titleColor = (String) thisItemMap.get("titleColor");
		moreTitle = (String) thisItemMap.get("moreTitle");

		image0 = (String) thisItemMap.get("image0");
		image1 = (String) thisItemMap.get("image1");
		image2 = (String) thisItemMap.get("image2");
		image3 = (String) thisItemMap.get("image3");
		image4 = (String) thisItemMap.get("image4");
		image5 = (String) thisItemMap.get("image5");

		title1 = (String) thisItemMap.get("title1");
		title2 = (String) thisItemMap.get("title2");
		title4 = (String) thisItemMap.get("title4");
		title5 = (String) thisItemMap.get("title5");

		itemDisTime0 = (String) thisItemMap.get("itemDisTime0");
		itemDisTime1 = (String) thisItemMap.get("itemDisTime1");
		itemDisTime2 = (String) thisItemMap.get("itemDisTime2");
		itemDisTime3 = (String) thisItemMap.get("itemDisTime3");
		itemDisTime4 = (String) thisItemMap.get("itemDisTime4");
		itemDisTime5 = (String) thisItemMap.get("itemDisTime5");

		// The countdown row is shown only when itemDisTime0 passes isMeaningfulString.
		if (CommonUtils.isMeaningfulString(itemDisTime0)) {

			holder.timeLayout.setVisibility(View.VISIBLE);

			// itemDisTime0 must parse as a long, or parseLong throws NumberFormatException.
			String time = CommonUtils
					.formatDurationFromMillis(Long.valueOf(Long.parseLong(itemDisTime0)));

			// The formatted text must have at least six characters, one per digit box, or
			// substring throws. For example, "012345" puts "0" in time1 and "5" in time6, and any
			// characters past the sixth are dropped.
			String time1 = time.substring(0, 1);

			String time2 = time.substring(1, 2);
			String time3 = time.substring(2, 3);
			String time4 = time.substring(3, 4);
			String time5 = time.substring(4, 5);
			String time6 = time.substring(5, 6);
			holder.time1.setText(time1);
			holder.time2.setText(time2);
			holder.time3.setText(time3);
			holder.time4.setText(time4);
			holder.time5.setText(time5);
			holder.time6.setText(time6);
		} else {
			holder.timeLayout.setVisibility(View.GONE);
		}

		// Captions are offset by one: title1 goes to the title2 view, title2 to title3, title4 to
		// title5 and title5 to title6. A null or empty value writes empty text, so a recycled card
		// drops its old captions.
		if (title1 != null && !title1.equals("")) {
			holder.title2.setText(title1);
		} else {
			holder.title2.setText("");
		}

		if (title2 != null && !title2.equals("")) {
			holder.title3.setText(title2);
		} else {
			holder.title3.setText("");
		}

		if (title4 != null && !title4.equals("")) {
			holder.title5.setText(title4);
		} else {
			holder.title5.setText("");
		}

		if (title5 != null && !title5.equals("")) {
			holder.title6.setText(title5);
		} else {
			holder.title6.setText("");
		}

		if (titleName != null && !titleName.equals("")) {
			holder.title.setText(titleName);
		} else {
			holder.title.setText("");
		}

		// Color.parseColor accepts forms like "#FF0000" and throws IllegalArgumentException on
		// strings it cannot read; a missing colour falls back to home_blue_app.
		if (titleColor != null && !titleColor.equals("")) {
			holder.colorBar.setBackgroundColor(Color.parseColor(titleColor));
		} else {
			holder.colorBar.setBackgroundResource(R.color.home_blue_app);
		}

		if (moreTitle != null && !moreTitle.equals("")) {
			holder.gotoIcon.setVisibility(View.VISIBLE);
			holder.gotoTitle.setVisibility(View.VISIBLE);
			holder.gotoTitle.setText(moreTitle);
		} else {
			holder.gotoIcon.setVisibility(View.GONE);
			holder.gotoTitle.setVisibility(View.GONE);
		}

		// When a tile has no URL, the pending load for that view is cancelled and the drawable is
		// cleared, so a recycled tile neither shows the previous card's image nor receives it
		// late.
		if (image0 != null && !image0.equals("")) {
			ImageLoader.getInstance().displayImage(image0, holder.imageOne,
					this.imageOptions);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(holder.imageOne);
			holder.imageOne.setImageDrawable(null);
		}

		if (image1 != null && !image1.equals("")) {
			ImageLoader.getInstance().displayImage(image1, holder.imageTwo,
					this.imageOptions);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(holder.imageTwo);
			holder.imageTwo.setImageDrawable(null);
		}

		if (image2 != null && !image2.equals("")) {
			ImageLoader.getInstance().displayImage(image2, holder.imageThree,
					this.imageOptions);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(holder.imageThree);
			holder.imageThree.setImageDrawable(null);
		}

		if (image3 != null && !image3.equals("")) {
			ImageLoader.getInstance().displayImage(image3, holder.imageFour,
					this.imageOptions);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(holder.imageFour);
			holder.imageFour.setImageDrawable(null);
		}

		if (image4 != null && !image4.equals("")) {
			ImageLoader.getInstance().displayImage(image4, holder.imageFive,
					this.imageOptions);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(holder.imageFive);
			holder.imageFive.setImageDrawable(null);
		}

		if (image5 != null && !image5.equals("")) {
			ImageLoader.getInstance().displayImage(image5, holder.imageSix,
					this.imageOptions);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(holder.imageSix);
			holder.imageSix.setImageDrawable(null);
		}

		// The goto layout's own view id is passed as the item id, so the click handler can tell it
		// apart from the image tiles.
		int gotoViewId = holder.gotoLayout.getId();
		if (moreTitle != null && !moreTitle.equals("")) {
			holder.gotoIcon.setVisibility(View.VISIBLE);
			holder.gotoTitle.setVisibility(View.VISIBLE);
			holder.gotoTitle.setText(moreTitle);
			// The goto listener is attached only when a goto title exists.
			holder.gotoLayout.setOnClickListener(new GotoClickListener(this,
					parent, position, gotoViewId));
		} else {
			holder.gotoIcon.setVisibility(View.GONE);
			holder.gotoTitle.setVisibility(View.GONE);
		}

		// New listeners are made on every bind so each captures the current position; an older
		// listener on a recycled tile would report that tile's previous row.
		int imageOneId = holder.imageOne.getId();
		holder.imageOne.setOnClickListener(new ImageOneClickListener(this,
				parent, position, imageOneId));

		int imageTwoId = holder.imageTwo.getId();
		holder.imageTwo.setOnClickListener(new ImageTwoClickListener(this,
				parent, position, imageTwoId));

		int imageThreeId = holder.imageThree.getId();
		holder.imageThree.setOnClickListener(new ImageThreeClickListener(this,
				parent, position, imageThreeId));

		int imageFourId = holder.imageFour.getId();
		holder.imageFour.setOnClickListener(new ImageFourClickListener(this,
				parent, position, imageFourId));

		int imageFiveId = holder.imageFive.getId();
		holder.imageFive.setOnClickListener(new ImageFiveClickListener(this,
				parent, position, imageFiveId));

		int imageSixId = holder.imageSix.getId();
		holder.imageSix.setOnClickListener(new ImageSixClickListener(this,
				parent, position, imageSixId));

		return convertView;
	}

}
