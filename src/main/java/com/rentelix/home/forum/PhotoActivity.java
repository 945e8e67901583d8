/*
 * Shows one selected photo full screen, with buttons to close the screen or remove the photo. The
 * ID extra (default 0) picks a path from ForumImageStore.PhotoSelection. The image is compressed
 * to bytes, then decoded into a Bitmap that is recycled in onDestroy.
 */
package com.rentelix.home.forum;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rentelix.home.R;
import com.rentelix.home.base.BaseActivity;
import com.rentelix.home.forumimage.ForumImageStore;
import com.rentelix.home.util.CommonUtils;

public class PhotoActivity extends BaseActivity {

	RelativeLayout root;
	Button exitButton;
	Button deleteButton;
	private ImageView photoView;
	Bitmap bitmap = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		showPhoto();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bitmap != null) {
			bitmap.recycle();
			// Recycling here frees the bitmap's pixel memory once the screen is gone.
			System.gc();
		}
	}

	private void showPhoto() {
		Intent intent = getIntent();
		int pos = intent.getIntExtra("ID", 0);
		String path = (String) ForumImageStore.PhotoSelection.get(pos);
		root = (RelativeLayout) findViewById(R.id.photo_relativeLayout);
		photoView = (ImageView) this.findViewById(R.id.iv_activityphoto);
		exitButton = (Button) findViewById(R.id.photo_bt_exit);
		deleteButton = (Button) findViewById(R.id.photo_bt_del);
		try {
			// A failed compress or decode is caught, so the buttons below are still wired and the
			// view stays empty.
			byte[] bytes = CommonUtils.compressImageToBytes(path);
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			photoView.setImageBitmap(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 关闭
		exitButton.setOnClickListener(new CloseActivityClickListener(this));
		// 删除
		deleteButton.setOnClickListener(new RemovePhotoClickListener(this, pos));
	}
}
