/*
 * Image view subclass that adds no behaviour to AppCompatImageView; its attribute constructor lets
 * layouts inflate it.
 */
package com.obterex.autobackgroundchanger.view.background;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The image view that shows the cut-out on the background screen.
 */
public class CollageView extends AppCompatImageView {
    public CollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
