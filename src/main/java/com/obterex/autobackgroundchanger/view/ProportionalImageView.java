package com.obterex.autobackgroundchanger.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import util.ScreenUtils;

//代码的逻辑为原始的图片最多占70%
public class ProportionalImageView extends AppCompatImageView {
	private DimensionsChangeListener listener;

	public ProportionalImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface DimensionsChangeListener {
		void onDimensionsChanged(int width, int height);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable drawable = getDrawable();
		if (drawable != null) {
			if(ScreenUtils.screenHeight==0||ScreenUtils.screenWidth==0){
				// Screen size is read the first time it is needed.
				ScreenUtils.init(getContext());
			}
			int maxWidth = ScreenUtils.screenWidth;
			int maxHeight = (int) (ScreenUtils.screenHeight * 0.7);
			int imageWidth = drawable.getIntrinsicWidth();
			int imageHeight = drawable.getIntrinsicHeight();

			int newWidth = maxWidth;
			int newHeight = maxHeight;
			// Wide images fill the screen width. Tall images fill 70% of the screen height, so on
			// a 1080x2400 screen an 800x1600 image measures 840x1680, unless that would be wider
			// than the screen: then they fill the screen width. Square images measure screen
			// width by screen width.
			if (imageWidth > imageHeight) {
				newHeight = (maxWidth * imageHeight) / imageWidth;
			} else if (imageWidth < imageHeight) {
				newWidth = (maxHeight * imageWidth) / imageHeight;
				if (newWidth > maxWidth) {
					newWidth = maxWidth;
					newHeight = (maxWidth * imageHeight) / imageWidth;
				}
			} else {
				newHeight = maxWidth;
			}
			
			setMeasuredDimension(newWidth,newHeight);
			if (listener != null) {
				// Called on every measure pass, not only when the size changes.
				listener.onDimensionsChanged(newWidth, newHeight);
			}

		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

	}

	public void setChangeDimensionsInterface(DimensionsChangeListener listener) {
		this.listener = listener;
	}
}
