/*
 * Robolectric tests for posting a thread with text, a face and an album photo, and for the
 * full-screen picture viewer. The Album provider from ForumTestBase stands in for the device media
 * store: the picker reads photos from it, and saving writes a new row into it. The post test goes
 * list to composer to picker and back, using giveResult at each return. The viewer test drives
 * zoom and close with raw touch events on the picture.
 */
package com.rentelix.home.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentelix.home.Backend;
import com.rentelix.home.R;
import com.rentelix.home.forumimage.forumSelImageActivity;
import com.rentelix.loveplusplus.image.ImagePagerActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

/** 发帖：文字、表情和相册里选的图；全屏看帖子的图、缩放、保存。 */
public class ForumPostTest extends ForumTestBase {

	@Test
	public void postThreadWithTextEmojiAndAlbumPhoto() throws Exception {
		// The provider must be installed before any screen queries media; the 40×30 PNG is filed
		// under folder "Camera" so that the picker lists it.
		Album album = Album.install();
		File photo = new File(app().getCacheDir(), "garden.png");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
		album.add(photo, "Camera");

		ForumMainActivity a = openForum("13800000001", "123456");
		click(a.findViewById(R.id.forum_iv_send));
		SendForumActivity s = next(SendForumActivity.class);
		// Sending with empty content is refused with a toast.
		click(s.findViewById(R.id.top_right_icon));
		assertEquals("请输入发帖内容", toast());

		s.contentEdit.setText("早上好");
		click(s.findViewById(R.id.ll_face_btn));
		GridView faces = find(s.facePager, GridView.class);
		// Choosing the first face appends its bracketed tag to the text, giving "早上好[麻将]".
		faces.performItemClick(faces.getChildAt(0), 0, 0);
		assertEquals("早上好[麻将]", s.contentEdit.getText().toString());

		click(s.findViewById(R.id.ll_image_btn));
		GridView images = (GridView) s.findViewById(R.id.send_gridview);
		// Item 0 of the empty image grid opens the popup, and its Photo entry opens the album
		// picker.
		images.performItemClick(null, 0, 0);
		click(s.popup.getContentView().findViewById(R.id.item_popupwindows_Photo));
		forumSelImageActivity picker = next(forumSelImageActivity.class);
		GridView album0 = (GridView) picker.findViewById(R.id.forumimage_grid);
		album0.performItemClick(null, 0, 0);
		// One photo selected out of nine allowed.
		assertEquals("1/9", ((TextView) picker.findViewById(R.id.forumimage_count)).getText().toString());
		click(picker.findViewById(R.id.forumimage_done));
		giveResult(s, picker);
		assertEquals("1", ((TextView) s.findViewById(R.id.tv_picture_number)).getText().toString());

		click(s.findViewById(R.id.top_right_icon));
		// The post completes off the test thread, so the test waits for the composer to finish
		// before checking the toast.
		waitUntil(s::isFinishing);
		assertEquals("发帖成功", toast());
		giveResult(a, s);
		TextView content = find(row(a.listView, "早上好"), "早上好");
		// The stored face tag is shown as exactly one ImageSpan in the list row.
		assertEquals(1, ((Spanned) content.getText()).getSpans(0, content.length(), ImageSpan.class).length);
		assertEquals(1, a.forumItems.get(0).getPictures().size());
		String threads = Backend.state("threads");
		// The text keeps the raw tag, and the picture is stored as the URL the backend gave the
		// upload.
		assertTrue(threads, threads.contains("\"content\":\"早上好[麻将]\",\"pics\":[\"http://img.shop.example/upload/1\"]"));
	}

	/**
	 * Sends a one-pointer event at the view's centre with the given down time and event time; the
	 * event is recycled once it has been dispatched.
	 */
	private static void touch(View v, long down, long at, int action) {
		MotionEvent e = MotionEvent.obtain(down, at, action, v.getWidth() / 2f, v.getHeight() / 2f, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void viewPicturesFullScreenZoomAndSave() throws Exception {
		Album album = Album.install();
		ForumMainActivity a = openForum(null, null);
		click(row(a.listView, "桂花").findViewById(R.id.forumlist_iv_image));
		ImagePagerActivity p = next(ImagePagerActivity.class);
		// The viewer opens on the first of thread 桂花's two pictures.
		assertEquals("1/2", ((TextView) p.findViewById(R.id.indicator)).getText().toString());
		ImageView image = (ImageView) p.findViewById(R.id.image);
		waitUntil(() -> p.findViewById(R.id.loading).getVisibility() == View.GONE);
		assertTrue(image.getDrawable() instanceof BitmapDrawable);

		float[] before = new float[9];
		image.getImageMatrix().getValues(before);
		long t = SystemClock.uptimeMillis();
		// Two taps 150 ms apart form a double tap, which scales the picture to 1.75 times its X
		// scale.
		touch(image, t, t, MotionEvent.ACTION_DOWN);
		touch(image, t, t + 50, MotionEvent.ACTION_UP);
		touch(image, t + 150, t + 150, MotionEvent.ACTION_DOWN);
		touch(image, t + 150, t + 200, MotionEvent.ACTION_UP);
		float[] after = new float[9];
		image.getImageMatrix().getValues(after);
		assertEquals(1.75f * before[Matrix.MSCALE_X], after[Matrix.MSCALE_X], 0.01f);

		// Saving goes through the Album provider, so exactly one row is added.
		click(p.findViewById(R.id.iv_imagepager_save));
		assertEquals("图片已保存到相册", toast());
		assertEquals(1, album.rows.size());

		t = SystemClock.uptimeMillis();
		// After a single tap, 400 ms of main-looper time pass without a second tap, and the viewer
		// closes.
		touch(image, t, t, MotionEvent.ACTION_DOWN);
		touch(image, t, t + 50, MotionEvent.ACTION_UP);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertTrue(p.isFinishing());
	}
}
