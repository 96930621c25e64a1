/*
 * Represents failures caused by user actions. Every constructor leads to the two-argument one,
 * which passes the message and cause to Exception and then logs both at info level under the
 * FailOperating tag. A message that StringUtil.isEmpty rejects is not logged, and a null cause is
 * skipped.
 */
package com.alipay.wireless.exception;

import android.util.Log;

import com.alipay.wireless.util.StringUtil;

/**
 * 失败操作异常，用户导致的错误
 * 
 */
public final class FailOperatingException extends Exception  {
 
	private static final long serialVersionUID = 5908800852030168641L;
	
	public FailOperatingException(){
		this(null,null);
	}
	
	public FailOperatingException(String message){
		this(message,null); 
	}
	
	/**
	 * A bare null argument matches both this and the String constructor and will not compile, so
	 * it must be cast.
	 */
	public FailOperatingException( Throwable throwable){
		this(null,throwable); 
	}
	
	public FailOperatingException(String message, Throwable throwable){
		super(message, throwable);
		printException(message, throwable); 
    }	
    
    public static void printException(String message, Throwable throwable){

    	if (!StringUtil.isEmpty(message)){  
	       	 Log.i("FailOperating", "FailOperating--"+message);   
	    }  
		try{                	
			if(throwable!=null){
				 Log.i("FailOperating", "FailOperating--"+throwable.getMessage());
				throwable.printStackTrace(); 
			} 
		}catch (Exception e) {
        } 		  
	}      
     

}
