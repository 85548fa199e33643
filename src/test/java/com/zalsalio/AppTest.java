package com.zalsalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Button;

import com.google.android.gcm.GCMRegistrar;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	private RewardServer reward;
	private ChargeServer charge;

	@Before
	public void startServers() throws IOException {
		reward = new RewardServer();
		charge = new ChargeServer();
		GCMNetwork.bCoin = false;
	}

	@After
	public void closeServers() throws IOException {
		reward.close();
		charge.close();
	}

	// Launches MainActivity and runs it until its my-info session and charge check have ended.
	private MainActivity launch(int times) throws InterruptedException {
		MainActivity activity = Launcher.launch();
		Launcher.run(() -> reward.sessions >= times && charge.sessions >= times);
		return activity;
	}

	private static String chargeLog() {
		return ShadowLog.getLogsForTag("charge").get(0).msg;
	}

	@Test
	public void phoneIdentity() {
		Launcher.phone();
		Context context = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "9774f2ab01c3d5e6");
		assertEquals("9774f2ab01c3d5e6", new CPacket().getPhoneID(context));
		assertEquals(16, new CPacket().getPhoneIDLength(context));
		assertEquals(Launcher.DEVICE_ID, new AndroidID().getPhoneID(context));
	}

	@Test
	public void startShowsGameViewAndMore() throws Exception {
		MainActivity activity = launch(1);
		assertTrue(activity.findViewById(R.id.GameView) instanceof GameView);
		assertEquals("More", ((Button) activity.findViewById(R.id.btnMore)).getText().toString());
	}

	@Test
	public void myInfoSessionClaimsCreditedCash() throws Exception {
		reward.credit(Launcher.DEVICE_ID, 300);
		launch(1);
		assertTrue(GCMNetwork.bCoin);
		assertEquals(1, reward.claims);
		assertEquals(Launcher.DEVICE_ID, reward.phoneId);
		assertEquals("Zalsalio", reward.appName);
		assertNotNull(reward.registrationId);
	}

	// Reads one packet as the server does.
	private static CPacket read(DataInputStream in) throws IOException {
		CPacket read = new CPacket();
		assertTrue(read.Set(RewardServer.readPacket(in)));
		return read;
	}

	@Test
	public void myInfoSessionBesideMoreReadsAPacketByteByByteAndEndsWhenTheServerCloses() throws Exception {
		Launcher.phone();
		try (ServerSocket server = new ServerSocket(0); ServerSocket moreServer = new ServerSocket(0)) {
			GCMNetwork network = new GCMNetwork(CommonUtilities.SERVER_IP, server.getLocalPort(), "Zalsalio",
					RuntimeEnvironment.getApplication());
			network.connect();
			new GCMNetwork(CommonUtilities.SERVER_IP, moreServer.getLocalPort(), "Zalsalio",
					RuntimeEnvironment.getApplication()).connectMore();
			try (Socket socket = server.accept(); Socket more = moreServer.accept()) {
				socket.setTcpNoDelay(true);
				socket.setSoTimeout(5000);
				CPacket ask = new CPacket();
				ask.Create((short) 0x0000);
				ask.MPB((byte) 0x01);
				ask.End();
				for (byte b : ask.GetPacket()) {
					socket.getOutputStream().write(b);
					Thread.sleep(20);
				}
				DataInputStream in = new DataInputStream(socket.getInputStream());
				assertEquals(0x007f, read(in).GPH());
				assertEquals(0x0001, read(in).GPH());
			}
			Launcher.run(() -> !network.bReadyReceive);
			assertFalse(network.bReadyReceive);
		}
	}

	@Test
	public void myInfoSessionWithoutCashRegistersAndTheNextSendsTheId() throws Exception {
		launch(1);
		assertFalse(GCMNetwork.bCoin);
		assertEquals(0, reward.claims);
		String registrationId = GCMRegistrar.getRegistrationId(RuntimeEnvironment.getApplication());
		assertFalse(registrationId.isEmpty());
		launch(2);
		assertEquals(registrationId, reward.registrationId);
	}

	@Test
	public void moreOpensTheMorePage() throws Exception {
		MainActivity activity = launch(1);
		activity.findViewById(R.id.btnMore).performClick();
		assertTrue(MainActivity.bConnetMore);
		Launcher.run(() -> !MainActivity.bConnetMore && reward.sessions >= 2);
		assertFalse(MainActivity.bConnetMore);
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals(CommonUtilities.MORE_URL, page.getDataString());
	}

	@Test
	public void chargeCheckSendsTheRequestAndReadsUnpaid() throws Exception {
		launch(1);
		byte[] request = charge.request;
		assertEquals(168, request.length);
		assertEquals(Launcher.LINE_NUMBER, ChargeServer.text(request, 120));
		assertEquals(Launcher.LINE_NUMBER, ChargeServer.text(request, 44));
		assertEquals("pw", ChargeServer.text(request, 136));
		assertEquals(CommonUtilities.CHARGE_ID, ChargeServer.text(request, 152));
		assertEquals("req -1", chargeLog());
		Launcher.run(() -> !GameView.bNetworkState);
		assertFalse(GameView.bNetworkState);
	}

	@Test
	public void chargeCheckOfAPaidPhoneGivesTheValuePlusOne() throws Exception {
		charge.setPaid(Launcher.LINE_NUMBER);
		launch(1);
		assertEquals("req 1", chargeLog());
	}

	@Test
	public void shortChargeReplyAndNoServerFail() throws Exception {
		int port;
		try (ServerSocket server = new ServerSocket(0)) {
			port = server.getLocalPort();
			Network network = new Network(CommonUtilities.SERVER_IP, port);
			network.connect();
			try (Socket socket = server.accept()) {
				byte[] reply = new byte[100];
				reply[4] = 1;
				OutputStream out = socket.getOutputStream();
				out.write(reply);
				out.flush();
				Launcher.run(() -> network.getReq() != -100);
				assertEquals(-1, network.getReq());
			}
			network.disConnect();
		}
		assertFalse(new Network(CommonUtilities.SERVER_IP, port).connect());
	}

	@Test
	public void giftRequestAndItsBlockingRead() throws Exception {
		MainActivity.bGift = true;
		try {
			Launcher.phone();
			new GameView(RuntimeEnvironment.getApplication(), null);
			Network.bReadyLog = false;
			Network unpaid = new Network(CommonUtilities.SERVER_IP, CommonUtilities.CHARGE_PORT);
			unpaid.connectLog();
			Launcher.run(() -> unpaid.bReadyReceive);
			byte[] request = charge.request;
			assertEquals(63, request.length);
			assertEquals("01012345678", ChargeServer.text(request, 6));
			assertEquals("popwar", new String(request, 22, 6));
			unpaid.reqMessage();
			assertEquals(-1, unpaid.getReq());
			unpaid.disConnect();

			charge.setPaid("01012345678");
			Network.bReadyLog = false;
			Network paid = new Network(CommonUtilities.SERVER_IP, CommonUtilities.CHARGE_PORT);
			paid.connectLog();
			Launcher.run(() -> paid.bReadyReceive);
			paid.reqMessage();
			assertEquals(1, paid.getReq());
			paid.disConnect();
		} finally {
			MainActivity.bGift = false;
		}
	}
}
