/*
 * Static helpers that join and split string lists with an "@@" separator, show a short toast, and
 * read a URL's body into a byte array.
 */
package com.tormevex.video;

import android.content.Context;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class Utils {
	
	private static ThreadPoolExecutor mThreadPool = (ThreadPoolExecutor)Executors.newFixedThreadPool(2);
	
	public static ArrayList<String> string2List(String string){
		ArrayList<String> ret = new ArrayList<String>();
		
		try{
			// Empty pieces are dropped, so "a@@b@@" gives [a, b]. A null string throws inside the
			// try and yields an empty list. Items that are empty or contain "@@" do not survive a
			// round trip.
			for(String item: string.split("@@")){
				if(!item.isEmpty())
					ret.add(item);
			}
		}catch(Exception e){
		}
		
		return ret;
	}
	
	public static String list2String(List<String> list){
		StringBuffer buff = new StringBuffer();
		try{
			// Every item, including the last, is followed by "@@", so ["a","b"] gives "a@@b@@". A
			// null list is caught and gives "".
			for(String item: list){
				buff.append(item);
				buff.append("@@");
			}
		}catch(Exception e){
			
		}
		
		return buff.toString();
	}
	
	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
	 public static byte[] getImage(String urlPath) throws Exception {  
	        try
			{
		        URL url = new URL(urlPath);  
		        HttpURLConnection conn = (HttpURLConnection) url.openConnection();  
		        conn.setRequestMethod("GET");  
		        // Only the read timeout is set; the connect timeout keeps its default.
		        conn.setReadTimeout(6000);  
		        // Only status 200 returns the body. Any other status, or any exception, returns
		        // null, so callers must check for null.
		        if (conn.getResponseCode() == 200) {//返回200表示请求数据成功  
		            InputStream inputStream = conn.getInputStream();  
		            byte[] data = readStream(inputStream);  
		            inputStream.close();
		            return data;  
		        }  
			} catch (Exception e)
			{
			} 
	        return null;
	    }  
	        public static byte[] readStream(InputStream is) throws Exception {  
	        ByteArrayOutputStream os = new ByteArrayOutputStream();  
	        byte[] buffer = new byte[1024];  
	        int len = -1;  
	        // Copies in 1024-byte chunks until read returns -1. Both streams are then closed, so
	        // the close in getImage runs on a stream that is already closed.
	        while ((len = is.read(buffer))!=-1) {  
	            os.write(buffer,0,len);  
	        }  
	        os.close();  
	        is.close();  
	        return os.toByteArray();  
	    }
}
