package com.zalsalio;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.View;

// The game's view. The game itself is not part of this source: only what the network code reads.
public class GameView extends View {

	public static boolean bNetworkState = false;

	private static String phoneNumber;

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		phoneNumber = mgr.getLine1Number();
	}

	// The number as the phone gives it
	public static String GetPhoneNumber() {
		return phoneNumber;
	}

	// The same number with a leading +82 written as 0
	public static String GetPhoneNumber2() {
		if (phoneNumber.startsWith("+82")) {
			return "0" + phoneNumber.substring(3);
		}
		return phoneNumber;
	}
}
