/*
 * Maps a key name from the layout data to an Android key code by reading the KeyEvent constant of
 * that name through reflection, so "KEYCODE_J" yields KeyEvent.KEYCODE_J.
 */
package com.alririx.parser;

import android.view.KeyEvent;

import java.lang.reflect.Field;

public class FlashKeyEvent {
	public static final int UP = KeyEvent.KEYCODE_DPAD_UP;
	public static final int DOWN = KeyEvent.KEYCODE_DPAD_DOWN;
	public static final int LEFT = KeyEvent.KEYCODE_DPAD_LEFT;
	public static final int RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT;
	public static final int BUTTON_A = KeyEvent.KEYCODE_J;
	public static final int BUTTON_B = KeyEvent.KEYCODE_K;
	public static final int LEFT_1 = KeyEvent.KEYCODE_A;
	public static final int RIGHT_1 = KeyEvent.KEYCODE_D;
	public static final int UP_1 = KeyEvent.KEYCODE_W;
	public static final int DOWN_1 = KeyEvent.KEYCODE_S;
	public static final int EXIT = -99;
	
	/**
	 * Null or an unknown name gives -1, and "EXIT" in any case, with or without surrounding
	 * spaces, gives -99; the KeyEvent instance only serves as the receiver for reading the field.
	 */
	public static int getKeyValue(String key){
		if (key == null) return -1;
		if (key.trim().equalsIgnoreCase("EXIT")){//系统给代码
			return FlashKeyEvent.EXIT;
		}else{
			int keyvalue = -1;
			try {
				KeyEvent dd=new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_BACK);
				Field f=KeyEvent.class.getDeclaredField(key.trim());
				f.setAccessible(true);
				keyvalue= f.getInt(dd);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return keyvalue;
		}
	}
}
