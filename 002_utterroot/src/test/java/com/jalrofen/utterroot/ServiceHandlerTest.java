package com.jalrofen.utterroot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceHandlerTest {

	private static final String SECRET = "test-secret";

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		SecureConfig.secureDataPattern = SECRET;
	}

	/** Runs the intent through a fresh ServiceHandler and checks that it stopped itself. */
	private void start(Intent intent) {
		ServiceHandler service = Robolectric.buildService(ServiceHandler.class).create().get();
		service.onStartCommand(intent, 0, 1);
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	private static Intent request(String pkg, String secret, int actionId) {
		return new Intent().putExtra("package_name", pkg).putExtra("secure_data", secret).putExtra("action_id", actionId);
	}

	private static Intent request(int actionId) {
		return request("com.example.nutter", SECRET, actionId);
	}

	private List<Intent> broadcasts() {
		return shadowOf(app).getBroadcastIntents();
	}

	@Test
	public void settingActionsWriteTheirSettings() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_SECURE_SETTINGS);
		InputMethodInfo ime = new InputMethodInfo("com.example.keyboard", "com.example.keyboard.Ime", "Keyboard", null);
		shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE))
				.setEnabledInputMethodInfoList(Collections.singletonList(ime));
		start(request(2).putExtra("ime_provider", ime.getId()));
		assertEquals(ime.getId(), Settings.Secure.getString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD));

		start(request(5).putExtra("condition", true));
		assertEquals(1, Settings.Global.getInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON));
		Intent changed = broadcasts().get(broadcasts().size() - 1);
		assertEquals(Intent.ACTION_AIRPLANE_MODE_CHANGED, changed.getAction());
		assertTrue(changed.getBooleanExtra("state", false));

		start(request(6).putExtra("screen_lock", 0));
		assertEquals(0, Settings.Secure.getInt(app.getContentResolver(), "lock_pattern_autolock"));
		start(request(6));
		assertEquals(1, Settings.Secure.getInt(app.getContentResolver(), "lock_pattern_autolock"));
	}

	@Test
	public void powerActionsRebootAndAnnounceShutdown() {
		PowerManager pm = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
		start(request(3).putExtra("reboot_action", "recovery"));
		start(request(3).putExtra("reboot_action", "reboot"));
		assertEquals(Arrays.asList("recovery", null), shadowOf(pm).getRebootReasons());

		start(request(4));
		assertEquals(Intent.ACTION_SHUTDOWN, broadcasts().get(broadcasts().size() - 1).getAction());
	}

	@Test
	public void gpsNfcWithoutAdapterAndRefusedRequestsDoNothing() {
		PowerManager pm = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
		// Settings.Secure.setLocationProviderEnabled does nothing from API 30 on, so GPS shows no change here
		start(request(1).putExtra("condition", true));
		start(request(7).putExtra("condition", true));
		start(null);
		start(request("com.example.other", SECRET, 3));
		start(request("com.example.nutter", "wrong", 3));
		start(new Intent().putExtra("secure_data", SECRET).putExtra("action_id", 3));
		start(request(99));
		assertEquals(0, shadowOf(pm).getTimesRebooted());
		assertTrue(broadcasts().isEmpty());
	}
}
