/*
 * Dispatches messages by their what code to the MapSurfaceView it was built with. Codes 10 and 17
 * pass a CameraPosition from msg.obj to the camera listener's change and change-finish callbacks,
 * and 11 refreshes state and then the overlay. Code 13 advances the owner's CameraAnimator one
 * step and, in mode 2, zooms the camera, while 15 advances the owner's tick. Code 16 paints extras
 * onto a snapshot bitmap and delivers it, and 18 refreshes the tile canvas. A null message and any
 * other code are ignored.
 */
package com.tencent.mapsdk.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.animation.AnimationUtils;

import com.tencent.mapsdk.raster.model.CameraPosition;

final class MapMessageHandler extends Handler {

	/**
	 * The view whose listeners, overlays, animator and engine every case reads; it is set in the
	 * constructor.
	 */
	private MapSurfaceView owner;

	MapMessageHandler(MapSurfaceView mapSurfaceView) {
		this.owner = mapSurfaceView;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg == null) {
			return;
		}
		switch (msg.what) {
		case 10: {
			CameraPosition cameraPosition = (CameraPosition) msg.obj;
			if (cameraPosition != null && owner.cameraListener != null) {
				owner.cameraListener.onCameraChange(cameraPosition);
			}
			break;
		}
		case 11:
			// The overlay is read into a local before refreshState runs, and onRefresh is called
			// on that instance afterwards.
			if (owner.mapOverlay != null) {
				MapOverlay mapOverlay = owner.mapOverlay;
				owner.refreshState();
				mapOverlay.onRefresh();
			}
			break;
		case 13:
			if (owner.animator != null) {
				CameraAnimator cameraAnimator = owner.animator;
				boolean running;
				// A finished animator leaves running false, so this message moves nothing.
				if (cameraAnimator.finished) {
					running = false;
				} else {
					// Elapsed time is measured on the animation clock from the animator's
					// startTime, truncated to int milliseconds.
					int elapsed = (int) (AnimationUtils.currentAnimationTimeMillis() - cameraAnimator.startTime);
					if (elapsed < cameraAnimator.duration) {
						switch (cameraAnimator.mode) {
						case 1: {
							// 按缓动表插值移动
							float elapsedRatio = (float) elapsed / cameraAnimator.duration;
							// The ease table is sampled in 100 steps. At elapsed 330 of duration
							// 1000, elapsedRatio is 0.33 and index is 33, so ratio interpolates
							// linearly between easeTable[33] and easeTable[34]. An index of 100 or
							// more keeps ratio at 1.
							int index = (int) (100.0F * elapsedRatio);
							float ratio = 1.0F;
							if (index < 100) {
								float xRatio = index / 100.0F;
								float yRatio = (index + 1) / 100.0F;
								float rx = CameraAnimator.easeTable[index];
								float ry = CameraAnimator.easeTable[index + 1];
								ratio = (elapsedRatio - xRatio) * ((ry - rx) / (yRatio - xRatio)) + rx;
							}

							cameraAnimator.currentX = cameraAnimator.startX
									+ Math.round((cameraAnimator.endX - cameraAnimator.startX) * ratio);
							cameraAnimator.currentX = Math.min(cameraAnimator.currentX, 0);
							cameraAnimator.currentX = Math.max(cameraAnimator.currentX, 0);

							int startY = cameraAnimator.startY;
							cameraAnimator.currentY = Math.round(ratio
									* (cameraAnimator.endY - cameraAnimator.startY)) + startY;
							cameraAnimator.currentY = Math.min(cameraAnimator.currentY, 0);
							cameraAnimator.currentY = Math.max(cameraAnimator.currentY, 0);

							// Reaching the end position marks the animation finished even before
							// its duration runs out.
							if (cameraAnimator.currentX == cameraAnimator.endX
									&& cameraAnimator.currentY == cameraAnimator.endY) {
								cameraAnimator.finished = true;
							}
							break;
						}
						case 2: {
							// 缩放动画
							float input = elapsed * cameraAnimator.invDuration;
							float interpolation;
							if (cameraAnimator.interpolator == null) {
								interpolation = CameraAnimator.interpolate(input);
							} else {
								interpolation = cameraAnimator.interpolator.getInterpolation(input);
							}
							cameraAnimator.currentX = cameraAnimator.startX + Math.round(interpolation * 0.0F);
							cameraAnimator.currentY = cameraAnimator.startY + Math.round(interpolation * 0.0F);
							cameraAnimator.currentScale = interpolation * 0.0F + cameraAnimator.startScale;
							break;
						}
						default:
							break;
						}
					} else {
						// 动画时间已到，直接到终点
						cameraAnimator.currentX = cameraAnimator.endX;
						cameraAnimator.currentY = cameraAnimator.endY;
						cameraAnimator.currentScale = cameraAnimator.endScale;
						cameraAnimator.finished = true;
					}
					running = true;
				}

				// Only mode 2 applies its result here, zooming the camera to currentScale through
				// the camera controller.
				if (running) {
					switch (owner.animator.mode) {
					case 2: {
						new PixelPoint(owner.animator.currentX, owner.animator.currentY);
						CameraUpdate cameraUpdate = CameraUpdate.zoomTo(owner.animator.currentScale);
						boolean finished = owner.animator.finished;
						owner.cameraController.moveCamera(cameraUpdate);
						break;
					}
					default:
						break;
					}
				}
			}
			break;
		case 15:
			MapSurfaceView.advanceTick(owner);
			break;
		case 16:
			// msg.obj is the snapshot bitmap. When it is present, the compass and info window are
			// painted onto it before it goes to the snapshot callback; a null bitmap is passed on
			// as null.
			if (((Bitmap) msg.obj) != null) {
				Canvas canvas = new Canvas((Bitmap) msg.obj);
				if (owner.compassOverlay != null) {
					if (owner.compassOverlay.icon != null) {
						// The compass is sized to its icon plus 3 pixels in each dimension and
						// drawn at an offset of (-5, -8) from its screen position.
						int w = owner.compassOverlay.icon.getWidth() + 3;
						int h = owner.compassOverlay.icon.getHeight() + 3;
						int drawLeft = owner.compassOverlay.anchorX;
						owner.compassOverlay.setSize(drawLeft, w, h);
						canvas.drawBitmap(owner.compassOverlay.getBitmap(),
								owner.compassOverlay.screenX - 5,
								owner.compassOverlay.screenY - 8,
								owner.compassOverlay.paint);
					}
				}

				// The info window's drawing cache is copied only while a map element is set, drawn
				// at the window's own left and top.
				if (owner.infoView != null && owner.mapElement != null) {
					Bitmap bitmap = owner.infoView.getDrawingCache(true);
					if (bitmap != null) {
						canvas.drawBitmap(bitmap, owner.infoView.getLeft(),
								owner.infoView.getTop(), new Paint());
					}
				}
				if (owner.snapshotCallback != null) {
					owner.snapshotCallback.onSnapshotReady((Bitmap) msg.obj);
				}
			} else {
				if (owner.snapshotCallback != null) {
					owner.snapshotCallback.onSnapshotReady((Bitmap) null);
				}
			}
			// finishFrame runs after both branches, whether or not a bitmap arrived.
			MapSurfaceView.finishFrame(owner);
			break;
		case 17: {
			CameraPosition cameraPosition = (CameraPosition) msg.obj;
			if (cameraPosition != null && owner.cameraListener != null) {
				owner.cameraListener.onCameraChangeFinish(cameraPosition);
			}
			break;
		}
		case 18:
			owner.engine.tileCanvas.refresh();
			break;
		default:
			break;
		}
	}
}
