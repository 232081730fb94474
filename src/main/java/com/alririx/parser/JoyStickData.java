/*
 * Holds one parsed joystick layout: screen mode, scale type, reference width and height, and the
 * controls in the order they were added.
 */
package com.alririx.parser;

import com.alririx.control.JoyStickItem;

import java.util.ArrayList;

public class JoyStickData {
	/**
	 * Stands for the word "screen" where the parser expects a number.
	 */
	public static final int SCREEN = -99;
	private ArrayList<JoyStickItem> ItemDatas;
	
	private int screenmode;
	private float width;
	private float height;
	private int scale;
	
	public JoyStickData(){
		ItemDatas = new ArrayList<JoyStickItem>();
	}
	
	public int getScale() {
		return scale;
	}
	/**
	 * Setters take the raw text; a value that fails to parse becomes 0, and a bad width or height
	 * also sets the scale to 0.
	 */
	public void setScale(String scale) {
		try{
			this.scale = Integer.parseInt(scale);
		}catch(Exception e){
			this.scale = 
				0;
		}
	}
	public float getWidth() {
		return width;
	}
	public void setWidth(String width) {
		try{
			this.width = Float.parseFloat(width);
		}catch(Exception e){
			this.scale = 0;
			this.width = 0;
		}
	}
	public int getScreenMode() {
		return screenmode;
	}
	public void setScreenMode(String screenmode) {
		try{
			this.screenmode = Integer.parseInt(screenmode.trim());
		}catch(Exception e){
			this.screenmode = 0;
		}
	}
	public float getHeight() {
		return height;
	}
	public void setHeight(String height) {
		try{
			this.height = Float.parseFloat(height);
		}catch(Exception e){
			this.scale = 0;
			this.height = 0;
		}
	}
	public int getItemDataSize(){
		return ItemDatas.size();
	}
	public void addItemData(JoyStickItem itemData){
		ItemDatas.add(itemData);
	}
	
	/**
	 * An out-of-range index gives null rather than an exception; getItemDataById likewise returns
	 * the first control with that id, or null.
	 */
	public JoyStickItem getItemData(int i){
		JoyStickItem d = null;
		try{
			d =  ItemDatas.get(i);
		}catch(Exception e){}
		return d;
	}
	
	public JoyStickItem getItemDataById(int id){
		try{
			int size = ItemDatas.size();
			for(int i=0;i<size;i++){ 
				JoyStickItem d = ItemDatas.get(i);
				if (d.getId() == id){
					return d;
				}
			}
		}catch(Exception e){}
		return null;
	}
}
