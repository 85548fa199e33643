package com.zalsalio;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

// The start: shows GameView and the More button and sets the network parts going.
public class MainActivity extends Activity {

	public static boolean bGift = false;
	public static String ChargeId = CommonUtilities.CHARGE_ID;
	public static byte bPaketSK = CommonUtilities.PAKET_SK;
	public static boolean bConnetMore = false;

	private static MainActivity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		activity = this;

		// my-info session
		new GCMNetwork(CommonUtilities.SERVER_IP, CommonUtilities.GCM_PORT,
				getString(R.string.app_name), this).connect();

		findViewById(R.id.btnMore).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bConnetMore = true;
				new GCMNetwork(CommonUtilities.SERVER_IP, CommonUtilities.GCM_PORT,
						getString(R.string.app_name), MainActivity.this).connectMore();
			}
		});

		// charge check
		new Thread() {
			public void run() {
				Network network = new Network(CommonUtilities.SERVER_IP, CommonUtilities.CHARGE_PORT);
				if (!network.connect()) {
					return;
				}
				network.sendMessage(ChargeId);
				while (network.getReq() == -100) {
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
					}
				}
				Log.d("charge", "req " + network.getReq());
				network.disConnect();
			}
		}.start();
	}

	public static void urlColl() {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(CommonUtilities.MORE_URL)));
	}
}
