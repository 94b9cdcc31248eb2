/*
 * Image view that draws red markers on top of its image around a center point set in dp, picking
 * what to draw from the mode given to setMode. MODE_DOT fills a translucent circle, MODE_PATH
 * strokes the path built by moveTo and lineTo and adds a cross, MODE_CROSS draws a cross at a
 * fixed offset, and MODE_NONE adds nothing. Path points and the MODE_DOT and MODE_PATH markers sit
 * pathOffset above their given y. setMode, moveTo and lineTo do not call invalidate, so callers
 * must request a redraw themselves.
 */
package com.obterex.autobackgroundchanger.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.appcompat.widget.AppCompatImageView;

public class BrushView extends AppCompatImageView {
	public static final int MODE_DOT = 1;
	public static final int MODE_PATH = 3;
	/**
	 * Starts at 1, which is MODE_DOT.
	 */
	private int mode = 1;
	public static final int MODE_NONE = 0;
	public static final int MODE_CROSS = 2;

	//路径
	public Path path;
	//移动距离
	public float pathOffset;
	//显示的点的半径
	public float dotRadius;
	//填充半径
	public float fillRadius;
	//十字线的一半长度
	public float armLength;
	//中心坐标
	public float centerX;
	public float centerY;
	//十字线添加的偏移
	public final float crossOffset;
	/**
	 * Alpha 200 of 255 makes fills and strokes translucent; the center dot alone is opaque.
	 */
	int alpha = 200;
	DisplayMetrics displayMetrics;
	//屏幕缩放倍数
	float density;

	public BrushView(Context context, AttributeSet attrs) {
		super(context, attrs);
		displayMetrics = getResources().getDisplayMetrics();
		// Sizes and offsets are in dp: at density 2.75, centerX is 456.5 px.
		density = displayMetrics.density;
		centerX = 166 * density;
		centerY = 200 * density;
		armLength = 20 * density;
		path = new Path();
		pathOffset = 100 * density;
		dotRadius = 4 * density;
		crossOffset = 66 * density;
		fillRadius = 33 * density;
	}

	public void lineTo(float x, float y) {
		// At density 2, pathOffset is 200 px, so a y of 1000 is stored as 800.
		path.lineTo(x, y - pathOffset);
	}

	/**
	 * Starts a new stroke, so any earlier segments disappear from the next draw.
	 */
	public void moveTo(float x, float y) {
		//同时需要重置路径
		path.reset();
		path.moveTo(x, y - pathOffset);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		canvas.restore();
		if (mode != MODE_NONE) {
			if (mode == MODE_PATH) {
				//绘制路径
				Paint pathPaint = new Paint();
				pathPaint.setColor(Color.argb(alpha, 255, 0, 0));
				pathPaint.setStrokeWidth(3 * density);
				pathPaint.setStyle(Paint.Style.STROKE);
				canvas.drawPath(path, pathPaint);
			}
			//绘制中心点
			if (pathOffset > 0 || mode == MODE_CROSS) {
				// The opaque dot marks the unshifted center; since pathOffset is public, it is
				// skipped only when that is set to zero or less outside MODE_CROSS.
				Paint paint = new Paint();
				paint.setColor(Color.argb(255, 255, 0, 0));
				paint.setAntiAlias(true);
				canvas.drawCircle(centerX, centerY, dotRadius, paint);
			}
			//填充是一个半径为33dp的点
			if (mode == MODE_DOT) {
				Paint paint = new Paint();
				paint.setColor(Color.argb(alpha, 255, 0, 0));
				paint.setAntiAlias(true);
				paint.setStrokeWidth(3 * density);
				paint.setStyle(Paint.Style.FILL);

				// At density 2 the circle has radius 66 px and center (332, 200), since centerY
				// 400 minus pathOffset 200 is 200.
				canvas.drawCircle(centerX, centerY - pathOffset, fillRadius, paint);
			} else if (mode == MODE_PATH) {
				Paint paint = new Paint();
				paint.setColor(Color.argb(alpha, 255, 0, 0));
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(4 * density);
				paint.setAntiAlias(true);
				paint.setStrokeWidth(2 * density);
				// Each arm reaches armLength either way, making a cross 40 dp wide and tall.
				canvas.drawLine(centerX - armLength, centerY - pathOffset, centerX + armLength, centerY - pathOffset, paint);
				canvas.drawLine(centerX, centerY - armLength - pathOffset, centerX, centerY + armLength - pathOffset, paint);
			} else if (mode == MODE_CROSS) {
				Paint paint = new Paint();
				paint.setColor(Color.argb(alpha, 255, 0, 0));
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(4 * density);
				paint.setAntiAlias(true);
				paint.setStrokeWidth(2 * density);
				// Uses crossOffset rather than pathOffset, so this cross stays 66 dp above center
				// whatever pathOffset holds.
				canvas.drawLine(centerX - armLength, centerY - crossOffset, centerX + armLength, centerY - crossOffset, paint);
				canvas.drawLine(centerX, centerY - armLength - crossOffset, centerX, centerY + armLength - crossOffset, paint);
			}
		} else {
			// Drawing a fully transparent color with the default blend mode leaves the canvas
			// unchanged.
			canvas.drawColor(0x00000000);
		}
	}

	public void setMode(int mode) {
		this.mode = mode;
	}
}
