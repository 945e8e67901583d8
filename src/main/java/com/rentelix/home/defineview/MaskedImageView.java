/*
 * Draws its drawable clipped to a mask that subclasses supply. onDraw paints the drawable into an
 * offscreen layer, then draws the bitmap from makeMaskBitmap with DST_IN. DST_IN keeps drawable
 * pixels in proportion to the mask's alpha. The mask is built once and reused until it is
 * recycled.
 */
package com.rentelix.home.defineview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public abstract class MaskedImageView extends ImageView
{
  private static final Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
  private Bitmap bitmap;
  private Paint paint;

  public MaskedImageView(Context context)
  {
    super(context);
  }

  public MaskedImageView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public MaskedImageView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    Drawable drawable = getDrawable();
    int saveCount = canvas.getSaveCount();
    if (drawable != null)
      try
      {
        if (this.paint == null)
        {
          this.paint = new Paint();
          this.paint.setFilterBitmap(false);
          this.paint.setXfermode(xfermode);
        }
        // The offscreen layer isolates the drawable, so DST_IN affects only this view's pixels and
        // not what is already on the canvas.
        int i = canvas.saveLayer(0.0F, 0.0F, getWidth(), getHeight(), null, 31);
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
        // The mask is drawn unscaled at the origin, so makeMaskBitmap needs to return a bitmap
        // matching the view's width and height.
        if ((this.bitmap == null) || (this.bitmap.isRecycled()))
          this.bitmap = makeMaskBitmap();
        canvas.drawBitmap(this.bitmap, 0.0F, 0.0F, this.paint);
        canvas.restoreToCount(i);
        return;
      }
      catch (Exception e)
      {
        StringBuilder builder = new StringBuilder().append("Attempting to draw with recycled bitmap. View ID = ");
        System.out.println("localStringBuilder==" + builder);
        e.printStackTrace();
        // Restoring to the count taken before saveLayer unwinds the layer if drawing failed
        // partway.
        canvas.restoreToCount(saveCount);
        
      }
      
  }

  /**
   * Called lazily from onDraw, so the view's size is already known when it runs.
   */
  public abstract Bitmap makeMaskBitmap();
}
