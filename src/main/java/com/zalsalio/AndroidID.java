/*
 * Reads the device ID from the telephony service and returns it as a string.
 */
package com.zalsalio;

import android.content.Context;
import android.telephony.TelephonyManager;

public class AndroidID {
	
	public String getPhoneID(Context context) {
		TelephonyManager mTelephonyMgr = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE); //고유번호
		String androID = mTelephonyMgr.getDeviceId();
	
		
		return androID;
	}

}
