/*
 * Tests how JoyStickViewOperation places items on the layout. Items are placed with padding
 * against screen edges, and rightOf, topOf and bottomOf links to other items follow those items
 * when they move. A non-zero screenmode swaps width and height, and items whose src or type cannot
 * be used are dropped. The screen size comes from XiaogameControl's static pixel fields, which are
 * filled when the activity starts.
 */
package com.alririx.parser;

import static com.alririx.GameTestSupport.config;
import static com.alririx.GameTestSupport.controls;
import static org.junit.Assert.assertEquals;

import com.BelvoLin.R;
import com.BelvoLin.XiaogameControl;
import com.alririx.GameTestSupport;
import com.alririx.control.JoyStickItem;
import com.alririx.control.JoyStickLayout;
import com.alririx.ui.SuperJoyStickActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JoyStickViewOperationTest {
	private SuperJoyStickActivity activity;
	private int width;
	private int height;

	@Before
	public void launch() {
		activity = GameTestSupport.launch().get();
		width = XiaogameControl.mScreenWidthPixels;
		height = XiaogameControl.mScreenHeightPixels;
	}

	private JoyStickLayout place(String screenmode, String items) {
		return controls(activity, new GameTestSupport.KeyRecorder(activity), config(screenmode, items));
	}

	@Test
	public void placesTheShippedControlsAgainstEdgesAndBesideEachOther() {
		// Uses the layout the activity built from the shipped config rather than a fresh one.
		JoyStickLayout layout = activity.findViewById(R.id.joysticklay);
		JoyStickItem rocker = layout.joySticks.get(0);
		JoyStickItem a = layout.joySticks.get(1);
		JoyStickItem b = layout.joySticks.get(2);

		assertEquals(20, rocker.left);
		// bottomOf screen with 20 px padding puts the bottom of the 120 px rocker 20 px above the
		// screen bottom.
		assertEquals(height - 120 - 20, rocker.top);
		assertEquals(width - 50 - 20, a.left);
		assertEquals(height - 50 - 20, a.top);
		// B sits left of A with a 10 px gap, so its left is A's left minus 10 minus B's own 50 px
		// width.
		assertEquals(a.left - 10 - 50, b.left);
		assertEquals(a.top, b.top);

		// Moving A moves B with it, so the link still holds after layout.
		a.setLeft(150);
		assertEquals(150 - 10 - 50, b.left);
	}

	@Test
	public void linksRightOfAndTopOfToTheirItem() {
		JoyStickLayout layout = place("0", button(1, "<paddingleft>100</paddingleft><paddingTop>200</paddingTop>")
				+ button(2, "<rightOf>1</rightOf><paddingleft>5</paddingleft><topOf>1</topOf><paddingBottom>7</paddingBottom>")
				+ button(3, "<bottomOf>1</bottomOf><paddingTop>9</paddingTop><paddingleft>30</paddingleft>")
				+ button(4, "<rightOf>42</rightOf><paddingleft>30</paddingleft>"));
		JoyStickItem beside = layout.joySticks.get(1);
		JoyStickItem below = layout.joySticks.get(2);

		// Item 2 starts at item 1's right edge (100 + 50) plus 5 px. It sits above item 1 by its
		// own height plus paddingBottom: 200 - 7 - 50 = 143.
		assertEquals(100 + 50 + 5, beside.left);
		assertEquals(200 - 7 - 50, beside.top);
		assertEquals(30, below.left);
		// Item 3 goes below item 1, at 200 + 50 + 9 = 259. Its left comes from paddingleft alone.
		assertEquals(200 + 50 + 9, below.top);
		// rightOf an id that matches no item leaves left at 0, and the paddingleft of 30 does not
		// apply.
		assertEquals(0, layout.joySticks.get(3).left);
	}

	@Test
	public void screenModeOtherThanZeroSwapsWidthAndHeight() {
		JoyStickLayout layout = place("1", button(1, "<rightOf>screen</rightOf><paddingRight>20</paddingRight>"
				+ "<bottomOf>screen</bottomOf><paddingBottom>10</paddingBottom>"));

		// With screenmode 1 the right edge uses the display height and the bottom edge the display
		// width, so left = height - 50 - 20.
		assertEquals(height - 50 - 20, layout.joySticks.get(0).left);
		assertEquals(width - 50 - 10, layout.joySticks.get(0).top);
	}

	@Test
	public void dropsItemsWhoseSrcFailsToParse() {
		// Items 1 to 7 each fail: too few src fields, a missing image, a fifth rocker field, a
		// missing base, no url, a non-numeric height and an unknown type.
		JoyStickLayout layout = place("0",
				"<joystickitem><id>1</id><type>1</type><src>a_normal.png,a_pressed.png,50</src></joystickitem>"
				+ "<joystickitem><id>2</id><type>1</type><src>a_normal.png,none.png,50,50</src></joystickitem>"
				+ "<joystickitem><id>3</id><type>2</type><src>rocker_knob.png,40,rocker_base.png,120,x</src></joystickitem>"
				+ "<joystickitem><id>4</id><type>2</type><src>rocker_knob.png,40,none.png,120</src></joystickitem>"
				+ "<joystickitem><id>5</id><type>4</type><src>a_normal.png,100,50,0,0</src></joystickitem>"
				+ "<joystickitem><id>6</id><type>4</type><src>a_normal.png,100,fifty,0,0,http://ad.example</src></joystickitem>"
				+ "<joystickitem><id>7</id><type>5</type><src>a_normal.png,a_pressed.png,50,50</src></joystickitem>"
				+ button(8, ""));

		// Only item 8 survives, and size counts only the kept items.
		assertEquals(1, layout.size);
		assertEquals(8, layout.joySticks.get(0).getId());
	}

	/**
	 * Builds a 50 x 50 KEYCODE_J button with the given placement elements spliced in.
	 */
	static String button(int id, String placement) {
		return "<joystickitem><id>" + id + "</id><type>1</type><src>a_normal.png,a_pressed.png,50,50</src>"
				+ "<event>KEYCODE_J</event>" + placement + "</joystickitem>";
	}
}
