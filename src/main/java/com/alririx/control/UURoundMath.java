/*
 * Angle and distance helpers for a circle centred at (radius, radius), so it fits a square of side
 * twice the radius with its corner at the origin.
 */
package com.alririx.control;

public class UURoundMath {
	private final float radius;
	private final float x0;
	private final float y0;
	
	public UURoundMath(float radius){
		this.radius = radius;
		x0 = radius;
		y0 = radius;
	}
	
	public float getAngle(float x,float y){
		return getAngle(x0, y0, x, y);
	}
	
	/**
	 * Returns whole degrees clockwise from straight up with y growing downward: offset (10, -10)
	 * gives atan(1) = 45, then 90 - 45 = 45; equal points give 0.
	 */
	public float getAngle(float sx,float sy, float x,float y){
		float xv = x - sx;
		float yv = y - sy;
		float angle = -1;
		if (xv == 0 && yv == 0) return 0;
		if (xv == 0){
			if (yv < 0) return 0;
			else if (yv > 0) return 180;
		}
		if (yv == 0){
			if (xv > 0) return 90;
			else if (xv < 0) return 270;
		}
		// The angle of the line from the horizontal axis, rounded to a whole degree.
		double r = Math.atan(Math.abs(yv/xv))*180/Math.PI;
		angle = Math.round(r);
		if (xv > 0 && yv < 0){
			angle = 90 - angle;
		}else if (xv > 0 && yv > 0){
			angle = 90 + angle;
		}
		else if (xv < 0 && yv > 0){
			angle = 270 - angle;
		}else if (xv < 0 && yv < 0){
			angle = 270 + angle;
		}else{
			angle = -1;
		}
		return angle;
	}
	
	public boolean isInRound(float x,float y){
		return isInRound(x,y,radius + 100);
	}
	
	public boolean isInRound(float x,float y,float radius){
		if ((x0- x)*(x0 - x) + (y0 - y)*(y0-y) < radius*radius) return true;
		return false;
	}
	
	public float getX0(){
		return x0;
	}
	
	public float getY0(){
		return y0;
	}
}
