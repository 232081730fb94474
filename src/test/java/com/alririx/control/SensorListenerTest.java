/*
 * Tests the tilt control built from a type 3 item. Accelerometer readings sent through
 * Robolectric's sensor shadow press the direction key for each tilted axis, once per tilt, and
 * lift it when the device levels. A small dead zone around level presses nothing.
 */
package com.alririx.control;

import static com.alririx.GameTestSupport.config;
import static com.alririx.GameTestSupport.controls;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.alririx.GameTestSupport;
import com.alririx.GameTestSupport.KeyRecorder;
import com.alririx.ui.SuperJoyStickActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class SensorListenerTest {
	/**
	 * The accelerometer is added to the sensor manager before controls() builds the tilt control.
	 */
	private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	private ShadowSensorManager sensors;
	private KeyRecorder web;

	/** A tilt control on W, S, A, D (keys 51, 47, 29, 32) for up, down, left, right. */
	@Before
	public void launch() {
		SuperJoyStickActivity activity = GameTestSupport.launch().get();
		sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
		sensors.addSensor(accelerometer);
		web = new KeyRecorder(activity);
		controls(activity, web, config("0", "<joystickitem><id>1</id><type>3</type>"
				+ "<event>KEYCODE_W,KEYCODE_S,KEYCODE_A,KEYCODE_D</event></joystickitem>"));
	}

	/** The device's X reading drives up/down and its Y reading left/right. */
	private void tilt(float deviceX, float deviceY) {
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { deviceX, deviceY, 9.8f }).build());
	}

	@Test
	public void aSteadyTiltPressesOnceAndLevelLiftsIt() {
		tilt(0, -5);
		// Repeated equal readings add no further presses.
		tilt(0, -5);
		tilt(0, -5);
		assertEquals("[down 29]", web.keys.toString());
		tilt(0, 0);
		assertEquals("[down 29, up 29]", web.keys.toString());
		web.keys.clear();
		tilt(0, 5);
		tilt(0, 5);
		assertEquals("[down 32]", web.keys.toString());
		// The readings 0.5 and 0.3 fall inside the dead zone and lift D, so the next reading of 5
		// presses it again.
		tilt(0, 0.5f);
		tilt(0, 0.3f);
		tilt(0, 5);
		assertEquals("[down 32, up 32, down 32]", web.keys.toString());
	}

	@Test
	public void theDeadZonePressesNothingAndEachAxisKeepsItsOwnKey() {
		// Both 0.8 and -0.5 lie inside the dead zone.
		tilt(0.8f, -0.5f);
		assertEquals("[]", web.keys.toString());
		tilt(-5, 0);
		assertEquals("[down 51]", web.keys.toString());
		// Y at 3 presses D, while X swinging from -5 to 5 lifts W and presses S. The Y key is
		// logged first.
		tilt(5, 3);
		assertEquals("[down 51, down 32, up 51, down 47]", web.keys.toString());
	}
}
