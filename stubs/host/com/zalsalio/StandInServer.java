/*
 * Stand-in (host side, for the launcher and the tests): the loopback listener that the two
 * stand-in servers in stubs/host share. Each connection is served on a thread of its own.
 */
package com.zalsalio;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

abstract class StandInServer implements Closeable {

	private final ServerSocket serverSocket = new ServerSocket();
	// Sessions that have ended
	volatile int sessions;

	StandInServer(int port) throws IOException {
		serverSocket.setReuseAddress(true);
		serverSocket.bind(new InetSocketAddress(CommonUtilities.SERVER_IP, port));
		new Thread() {
			public void run() {
				try {
					while (true) {
						final Socket socket = serverSocket.accept();
						new Thread() {
							public void run() {
								try (Socket s = socket) {
									session(new DataInputStream(s.getInputStream()), s.getOutputStream());
								} catch (IOException e) {
									// the client has closed the connection
								}
								sessions++;
							}
						}.start();
					}
				} catch (IOException e) {
					// closed
				}
			}
		}.start();
	}

	abstract void session(DataInputStream in, OutputStream out) throws IOException;

	void log(String text) {
		System.out.println(getClass().getSimpleName() + ": " + text);
	}

	@Override
	public void close() throws IOException {
		serverSocket.close();
	}
}
