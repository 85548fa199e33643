/*
 * The launcher (stand-in for the phone and the host program): gives the Robolectric phone a device
 * id and a line number, starts the stand-in servers of stubs/host, launches MainActivity under
 * Robolectric, runs what the app starts (its services, the main looper) and prints the app's log.
 * Run it with: mvn -B -q test -Dtest=Launcher
 */
package com.zalsalio;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class Launcher {

	static final String DEVICE_ID = "356938035643809";
	static final String LINE_NUMBER = "+821012345678";

	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		try (RewardServer reward = new RewardServer(); ChargeServer charge = new ChargeServer()) {
			launch();
			run(() -> reward.sessions > 0 && charge.sessions > 0);
		}
	}

	static MainActivity launch() {
		phone();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	// The phone's device id and line number, as a phone would give them
	static void phone() {
		ShadowTelephonyManager phone = shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class));
		phone.setDeviceId(DEVICE_ID);
		phone.setLine1Number(LINE_NUMBER);
	}

	// Runs the main looper and the services that the app starts, until done holds or 10 s are up.
	static void run(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		boolean finished;
		do {
			Thread.sleep(10);
			finished = done.getAsBoolean();
			shadowOf(Looper.getMainLooper()).idle();
			Intent service;
			while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
				Robolectric.buildService(GCMIntentService.class, service).create().get().onHandleIntent(service);
			}
		} while (!finished && System.currentTimeMillis() < end);
	}
}
