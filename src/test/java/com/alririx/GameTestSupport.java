package com.alririx;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.alririx.control.FlashWebView;
import com.alririx.control.JoyStickLayout;
import com.alririx.parser.JoyStickData;
import com.alririx.parser.JoyStickDataXmlSAXParser;
import com.alririx.parser.JoyStickViewOperation;
import com.alririx.ui.SuperJoyStickActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Shared by the tests: the launched game screen, configs given as strings, touches and keys. */
public class GameTestSupport {

	/** A game web view that records the keys and touches that reach it. */
	public static class KeyRecorder extends FlashWebView {
		/**
		 * Copy-on-write because keys may be added off the test thread, such as by a held combo
		 * while the test sleeps.
		 */
		public final List<String> keys = new CopyOnWriteArrayList<String>();
		/**
		 * Counts every touch that reaches the web view, whether or not a control also took it.
		 */
		public int touches;

		public KeyRecorder(Context context) {
			super(context);
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			keys.add("down " + keyCode);
			// Returning true marks the key as handled, so it goes no further.
			return true;
		}

		@Override
		public boolean onKeyUp(int keyCode, KeyEvent event) {
			keys.add("up " + keyCode);
			return true;
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			touches++;
			return true;
		}
	}

	public static ActivityController<SuperJoyStickActivity> launch() {
		// setup() runs create, start and resume, so the screen and its shipped controls exist
		// before a test acts.
		return Robolectric.buildActivity(SuperJoyStickActivity.class,
				new Intent().putExtra("ID", 7)).setup();
	}

	/** Reads a config through the app's parser; items holds the joystickitem elements. */
	public static JoyStickData config(String screenmode, String items) {
		// Wraps the items in a joystick root. The screen mode text goes in as given, so a
		// non-number is left to the parser's default.
		JoyStickDataXmlSAXParser parser = new JoyStickDataXmlSAXParser(("<joystick><screenmode>"
				+ screenmode + "</screenmode>" + items + "</joystick>").getBytes());
		parser.parser();
		return parser.getJoyStickDataLabel();
	}

	/** Lays the config's controls out over a recording web view, as the game screen does. */
	public static JoyStickLayout controls(SuperJoyStickActivity activity, KeyRecorder web,
			JoyStickData data) {
		// No attribute set, because the layout is built in code rather than inflated.
		JoyStickLayout layout = new JoyStickLayout(activity, null);
		layout.BindView(web);
		new JoyStickViewOperation(web, "7").parserJoyStickItem2View(activity, layout, data);
		return layout;
	}

	/** A touch event whose pointers stand at the given x, y pairs. */
	public static MotionEvent touch(int action, float... xy) {
		// Pointer ids run 0 to count - 1 in argument order, and an odd trailing value is dropped.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Times, meta and button state, device, edge flags, source and flags are all zero, and
		// both precisions are 1.
		return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	public static Bitmap draw(View view) {
		// Fixed 320 x 470 canvas, so pixel checks must fall inside it.
		Bitmap bitmap = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
