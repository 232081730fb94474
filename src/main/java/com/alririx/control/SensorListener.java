/*
 * Turns accelerometer readings into two axis callbacks for a subclass, reporting a new direction
 * at once and repeating an unchanged one at most every half second. setSensorMgr must come before
 * register, which listens at game rate. register and unregister do nothing when already in that
 * state. The key codes from setKeys are only stored for subclasses.
 */
package com.alririx.control;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public abstract class SensorListener {
	protected static final int CHECK = 0;
	public int left;
	public int right;
	public int down;
	public int up;
	private long changeXTime;
	private long changeYTime;
	
	private float tmpxv = 0;
	private final int LASTTIME = 500; //500毫秒
	private float value = 0.8f;
	private float tmpyv = 0;
	private Sensor sensor;
	private SensorManager sensorMgr;
	private boolean isregister;
	
	private float x;
	private float y;
	
	public abstract void onXDirectionChanged(float newv);
	public abstract void onYDirectionChanged(float newv);
	
	public void setKeys(int up,int down, int left,int right){
		this.left = left;
		this.right = right;
		this.up = up;
		this.down = down;
	}
	
	/**
	 * Readings whose magnitude is at or below this threshold, 0.8 by default, count as neutral and
	 * are reported as 0.
	 */
	public void setMinValue(float a){
		value = a;
	}
	
	/**
	 * 设置sensorMgr
	 * @param manger
	 */
	public void setSensorMgr(SensorManager manger){
		sensorMgr = manger;
		sensor = sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	}
	
	public void register(){
		if (sensor != null && !isregister){
			sensorMgr.registerListener(lsn, sensor, SensorManager.SENSOR_DELAY_GAME);
			isregister = true;
		}
	}
	
	public void unregister(){
		if (isregister){
			isregister = false;
			sensorMgr.unregisterListener(lsn);
		}
	}

	SensorEventListener lsn = new SensorEventListener(){
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
			
		}
		
		@Override
		public void onSensorChanged(SensorEvent event) {
			y = event.values[SensorManager.DATA_X];   
			x = event.values[SensorManager.DATA_Y];
			check();
		}
	};
	
	/**
	 * For each axis the reading is neutral, positive or negative. If that matches the previous
	 * reading's class, the callback waits until more than LASTTIME ms have passed since the last
	 * report; otherwise it fires at once. For example, x = 2 then x = 3 after 200 ms reports
	 * nothing, but x = -2 next reports -2 immediately; a skipped report leaves the timer
	 * unchanged.
	 */
	private void check(){
		if (Math.abs(x) <= value ){
			if (tmpxv == 0) {
				long t = System.currentTimeMillis();
				if (t - changeXTime > LASTTIME){
					onXDirectionChanged(0);
					changeXTime = System.currentTimeMillis();
				}
			}else {
				onXDirectionChanged(0);
				changeXTime = System.currentTimeMillis();
			}
		}else if (x > 0){
			if (tmpxv > 0) {
				long t = System.currentTimeMillis();
				if (t - changeXTime > LASTTIME){
					onXDirectionChanged(x);
					changeXTime = System.currentTimeMillis();
				}
			}else{
				onXDirectionChanged(x);
				changeXTime = System.currentTimeMillis();
			}
		}else{
			if (tmpxv < 0) {
				long t = System.currentTimeMillis();
				if (t - changeXTime > LASTTIME){
					onXDirectionChanged(x);
					changeXTime = System.currentTimeMillis();
				}
			}else {
				onXDirectionChanged(x);
				changeXTime = System.currentTimeMillis();
			}
		}
		// The previous reading is kept, as 0 when it was neutral, to tell a repeated direction from
		// a new one on the next event.
		tmpxv = Math.abs(x) <= value ? 0 : x;
		
		if (Math.abs(y) <= value ){
			if (tmpyv == 0) {
				long t = System.currentTimeMillis();
				if (t - changeYTime > LASTTIME){
					onYDirectionChanged(0);
					changeYTime = System.currentTimeMillis();
				}	
			}else{
				onYDirectionChanged(0);
				changeYTime = System.currentTimeMillis();
			}
		}else if (y > 0){
			if (tmpyv > 0) {
				long t = System.currentTimeMillis();
				if (t - changeYTime > LASTTIME){
					onYDirectionChanged(y);
					changeYTime = System.currentTimeMillis();
				}
			}
			else{
				onYDirectionChanged(y);
				changeYTime = System.currentTimeMillis();
			}
		}else{
			if (tmpyv < 0) {
				long t = System.currentTimeMillis();
				if (t - changeYTime > LASTTIME){
					onYDirectionChanged(y);
					changeYTime = System.currentTimeMillis();
				}	
			}else{
				onYDirectionChanged(y);
				changeYTime = System.currentTimeMillis();
			}
		}
		tmpyv = Math.abs(y) <= value ? 0 : y;

	}
}
