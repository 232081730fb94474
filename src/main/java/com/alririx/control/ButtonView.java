/*
 * Two-state button control that draws a pressed or a released bitmap according to isdown.
 * parserSrc takes four comma-separated fields: released image, pressed image, width, height. An
 * empty or null source instead makes the button virtual, which means nothing is drawn and every
 * touch counts as inside. Touch and untouch calls act only on state changes, so the listener gets
 * one down and one up per press, plus timed combo calls from a background thread.
 */
package com.alririx.control;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 按钮控件
 * 
 */
public class ButtonView extends JoyStickItem {
	private Bitmap unSelect;
	private Bitmap select;

	private ButtonListener listener;
	/**
	 * volatile because the combo thread reads it while the touch thread writes it.
	 */
	volatile boolean isdown = false;
	private boolean virtual;

	private volatile boolean ComboStart;
	private final float density = 1.0F;

	public ButtonView() {
		mPaint = new Paint();
	}

	/**
	 * Loads both images from resource ids and scales them to the given size; with density 1.0
	 * every value is used as given, and right and bottom are set directly.
	 */
	public void init(int unSelect, int select, int x, int y, int width,
			int height) {
		int tx = (int) (density * x);
		int ty = (int) (density * y);
		int twidth = (int) (density * width);
		int theight = (int) (density * height);
		this.unSelect = fetchHighDrawable(unSelect, twidth, theight);
		this.select = fetchHighDrawable(select, twidth, theight);
		this.left = tx;
		this.top = ty;
		this.width = twidth;
		this.height = theight;
		this.right = tx + twidth;
		this.bottom = ty + theight;
	}

	public void setButtonListener(ButtonListener listener) {
		this.listener = listener;
	}

	public void onDraw(Canvas canvas) {
		if (!virtual) {
			if (isdown) {
				canvas.drawBitmap(select, left, top, mPaint);
			} else {
				canvas.drawBitmap(unSelect, left, top, mPaint);
			}
		}
	}

	public void onJoyStickTouch(float x, float y, int action) {
		if (!isdown) {
			isdown = true;
			if (listener != null)
				listener.onButtonDown();
			invalidate();
		}
		// ComboStart is set before the combo thread starts, and the thread loops until isdown goes
		// false and then clears it, so only one combo thread runs per press.
		if (supportCombo && !ComboStart) {
			ComboStart = true;
			(new Thread() {
				public void run() {
					while (isdown) {
						try {
							// Sleeping first means the first combo call comes 500 ms after the
							// press and never at the moment of the press, and none comes after
							// the release.
							sleep(500);
							if (listener != null && isdown) {
								listener.onButtonCombo();
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					ComboStart = false;
				}
			}).start();
		}
	}

	public void onJoyStickUnTouch() {
		if (isdown) {
			isdown = false;
			if (listener != null)
				listener.onButtonUp();
			invalidate();
		}
	}

	protected boolean isInMyBound(float x, float y) {
		// A virtual button reports every point as inside, so the layout treats any pointer as
		// pressing it.
		return virtual ? true : isInRect(left - range, top - range, right
				+ range, bottom + range, x, y);
	}

	@Override
	public boolean parserSrc(String src) {
		boolean ERROR = false;
		// Only the images and size come from the source here; left and top are left as they were.
		if (src != null && !src.trim().equals("")) {
			String[] param = src.split(",");
			if (param == null || param.length != 4) {
				return false;
			}
			try {
				width = (int) (density * Integer.parseInt(param[2]));
				height = (int) (density * Integer.parseInt(param[3]));
				unSelect = fetchHighDrawable(getImageFromAssets(param[0]),
						width, height);
				select = fetchHighDrawable(getImageFromAssets(param[1]), width,
						height);
			} catch (Exception e) {
				ERROR = true;
			}
			if (ERROR || unSelect == null || select == null) {
				return false;
			}
			virtual = false;
			return true;
		}
		// An empty source is not an error: the button becomes virtual and parsing succeeds.
		virtual = true;
		return true;
	}
}
