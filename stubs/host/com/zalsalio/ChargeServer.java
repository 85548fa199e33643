/*
 * Stand-in for the charge server (a billing stand-in), on loopback. It reads the 168-byte charge
 * request, or the 63-byte gift request, and answers 256 bytes: unpaid (status 0 at offset 4) unless
 * a test's own call sets the phone paid; then status 1, and at 84 the phone's earlier requests.
 */
package com.zalsalio;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ChargeServer extends StandInServer {

	private final Set<String> paid = ConcurrentHashMap.newKeySet();
	private final Map<String, Integer> requests = new ConcurrentHashMap<>();
	volatile byte[] request;

	public ChargeServer() throws IOException {
		super(CommonUtilities.CHARGE_PORT);
	}

	void setPaid(String phone) {
		paid.add(phone);
	}

	@Override
	void session(DataInputStream in, OutputStream out) throws IOException {
		while (true) {
			byte[] data = new byte[168];
			in.readFully(data, 0, 2);
			boolean gift = ((data[0] & 0xff) | (data[1] & 0xff) << 8) == 63;
			data = Arrays.copyOf(data, gift ? 63 : 168);
			in.readFully(data, 2, data.length - 2);
			request = data;
			String phone = text(data, gift ? 6 : 120);
			int earlier = requests.merge(phone, 1, Integer::sum) - 1;
			boolean isPaid = paid.contains(phone);
			log((gift ? "gift request from " : "charge request from ") + phone
					+ (gift ? "" : " for " + text(data, 152)) + (isPaid ? ": paid" : ": unpaid"));
			ByteBuffer answer = ByteBuffer.allocate(256).order(ByteOrder.LITTLE_ENDIAN);
			if (isPaid) {
				answer.putInt(4, 1).putInt(84, earlier);
			}
			out.write(answer.array());
			out.flush();
		}
	}

	// A zero-padded 16-byte text field
	static String text(byte[] data, int offset) {
		return new String(data, offset, 16).replace("\0", "");
	}
}
