/*
 * Lets the user pick up to ForumImageStore.maxCount device photos, browsing them by folder.
 * onCreate copies the current shared selection into chosen, reads MediaStore into parallel lists
 * of folder names and path lists, builds the folder popup and shows slot 0, the all-pictures list.
 * Grid taps toggle paths in chosen, and the count label and check marks refresh after each change.
 * Only commitSelection writes chosen back to ForumImageStore.PhotoSelection; leaving with back
 * discards the edits.
 */
package com.rentelix.home.forumimage;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentelix.home.R;
import com.rentelix.home.base.BaseActivity;

import java.util.ArrayList;

/**
 * 相册选图：按文件夹列出本机图片（MediaStore），点选的图片在“完成”时放进 ForumImageStore.PhotoSelection，
 * 连同已选的最多 ForumImageStore.maxCount 张；返回不改动已选的图片
 */
public class forumSelImageActivity extends BaseActivity {

	PopupWindow popupWindow;// 文件夹列表
	View anchorView;// 底部栏，文件夹列表在它旁边弹出
	Context context;
	/**
	 * 文件夹名和各文件夹的图片，第0个是全部图片
	 */
	ArrayList<String> folderNames = new ArrayList<String>();
	/**
	 * Parallel to folderNames: folderPhotos.get(i) holds the paths of folder i.
	 */
	ArrayList<ArrayList<String>> folderPhotos = new ArrayList<ArrayList<String>>();
	/**
	 * The grid always shows this list, which showFolder refills from folderPhotos.
	 */
	ArrayList<String> shownPhotos = new ArrayList<String>();// 当前文件夹的图片
	/**
	 * Working copy of the selection; edits stay here until commitSelection.
	 */
	ArrayList<String> chosen = new ArrayList<String>();// 选中的图片
	private TextView folderText;
	private TextView countText;
	private PhotoGridAdapter gridAdapter;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forumimage);
		context = this;
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.showImageOnLoading(R.drawable.pictures_no)
				.showImageOnFail(R.drawable.pictures_no)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Starts from the shared selection so earlier picks show as checked and count toward the
		// limit.
		chosen.addAll(ForumImageStore.PhotoSelection);
		findViewById(R.id.top_left_icon).setOnClickListener(new BackClickListener(this));
		Button doneButton = (Button) findViewById(R.id.forumimage_done);
		doneButton.setOnClickListener(new DoneClickListener(this));
		folderText = (TextView) findViewById(R.id.forumimage_dir_name);
		countText = (TextView) findViewById(R.id.forumimage_count);
		anchorView = findViewById(R.id.forumimage_bottom);
		anchorView.setOnClickListener(new PopupShowListener(this));
		GridView grid = (GridView) findViewById(R.id.forumimage_grid);
		gridAdapter = new PhotoGridAdapter();
		grid.setAdapter(gridAdapter);
		grid.setOnItemClickListener(new PhotoToggleListener(this));
		// Order matters: folders must be loaded before the popup adapter and showFolder(0) read
		// them.
		loadPhotos();
		initPopup();
		showFolder(0);
	}

	/**
	 * 从 MediaStore 读出本机图片，新的在前，并按所在文件夹分组
	 */
	private void loadPhotos() {
		folderNames.add("全部图片");
		// Slot 0 exists even if the query returns null, so showFolder(0) always has a list to
		// show.
		folderPhotos.add(new ArrayList<String>());
		String[] columns = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		// Sorted newest-modified first, so every folder list, including slot 0, runs from newest
		// to oldest.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
				null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			String path = cursor.getString(0);
			String folder = cursor.getString(1);
			if (path == null) {
				continue;
			}
			if (folder == null) {
				folder = "";
			}
			int index = folderNames.indexOf(folder);
			// A name not seen yet (indexOf -1) appends a matching slot to both lists, keeping them
			// the same length.
			if (index < 1) {
				folderNames.add(folder);
				folderPhotos.add(new ArrayList<String>());
				index = folderNames.size() - 1;
			}
			// Each path goes into the all-pictures list and into its own folder, so slot 0's size
			// is the total photo count.
			folderPhotos.get(0).add(path);
			folderPhotos.get(index).add(path);
		}
		cursor.close();
	}

	private void initPopup() {
		View view = LayoutInflater.from(context).inflate(R.layout.list_dir, null);
		ListView folderList = (ListView) view.findViewById(R.id.forumimage_dir_list);
		folderList.setAdapter(new FolderListAdapter());
		folderList.setOnItemClickListener(new FolderClickListener(this));
		// The popup height is 70% of the screen height, 1344 px on a 1920 px screen; it takes
		// focus and closes on an outside touch.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				getResources().getDisplayMetrics().heightPixels * 7 / 10, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_drawable_back));
		popupWindow.setOnDismissListener(new PopupRestoreListener(this));
	}

	/**
	 * 显示第 index 个文件夹的图片
	 */
	final void showFolder(int index) {
		shownPhotos.clear();
		shownPhotos.addAll(folderPhotos.get(index));
		folderText.setText(folderNames.get(index));
		gridAdapter.notifyDataSetChanged();
		updateCount();
	}

	/**
	 * 选中或取消当前文件夹的第 position 张图片；已满 maxCount 张时不再选
	 */
	final void togglePhoto(int position) {
		String path = shownPhotos.get(position);
		// Tapping a chosen photo always deselects it, even at the limit; a new pick at maxCount
		// shows a toast and changes nothing.
		if (chosen.contains(path)) {
			chosen.remove(path);
		} else if (chosen.size() >= ForumImageStore.maxCount) {
			Toast.makeText(context, "最多选择" + ForumImageStore.maxCount + "张图片", Toast.LENGTH_SHORT).show();
			return;
		} else {
			chosen.add(path);
		}
		gridAdapter.notifyDataSetChanged();
		updateCount();
	}

	private void updateCount() {
		// Shown as the chosen count over the limit, e.g. "3/9".
		countText.setText(chosen.size() + "/" + ForumImageStore.maxCount);
	}

	/**
	 * 把选中的图片交给发帖界面并关闭
	 */
	final void commitSelection() {
		// Cleared and refilled in place, keeping the same shared list object.
		ForumImageStore.PhotoSelection.clear();
		ForumImageStore.PhotoSelection.addAll(chosen);
		setResult(RESULT_OK);
		finish();
	}

	class PhotoGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return shownPhotos.size();
		}

		@Override
		public Object getItem(int position) {
			return shownPhotos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.photoalbum_gridview_item, parent, false);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.photo_img_view);
			ImageView mark = (ImageView) convertView.findViewById(R.id.photo_select);
			String path = shownPhotos.get(position);
			// Local paths load as file URIs through the shared ImageLoader, with the placeholder
			// shown while loading or on failure.
			ImageLoader.getInstance().displayImage("file://" + path, image, options);
			// Recycled cells reset their mark from chosen every time they are bound.
			mark.setImageResource(chosen.contains(path) ? R.drawable.pictures_selected : R.drawable.picture_unselected);
			return convertView;
		}
	}

	class FolderListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return folderNames.size();
		}

		@Override
		public Object getItem(int position) {
			return folderNames.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.photoalbum_item, parent, false);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.photoalbum_item_image);
			TextView name = (TextView) convertView.findViewById(R.id.photoalbum_item_name);
			ArrayList<String> photos = folderPhotos.get(position);
			// Rows read like "Camera（12）"; the folder's first, newest path is the cover, or a
			// folder icon when the folder is empty.
			name.setText(folderNames.get(position) + "（" + photos.size() + "）");
			if (photos.size() > 0) {
				ImageLoader.getInstance().displayImage("file://" + photos.get(0), image, options);
			} else {
				image.setImageResource(R.drawable.pic_dir);
			}
			return convertView;
		}
	}
}
