package com.alririx.control;

/**
 * 摇杆回调函数
 * 
 */
public abstract class RockerListener {
	public int up;
	public int down;
	public int left;
	public int right;

	/**
	 * Stores the four direction key codes as given, in up, down, left, right order.
	 */
	public void setKeys(int up, int down, int left, int right) {
		this.up = up;
		this.down = down;
		this.left = left;
		this.right = right;
	}

	public abstract void onDegreeCatch(float degree);

	/**
	 * Area 0 is the centre; 1 to 8 run clockwise from up.
	 */
	public abstract void onAreaChanged(int area);
}
