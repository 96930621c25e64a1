/*
 * Holds the look of one tab for a sliding tab bar: a selected and an unselected label, text color,
 * background color, background drawable and icon, plus a text size and a caller-chosen code
 * object. Each setter stores its value and returns this same tab, so calls chain, as in
 * tab.setCode("xx").setTextSize(14). When it draws, the widget reads the labels, text colors, text
 * size and background drawables, and uses the selected set only for the tab that a resting slider
 * sits on.
 */
package com.alipay.wireless.widget;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

public final class SlideTab {

	/**
	 * Caller-chosen value kept with the tab and returned unchanged by getCode; the tab itself
	 * never reads it.
	 */
	private Object code;

	private String selectedText;

	private String unSelectedText;

	/**
	 * Colors are packed ARGB ints of the kind android.graphics.Color defines.
	 */
	private int selectedBackgroundColor;

	private int unSelectedBackgroundColor;

	private Drawable selectedBackgoundDrawable;

	private Drawable unSelectedBackgoundDrawable;

	private Drawable selectedIcon;

	private Drawable unSelectedIcon;

	private int selectedTextColor;

	private int unSelectedTextColor;

	/**
	 * Passed to Paint.setTextSize when the tab is drawn, so it is in pixels; it stays 20 unless
	 * changed.
	 */
	private int textSize;

	/**
	 * Both labels are stored as given. Text size starts at 20 and both text colors at opaque
	 * black, while both background colors stay 0, which is fully transparent as an ARGB int.
	 */
	public SlideTab(String selectedText, String unSelectedText) {
		if (selectedText != null || !"".equals(selectedText)) {
			this.selectedText = selectedText;
		}

		if (unSelectedText != null || !"".equals(unSelectedText)) {
			this.unSelectedText = unSelectedText;
		}

		this.textSize = 20;
		this.selectedTextColor = Color.BLACK;
		this.unSelectedTextColor = Color.BLACK;

	}

	public Object getCode() {
		return this.code;
	}

	public SlideTab setCode(Object code) {
		this.code = code;
		return this;
	}

	public int getSelectedBackgroundColor() {
		return this.selectedBackgroundColor;
	}

	public SlideTab setSelectedBackgroundColor(int selectedBgColor) {
		this.selectedBackgroundColor = selectedBgColor;
		return this;
	}

	public int getUnSelectedBackgroundColor() {
		return this.unSelectedBackgroundColor;
	}

	public SlideTab setUnSelectedBackgroundColor(int unSelectedBgColor) {
		this.unSelectedBackgroundColor = unSelectedBgColor;
		return this;
	}

	public Drawable getSelectedBackgoundDrawable() {
		return this.selectedBackgoundDrawable;
	}

	public SlideTab setSelectedBackgoundDrawable(Drawable selectedBgDrawable) {
		this.selectedBackgoundDrawable = selectedBgDrawable;
		return this;
	}

	public Drawable getUnSelectedBackgoundDrawable() {
		return this.unSelectedBackgoundDrawable;
	}

	public SlideTab setUnSelectedBackgoundDrawable(Drawable unSelectedBgDrawable) {
		this.unSelectedBackgoundDrawable = unSelectedBgDrawable;
		return this;
	}

	public final Drawable getSelectedIcon() {
		return this.selectedIcon;
	}

	public final SlideTab setSelectedIcon(Drawable selectedIcon) {
		this.selectedIcon = selectedIcon;
		return this;
	}

	public final Drawable getUnSelectedIcon() {
		return this.unSelectedIcon;
	}

	public final SlideTab setUnSelectedIcon(Drawable unSelectedIcon) {
		this.unSelectedIcon = unSelectedIcon;
		return this;
	}

	public int getSelectedTextColor() {
		return this.selectedTextColor;
	}

	public SlideTab setSelectedTextColor(int selectedTextColor) {
		this.selectedTextColor = selectedTextColor;
		return this;
	}

	public int getUnSelectedTextColor() {
		return this.unSelectedTextColor;
	}

	public SlideTab setUnSelectedTextColor(int unSelectedTextColor) {
		this.unSelectedTextColor = unSelectedTextColor;
		return this;
	}

	public int getTextSize() {
		return this.textSize;
	}

	public SlideTab setTextSize(int textSize) {
		this.textSize = textSize;
		return this;
	}

	public String getSelectedText() {
		return this.selectedText;
	}

	public String getUnSelectedText() {
		return this.unSelectedText;
	}
}
