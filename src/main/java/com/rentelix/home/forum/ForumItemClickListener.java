/*
 * Opens ForumDetailActivity for a tapped forum row. It converts the list position to an index into
 * forumItems, then passes either just the thread id or the full row data.
 */
package com.rentelix.home.forum;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.rentelix.home.adapter.ReplyData;

import java.util.ArrayList;

/**
 * 列表每项的点击监听器
 */
class ForumItemClickListener implements AdapterView.OnItemClickListener {

	final ForumMainActivity activity;

	ForumItemClickListener(ForumMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The list has header rows ahead of the data: two when a banner is shown, one otherwise.
		// With a banner, tapping position 2 gives pos 0, the first item.
		int pos;
		if (activity.hasBanner) {
			pos = position - 2;
		} else {
			pos = position - 1;
		}
		// A negative pos means a header row was tapped, and nothing opens.
		if (pos >= 0) {
			ReplyData replyItem = (ReplyData) activity.forumItems.get(pos);

			// Rows whose getPosition() is 1 send only the id, with reply_S set to "0".
			if (replyItem.getPosition() == 1) {
				Intent intent = new Intent(activity.context,
						ForumDetailActivity.class);
				intent.putExtra("id", replyItem.getFid());
				intent.putExtra("reply_S", "0");
				activity.startActivityForResult(intent, 0);

			} else {
				try {
					Intent intent = new Intent(activity.context,
							ForumDetailActivity.class);
					String userId = ((ReplyData) activity.forumItems.get(pos)).getUid();
					ArrayList<String> imageList = replyItem.getPictures();
					String avater = replyItem.getAvatar();
					String name = replyItem.getUsername();
					String sex = replyItem.getGender();
					String lbs = replyItem.getAreaName();
					String content = replyItem.getContent();
					// The praise flag and both counts are read from getAddress, getSex and
					// getVillageName, and sent as isPraise_S, loveCounts_S and replyCounts_S.
					String isPraise = replyItem.getAddress();
					String loveCounts = replyItem.getSex();
					String replyCounts = replyItem.getVillageName();
					String fid = replyItem.getFid();
					String phoneTime = replyItem.getInfoTime();
					String postTime = replyItem.getPostTime();

					intent.putStringArrayListExtra("imageList_S", imageList);
					intent.putExtra("avater_S", avater);
					intent.putExtra("name_S", name);
					intent.putExtra("sex_S", sex);
					intent.putExtra("lbs_S", lbs);
					intent.putExtra("content_S", content);
					intent.putExtra("isPraise_S", isPraise);
					intent.putExtra("loveCounts_S", loveCounts);
					intent.putExtra("replyCounts_S", replyCounts);
					intent.putExtra("reply_S", "0");
					intent.putExtra("fid_S", fid);// 帖子id
					intent.putExtra("uid_S", userId); // 作者id
					intent.putExtra("time_S", phoneTime);
					intent.putExtra("posttime_S", postTime);
					// pos comes back unchanged, along with the praise and count keys, in the
					// result that BackResultClickListener sets, so the row can be matched on
					// return.
					intent.putExtra("pos", pos);

					String shareImage = replyItem.getShareImage();
					String shaerTitle = replyItem.getShareTitle();
					String shaerUrl = replyItem.getShareUrl();
					intent.putExtra("shareImage_S", shareImage);
					intent.putExtra("shareTitle_S", shaerTitle);
					intent.putExtra("shareUrl_S", shaerUrl);
					// Both branches use request code 0, so the result handler cannot tell them
					// apart by code.
					activity.startActivityForResult(intent, 0);
				} catch (Exception e) {
					// A cast or getter failure is printed, and no screen opens.
					e.printStackTrace();
				}
			}
		}
	}
}
