/*
 * Overlay View that holds JoyStickItems and draws them in the order they were added. On each touch
 * event it tests every pointer against every item, sending each item either a touch or an untouch.
 * It then passes the same event on to the bound view beneath and always consumes it.
 */
package com.alririx.control;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * 摇杆布局
 * 
 */

public class JoyStickLayout extends View {
	/**
	 * Counts items added through addJoyStickItem; loops use it rather than joySticks.size(), so
	 * items must only be added that way.
	 */
	public int size;
	public ArrayList<JoyStickItem> joySticks;

	public JoyStickLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		joySticks = new ArrayList<JoyStickItem>();
	}

	private View bindView;

	public void BindView(View view) {
		this.bindView = view;
	}

	public void addJoyStickItem(JoyStickItem item) {
		size++;
		item.setFather(this);
		joySticks.add(item);
	}

	public boolean onTouchEvent(MotionEvent event) {
		JoyStickItem item;
		int count = event.getPointerCount();
		// For each item, the first pointer inside it that is not lifting sends a touch and stops
		// the inner loop. If the last pointer is reached without that break, the item gets an
		// untouch.
		for (int j = 0; j < size; j++) {
			item = joySticks.get(j);
			for (int i = 0; i < count; i++) {
				float x = event.getX(i);
				float y = event.getY(i);

				if (item.isInMyBound(x, y)) {
					if ((count == 1 && event.getAction() == MotionEvent.ACTION_UP)
							|| event.getAction() - i * 256 == MotionEvent.ACTION_POINTER_UP) {
						item.onJoyStickUnTouch();
					} else {
						item.onJoyStickTouch(x, y, event.getAction());
						break;
					}
				}
				if (i == count - 1) {
					item.onJoyStickUnTouch();
				}
			}
		}
		if (bindView != null) {
			// 由下层view处理
			bindView.onTouchEvent(event);
		}
		return true;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 0; i < size; i++) {
			joySticks.get(i).onDraw(canvas);
		}
	}

}
