/*
 * Represents failed input validation. Every constructor leads to the two-argument one, which
 * stores the message and cause and logs them at error level under the Validation tag. Logging of
 * the cause is wrapped so that it cannot make the constructor throw.
 */
package com.alipay.wireless.exception;

import android.util.Log;

import com.alipay.wireless.util.StringUtil;

/**
 * 输入验证异常
 * 
 */
public final class ValifyException extends Exception  {

	private static final long serialVersionUID = 7405333891987087563L;
	
	public ValifyException(){
		this(null,null);
	}
	
	public ValifyException(String message){
		this(message,null);
	}
	
	public ValifyException(Throwable throwable){
		this(null,throwable);
    }
	
	public ValifyException(String message, Throwable throwable){
		super(message, throwable);
		printException(message, throwable); 
    }
    
    public static void printException(String message, Throwable throwable){
    	
    	if (!StringUtil.isEmpty(message)){  
	       	 Log.e("Validation", "Validation--"+message);   
	    }  
		try{                	
			if(throwable!=null){
				 Log.e("Validation", "Validation--"+throwable.getMessage());
				throwable.printStackTrace(); 
			} 
		}catch (Exception e) {
        } 		  
	}

}
