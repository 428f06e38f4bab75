/*
 * Renders the normal ImageView drawing into an offscreen bitmap on each draw, paints that bitmap
 * as a centred filled circle, then strokes the border ring inside the same bounds.
 */
package com.lanrolix.washcar.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lanrolix.washcar.R;

/**
 * 圆形图片，外面一圈边框（border_width、border_color）。
 */
public class CircleImageView extends ImageView {

	private int borderWidth;

	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
		// Width defaults to 0, which draws no ring; the color defaults to white.
		borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		borderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color, Color.WHITE));
		a.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		// Nothing to draw or a zero size returns early; createBitmap rejects a zero width or
		// height.
		if (getDrawable() == null || w == 0 || h == 0) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		super.onDraw(new Canvas(bitmap));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		float radius = Math.min(w, h) / 2f;
		// Example: a 100 by 80 view has radius 40; with borderWidth 4 the image circle has radius
		// 36.
		canvas.drawCircle(w / 2f, h / 2f, radius - borderWidth, paint);
		if (borderWidth > 0) {
			// The stroke is centred on its path, so radius 38 with width 4 covers 36 to 40,
			// meeting the image edge and staying inside the view.
			canvas.drawCircle(w / 2f, h / 2f, radius - borderWidth / 2f, borderPaint);
		}
	}
}
