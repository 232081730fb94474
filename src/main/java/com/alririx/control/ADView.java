/*
 * Clickable image control that opens a link. parserSrc reads six comma-separated fields (asset
 * image, width, height, left, top, link) and scales the image to width by height. It resolves
 * "middle" or negative positions against the screen size held in XiaogameControl's static fields.
 * The layout calls onJoyStickTouch for touches inside the bounds; that sends a VIEW intent for the
 * link, and onJoyStickUnTouch re-arms it.
 */
package com.alririx.control;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;

import com.BelvoLin.XiaogameControl;

/**
 * 广告控件
 * 
 */
public class ADView extends JoyStickItem {
	private Bitmap select;
	private String url = null;
	/**
	 * isdown makes a press open the url once, even though touch events repeat for each move.
	 */
	private boolean isdown = false;
	private final float density = 1.0F;

	public ADView() {
		mPaint = new Paint();
	}

	public void onDraw(Canvas canvas) {
		canvas.drawBitmap(select, left, top, mPaint);
	}

	public void onJoyStickTouch(float x, float y, int action) {
		if (url != null && !isdown) {
			isdown = true;
			try {
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setData(Uri.parse(url));
				// The intent is started from the application context rather than an activity,
				// which requires FLAG_ACTIVITY_NEW_TASK.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				XiaogameControl.getContext().startActivity(intent);
			} catch (Exception e) {
			}
		}
	}

	public void onJoyStickUnTouch() {
		isdown = false;
	}

	protected boolean isInMyBound(float x, float y) {
		return isInRect(left - range, top - range, left + width + range, top
				+ height + range, x, y);
	}

	@Override
	public boolean parserSrc(String src) {
		if (src == null || src.trim().equals("")) {
			return false;
		}
		boolean ERROR = false;
		String[] param = src.split(",");
		if (param == null || param.length != 6) {
			return false;
		}
		// Position example on a 720-pixel-wide screen with width 100: "middle" gives left 310, and
		// -20 gives 720 - 20 - 100 = 600, leaving the right edge 20 pixels in from the screen
		// edge.
		try {
			width = (int) (density * Integer.parseInt(param[1]));
			height = (int) (density * Integer.parseInt(param[2]));
			select = fetchHighDrawable(getImageFromAssets(param[0]), width,
					height);
			if (param[3].equals("middle")) {
				left = (XiaogameControl.mScreenWidthPixels - width) / 2;
			} else {
				left = Integer.parseInt(param[3]);
				if (left < 0) {
					left = XiaogameControl.mScreenWidthPixels + left - width;
				}
			}
			if (param[4].equals("middle")) {
				top = (XiaogameControl.mScreenHeightPixels - height) / 2;
			} else {
				top = Integer.parseInt(param[4]);
				if (top < 0) {
					top = XiaogameControl.mScreenHeightPixels + top - height;
				}
			}
			url = param[5];
		} catch (Exception e) {
			// A non-numeric size or position, or any other exception here, makes the whole call
			// report false.
			ERROR = true;
		}
		// select is null when the asset cannot be read or scaling fails; in that case right and
		// bottom are not recomputed and false is returned.
		if (!ERROR && select != null) {
			setPosition();
			invalidate();
			return true;
		}
		return false;
	}
}
