package com.alipay.wireless.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.alipay.wireless.Validation.ValifyChineseChars;

/**
 * Removes every char that ValifyChineseChars accepts from the text as it is typed.
 */
public class NoneChineseFormater implements TextWatcher {

	// A noncharacter, which no typed text holds, marks a removed char.
	private final char EMPTY = '\uFFFF';
	
	private ValifyChineseChars valify;
	
	private EditText edit;
	
	public NoneChineseFormater(EditText editChars) {
		this.edit = editChars;
		this.valify = new ValifyChineseChars();
	}
	
	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {
		if (text.length() == 0) return;
		char[] charsTmp = text.toString().toCharArray();
		// The cursor starts at the end of the inserted run, then moves back once for each removed
		// char before it.
		int currentPosition = start + count;
		
		// if this chinese char be filtered or not. 
		boolean matchChinese = false;
		// Only chars from start onward are tested, so text before the edit is left as it is.
		for(int i = start; i < charsTmp.length; i++) {
			char charTmp = charsTmp[i];
			boolean isChinese = this.valify.valify(String.valueOf(charTmp));
			if(isChinese) {
				matchChinese = true;
				charsTmp[i] = this.EMPTY;
			} 
		}
		
		// this for the removed empty char by charsTmp[i];
		StringBuilder builder = new StringBuilder();
		for(int i = 0; i < charsTmp.length; i++) {
			char charTmp = charsTmp[i];
			if(charTmp == EMPTY) {
				if(i < start + count) {
					currentPosition-- ;
				}
			} else {
				builder.append(charTmp);
			}
		}
		
		// reset text if that's matched
		this.edit.removeTextChangedListener(NoneChineseFormater.this);
		// The text is reset only when something was filtered, so plain typing never triggers
		// setText.
		if(matchChinese) {
			this.edit.setText(builder.toString());
			this.edit.setSelection(currentPosition);
		}
		this.edit.addTextChangedListener(NoneChineseFormater.this);
	}

}
