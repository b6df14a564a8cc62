package com.telbenex.themecollections.component;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.ufe76u2ce.u1d62u2ca.u2071.u2071.u1d62u2ca.u2071;
import com.ufe76u2ce.u1d62u2ca.u2071.ufe76u2ce.u1d62u2ca.u1d62u2cf;

public class RoundedBitmapTransform extends u2071 {

  private static float cornerRadius = 0f;

  public RoundedBitmapTransform(Context context, int radius) {
    super(context);
    cornerRadius = radius * Resources.getSystem().getDisplayMetrics().density;
  }

  @Override
  protected Bitmap ᵢˊ(u1d62u2cf pool, Bitmap toTransform, int outWidth, int outHeight) {
    return roundBitmap(pool, toTransform);
  }

  private static Bitmap roundBitmap(u1d62u2cf pool, Bitmap source) {
    if (source == null) {
      return null;
    }

    Bitmap res = pool.ᵢˊ(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
    if (res == null) {
      res = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
    }

    Canvas canvas = new Canvas(res);
    Paint paint = new Paint();
    paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    paint.setAntiAlias(true);
    canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()),
        cornerRadius, cornerRadius, paint);

    return res;
  }

  @Override
  public String ᵢˊ() {
    return getClass().getName() + Math.round(cornerRadius);
  }
}
