/*
 * Stand-in for the game's reward/push-login server (a plain stand-in of an ad/reward server), on
 * loopback, speaking CPacket's format. It keeps cash per phone id, zero until a test's own call
 * credits some.
 */
package com.zalsalio;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RewardServer extends StandInServer {

	private final Map<String, Integer> cash = new ConcurrentHashMap<>();
	volatile String phoneId;
	volatile String appName;
	volatile String registrationId;
	volatile int claims;

	public RewardServer() throws IOException {
		super(CommonUtilities.GCM_PORT);
	}

	void credit(String phone, int amount) {
		cash.merge(phone, amount, Integer::sum);
	}

	@Override
	void session(DataInputStream in, OutputStream out) throws IOException {
		String phone = "";
		send(out, 0x0000, 0x01, null); // asks for the version
		while (true) {
			CPacket recv = new CPacket();
			byte[] packet = readPacket(in);
			int size = packet.length;
			if (!recv.Set(packet)) {
				log("bad packet");
				return;
			}
			short main = recv.GPH();
			byte sub = recv.GPB();
			if (main == 0x007f) {
				log("version " + recv.GPB() + "." + recv.GPB());
			} else if (main == 0x0001 && sub == 0x00) {
				recv.GPB();
				byte store = recv.GPB();
				phone = new String(read(recv, recv.GPI()));
				appName = new String(read(recv, size - 5 - recv.GetPacketSize() - 1));
				phoneId = phone;
				log("login " + phone + " store " + store + " app " + appName);
				send(out, 0x0001, 0x00, cash.getOrDefault(phone, 0));
			} else if (main == 0x0001 && sub == 0x01) {
				registrationId = new String(read(recv, recv.GPI()));
				log("registration id \"" + registrationId + "\"");
				send(out, 0x0001, 0x01, cash.getOrDefault(phone, 0));
			} else if (main == 0x0003 && sub == 0x01) {
				log("claim " + cash.remove(phone));
				claims++;
				send(out, 0x0003, 0x01, null);
			} else if (main == 0x0003 && sub == 0x00) {
				send(out, 0x0003, 0x00, null);
			}
		}
	}

	// One packet as it comes: its size in the first two bytes, then the rest.
	static byte[] readPacket(DataInputStream in) throws IOException {
		byte[] packet = new byte[2];
		in.readFully(packet);
		packet = Arrays.copyOf(packet, new CPacket().copyShort(packet, 0));
		in.readFully(packet, 2, packet.length - 2);
		return packet;
	}

	private static byte[] read(CPacket packet, int length) {
		byte[] data = new byte[length];
		packet.GPS(data, length);
		return data;
	}

	private static void send(OutputStream out, int main, int sub, Integer value) throws IOException {
		CPacket packet = new CPacket();
		packet.Create((short) main);
		packet.MPB((byte) sub);
		if (value != null) {
			packet.MPI(value);
		}
		packet.End();
		out.write(packet.GetPacket());
		out.flush();
	}
}
