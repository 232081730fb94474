/*
 * Tests how JoyStickLayout routes multi-touch. Each pointer drives the control it landed on, so
 * the rocker and the button press their keys independently. A pointer that moves out of its
 * control releases that control's key. Every touch event also reaches the web view, which counts
 * them.
 */
package com.alririx.control;

import static com.alririx.GameTestSupport.config;
import static com.alririx.GameTestSupport.controls;
import static com.alririx.GameTestSupport.draw;
import static com.alririx.GameTestSupport.touch;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.alririx.GameTestSupport;
import com.alririx.GameTestSupport.KeyRecorder;
import com.alririx.ui.SuperJoyStickActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JoyStickLayoutTest {
	private KeyRecorder web;
	private JoyStickLayout layout;

	/** A rocker centred at (80, 80) and button A at (200, 20) to (250, 70). */
	@Before
	public void launch() {
		SuperJoyStickActivity activity = GameTestSupport.launch().get();
		web = new KeyRecorder(activity);
		layout = controls(activity, web, config("0", "<joystickitem><id>1</id><type>2</type>"
				+ "<src>rocker_knob.png,40,rocker_base.png,120</src><event>KEYCODE_DPAD_UP,"
				+ "KEYCODE_DPAD_DOWN,KEYCODE_DPAD_LEFT,KEYCODE_DPAD_RIGHT</event><paddingleft>20"
				+ "</paddingleft><paddingTop>20</paddingTop></joystickitem><joystickitem><id>2</id>"
				+ "<type>1</type><src>a_normal.png,a_pressed.png,50,50</src><event>KEYCODE_J</event>"
				+ "<paddingleft>200</paddingleft><paddingTop>20</paddingTop></joystickitem>"));
	}

	@Test
	public void eachPointerWorksTheControlUnderIt() {
		// (80, 40) is 40 px above the rocker centre, which is area 1, so DPAD_UP (19) goes down.
		layout.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 80, 40));
		// Adding 256 puts pointer index 1 into the action's index bits. This makes it the second
		// finger going down, at (225, 45) inside button A, which presses KEYCODE_J (38).
		layout.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN + 256, 80, 40, 225, 45));
		assertEquals("[down 19, down 38]", web.keys.toString());
		Bitmap drawn = draw(layout);
		// The knob stops 30 px above the centre, at (80, 50), so (80, 55) lies inside its 40 px
		// image. The other two samples are the base and the pressed button.
		assertEquals(0xfff0a020, drawn.getPixel(80, 55));
		assertEquals(0xff505050, drawn.getPixel(80, 130));
		assertEquals(0xfff0d040, drawn.getPixel(208, 45));

		// Lifting the second pointer releases only A. The rocker keeps UP down until the last
		// pointer goes up.
		layout.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP + 256, 80, 40, 225, 45));
		assertEquals("[down 19, down 38, up 38]", web.keys.toString());
		layout.onTouchEvent(touch(MotionEvent.ACTION_UP, 80, 40));
		assertEquals("[down 19, down 38, up 38, up 19]", web.keys.toString());
		// All four events were also passed on to the web view.
		assertEquals(4, web.touches);
	}

	@Test
	public void aPointerThatLeavesAControlReleasesIt() {
		// Both pointers land in one ACTION_DOWN, and each presses its own control.
		layout.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 80, 40, 225, 45));
		// Pointer 1 moves to (300, 300), off button A, which releases J without any up event.
		layout.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 80, 40, 300, 300));
		assertEquals("[down 19, down 38, up 38]", web.keys.toString());
		// (80, 240) lies outside the 120 px base, so the rocker lets UP go as well.
		layout.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 80, 240, 300, 300));
		assertEquals("[down 19, down 38, up 38, up 19]", web.keys.toString());
	}
}
