/*
 * A ViewFlipper subclass that adds nothing beyond the context-only constructor.
 */
package com.alipay.wireless.widget;

import android.content.Context;
import android.widget.ViewFlipper;

/**
 * FormManager中显示界面的容器
 */
public class ViewFlipperCustom extends ViewFlipper {

	public ViewFlipperCustom(Context context) {
		super(context);
	}
}
