package com.alipay.wireless.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.alipay.wireless.Validation.IValidation;
import com.alipay.wireless.Validation.ValifyNumber;

import java.util.ArrayList;
import java.util.List;

/**
 * Formats the input like: 0000 0000 0000 0000 0000
 */
public final class BankcardFormater implements TextWatcher {

	private final char EMPTY = ' ';

	private EditText edit;
	
	private int sliptLength = 4;

	private IValidation<Character> validation;
	
	private List<Character> lastInput;
	
	private boolean hiddenContent;

	public BankcardFormater() {
		this.validation      = new ValifyNumber();
		this.lastInput       = new ArrayList<Character>();
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(final CharSequence text, final int start, final int before, final int count) {
		if (text.length() == 0) {
			this.lastInput.clear();
			return;
		}

		// text area is changed 
		char[] charsTmp = text.toString().toCharArray();
		
		if(before > 0 ) {
			for(int i= (before + start - 1); i >= start; i--) {
				this.lastInput.remove(i);
			}
		}
		// Mirrors the edit into lastInput by position: the removed range is dropped from the end
		// so earlier indexes stay valid, then the new chars are inserted at start. The list is
		// assumed to hold exactly the previous text, so a mismatch throws
		// IndexOutOfBoundsException.
		if(count > 0) {
			for(int i = 0; i < count; i++) {
				this.lastInput.add( (i + start), charsTmp[i + start]);
			}
		}
		// Overwrites the front of charsTmp with lastInput; both now describe the same text, so
		// sizes match.
		for(int i = 0; i < this.lastInput.size(); i++) {
			charsTmp[i] = this.lastInput.get(i);
		}
		
		// here's the cursor location
		int locationCurrsor = this.edit.getSelectionStart();

		// validate the char is support or not.
		for(int i = 0; i < charsTmp.length; i++) {
			char charTmp = charsTmp[i];
			boolean isSupport = this.validation.valify(charTmp);
			if(!isSupport) {
				// replace as empty char, means this char not counted.  
				charsTmp[i] = EMPTY;
			} 
		}

		// insert a splitter after every sliptLength chars.  
		int index = 0;
		int lastPoints = charsTmp.length - 1;
		StringBuilder builder = new StringBuilder();
		for(int i = 0; i < charsTmp.length; i++) {
			char charTmp = charsTmp[i];
			if(charTmp != EMPTY ) {
				// current char is support, then format it. 
				builder.append(charTmp);
				index++;
				// A splitter goes after every sliptLength-th kept char except the last array
				// position. With sliptLength 4 and "12345", the output is "1234 5" and the cursor
				// moves right by one.
				if( index > 0 && (index) % (this.sliptLength) == 0 && i < lastPoints) {
					builder.append(EMPTY);
					locationCurrsor++;
				}
			} else {
				// empty char is dropped, move the cursor back. 
				locationCurrsor-- ;
			}
		}
		
		//ok, now everythings is formated, just reset the text. 
		char[] resetText = builder.toString().toCharArray();
		//reset last input char list. 
		this.lastInput.clear();
		// lastInput keeps the formatted plain digits and spaces, never the masked text, so getText
		// and later edits see the real number.
		for(char c : resetText) this.lastInput.add(c);

		/**
		 * calling this.edit.setText would trigger this method again,
		 * so the listener is removed while the text is reset, then added back.
		 **/ 
		this.edit.removeTextChangedListener(BankcardFormater.this);
		
		// here is the stack dots to hidden char input. 
		if(this.hiddenContent) {
			boolean match = false;
			// Scanning from the end, every digit before the last space becomes '*', so only the
			// final group stays readable. "1234 5678" shows "**** 5678".
			for(int i = resetText.length - 1; i >= 0; i--) {
				char c = resetText[i];
				if(c == ' ') match = true;
				if(match) {
					// if start matched, then replace next char as stack dots. 
					if(c != ' ') {
						resetText[i] = '*';
					}
				}
			}
			builder = new StringBuilder();
			for(char c : resetText) builder.append(c);
		} 
		this.edit.setText(builder.toString());
		this.edit.setSelection(locationCurrsor);
		this.edit.addTextChangedListener(BankcardFormater.this);
	}
	
	/**
	 * Defaults to showing the digits unmasked.
	 */
	public void setBankcardEdit(final EditText edit, final int sliptLength) {
		this.setBankcardEdit(edit, sliptLength, false);
	}
	
	public void setBankcardEdit(final EditText edit, final int sliptLength, final boolean hiddenContent) {
		this.edit = edit;
		this.sliptLength = sliptLength;
		// The listener is registered before hiddenContent is set, so hiddenContent must not be
		// read until this method returns.
		this.edit.addTextChangedListener(BankcardFormater.this);
		this.hiddenContent = hiddenContent;
	}
	
	/**
	 * Returns the kept digits without splitters; the result is empty when nothing was typed.
	 */
	public String getText() {
		StringBuilder text = new StringBuilder();
		for(char c : this.lastInput) {
			if(c != ' ') text.append(c);
		}
		String showText = text.toString();
		if(showText == null) showText = " ";
		return showText;
	}
	
	/**
	 * Masks every digit, splitters kept, without touching lastInput. The next edit rebuilds the
	 * text from lastInput and masks it again only when hiddenContent is set.
	 */
	public void hiddenInput() {
		this.edit.removeTextChangedListener(BankcardFormater.this);
		int currSelectIndex = this.edit.getSelectionStart();
		StringBuilder text = new StringBuilder();
		for(char c : this.lastInput) {
			if(c != ' ') text.append("*");
			else text.append(c);
		}
		this.edit.setText(text.toString());
		this.edit.setSelection(currSelectIndex);
		this.edit.addTextChangedListener(BankcardFormater.this);
	}
}
