/*
 * Opens the camera once the preview surface exists and asks for one preview frame at a time. Each
 * frame's luminance is decoded with ZXing's QRCodeReader; on a miss it requests the next frame,
 * and on a hit it finishes with the text. onResume opens the camera directly if the surface
 * already exists, otherwise CaptureSurfaceCallback opens it on surfaceCreated. onPause and surface
 * destruction close it, and hasSurface is shared with that callback to choose between the paths.
 */
package com.rentelix.home.z.qr_codescan;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.rentelix.home.R;

/**
 * 扫描二维码：相机预览画面逐帧交给 ZXing 识别，识别出内容后以 RESULT_OK 返回，内容放在 extra "result"。
 */
public class MipcaActivityCapture extends Activity {
	Camera camera;
	boolean hasSurface;
	private SurfaceView previewView;
	private Camera.Size previewSize;
	private final QRCodeReader reader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		previewView = (SurfaceView) findViewById(R.id.preview_view);
		ImageView backIcon = (ImageView) findViewById(R.id.top_left_icon);
		backIcon.setVisibility(View.VISIBLE);
		backIcon.setOnClickListener(new CaptureCloseListener(this));
		TextView titleText = (TextView) findViewById(R.id.top_title);
		titleText.setText("扫一扫");
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceHolder holder = previewView.getHolder();
		if (hasSurface) {
			openCamera(holder);
		} else {
			// 预览画面建好后再开相机
			holder.addCallback(new CaptureSurfaceCallback(this));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		closeCamera();
	}

	final void openCamera(SurfaceHolder holder) {
		// The camera can be opened from both onResume and surfaceCreated; this check keeps a
		// second call from opening it again.
		if (camera != null) {
			return;
		}
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			// Rotates only the on-screen preview; frames passed to decodeFrame keep the camera's
			// native layout, so previewSize is used unrotated.
			camera.setDisplayOrientation(90);
			// Read once here; decodeFrame sizes every frame with it.
			previewSize = camera.getParameters().getPreviewSize();
			camera.startPreview();
			// Starts the frame loop: each frame with no result calls requestFrame again.
			requestFrame();
		} catch (Exception e) {
			e.printStackTrace();
			// Releases a half-opened camera before the screen finishes.
			closeCamera();
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	final void closeCamera() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/** 要下一帧预览画面 */
	final void requestFrame() {
		if (camera != null) {
			// A one-shot callback delivers a single frame, so no new frame arrives while one is
			// being decoded.
			camera.setOneShotPreviewCallback(new CapturePreviewCallback(this));
		}
	}

	/** 识别一帧（NV21，亮度在前 width*height 字节）；没有二维码就等下一帧 */
	final void decodeFrame(byte[] data) {
		String text = null;
		try {
			// The whole frame from (0,0) at full preview width and height is used, not mirrored.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewSize.width,
					previewSize.height, 0, 0, previewSize.width, previewSize.height, false);
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			text = result.getText();
		} catch (ReaderException e) {
			// 这一帧里没有可识别的二维码
		} finally {
			// The reader is reset after every attempt, whether it succeeded or failed.
			reader.reset();
		}
		if (text == null) {
			requestFrame();
		} else {
			Intent resultIntent = new Intent();
			resultIntent.putExtra("result", text);
			setResult(RESULT_OK, resultIntent);
			finish();
		}
	}
}
