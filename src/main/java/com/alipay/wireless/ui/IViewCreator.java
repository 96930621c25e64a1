/*
 * Lifecycle and view-building callbacks that a Form implements for FormManager.
 */
package com.alipay.wireless.ui;

import android.view.View;

/**
 * 基于动态化加载的view生成器
 * 
 */
public interface IViewCreator {

	View getView();

	void onCreate();

	void onRestart();

	void onStop();

	void onDestroy();
}
