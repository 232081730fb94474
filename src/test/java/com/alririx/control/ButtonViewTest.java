/*
 * Exercises a single type 1 button. Its key reaches the web view as one down on press and one up
 * on release, and its drawing switches between two images. Combo mode repeats the key while the
 * button is held, an empty src gives an invisible button that takes a touch anywhere, and an EXIT
 * event finishes the activity instead of sending a key. Each test gets a fresh activity and
 * recording web view.
 */
package com.alririx.control;

import static com.alririx.GameTestSupport.config;
import static com.alririx.GameTestSupport.controls;
import static com.alririx.GameTestSupport.draw;
import static com.alririx.GameTestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.alririx.GameTestSupport;
import com.alririx.GameTestSupport.KeyRecorder;
import com.alririx.ui.SuperJoyStickActivity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ButtonViewTest {
	private SuperJoyStickActivity activity;
	private KeyRecorder web;

	@Before
	public void launch() {
		activity = GameTestSupport.launch().get();
		web = new KeyRecorder(activity);
	}

	/** One button at (10, 10), 50 x 50. */
	private JoyStickLayout button(String src, String event, String combo) {
		// The src, event and supportCombo values are spliced in raw, so an empty src gives an
		// empty src element.
		return controls(activity, web, config("0", "<joystickitem><id>1</id><type>1</type><src>" + src
				+ "</src><event>" + event + "</event><supportCombo>" + combo + "</supportCombo>"
				+ "<paddingleft>10</paddingleft><paddingTop>10</paddingTop></joystickitem>"));
	}

	@Test
	public void pressesItsKeyOnceAndReleaseLiftsIt() {
		JoyStickLayout layout = button("a_normal.png,a_pressed.png,50,50", "KEYCODE_J", "false");

		// (18, 35) lies inside the 50 x 50 button at (10, 10). The colour there tells which image
		// is drawn.
		assertEquals(0xff2060c0, draw(layout).getPixel(18, 35));
		layout.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 30, 30));
		layout.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 40, 40));
		// The move stays inside the button, so it adds no second press. KEYCODE_J is 38.
		assertEquals(Arrays.asList("down 38"), web.keys);
		assertEquals(0xfff0d040, draw(layout).getPixel(18, 35));
		layout.onTouchEvent(touch(MotionEvent.ACTION_UP, 40, 40));
		assertEquals(Arrays.asList("down 38", "up 38"), web.keys);
		assertEquals(0xff2060c0, draw(layout).getPixel(18, 35));
	}

	@Test
	public void comboRepeatsATapWhileHeld() throws InterruptedException {
		JoyStickLayout layout = button("a_normal.png,a_pressed.png,50,50", "KEYCODE_J", "true");

		layout.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 30, 30));
		layout.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 31, 30));
		layout.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 32, 30));
		// After 700 ms held and 400 ms after release, the log holds two downs and then two ups, so
		// the expected count rests on these delays.
		Thread.sleep(700);
		layout.onTouchEvent(touch(MotionEvent.ACTION_UP, 32, 30));
		Thread.sleep(400);
		assertEquals(Arrays.asList("down 38", "down 38", "up 38", "up 38"), web.keys);
	}

	@Test
	public void anEmptySrcMakesAVirtualButtonThatTakesAnyTouchAndDrawsNothing() {
		// An empty src gives no bounds: the touch at (300, 400), far from (10, 10), still presses
		// KEYCODE_K, 39.
		JoyStickLayout layout = button("", "KEYCODE_K", "false");

		layout.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 300, 400));
		assertEquals(Arrays.asList("down 39"), web.keys);
		Bitmap drawn = draw(layout);
		// The drawing is compared with a blank bitmap of the same size and config, so not one
		// pixel may be drawn.
		assertTrue(drawn.sameAs(Bitmap.createBitmap(drawn.getWidth(), drawn.getHeight(), drawn.getConfig())));
	}

	@Test
	public void anExitButtonClosesTheGameScreenAndSendsNoKey() {
		JoyStickLayout layout = button("a_normal.png,a_pressed.png,50,50", "EXIT", "false");

		layout.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 30, 30));
		// The exit acts on release, not on press.
		assertFalse(activity.isFinishing());
		layout.onTouchEvent(touch(MotionEvent.ACTION_UP, 30, 30));
		assertTrue(activity.isFinishing());
		assertEquals(Collections.emptyList(), web.keys);
	}
}
