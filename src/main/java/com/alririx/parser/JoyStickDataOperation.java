/*
 * Loads a joystick layout from an asset, or pulls image addresses out of layout bytes, in both
 * cases by running JoyStickDataXmlSAXParser over the XML.
 */
package com.alririx.parser;

import android.content.res.AssetManager;

import com.BelvoLin.XiaogameControl;
import com.alririx.control.JoyStickItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class JoyStickDataOperation {
	
	/**
	 * A read error leaves bytes null and returns null. Once the bytes are read, a JoyStickData
	 * always comes back, possibly empty, because the parser keeps whatever it built before an
	 * error.
	 */
	public static JoyStickData JoyStickDataReturnInAssets(String url){
		JoyStickData jd = null;
		byte[] bytes = null;
		AssetManager am = XiaogameControl.getContext().getResources().getAssets();
		try {
			InputStream is = am.open(url, AssetManager.ACCESS_STREAMING);
			// Reads until the end of the asset, as available() and a single read may return less.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = is.read(buffer)) != -1) out.write(buffer, 0, n);
			bytes = out.toByteArray();
			is.close();		
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		if (bytes != null){
		  	JoyStickDataXmlSAXParser idp = new JoyStickDataXmlSAXParser(bytes);
		  	idp.parser();
		  	jd = idp.getJoyStickDataLabel();
		}
		return jd;
	}
	
	public static ArrayList<String> getJoyStickImage(byte[] bytes){
		if (bytes == null) return null;				
		JoyStickDataXmlSAXParser idp = new JoyStickDataXmlSAXParser(bytes);
		idp.parser();	  	
		JoyStickData jd = idp.getJoyStickDataLabel();
		ArrayList<String> resurls = null;
		int size = jd.getItemDataSize();
		for(int i = 0; i < size; i++){
			JoyStickItem data = jd.getItemData(i);
			if (data == null || data.src == null)  continue;
			String[] urls = data.src.split(",");
			for(int j = 0;j < urls.length; j++){
				if (urls[j].startsWith("http://")){
					if (resurls == null) resurls = new ArrayList<String>();
					resurls.add(urls[j]);
				}
			}
		}
		return resurls;
	}
}
