/*
 * Tests reading configs into JoyStickData: the shipped asset config with its three items and edge
 * links, the defaults that malformed values fall back to, null for a missing asset, and the list
 * of http image urls found in item src fields. Inline configs go through GameTestSupport.config
 * and the app's SAX parser.
 */
package com.alririx.parser;

import static com.alririx.GameTestSupport.config;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.alririx.control.ButtonView;
import com.alririx.control.JoyStickItem;
import com.alririx.control.RockerView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JoyStickDataOperationTest {

	@Test
	public void readsTheShippedConfigWhole() {
		// Reads config/joystick.xml from the app's assets.
		JoyStickData data = JoyStickDataOperation.JoyStickDataReturnInAssets("config/joystick.xml");

		assertEquals(0, data.getScreenMode());
		assertEquals(1, data.getScale());
		assertEquals(800f, data.getWidth(), 0);
		assertEquals(480f, data.getHeight(), 0);
		assertEquals(3, data.getItemDataSize());
		JoyStickItem rocker = data.getItemData(0);
		assertTrue(rocker instanceof RockerView);
		assertArrayEquals(new int[] { KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN,
				KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_RIGHT }, rocker.getJoystickEvent());
		assertEquals(20, rocker.paddingleft);
		// bottomOf and rightOf hold JoyStickData.SCREEN when an item is tied to a screen edge.
		// leftOf 2 shows that they can also hold another item's id.
		assertEquals(JoyStickData.SCREEN, rocker.bottomOf);
		JoyStickItem a = data.getItemDataById(2);
		assertTrue(a instanceof ButtonView);
		assertEquals(KeyEvent.KEYCODE_J, a.getKey(0));
		assertEquals(JoyStickData.SCREEN, a.rightOf);
		assertEquals(20, a.paddingRight);
		JoyStickItem b = data.getItemDataById(3);
		assertEquals(KeyEvent.KEYCODE_K, b.getKey(0));
		assertEquals(2, b.leftOf);
		assertEquals("b_normal.png,b_pressed.png,50,50", b.getSrc());
	}

	@Test
	public void malformedValuesGiveTheSettersDefaults() {
		// Every value here is malformed: screenmode x, width wide, id one, type b and paddingleft
		// abc.
		JoyStickData data = config("x", "<scale type=\"1\" width=\"wide\" height=\"480\"/>"
				+ "<joystickitem><id>one</id><type>b</type><event>KEYCODE_NOPE, KEYCODE_J ,EXIT</event>"
				+ "<paddingleft>abc</paddingleft><rightOf>screen</rightOf></joystickitem>");

		assertEquals(0, data.getScreenMode());
		// Scale and width stay 0 even though the scale element has type 1.
		assertEquals(0, data.getScale());
		assertEquals(0f, data.getWidth(), 0);
		JoyStickItem item = data.getItemData(0);
		assertEquals(-1, item.getId());
		assertEquals(-1, item.getType());
		// Spaces around each event name are trimmed. An unknown name maps to -1, KEYCODE_J to 38
		// and EXIT to -99, and getKey past the end gives -1.
		assertEquals("[-1, 38, -99]", Arrays.toString(item.getJoystickEvent()));
		assertEquals(-1, item.getKey(3));
		assertEquals(-1, item.paddingleft);
		// rightOf "screen" in lower case still maps to SCREEN.
		assertEquals(JoyStickData.SCREEN, item.rightOf);
	}

	@Test
	public void aMissingConfigGivesNull() {
		assertNull(JoyStickDataOperation.JoyStickDataReturnInAssets("config/none.xml"));
	}

	@Test
	public void listsTheRemoteImagesOfAConfig() {
		// Only fields starting with http are listed, taken from any position in any item's src.
		// Items without a src are skipped.
		byte[] remote = ("<joystick><joystickitem><type>1</type>"
				+ "<src>http://img.example/a.png,b.png,50,50</src></joystickitem>"
				+ "<joystickitem><type>2</type><src>k.png,40,http://img.example/base.png,120</src>"
				+ "</joystickitem><joystickitem><type>1</type></joystickitem></joystick>").getBytes();

		assertEquals(Arrays.asList("http://img.example/a.png", "http://img.example/base.png"),
				JoyStickDataOperation.getJoyStickImage(remote));
		// A config with no remote image gives null rather than an empty list.
		assertNull(JoyStickDataOperation.getJoyStickImage(
				"<joystick><joystickitem><src>a.png,b.png,50,50</src></joystickitem></joystick>".getBytes()));
	}
}
