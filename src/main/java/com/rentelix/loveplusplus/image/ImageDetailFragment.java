/*
 * Shows one image, given by URL, in a zoomable view with a save button and a loading spinner.
 * newInstance stores the URL in the arguments and onCreate reads it back. onCreateView builds the
 * views and wires the tap-to-close and save listeners, and onActivityCreated starts the load
 * through Universal Image Loader. The package-private loadedBitmap, progressBar and attacher
 * fields are state shared with ImageLoadListener and SaveClickListener.
 */
package com.rentelix.loveplusplus.image;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentelix.home.R;
import com.rentelix.photoview.ImageZoomAttacher;

public class ImageDetailFragment extends Fragment {
	private static final String IMAGE_URL = "url";


	private String imageUrl;
	private ImageView imageView;
	private ImageView saveButton;
	private DisplayImageOptions displayOptions;
	Bitmap loadedBitmap;
	ProgressBar progressBar;
	ImageZoomAttacher attacher;

	public static ImageDetailFragment newInstance(String imageUrl) {
		final ImageDetailFragment f = new ImageDetailFragment();

		final Bundle args = new Bundle();
		args.putString(IMAGE_URL, imageUrl);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The URL is kept in the arguments so it survives when the system re-creates the fragment;
		// with no arguments it is null.
		imageUrl = getArguments() != null ? getArguments().getString(IMAGE_URL) : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
		imageView = (ImageView) v.findViewById(R.id.image);
		saveButton=(ImageView)v.findViewById(R.id.iv_imagepager_save);
		saveButton.setOnClickListener(new SaveClickListener(this));
		attacher = new ImageZoomAttacher(imageView);
		attacher.setOnViewTapListener(new FinishOnViewTapListener(this) );
        attacher.setOnPhotoTapListener(new FinishOnPhotoTapListener(this));
		progressBar = (ProgressBar)v.findViewById(R.id.loading);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// RGB_565 uses two bytes per pixel instead of four and drops alpha; the same placeholder
		// shows while loading and on failure.
		displayOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnLoading(R.drawable.loading_image_icon)
				.showImageOnFail(R.drawable.loading_image_icon)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		// Must run after onCreateView has set imageView, progressBar and attacher, because
		// ImageLoadListener uses them in its callbacks.
		ImageLoader.getInstance().displayImage(imageUrl, imageView, displayOptions, new ImageLoadListener(this));
	}

}
