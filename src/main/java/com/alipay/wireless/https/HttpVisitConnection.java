/*
 * Sends and fetches raw bytes over HttpURLConnection. When the instance is built with isZip, it
 * gzip-compresses uploads and inflates responses. downloadData issues a GET and uploadData a POST
 * with form and no-cache headers. Both get their connection from HttpConnectionFactory, read the
 * whole response through readStream, and close streams and disconnect in finally blocks. I/O
 * failures surface as NetErrorException with code 1. isZip is fixed for each instance and applies
 * to the upload body and to every response.
 */
package com.alipay.wireless.https;

import com.alipay.wireless.exception.NetErrorException;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 用户提交或下载数据的类
 * 支持gzip格式数据
 * 不支持断点续传
 *
 */
public final class HttpVisitConnection {
	
	private final String Content_Type = "Content-Type";
	private final String Content_Type_Value = "application/x-www-form-urlencoded"; 
	private final String Content_Length = "Content-Length"; //发送的数据长度
	private final String Accept = "Accept";
	private final String Accept_Value = "application/xml,application/xhtml+xml,text/html;q=0.9,text/plain";  
	private final String Connection = "Connection";
	private final String Connection_Value = "Keep-Alive";
	private final String Cache_Control = "Cache-Control";
	private final String Cache_Control_Value = "no-cache";
	private final String Accept_Charset = "Accept-Charset";   
	/**
	 * Responses are inflated whenever this is true, whatever their Content-Encoding header says.
	 */
	private boolean isZip;  
	
	public HttpVisitConnection(){   
		this(false); 
	} 
	
	public HttpVisitConnection(boolean isZip){
		this.isZip = isZip;
	} 
	 
	/**
	 * 下载数据
	 */
	public byte[] downloadData(String netaddr)throws NetErrorException{ 
		//失败: 1.连接失败  2.读取失败
		
		HttpURLConnection httpConn = HttpConnectionFactory.buildConnect(netaddr);
		// If buildConnect returned null because the proxy has no port, this call fails and is
		// reported as the same can not connect net error.
		try { 
			httpConn.connect();  
		} catch (Exception e) { 
			throw new NetErrorException("can not connect net");
		}
		
		InputStream input = null; 
		try {  
			// HttpURLConnection throws an IOException here for error statuses such as 404, and
			// that becomes code 1.
			input = httpConn.getInputStream();
			return readStream(isZip,input,netaddr);
		} catch (IOException e) {   
			NetErrorException ne = new NetErrorException(e.getClass().getName(),e);
			ne.setErrorCode(1);    
            throw ne;
		} finally { 
			try { 
				httpConn.disconnect();   
			} catch (Exception e) {   
			}
			try {  
				input.close();
			} catch (Exception e) {   
			}	
		}   
	} 

	/**
	 * 上传数据并返回响应内容
	 */
	public byte[] uploadData(String netaddr, byte[] data)throws NetErrorException{ 
		HashMap<String, String> requestAtrrs = new HashMap<String, String>(); 
		requestAtrrs.put(Content_Type, Content_Type_Value);   
		// With isZip the bytes sent are the compressed ones, whose length is not known here.
		if(!isZip)
			requestAtrrs.put(Content_Length, String.valueOf(data.length));   
		requestAtrrs.put(Accept, Accept_Value);
		requestAtrrs.put(Connection, Connection_Value);  
		requestAtrrs.put(Cache_Control, Cache_Control_Value);  
		requestAtrrs.put(Accept, "*/*") ; //表示浏览器支持的 MIME 类型 
		requestAtrrs.put(Accept_Charset, "UTF-8") ;
		HttpURLConnection httpConn = HttpConnectionFactory.buildConnect(false,netaddr,requestAtrrs,null);     
		// A system proxy with no port gives no connection.
		if(httpConn == null)
			throw new NetErrorException("can not connect net");
		httpConn.setDoOutput(true); 
		// A 15-second read timeout is added to the factory's 5-second connect timeout.
		httpConn.setReadTimeout(15000); 
		
		InputStream input = null;
		OutputStream outData = null;
        OutputStream out = null;  
        try {
		    httpConn.connect(); 
		} catch (Exception e) {
			throw new NetErrorException("can not connect net"); 
		}
		try {        
    		out = httpConn.getOutputStream();   
    		
    		// With isZip the data is compressed into the request body as it is written.
    		if(isZip){ 
    			outData = new GZIPOutputStream(out);
            }else
            	outData = new DataOutputStream(out) ;
            
            outData.write(data);
            // close finishes a GZIPOutputStream, so the whole compressed body and its trailer are
            // sent before the response is read.
            outData.close();   

            input = httpConn.getInputStream();            
            return readStream(isZip,input,netaddr);
        } catch (IOException e) { 
        	NetErrorException ne = new NetErrorException(e.getClass().getName(),e);
			ne.setErrorCode(1);    
            throw ne; 
		} catch (Exception e) { 
			throw new NetErrorException(e.getMessage());
		} finally {  
        	// Each close has its own try, so a stream left null by an earlier failure, or one
        	// already closed through outData, is skipped silently.
        	try {
		        out.close();
        	} catch (Exception e) {  
			} 
        	try {
        		outData.close();
        	} catch (Exception e) {  
        	}
        	try {
        		input.close();
        	} catch (Exception e) {  
        	}
        	try {
        		httpConn.disconnect();
        	} catch (Exception e) {  
        	}
        }
	}
	
	/**
	 * Reads the whole stream into memory in 1024-byte chunks. With isZip the data must be gzip, or
	 * the GZIPInputStream constructor throws an IOException that becomes code 1. Both the caller's
	 * stream and its wrapper are closed here.
	 */
	private byte[] readStream(Boolean isZip,InputStream stream,String url)throws NetErrorException {    
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();  
		InputStream inputStream = null;
        try {            
        	if(isZip){ 
        		inputStream = new GZIPInputStream(stream);
            }else
            	inputStream = new BufferedInputStream(stream);
            
        	byte[] buffer = new byte[1024];
	        int size;
	        do {
	            size = inputStream.read(buffer, 0, buffer.length);
	            if (size != -1) {
	            	byteStream.write(buffer, 0, size);
	            }
	        } while (size > -1);
	        
        	return byteStream.toByteArray();
        } catch (IOException e) { 
        	NetErrorException ne = new NetErrorException(e.getClass().getName(),e);
			ne.setErrorCode(1);    
            throw ne;
		} catch (OutOfMemoryError e) {         	
			throw e;
		} finally {  
			try {
				stream.close();
			} catch (Exception e) {
				
			}
        	try {
        		byteStream.close();
        	} catch (Exception e) {  
        	} 
        	try {
        		inputStream.close();
        	} catch (Exception e) {    
        	}
        }
    }

}
