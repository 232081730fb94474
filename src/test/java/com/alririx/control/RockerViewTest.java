/*
 * Tests the rocker control. A touch or drag on the base picks one of eight areas, clockwise from
 * up, and presses the one or two direction keys for that area; a touch near the centre presses
 * nothing. The knob is drawn clamped to a travel that controlOff sets, and an optional overlay
 * image turns toward the active area. The keys are DPAD_UP 19, DOWN 20, LEFT 21 and RIGHT 22.
 */
package com.alririx.control;

import static com.alririx.GameTestSupport.config;
import static com.alririx.GameTestSupport.controls;
import static com.alririx.GameTestSupport.draw;
import static com.alririx.GameTestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.alririx.GameTestSupport;
import com.alririx.GameTestSupport.KeyRecorder;
import com.alririx.ui.SuperJoyStickActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RockerViewTest {
	/**
	 * These are the colours the tests read as knob and overlay pixels in the drawn bitmap.
	 */
	private static final int KNOB = 0xfff0a020;
	private static final int OVERLAY = 0xffc03030;
	private SuperJoyStickActivity activity;
	private KeyRecorder web;

	@Before
	public void launch() {
		activity = GameTestSupport.launch().get();
		web = new KeyRecorder(activity);
	}

	/** A rocker whose 120 px base stands at (20, 20), so its centre is (80, 80). */
	private JoyStickLayout rocker(String src, String more) {
		// The src fields are knob image, knob size, base image and base size, optionally followed
		// by an overlay image and two sizes. The more argument splices in extra elements such as
		// controlOff.
		return controls(activity, web, config("0", "<joystickitem><id>1</id><type>2</type><src>" + src
				+ "</src><event>KEYCODE_DPAD_UP,KEYCODE_DPAD_DOWN,KEYCODE_DPAD_LEFT,KEYCODE_DPAD_RIGHT"
				+ "</event><paddingleft>20</paddingleft><paddingTop>20</paddingTop>" + more + "</joystickitem>"));
	}

	private JoyStickLayout rocker() {
		return rocker("rocker_knob.png,40,rocker_base.png,120", "");
	}

	@Test
	public void draggingPressesTheAreasKeysAndReleaseLiftsThem() {
		JoyStickLayout layout = rocker();

		layout.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 80, 40));
		assertEquals(Arrays.asList("down 19"), web.keys);
		// (110, 50) lies up and to the right, which is area 2. UP is lifted and pressed again
		// rather than kept, and then RIGHT is added.
		layout.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 110, 50));
		assertEquals(Arrays.asList("down 19", "up 19", "down 19", "down 22"), web.keys);
		// Release lifts both keys, UP before RIGHT.
		layout.onTouchEvent(touch(MotionEvent.ACTION_UP, 110, 50));
		assertEquals(Arrays.asList("down 19", "up 19", "down 19", "down 22", "up 19", "up 22"), web.keys);
	}

	@Test
	public void eightAreasRunClockwiseFromUpAndTheCentreIsNone() {
		JoyStickLayout layout = rocker();
		String[] pressed = { "[down 19]", "[down 19, down 22]", "[down 22]", "[down 22, down 20]",
				"[down 20]", "[down 20, down 21]", "[down 21]", "[down 21, down 19]" };

		for (int area = 0; area < 8; area++) {
			// Area n + 1 sits at n * 45 degrees clockwise from up, on a point 40 px from (80, 80).
			// For example, area 3 at 90 degrees gives (120, 80).
			double angle = Math.toRadians(area * 45);
			web.keys.clear();
			layout.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 80 + (float) (40 * Math.sin(angle)),
					80 - (float) (40 * Math.cos(angle))));
			assertEquals("area " + (area + 1), pressed[area], web.keys.toString());
			// Releasing at the centre lifts the keys before the next area is tried.
			layout.onTouchEvent(touch(MotionEvent.ACTION_UP, 80, 80));
		}
		web.keys.clear();
		// (82, 79) is about 2 px from the centre, which is area 0, so no key is pressed.
		layout.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 82, 79));
		assertEquals("[]", web.keys.toString());
	}

	@Test
	public void theKnobIsDrawnClampedToItsTravelWhichControlOffSets() {
		JoyStickLayout layout = rocker();
		// The touch is 55 px above the centre, but the knob stops 30 px up, at (80, 50). Its 40 px
		// image therefore covers both (80, 50) and (80, 65).
		layout.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 80, 25));
		Bitmap drawn = draw(layout);
		assertEquals(KNOB, drawn.getPixel(80, 80 - 30));
		assertEquals(KNOB, drawn.getPixel(80, 65));

		// controlOff 70 lets the knob reach 50 px up, to (80, 30), so its image no longer covers
		// (80, 65).
		layout = rocker("rocker_knob.png,40,rocker_base.png,120", "<controlOff>70</controlOff>");
		layout.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 80, 25));
		drawn = draw(layout);
		assertEquals(KNOB, drawn.getPixel(80, 80 - 50));
		assertTrue(KNOB != drawn.getPixel(80, 65));
	}

	@Test
	public void aSevenFieldSrcTurnsAnOverlayTowardTheActiveArea() {
		JoyStickLayout layout = rocker("rocker_knob.png,40,rocker_base.png,120,b_normal.png,30,20", "");

		// With no touch the overlay draws nothing. After an upward touch its pixels lie only above
		// the centre row, and after a move down only below it.
		assertEquals("[0, 0]", overlayAboveAndBelowCentre(layout));
		layout.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 80, 40));
		assertTrue(overlayAboveAndBelowCentre(layout).matches("\\[[1-9]\\d*, 0\\]"));
		layout.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 80, 120));
		assertTrue(overlayAboveAndBelowCentre(layout).matches("\\[0, [1-9]\\d*\\]"));
	}

	/**
	 * Counts overlay-coloured pixels in the top-left 200 x 200 area, split at y = 80, the rocker's
	 * centre row.
	 */
	private static String overlayAboveAndBelowCentre(JoyStickLayout layout) {
		Bitmap drawn = draw(layout);
		int[] count = new int[2];
		for (int y = 0; y < 200; y++) {
			for (int x = 0; x < 200; x++) {
				if (drawn.getPixel(x, y) == OVERLAY) count[y < 80 ? 0 : 1]++;
			}
		}
		return Arrays.toString(count);
	}
}
