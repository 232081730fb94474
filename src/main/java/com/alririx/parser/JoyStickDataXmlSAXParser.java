/*
 * Builds a JoyStickData from layout XML with SAX callbacks: startElement notes the current tag and
 * starts a control at each joystickitem. characters stores that tag's text on the control or the
 * layout, and endElement turns the finished control into a view by its type and adds it. Tag names
 * match in any case, and text is applied only while its tag is open.
 */
package com.alririx.parser;

import android.util.Log;
import android.util.Xml;

import com.alririx.control.ADView;
import com.alririx.control.ButtonView;
import com.alririx.control.JoyStickItem;
import com.alririx.control.RockerView;

import java.io.ByteArrayInputStream;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class JoyStickDataXmlSAXParser extends DefaultHandler{
	/**
	 * Collects the current element's text, since SAX may deliver it over several characters calls.
	 */
	private final StringBuffer sb = new StringBuffer();
	private final JoyStickData jsData = new JoyStickData();
	private JoyStickItem itemData;
	private String tagName;
	private final byte[] xml_data;
	
	public JoyStickDataXmlSAXParser(byte[] bytes){
		xml_data = bytes;
	}
	
	/**
	 * Any error stops parsing silently, so the result holds the controls completed before it.
	 */
	public void parser(){
		try{
			Xml.parse(new ByteArrayInputStream(xml_data), Xml.Encoding.UTF_8, this);
		}catch(Exception e){}
	}
	
	public JoyStickData getJoyStickDataLabel(){
		return jsData;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}
	
	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}
	
	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		// Clearing here keeps one element's text from running into the next.
		sb.delete(0, sb.length());
		tagName = localName;
		// The scale element carries its values as type, width and height attributes rather than
		// text.
		if (localName.equalsIgnoreCase("scale")){
			String type = attributes.getValue("type");
			String width = attributes.getValue("width");
			String height = attributes.getValue("height");
			jsData.setScale(type);
			jsData.setWidth(width);
			jsData.setHeight(height);
		}
		if (localName.equalsIgnoreCase("joystickitem")) itemData = new JoyStickItem();
		super.startElement(uri, localName, name, attributes);
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (tagName == null || ch == null) return;
		// Re-applying the whole buffer on each call leaves a value that arrives split across calls
		// set to its full text.
		sb.append(ch, start, length);
		String data = sb.toString();
		// Only screenmode is stored on the layout; every other recognised tag writes to the
		// control being built, so such tags belong inside a joystickitem.
		if (tagName.equalsIgnoreCase("id")) itemData.setId(data);
		else if (tagName.equalsIgnoreCase("screenmode")) jsData.setScreenMode(data);
		else if (tagName.equalsIgnoreCase("type")) itemData.setType(data);
		else if (tagName.equalsIgnoreCase("src")) itemData.setSrc(data);
		else if (tagName.equalsIgnoreCase("event")) itemData.setJoystickEvent(data);
		else if (tagName.equalsIgnoreCase("paddingleft")) itemData.paddingleft = setInt(data);
		else if (tagName.equalsIgnoreCase("paddingTop")) itemData.paddingTop = setInt(data);
		else if (tagName.equalsIgnoreCase("paddingRight")) itemData.paddingRight = setInt(data);
		else if (tagName.equalsIgnoreCase("paddingBottom")) itemData.paddingBottom = setInt(data);
		else if (tagName.equalsIgnoreCase("leftOf")) itemData.leftOf = setInt(data);
		else if (tagName.equalsIgnoreCase("rightOf")) itemData.rightOf = setInt(data);
		else if (tagName.equalsIgnoreCase("topOf")) itemData.topOf = setInt(data);
		else if (tagName.equalsIgnoreCase("bottomOf")) itemData.bottomOf = setInt(data);
		else if (tagName.equalsIgnoreCase("supportCombo")) itemData.supportCombo = data.trim().equalsIgnoreCase("true");
		else if (tagName.equalsIgnoreCase("controlOff")) itemData.controlOff = setInt(data);
	}
	
	private int setInt(String src){
		// The word "screen" becomes JoyStickData.SCREEN (-99); empty or non-numeric text gives -1.
		int n = -1;
		try{
			if (src.trim().equalsIgnoreCase("screen")) n = JoyStickData.SCREEN;
			else n = Integer.parseInt(src.trim());
		}catch(Exception e){}
		return n;
	}
	
	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		// Clearing the tag keeps whitespace between elements from being recorded.
		tagName = null;
		if (localName.equalsIgnoreCase("joystickitem") && itemData != null){
			// Type 1 becomes a ButtonView carrying supportCombo, type 2 a RockerView carrying
			// controlOff, type 4 an ADView with only type and src, and any other type is kept as
			// the plain JoyStickItem.
			if (itemData.getType() == 1) {//按钮
				ButtonView button = new ButtonView();
				button.id = itemData.id;
				button.type = itemData.type;
				button.src = itemData.src;
				button.event = itemData.event;
				button.paddingleft = itemData.paddingleft;
				button.paddingTop = itemData.paddingTop;
				button.paddingRight = itemData.paddingRight;
				button.paddingBottom = itemData.paddingBottom;
				button.leftOf = itemData.leftOf;
				button.rightOf = itemData.rightOf;
				button.topOf = itemData.topOf;
				button.bottomOf = itemData.bottomOf;
				button.supportCombo = itemData.supportCombo;
				jsData.addItemData(button);
			}else if (itemData.getType() == 2) { //摇杆
				RockerView rocker = new RockerView();
				rocker.id = itemData.id;
				rocker.type = itemData.type;
				rocker.src = itemData.src;
				rocker.event = itemData.event;
				rocker.paddingleft = itemData.paddingleft;
				rocker.paddingTop = itemData.paddingTop;
				rocker.paddingRight = itemData.paddingRight;
				rocker.paddingBottom = itemData.paddingBottom;
				rocker.leftOf = itemData.leftOf;
				rocker.rightOf = itemData.rightOf;
				rocker.topOf = itemData.topOf;
				rocker.bottomOf = itemData.bottomOf;
				rocker.controlOff = itemData.controlOff;
				jsData.addItemData(rocker);
			}else if (itemData.getType() == 4){ //广告
				ADView ad = new ADView();
				ad.type = itemData.type;
				ad.src = itemData.src;
				jsData.addItemData(ad);
			}else{
				jsData.addItemData(itemData);
			}
			// Cleared so the next control starts only from a new joystickitem element.
			itemData = null;
		}
		super.endElement(uri, localName, name);
	}
	
	private void println(JoyStickData d){
		Log.e("label", "JoyStickData=" + d);
		if (d == null) return;
		int size = d.getItemDataSize();
		for(int j = 0 ; j < size; j++){
			JoyStickItem data = d.getItemData(j);
			Log.e("label", "id=" + data.getId());
			Log.e("label", "type=" + data.getId());
			Log.e("label", "src=" + data.getSrc());
			int eventsize = data.getJoystickEvent().length;
			for(int i = 0; i<eventsize; i++){
				Log.e("label", "event=" + data.getJoystickEvent()[i]);
			}
			Log.e("label", "paddingleft=" + data.paddingleft);
			Log.e("label", "paddingTop=" + data.paddingTop);
			Log.e("label", "paddingRight=" + data.paddingRight);
			Log.e("label", "paddingBottom=" + data.paddingBottom);
			Log.e("label", "leftOf=" + data.leftOf);
			Log.e("label", "rightOf=" + data.rightOf);
			Log.e("label", "topOf=" + data.topOf);
			Log.e("label", "bottomOf=" + data.bottomOf);
			Log.e("label", "---------------------------");
		}
		Log.e("label", "screenmode=" + d.getScreenMode());
		Log.e("label", "scale=" + d.getScale());
		Log.e("label", "width=" + d.getWidth());
		Log.e("label", "height=" + d.getHeight());
	}
}
