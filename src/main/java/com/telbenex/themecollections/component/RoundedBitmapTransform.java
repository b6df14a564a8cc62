/*
 * Glide transformation that redraws a loaded bitmap with rounded corners. The radius is converted
 * from dp to pixels once, when the object is built. transform draws through a clamped bitmap
 * shader into a same-sized ARGB_8888 bitmap, reused from Glide's pool where possible. getId
 * includes the radius so that Glide caches each radius separately.
 */
package com.telbenex.themecollections.component;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RoundedBitmapTransform extends BitmapTransformation {

  private float cornerRadius = 0f;

  public RoundedBitmapTransform(Context context, int radius) {
    super(context);
    // Uses the system display density rather than the context's. For example, radius 8 at density
    // 2.0 gives 16 px.
    cornerRadius = radius * Resources.getSystem().getDisplayMetrics().density;
  }

  @Override
  protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
    // outWidth and outHeight are ignored, so the result always keeps the source bitmap's size.
    return roundBitmap(pool, toTransform);
  }

  private Bitmap roundBitmap(BitmapPool pool, Bitmap source) {
    if (source == null) {
      return null;
    }

    Bitmap res = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
    // The pool can return null when it holds no matching bitmap, so a new one is created instead.
    if (res == null) {
      res = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
    }

    Canvas canvas = new Canvas(res);
    Paint paint = new Paint();
    // The shader paints the source pixels inside the rounded rectangle, and anti-aliasing smooths
    // the curved corners. The area outside the corners is left as the bitmap's existing pixels.
    paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    paint.setAntiAlias(true);
    canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()),
        cornerRadius, cornerRadius, paint);

    return res;
  }

  @Override
  public String getId() {
    // The radius is rounded in the key, so 16.0 px gives the class name followed by "16". Radii
    // that round to the same whole number share cache entries.
    return getClass().getName() + Math.round(cornerRadius);
  }
}
