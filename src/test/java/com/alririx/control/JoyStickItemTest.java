/*
 * Tests image loading and drawing in JoyStickItem directly, with no layout. Framework star
 * drawables are scaled to the requested sizes, and asset images either load or give null. A
 * ButtonView swaps its normal image for its pressed one once a point inside it is touched.
 */
package com.alririx.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JoyStickItemTest {
	private static final int NORMAL = android.R.drawable.star_big_off;
	private static final int PRESSED = android.R.drawable.star_big_on;

	@Test
	public void loadsImagesFromResourcesAndAssets() {
		// The bitmap comes back at exactly the width and height asked for, whatever the drawable's
		// own size.
		Bitmap high = JoyStickItem.fetchHighDrawable(NORMAL, 30, 20);
		assertEquals("30x20", high.getWidth() + "x" + high.getHeight());
		Bitmap low = new JoyStickItem().fetchLowDrawable(NORMAL, 12, 10);
		assertEquals("12x10", low.getWidth() + "x" + low.getHeight());
		Bitmap knob = new JoyStickItem().getImageFromAssetsFile("pic/rocker_knob.png");
		assertEquals(0xfff0a020, knob.getPixel(20, 20));
		assertNull(new JoyStickItem().getImageFromAssetsFile("pic/none.png"));

		ButtonView button = new ButtonView();
		button.init(NORMAL, PRESSED, 5, 6, 30, 20);
		assertTrue(drawnAt(button, 5, 6).sameAs(JoyStickItem.fetchHighDrawable(NORMAL, 30, 20)));
		// (35, 26) is the far corner of the 30 x 20 button at (5, 6), and it still counts as a
		// touch on the button.
		button.onJoyStickTouch(35, 26, 0);
		assertTrue(drawnAt(button, 5, 6).sameAs(JoyStickItem.fetchHighDrawable(PRESSED, 30, 20)));
	}

	/**
	 * Draws the item onto a 60 x 60 bitmap and crops the 30 x 20 area at (x, y). The crop can then
	 * be compared with a bitmap scaled to that size.
	 */
	private static Bitmap drawnAt(JoyStickItem item, int x, int y) {
		Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		item.onDraw(new Canvas(bitmap));
		return Bitmap.createBitmap(bitmap, x, y, 30, 20);
	}
}
