/*
 * Tests the game activity's lifecycle. On launch it records the screen size, asks for landscape,
 * stacks the control layout above the game web view and loads the shipped page and config. On
 * pause and resume it unregisters and re-registers the tilt control's sensor listener, and it
 * pauses and resumes the web view. On finishing it blanks the page and removes the view.
 */
package com.alririx.ui;

import static com.alririx.GameTestSupport.config;
import static com.alririx.GameTestSupport.controls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.ViewGroup;

import com.BelvoLin.R;
import com.BelvoLin.XiaogameControl;
import com.alririx.GameTestSupport;
import com.alririx.control.FlashWebView;
import com.alririx.control.JoyStickLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class SuperJoyStickActivityTest {

	@Test
	public void startsTheGameScreenFromTheShippedConfig() {
		SuperJoyStickActivity activity = GameTestSupport.launch().get();

		// The application class is XiaogameControl, and its static height matches the display
		// metrics.
		assertTrue(activity.getApplication() instanceof XiaogameControl);
		assertEquals(activity.getResources().getDisplayMetrics().heightPixels,
				XiaogameControl.mScreenHeightPixels);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		FlashWebView web = activity.findViewById(R.id.playview);
		JoyStickLayout layout = activity.findViewById(R.id.joysticklay);
		ViewGroup screen = (ViewGroup) layout.getParent();
		// The control layout is its parent's last child, so it is drawn on top and is offered
		// touches before the views beneath it.
		assertSame(layout, screen.getChildAt(screen.getChildCount() - 1));
		assertEquals("file:///android_asset/flash/game.html", shadowOf(web).getLastLoadedUrl());
		assertEquals(3, layout.size);

		// playFlash loads any url into the same web view.
		web.playFlash("file:///android_asset/flash/other.html");
		assertEquals("file:///android_asset/flash/other.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void pauseResumeAndFinishHandTheSensorAndPageOver() {
		ActivityController<SuperJoyStickActivity> controller = GameTestSupport.launch();
		SuperJoyStickActivity activity = controller.get();
		SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager shadowSensors = shadowOf(sensors);
		shadowSensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		FlashWebView web = activity.findViewById(R.id.playview);
		// Building a tilt control registers one accelerometer listener, which the activity's pause
		// and resume then take off and put back.
		controls(activity, new GameTestSupport.KeyRecorder(activity), config("0",
				"<joystickitem><id>1</id><type>3</type>"
						+ "<event>KEYCODE_W,KEYCODE_S,KEYCODE_A,KEYCODE_D</event></joystickitem>"));
		assertEquals(1, shadowSensors.getListeners().size());

		controller.pause();
		assertTrue(shadowSensors.getListeners().isEmpty());
		ShadowWebView shadowWeb = shadowOf(web);
		assertTrue(shadowWeb.wasOnPauseCalled());
		controller.resume();
		assertEquals(1, shadowSensors.getListeners().size());
		assertTrue(shadowWeb.wasOnResumeCalled());

		// A pause after finish loads about:blank into the page and detaches the web view, so
		// findViewById gives null.
		activity.finish();
		controller.pause();
		assertEquals("about:blank", shadowWeb.getLastLoadedUrl());
		assertNull(activity.findViewById(R.id.playview));
	}
}
