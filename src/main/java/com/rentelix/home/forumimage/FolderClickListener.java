/*
 * Shows the tapped folder's photos in the grid and then dismisses the folder popup; the position
 * indexes folderNames, where 0 is the all-pictures list.
 */
package com.rentelix.home.forumimage;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点文件夹：显示它的图片并收起文件夹列表
 */
class FolderClickListener implements AdapterView.OnItemClickListener {

	final forumSelImageActivity activity;

	FolderClickListener(forumSelImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.showFolder(position);
		activity.popupWindow.dismiss();
	}
}
