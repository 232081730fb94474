/*
 * Draws an on-screen joystick from a background image, a knob image that follows the touch and an
 * optional direction highlight. It turns each touch into an angle and a sector for a
 * RockerListener. parserSrc must run first, because it sizes the images and builds the UURoundMath
 * whose centre every other method measures from. Touches are stored in local coordinates and
 * classified by getArea, and onDraw places the knob from the stored x and y.
 */
package com.alririx.control;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class RockerView extends JoyStickItem{
	
	private final float density;
	private UURoundMath roundMath;
	private Bitmap control;
	private Bitmap controlback;
	private boolean istouch;
	private float x;
	private float y;
	private float controlX;
	private float controlY;
	private float controlRadius;
	private float controlRectRadius;
	private int tmparea = -1;
	private float middleRadius;
	private RockerListener listener;
	private int area;
	private Bitmap controlshow;
	private Matrix showMatrix;
	private float showradius;
	
	public RockerView(){
		density = 1.0f;
		mPaint = new Paint();		
	}
	
	public void setRockerListener(RockerListener listener){
		this.listener = listener;
	}

	private void setRockerViewRect(){
		roundMath = new UURoundMath(width/2);
		x = roundMath.getX0();
		y = roundMath.getY0();
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		if (controlback != null) canvas.drawBitmap(controlback, left, top, mPaint);
		if (control != null){
			getControlPosition();
			canvas.drawBitmap(control, left + (controlX - controlRadius), top + (controlY - controlRadius), mPaint);
		}
		if (controlshow != null && area > 0){
			canvas.drawBitmap(controlshow, showMatrix, null);
		}
	}
	
	/**
	 * Builds a rotation by (area - 1) * 45 degrees, clockwise on screen since y grows downward,
	 * and moves the image to showradius from the centre at (area - 4) * 45 + 22.5 degrees; area 3
	 * gives a 90-degree turn placed at -22.5 degrees.
	 */
	private void getShowMatrix(){
		if (controlshow != null){
			if (showMatrix == null) showMatrix = new Matrix();
			float scosx = (float)Math.cos(-Math.PI * (area - 1) / 4);
			float ssinx = (float)Math.sin(-Math.PI * (area - 1) / 4);
			float x0 = showradius * (float)Math.cos(((area - 4) * 45 + 22.5) * Math.PI/180);
			float y0 = showradius * (float)Math.sin(((area - 4) * 45 + 22.5) * Math.PI/180);
			float[] value = {scosx, ssinx, left + roundMath.getX0() + x0, 
					-ssinx, scosx, top + roundMath.getY0() + y0, 
					0, 0, 1};
			showMatrix.setValues(value);
		}
	}
	
	private void reset(){
		x = roundMath.getY0();
		y = roundMath.getX0();
		getArea(x, y);
		invalidate();
	}
	
	/**
	 * Sector 0 is everything inside middleRadius; sectors 1 to 8 run clockwise from straight up,
	 * each 45 degrees wide and centred on its direction. An angle of 100 gives (100 + 22.5) / 45 =
	 * 2, plus one, sector 3, and anything above 337.5 wraps to sector 1. onDegreeCatch fires on
	 * every call, onAreaChanged only when the sector differs from the last one.
	 */
	private int getArea(float x,float y){
		float angle = roundMath.getAngle(x, y);
		if (listener != null) listener.onDegreeCatch(angle);
		if (roundMath.isInRound(x, y, middleRadius)){
			area = 0;
		}else{
			if (angle > 337.5) area = 0;
			else{
				angle += 22.5;
				if (angle == 0){
					area = 0;
				}else{
					area = (int)(angle/45);
				}
			}
			area += 1;
		}
		if (area != tmparea){
			getShowMatrix();
			tmparea = area;
			if (listener != null) listener.onAreaChanged(tmparea);
		}
		return area;
	}
	
	/**
	 * Scales the offset down to controlRectRadius: centre (50,50), touch (100,50) and radius 30
	 * give length 50 and knob x 30 * 50 / 50 + 50 = 80.
	 */
	private void getControlPosition(){
		float y0 = roundMath.getY0();
		float x0 = roundMath.getX0();
		float length = (float)Math.sqrt((y-y0)*(y-y0) + (x-x0)*(x-x0));
		if (length > controlRectRadius){
			controlX = controlRectRadius * (x - x0)/length + x0;
			controlY = controlRectRadius * (y - y0)/length + y0;
		}else{
			controlX = x;
			controlY = y;
		}
	}
	
	@Override
	public void onJoyStickTouch(float x, float y, int action) {
		istouch = true;
		this.x = x - left;
		this.y = y - top;
		
		// Touches beyond the joystick radius plus 100 recentre the knob as if released.
		if (!roundMath.isInRound(this.x, this.y)){
			reset();
		}else{
			getArea(this.x, this.y);
			invalidate();
		}
	}
	
	@Override
	public void onJoyStickUnTouch(){
		if (istouch){
			reset();
		}
	}

	@Override
	public boolean parserSrc(String src) {
		if (src == null) return false;
		String[] datas = src.split(",");
		if (datas == null || (datas.length != 4 && datas.length != 7)) return false;
		
		try{
			width = (int)(Integer.parseInt(datas[3]) * density);
			height = width;			
			
			int controllen = (int)((Integer.parseInt(datas[1]) + 1) * density);
			control = fetchHighDrawable(getImageFromAssets(datas[0]), controllen, controllen);
			controlback = fetchHighDrawable(getImageFromAssets(datas[2]), width, width);
			controlRadius = controllen/2;
			setControlRectRadius(controlRadius + 30f);
			range = 40;
			setRockerViewRect();
			middleRadius = 5f;
			if (datas.length == 7){
				int showwidth = (int)(Integer.parseInt(datas[5]) * density);
				int showheigt = (int)(Integer.parseInt(datas[6]) * density);
				controlshow = fetchHighDrawable(getImageFromAssets(datas[4]), showwidth, showheigt);
				showradius = (width + (Integer.parseInt(datas[6]) - 2) * density/2)/2;
			}
			if (control == null || controlback == null) return false;
			else return true;
		}catch(Exception e){
			return false;
		}	
	}
	
	/**
	 * Touch travel is the reach minus the knob radius; reach 60 on a 100-wide joystick overflows
	 * the background by 60 - 50 = 10, passed to setOffdraw.
	 */
	public void setControlRectRadius(float controlOff){
		controlRectRadius = controlOff * density - controlRadius;
		int off = (int)(controlRectRadius + controlRadius - width/2);
		if (off > 0)setOffdraw(off);
	}
}
