/*
 * Callback a ButtonView invokes: onButtonDown on press, onButtonUp on release, and onButtonCombo
 * repeatedly while held if combo is enabled. keyCode records the key it stands for.
 */
package com.alririx.control;

/**
 * 摇杆回调函数
 * 
 */
public abstract class ButtonListener {
	public int keyCode;

	public ButtonListener() {
	}

	public ButtonListener(int keyCode) {
		this.keyCode = keyCode;
	}

	public void setKey(int keyCode) {
		this.keyCode = keyCode;
	}

	public abstract void onButtonDown();

	public abstract void onButtonUp();

	public abstract void onButtonCombo();
}
