/*
 * Performs blocking HTTP GET and POST requests through Apache HttpClient and returns the response
 * body as text. post and getHttpEntity reject any status other than 200. They turn failures into
 * NetErrorException, with code 2 for SSL problems and 1 for all others. When the response's
 * Content-Encoding lists gzip, unzip inflates the body and it is decoded as UTF-8; otherwise
 * EntityUtils.toString decodes it. getHttpEntity is the request half of get and returns the entity
 * unread, so its caller must consume it.
 */
package com.alipay.wireless.https;

import com.alipay.wireless.exception.NetErrorException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLException;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpClientUtil {
	
	public static String post(String netAddress,String request,boolean isZip)throws NetErrorException{
		 		 
		try { 
			// A new client is built for each call, so no connection is reused between requests.
			DefaultHttpClient client = new DefaultHttpClient();  
			HttpPost httpPost = new HttpPost(netAddress);  
			httpPost.addHeader("Content-Type","application/x-www-form-urlencoded");
			httpPost.addHeader("Cache-Control", "no-cache");
			httpPost.addHeader("Accept-Charset", "UTF8");
			// Accept-Encoding only asks for gzip; the body is inflated below only if the server
			// labels it gzip.
			if(isZip){
				httpPost.addHeader("Accept-Encoding", "gzip");
			}			
			httpPost.setEntity(new StringEntity(request, "UTF-8"));// 构造请求数据
			HttpResponse response = client.execute(httpPost);			
			int code = response.getStatusLine().getStatusCode();
			// Any status other than 200 fails. For example, a 404 becomes a NetErrorException with
			// message ErrorCode:404 and code 1.
			if (code != 200) {  
				//出错处理
				NetErrorException nee = new NetErrorException("ErrorCode:"+code);
				nee.setErrorCode(1);
				throw nee; 
			} 
 
			// unzip returns null for an uncompressed body, and then EntityUtils.toString reads the
			// same, still unread entity instead.
			byte[] data = unzip(response.getEntity());
			if(data!=null) 
				return new String(data,"UTF-8"); 
 			
			// Unlike the gzip branch, which always uses UTF-8, EntityUtils.toString takes the
			// charset from the response Content-Type and falls back to ISO-8859-1 when none is
			// given.
			return EntityUtils.toString(response.getEntity());
		} catch (SSLException ee) { 
			NetErrorException ne = new NetErrorException(ee.getClass().getName(),ee);   
			ne.setErrorCode(2);      
            throw ne;  
        } catch (NetErrorException e) {
            throw e;
        }catch (Exception e) {   
        	NetErrorException ne = new NetErrorException(e.getClass().getName(),e);   
        	ne.setErrorCode(1);      
            throw ne;          
        }   
	}
	
	public static String get(String netAddress,boolean isZip)throws NetErrorException{ 
		// Connection and status failures come straight from getHttpEntity and keep their codes,
		// including 2 for SSL. Only reading the body is wrapped here, always with code 1.
		HttpEntity entity = getHttpEntity(netAddress,isZip);
		// A response with no entity gives null, not an empty string.
		if(entity == null)
			return null;
			
	    try {			

	    	// The entity can be read only once, so exactly one of unzip or EntityUtils.toString may
	    	// consume it.
	    	byte[] data = unzip(entity);
	    	 
	 		if(data!=null)   
	 			return new String(data,"UTF-8");
	 			 
			return EntityUtils.toString(entity);
		} catch (Exception e) { 
			NetErrorException ne =new NetErrorException(e.getClass().getName(),e);
			ne.setErrorCode(1);     
			throw ne;
		} 
	}
	
	public static HttpEntity getHttpEntity(String netAddress,boolean isZip)throws NetErrorException{
		try {
			HttpGet httpGet = new HttpGet(netAddress);  

			DefaultHttpClient client = new DefaultHttpClient();
			if(isZip){
				httpGet.addHeader("Accept-Encoding","gzip");
			}
			
			HttpResponse response = client.execute(httpGet);
			int code = response.getStatusLine().getStatusCode();
			if (code != 200) {
				//出错处理
				NetErrorException nee = new NetErrorException("ErrorCode:"+code);
				nee.setErrorCode(1);
				throw nee; 
			}
			
			// The content stream is still open and unread at this point.
			return response.getEntity();
		} catch (SSLException ee) { 
			NetErrorException ne = new NetErrorException(ee.getClass().getName(),ee);   
			ne.setErrorCode(2);      
            throw ne;  
        } catch (NetErrorException e) {
            throw e;
        }catch (Exception e) {   
        	NetErrorException ne = new NetErrorException(e.getClass().getName(),e);   
        	ne.setErrorCode(1);      
            throw ne;          
        }   
	}
	
	
    /**
     * 判断实体的 Content-Encoding 头中是否含有指定元素
     */
	public static boolean hasHeadElement(HttpEntity entity, String code) { 
	    // entity must not be null. Only the Content-Encoding header is examined, and names compare
	    // case-insensitively, so GZIP matches gzip.
	    Header ceheader = entity .getContentEncoding();
	    if (ceheader != null) {
	    	
	        HeaderElement[] codecs = ceheader.getElements(); 
	        for (int i = 0; i < codecs.length; i++) { 
	            if (codecs[i].getName().equalsIgnoreCase(code)) {
	                return true;
	            }
	        }
	        //没有元素
	        return false;
	    }
	    //没有头
	    return false;
	}
	
	// 内容为gzip时解压并返回数据，否则返回null
	private static byte[] unzip(HttpEntity entity) throws HttpException, IOException{
		// The whole inflated body is collected in memory, in 1024-byte reads until read returns
		// -1.
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		
		 if (hasHeadElement(entity, "gzip")) {	 
		        InputStream input = entity.getContent();
		        GZIPInputStream gzip = new GZIPInputStream(input);
		        byte[] buffer = new byte[1024];
		        int size;
		        do {
		            size = gzip.read(buffer, 0, buffer.length);
		            if (size != -1) {
		            	byteStream.write(buffer, 0, size);
		            }
		        } while (size > -1);
		        
		        return byteStream.toByteArray();
		 }
		return null;
	}
	
}
