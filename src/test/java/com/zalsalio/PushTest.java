package com.zalsalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowKeyguardManager.ShadowKeyguardLock;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	@Test
	public void pushMessageStartsPopup() {
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("msg", "hello");
		Robolectric.buildService(GCMIntentService.class, intent).create().get().onHandleIntent(intent);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Popup.class.getName(), started.getComponent().getClassName());
		assertEquals("hello", Popup.GCM_msg);
	}

	// Shows the message on a locked phone, clicks OK and returns the page that it opened, or null.
	private static Intent showAndClickOk(String message, String shown) {
		Popup.GCM_msg = message;
		KeyguardManager keyguard = RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class);
		shadowOf(keyguard).setinRestrictedInputMode(true);
		ShadowKeyguardLock lock = Shadow.extract(keyguard.newKeyguardLock("test"));
		ActivityController<Popup> controller = Robolectric.buildActivity(Popup.class).setup();
		Popup popup = controller.get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(shown, shadowOf(dialog).getMessage().toString());
		assertEquals("Zalsalio", shadowOf(dialog).getTitle().toString());
		NotificationManager notifications = (NotificationManager) popup.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).size());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertFalse(lock.isEnabled());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(popup.isFinishing());
		Intent page = shadowOf(popup).getNextStartedActivity();
		controller.destroy();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertTrue(lock.isEnabled());
		return page;
	}

	@Test
	public void popupOpensTheUrlAfterTheMarker() {
		Intent page = showAndClickOk("See thisisurlhttp://localhost/news", "See ");
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://localhost/news", page.getDataString());
	}

	@Test
	public void popupWithoutMarkerOpensNoUrl() {
		assertNull(showAndClickOk("hello", "hello"));
	}
}
