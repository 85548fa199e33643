package com.zalsalio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class CPacketTest {

	// Create picks the bit count from the clock: build packets until it gives the one wanted.
	private static CPacket create(int bitCount) throws InterruptedException {
		CPacket packet = new CPacket();
		for (packet.Create((short) 0x0001); packet.GetBitCount() != bitCount; packet.Create((short) 0x0001)) {
			Thread.sleep(1);
		}
		return packet;
	}

	@Test
	public void everyByteRoundTripsAtEveryBitCount() throws Exception {
		for (int bitCount = 1; bitCount <= 7; bitCount++) {
			for (int value = 0; value < 256; value++) {
				byte b = (byte) value;
				CPacket shortPacket = create(bitCount);
				shortPacket.MPB(b);
				shortPacket.End();
				CPacket read = new CPacket();
				assertTrue(read.Set(shortPacket.GetPacket()));
				assertEquals(0x0001, read.GPH());
				assertEquals(b, read.GPB());

				byte[] bytes = new byte[13];
				Arrays.fill(bytes, b);
				bytes[5] = (byte) (value + 1);
				CPacket longPacket = create(bitCount);
				longPacket.MPB(b);
				longPacket.MPI(value << 24 | 200);
				longPacket.MPBS(bytes);
				longPacket.MPDOU(value + 0.25);
				longPacket.MPS(new char[] {'a', (char) b}, 2);
				longPacket.End();
				assertTrue(read.Set(longPacket.GetPacket()));
				assertEquals(0x0001, read.GPH());
				assertEquals(b, read.GPB());
				assertEquals(value << 24 | 200, read.GPI());
				byte[] back = new byte[13];
				read.GPS(back, 13);
				assertArrayEquals(bytes, back);
				assertEquals(value + 0.25, read.GPDOU(), 0);
				read.GPS(back, 2);
				assertArrayEquals(new byte[] {'a', b}, Arrays.copyOf(back, 2));
			}
		}
	}

	@Test
	public void setRefusesBrokenPackets() {
		CPacket packet = new CPacket();
		packet.Create((short) 0x0003);
		packet.MPI(7);
		packet.End();
		byte[] data = packet.GetPacket();
		CPacket read = new CPacket();
		assertTrue(read.Set(data.clone()));

		byte[] badChecksum = data.clone();
		badChecksum[2]++;
		assertFalse(read.Set(badChecksum));
		assertFalse(read.Set(Arrays.copyOf(data, data.length - 1)));
		assertFalse(read.Set(new byte[4]));
	}
}
