/*
 * Turns parsed joystick config items into on-screen controls and sends their input to the Flash
 * web view as Android key events. parserJoyStickItem2View makes three passes. The first keeps
 * buttons, rockers and ad views whose source parses, attaches a listener to each button and
 * rocker, and hands tilt-sensor items to the activity. The second links kept items to their
 * relative-position parents by id. The third computes absolute positions against the screen size
 * and adds the items to the layout. All three inner listeners share webView, and each remembers
 * the keys it holds down so it can release them before pressing new ones.
 */
package com.alririx.parser;

import android.app.Activity;
import android.content.Context;
import android.hardware.SensorManager;
import android.util.Log;
import android.view.KeyEvent;

import com.BelvoLin.XiaogameControl;
import com.alririx.control.ADView;
import com.alririx.control.ButtonListener;
import com.alririx.control.ButtonView;
import com.alririx.control.FlashWebView;
import com.alririx.control.JoyStickItem;
import com.alririx.control.JoyStickLayout;
import com.alririx.control.RockerListener;
import com.alririx.control.RockerView;
import com.alririx.control.SensorListener;
import com.alririx.ui.SuperJoyStickActivity;

import java.util.ArrayList;

public class JoyStickViewOperation {

	private final FlashWebView webView;
	private final String joyid;
	/**
	 * Rebuilt on each parse; holds only items whose source parsed (types 1, 2 and 4), never sensor
	 * items.
	 */
	private ArrayList<JoyStickItem> items ;
	private int mSize;

	public JoyStickViewOperation(FlashWebView webview, String joyid) {
		this.webView = webview;
		this.joyid = joyid;
	}

	public void parserJoyStickItem2View(SuperJoyStickActivity context,JoyStickLayout lay, JoyStickData joyStickData) {
		// Null layout or data returns early, leaving items and mSize from any earlier call.
		if (lay == null || joyStickData == null)
			return;
		JoyStickItem item;
		int size = joyStickData.getItemDataSize();
		items = new ArrayList<JoyStickItem>();
		for (int i = 0; i < size; i++) {

			item = joyStickData.getItemData(i);
			// Every item carries the id string given to the constructor.
			item.setJoyid(joyid);

			// Type picks the control: 1 button, 2 rocker, 3 tilt sensor, 4 ad view; any other type
			// is skipped. The casts rely on the data holding the matching subclass for each type.
			switch (item.getType()) {
			case 1:
				// If parserSrc fails, the item gets no listener and is never laid out.
				if(((ButtonView) item).parserSrc(item.getSrc())){
					items.add(item);
					((ButtonView) item).setButtonListener(
							new JoyStickButtonListener(item.getKey(0)));
				}
				
				break;
			case 2:
				if(((RockerView) item).parserSrc(item.getSrc())){
					// A configured control radius is applied only when positive.
					if(item.controlOff>0)
						((RockerView) item).setControlRectRadius(item.controlOff);
					items.add(item);
					((RockerView) item).setRockerListener(new PlayRockerListener(
							item.getKey(0),item.getKey(1),item.getKey(2),item.getKey(3)));
				}
				
				break;
			case 3:
	        	// A sensor item creates no view; the activity registers its listener at once
	        	// through setPlaySensorListener.
	        	PlaySensorListener msl = new PlaySensorListener(
						item.getKey(0),item.getKey(1),item.getKey(2),item.getKey(3));
	        	msl.setSensorMgr((SensorManager)context.getSystemService(Context.SENSOR_SERVICE));
	        	context.setPlaySensorListener(msl);
				break;
			case 4:
				if(((ADView) item).parserSrc(item.getSrc())){
					items.add(item);
				}
				
				break;
			default:
				break;

			}
		}
		mSize = items.size();
		
		Log.e("info","可用控件大小="+mSize);
		
		
		// Parents are found with getItemDataById on the whole data set, so a kept item may attach
		// to a parent that the first pass dropped.
		for (int i = 0; i < mSize; i++) {
			item = items.get(i);
			
			// rightOf takes precedence over leftOf, and bottomOf over topOf; only positive values
			// are looked up, and an id with no matching item is ignored.
			if(item.rightOf>0){
				JoyStickItem joy = joyStickData.getItemDataById(item.rightOf);
				if(joy!=null)
				joy.addRightChild(item);
			}else if(item.leftOf>0){
				JoyStickItem joy = joyStickData.getItemDataById(item.leftOf);
				if(joy!=null)
				joy.addLeftChild(item);
			}

			if(item.bottomOf>0){
				JoyStickItem joy = joyStickData.getItemDataById(item.bottomOf);
				if(joy!=null)
				joy.addBottomChild(item);
			}else if(item.topOf>0){
				JoyStickItem joy = joyStickData.getItemDataById(item.topOf);
				if(joy!=null)
				joy.addTopChild(item);
			}
		}

		int width;
		int height;
		// Screen mode 0 uses the stored width and height; any other mode swaps them, matching the
		// portrait orientation the activity requests for mode 1.
		if (joyStickData.getScreenMode() == 0) {
			width = XiaogameControl.mScreenWidthPixels;
			height = XiaogameControl.mScreenHeightPixels;
		} else {
			height = XiaogameControl.mScreenWidthPixels;
			width = XiaogameControl.mScreenHeightPixels;
		}
		
		for (int i = 0; i < mSize; i++) {
			item = items.get(i);
			
			// Ad views go into the layout without any position being computed.
			if(item.getType()== 4){
				lay.addJoyStickItem(item);
				continue;
			}else{
				// SCREEN anchors to the far edge, e.g. width 800, item width 100, paddingRight 20
				// gives left 680. Zero on both sides anchors to the near edge with padding; linked
				// items keep the position their parent sets.
				if (item.rightOf == JoyStickData.SCREEN) {
					int left = width- item.width- item.paddingRight;
					item.setLeft(left);
				} else if (item.rightOf == 0 && item.leftOf<= 0) {
					item.setLeft(item.paddingleft);
				}
				
				if (item.bottomOf == JoyStickData.SCREEN) {
					int top = height- item.height- item.paddingBottom;
					item.setTop(top);
				} else if (item.bottomOf == 0 && item.topOf <= 0) {
					item.setTop(item.paddingTop);
				}
				
				// Called only after both left and top have been settled for this item.
				item.setPosition();
				lay.addJoyStickItem(item);
			}
			
		}
	
	}

	/**
	 * Presses and releases a single key code on the web view.
	 */
	class JoyStickButtonListener extends ButtonListener {

		JoyStickButtonListener(int keyCode) {
			this.keyCode = keyCode;
		}

		@Override
		public void onButtonUp() {
			// Key code EXIT finishes the game screen instead of sending a key up.
			if (keyCode == FlashKeyEvent.EXIT) {
				((Activity) webView.getContext()).finish();
				return;
			}
			KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_UP, keyCode);
			webView.onKeyUp(keyCode, keyEvent);
		}

		@Override
		public void onButtonDown() {
			// Key code EXIT sends no key down; onButtonUp finishes the game screen for it.
			if (keyCode != FlashKeyEvent.EXIT) {
				KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
				webView.onKeyDown(keyCode, keyEvent);
			}
		}

		@Override
		public void onButtonCombo() {
			// A combo sends down, sleeps 50 ms on the calling thread, then sends up; for EXIT this
			// finishes the activity.
			this.onButtonDown();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			this.onButtonUp();
		}
	}

	
	class PlayRockerListener extends RockerListener{
		
		/**
		 * Keys held by the current rocker area; they are released on the next area change.
		 */
		ArrayList<Integer> pressedKey = new ArrayList<Integer>();
		PlayRockerListener(int keyup, int keydown, int keyleft, int keyright) {
			this.setKeys(keyup, keydown, keyleft, keyright);
		}

		@Override
		public void onDegreeCatch(float degree) {
		}

		@Override
		public void onAreaChanged(int area) {

			// First clear press button.
			for(int i=0; i<pressedKey.size(); i++){
				Integer keyCode = pressedKey.get(i);
				KeyEvent key = new KeyEvent(KeyEvent.ACTION_UP, keyCode);
				webView.onKeyUp(keyCode, key);
			}
			pressedKey.clear();
			Integer keyCode;
			KeyEvent key;
			switch (area) {
			case 1:
				keyCode = up;
				key = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
				webView.onKeyDown(keyCode, key);
				pressedKey.add(keyCode);
				break;
			case 2:
				keyCode = up;
				key = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
				webView.onKeyDown(keyCode, key);
				pressedKey.add(keyCode);
				keyCode = right;
				key = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
				webView.onKeyDown(keyCode, key);
				pressedKey.add(keyCode);
				break;
			case 3:
				keyCode = right;
				key = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
				webView.onKeyDown(keyCode, key);
				pressedKey.add(keyCode);
				break;
			case 4:
				keyCode = right;
				key = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
				webView.onKeyDown(keyCode, key);
				pressedKey.add(keyCode);
				keyCode = down;
				key = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
				webView.onKeyDown(keyCode, key);
				pressedKey.add(keyCode);
				break;
			case 5:
				keyCode = down;
				key = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
				webView.onKeyDown(keyCode, key);
				pressedKey.add(keyCode);
				break;
			case 6:
				keyCode = down;
				key = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
				webView.onKeyDown(keyCode, key);
				pressedKey.add(keyCode);
				keyCode = left;
				key = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
				webView.onKeyDown(keyCode, key);
				pressedKey.add(keyCode);
				break;
			case 7:
				keyCode = left;
				key = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
				webView.onKeyDown(keyCode, key);
				pressedKey.add(keyCode);
				break;
			case 8:
				keyCode = left;
				key = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
				webView.onKeyDown(keyCode, key);
				pressedKey.add(keyCode);
				keyCode = up;
				key = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
				webView.onKeyDown(keyCode, key);
				pressedKey.add(keyCode);
				break;
			default:
				break;
			}

		}
	}
	
	public class  PlaySensorListener extends SensorListener{
		/**
		 * Separate lists per axis, so an x change never releases a y key.
		 */
		ArrayList<Integer> pressedXKey = new ArrayList<Integer>();
        ArrayList<Integer> pressedYKey = new ArrayList<Integer>();

	    PlaySensorListener(int keyup, int keydown, int keyleft, int keyright) {
			this.setKeys(keyup, keydown, keyleft, keyright);
		}
	    
	    @Override
	    public void onXDirectionChanged(float x) {
	    	for(int i=0; i<pressedXKey.size(); i++){
				Integer keyCode = pressedXKey.get(i);
				KeyEvent key = new KeyEvent(KeyEvent.ACTION_UP, keyCode);
				webView.onKeyUp(keyCode, key);
			}
	    	
	    	pressedXKey.clear();
	    	// Zero presses nothing and only releases. Example: x = -0.3 while right is held sends
	    	// right up, then left down.
	    	if (x < 0) {
				KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, left);
				webView.onKeyDown(left, key);
				pressedXKey.add(left);
			}else if (x > 0) {
				KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, right);
				webView.onKeyDown(right, key);
				pressedXKey.add(right);
			}
	    	
	    }

	    @Override
	    public void onYDirectionChanged(float y) {
	    	for(int i=0; i<pressedYKey.size(); i++){
				Integer keyCode = pressedYKey.get(i);
				KeyEvent key = new KeyEvent(KeyEvent.ACTION_UP, keyCode);
				webView.onKeyUp(keyCode, key);
			}
	    	
	    	pressedYKey.clear();
	    	// Negative y maps to up and positive y to down.
	    	if (y < 0) {
				KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, up);
				webView.onKeyDown(up, key);
				pressedYKey.add(up);
			}else if (y > 0) {
				KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, down);
				webView.onKeyDown(down, key);
				pressedYKey.add(down);
			}
	    }
	   
	}
}
