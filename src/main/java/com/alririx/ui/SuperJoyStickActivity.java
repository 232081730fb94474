/*
 * Hosts the Flash game screen. It reads the joystick config from assets, requests an orientation
 * from its screen mode, loads the Flash file into the web view, optionally sets an initial zoom,
 * and builds the overlay controls through JoyStickViewOperation. The tilt listener created while
 * parsing comes back through setPlaySensorListener; it is unregistered in onPause and registered
 * again in onResume. The web view's onPause and onResume are called by reflection.
 */
package com.alririx.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.BelvoLin.R;
import com.BelvoLin.XiaogameControl;
import com.alririx.control.FlashWebView;
import com.alririx.control.JoyStickLayout;
import com.alririx.parser.JoyStickData;
import com.alririx.parser.JoyStickDataOperation;
import com.alririx.parser.JoyStickViewOperation;
import com.alririx.parser.JoyStickViewOperation.PlaySensorListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SuperJoyStickActivity extends Activity{

	private int id;
	
	private FlashWebView webView;
	private JoyStickLayout joyStickLayout;
	private JoyStickViewOperation joyStickViewOperation;
	
	private boolean hasPlaySensorListener;
	
	private PlaySensorListener playSensorListener;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Intent intent = getIntent(); 
        // A missing extra gives -1, which becomes the joyid string "-1".
        id = intent.getIntExtra("ID", -1);
        
        String flashPath = "android_asset/flash/" +  this.getResources().getString(R.string.flash_name);  
        String joyStickPath = "config/" + this.getResources().getString(R.string.config_name);
        
        // A null config skips orientation and scaling, and the parser then returns at once.
        JoyStickData joyStickData = JoyStickDataOperation.JoyStickDataReturnInAssets(joyStickPath);
        if (joyStickData != null) {
        	
        	Log.e("info"," screenmode " + joyStickData.getScreenMode());
			// Mode 1 requests portrait and any other mode requests landscape; the request is made
			// only when it differs from the current one.
			if (joyStickData.getScreenMode() == 1) {
				if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			}else {
				if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
			}
		}
               

        setContentView(R.layout.player_screen);
                
        webView = findViewById(R.id.playview);
        joyStickLayout = findViewById(R.id.joysticklay);
        joyStickLayout.BindView(webView);
        // Brought to front so the controls draw over the web view.
        joyStickLayout.bringToFront();
        joyStickViewOperation = new JoyStickViewOperation(webView,id+"");
        System.out.print("file:///"+flashPath);
        webView.loadUrl("file:///"+flashPath);
      
        if (joyStickData != null) {
        	if (joyStickData.getScale() == 1) {
        		
        		// The scale is a percentage: the smaller of the width and height ratios, in
        		// integer math. Example: a 1280x720 screen with an 800x480 config gives 160 and
        		// 150, so the scale is 150. If the width is unknown, the scale stays 0, min keeps
        		// it 0, and no scale is set.
        		float scale = 0;
				int webwidth = XiaogameControl.mScreenWidthPixels;
				int webheight = XiaogameControl.mScreenHeightPixels;
				if(webwidth>0&&joyStickData.getWidth()>0)
					scale = webwidth*100/joyStickData.getWidth();
				if(webheight>0&&joyStickData.getHeight()>0)
					scale = Math.min(webheight*100/joyStickData.getHeight(), scale);
				
				if (scale>0) {
					webView.setInitialScale((int)scale);
				}
			}
		}
        // Must run after setContentView and BindView, because it adds views to joyStickLayout and
        // may call setPlaySensorListener on this activity.
        joyStickViewOperation.parserJoyStickItem2View(this,joyStickLayout, joyStickData);
   
     
	}
	
	
	/**
     *通过反射调用 WebView 的方法（如 onPause、onResume）
     */
    private void callHiddenWebViewMethod(String name){  
        // Looks up a public no-argument WebView method by name; lookup and invocation failures are
        // swallowed.
        if(webView != null){  
            try {  
                Method method = WebView.class.getMethod(name);
                method.invoke(webView);  
            } catch (NoSuchMethodException e) { 
            } catch (IllegalAccessException e) {  
            } catch (InvocationTargetException e) {  
            } 
        }  
    } 
   
    
    @Override
    protected void onPause() {
        super.onPause();
        if (playSensorListener != null) {
        	playSensorListener.unregister();
		}
		
        // When finishing, the activity loads a blank page and replaces the content view before the
        // web view is paused.
        if (isFinishing()) {
			webView.loadUrl("about:blank");
			setContentView(new FrameLayout(this));
		}
        callHiddenWebViewMethod("onPause");        
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set only together with the listener, in setPlaySensorListener.
        if (playSensorListener != null && hasPlaySensorListener) {
        	playSensorListener.register();
		}
        callHiddenWebViewMethod("onResume");
    }
	
	
	/**
	 * Called by the parser during onCreate; registers the listener immediately.
	 */
	public void setPlaySensorListener(PlaySensorListener msl) {
		this.playSensorListener = msl;
		this.hasPlaySensorListener = true;
		msl.register();
	}
	
}
