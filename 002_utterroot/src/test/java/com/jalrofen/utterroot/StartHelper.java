package com.jalrofen.utterroot;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNfcAdapter;

/**
 * The helper app's start (README "Helper app start"): delivers one request, as the main app sends it, to
 * ServiceHandler and prints what the helper then did. -Daction=ID; its extra: -Dcondition=true|false,
 * -Dreason=reboot|recovery|bootloader, -Dime=PACKAGE/CLASS (an input method the phone has enabled);
 * -Dsender=PACKAGE (com.example.nutter); -Dsecret=VALUE is the helper's SecureConfig.secureDataPattern
 * and the request's secure_data, unless -DsentSecret=VALUE sends another. The phone has NFC, on with
 * -Dnfc=on, else off.
 */
@RunWith(RobolectricTestRunner.class)
public class StartHelper {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The phone grants what the helper's manifest asks for (WRITE_SECURE_SETTINGS by adb or root).
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_SECURE_SETTINGS, Manifest.permission.REBOOT);
		String ime = System.getProperty("ime");
		if (ime != null) {
			ComponentName name = ComponentName.unflattenFromString(ime);
			shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE)).setEnabledInputMethodInfoList(
					Collections.singletonList(new InputMethodInfo(name.getPackageName(), name.getClassName(), "keyboard", null)));
		}
		ShadowNfcAdapter.setNfcHardwareExists(true);
		shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, true);
		NfcAdapter nfc = NfcAdapter.getDefaultAdapter(app);
		boolean nfcOn = "on".equals(System.getProperty("nfc"));
		shadowOf(nfc).setEnabled(nfcOn);
		String secret = System.getProperty("secret");
		if (secret != null) SecureConfig.secureDataPattern = secret;
		SecureConfig.debug = true;

		Intent request = new Intent().setComponent(new ComponentName(app, ServiceHandler.class))
				.putExtra("package_name", System.getProperty("sender", "com.example.nutter"))
				.putExtra("secure_data", System.getProperty("sentSecret", secret))
				.putExtra("action_id", Integer.getInteger("action", 0));
		if (System.getProperty("condition") != null) request.putExtra("condition", Boolean.getBoolean("condition"));
		if (System.getProperty("reason") != null) request.putExtra("reboot_action", System.getProperty("reason"));
		if (ime != null) request.putExtra("ime_provider", ime);
		System.out.println("request: " + request.toUri(0));

		Map<String, String> before = settings(app.getContentResolver());
		ServiceHandler service = Robolectric.buildService(ServiceHandler.class, request).create().startCommand(0, 1).get();

		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SecureService")) System.out.println("log: " + item.msg);
		settings(app.getContentResolver()).forEach((k, v) -> {
			if (!Objects.equals(v, before.get(k))) System.out.println("setting: " + k + " = " + v + " (was " + before.get(k) + ")");
		});
		for (Intent i : shadowOf(app).getBroadcastIntents()) System.out.println("broadcast: " + i.toUri(0));
		for (String reason : shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).getRebootReasons()) {
			System.out.println("reboot: " + (reason == null ? "(plain reboot)" : reason));
		}
		System.out.println("nfc: " + (nfcOn ? "on" : "off") + " -> " + (nfc.isEnabled() ? "on" : "off"));
		System.out.println("stopped itself: " + shadowOf(service).isStoppedBySelf());
	}

	/** Every Global, Secure and System setting named by the Settings classes' constants, with its value. */
	private static Map<String, String> settings(ContentResolver resolver) throws Exception {
		Map<String, String> all = new TreeMap<>();
		for (Field f : Settings.Global.class.getFields()) {
			if (f.getType() == String.class) all.put("global " + f.get(null), Settings.Global.getString(resolver, (String) f.get(null)));
		}
		for (Field f : Settings.Secure.class.getFields()) {
			if (f.getType() == String.class) all.put("secure " + f.get(null), Settings.Secure.getString(resolver, (String) f.get(null)));
		}
		for (Field f : Settings.System.class.getFields()) {
			if (f.getType() == String.class) all.put("system " + f.get(null), Settings.System.getString(resolver, (String) f.get(null)));
		}
		return all;
	}
}
