/*
 * Checks the ad control built from a type 4 config item. The layout draws its image where the src
 * fields place it, and a touch down inside it starts a view intent for the src's last field. The
 * test launches the game screen, lays one control out over a recording web view and feeds the
 * layout hand-made touch events.
 */
package com.alririx.control;

import static com.alririx.GameTestSupport.config;
import static com.alririx.GameTestSupport.controls;
import static com.alririx.GameTestSupport.draw;
import static com.alririx.GameTestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;

import com.BelvoLin.XiaogameControl;
import com.alririx.GameTestSupport;
import com.alririx.ui.SuperJoyStickActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ADViewTest {

	/**
	 * The src fields are image, width 100, height 50, left, top and url. Left and top are passed
	 * in so the test chooses the placement.
	 */
	private static JoyStickLayout ad(SuperJoyStickActivity activity, String left, String top) {
		return controls(activity, new GameTestSupport.KeyRecorder(activity), config("0",
				"<joystickitem><type>4</type><src>a_normal.png,100,50," + left + "," + top
						+ ",http://ads.example/page</src></joystickitem>"));
	}

	@Test
	public void drawsTheBannerAtItsPlaceAndATapOpensItsUrl() {
		SuperJoyStickActivity activity = GameTestSupport.launch().get();
		JoyStickLayout layout = ad(activity, "middle", "-10");
		// With left "middle" the banner is centred across the screen. The negative top counts from
		// the bottom edge, so the 50 px banner ends 10 px above the screen bottom.
		int left = (XiaogameControl.mScreenWidthPixels - 100) / 2;
		int top = XiaogameControl.mScreenHeightPixels - 10 - 50;

		assertEquals(0xff2060c0, draw(layout).getPixel(left + 15, top + 25));
		Application app = RuntimeEnvironment.getApplication();
		// This down lands 20 px left of the banner, so it misses and no activity starts.
		layout.onTouchEvent(touch(MotionEvent.ACTION_DOWN, left - 20, top + 25));
		assertNull(shadowOf(app).getNextStartedActivity());
		layout.onTouchEvent(touch(MotionEvent.ACTION_DOWN, left + 50, top + 25));
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://ads.example/page", opened.getDataString());
		// A move inside the banner opens nothing, because only a down does. After the up, a fresh
		// down opens the url again.
		layout.onTouchEvent(touch(MotionEvent.ACTION_MOVE, left + 60, top + 25));
		assertNull(shadowOf(app).getNextStartedActivity());
		layout.onTouchEvent(touch(MotionEvent.ACTION_UP, left + 60, top + 25));
		layout.onTouchEvent(touch(MotionEvent.ACTION_DOWN, left + 50, top + 25));
		assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
	}
}
