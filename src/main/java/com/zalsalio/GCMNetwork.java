package com.zalsalio;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

//연결 담당 클래스
public class GCMNetwork {
	
	public static AndroidID ID = new AndroidID();
	int port;
	String ip;
	private String appName;
	Socket socket;
	private int netState;
	private byte[] NETWORKVER;
	private Context context;
	
	public static boolean bCoin = false;
	
	int cash;

	private CPacket sendPacket;
	private CPacket recvPacket;
	
	boolean bReadyReceive;
	boolean bThreadStart;

	OutputStream outputStream;
	InputStream inputStream;

	public GCMNetwork(String ip, int port) {
		this.ip = ip;
		this.port = port;

		NETWORKVER = null;
		
		netState = 0;
		sendPacket = new CPacket();
		recvPacket = new CPacket();
	}
	

	private Thread GetMoreMessage = new Thread() {
		public void run() {
			if (!open()) return;
			while (bReadyReceive) {
				MoreMessage();
			}
		}

	};

	void MoreMessage() {
		byte[] buffer = new byte[2];
		try {
			// 받기
			int size = inputStream.read(buffer);
			if (size == 1) {
				size += inputStream.read(buffer, 1, 1);
			}
			
			if (size < 2) {
				DisConnect();
				return;
			}
			
			int headerSize = copyShort(buffer, 0);
			
		
			byte[] readPack = new byte[headerSize-2];
			
			new DataInputStream(inputStream).readFully(readPack);

			
			byte[] readBuff = new byte[headerSize];
			System.arraycopy(buffer, 0, readBuff, 0, 2);
			
			System.arraycopy(readPack, 0, readBuff, 2,
					headerSize - 2);


			recvPacket.Set(readBuff);

			
			short main = recvPacket.GPH();
			byte sub = recvPacket.GPB();
		
			if (main == 0x0000 && sub == 0x0001) {
				
				// ********************************************************
				// 현재 서버와 클라이언트 버전 일치
				// 클라이언트버전 전송
				// ********************************************************
				sendPacket.Create((short) 0x007f); 
				sendPacket.MPB((byte) 0x00);
				sendPacket.MPB(NETWORKVER[0]);
				sendPacket.MPB(NETWORKVER[1]);
				sendPacket.End();
				
			
				outputStream.write(sendPacket.GetPacket());
				outputStream.flush();
				
				//********************************************************

				

				// 안드로이드는 여기서 Login 정보를 전송.
				
				sendPacket.Create((short) 0x0001); // 로그인 시도
				sendPacket.MPB((byte) 0x0000);
				sendPacket.MPB((byte) 0x0001);
				sendPacket.MPB(MainActivity.bPaketSK);
				sendPacket.MPI(ID.getPhoneID(context).length());
				sendPacket.MPBS(ID.getPhoneID(context).getBytes());
				sendPacket.MPBS(appName.getBytes());
				sendPacket.MPB((byte) 0x0001);
				sendPacket.End();
				
				
				outputStream.write(sendPacket.GetPacket());
				outputStream.flush();
				
				
			
			}
			else if (main == 0x0001 && sub == 0x0000) {
			
				cash = recvPacket.GPI();
				
				String regId = null;
				GCMRegistrar.checkDevice(context);
				GCMRegistrar.checkManifest(context);
				
				int i=0;
				while (i < 10 && regId == null) { 
					regId = GCMRegistrar.getRegistrationId(context);				
					Log.d("regId", regId);
					i++;
				}
				
				if (regId.equals("")) {
					GCMRegistrar.register(context, CommonUtilities.SENDER_ID);
				}							
				
				CPacket temp = new CPacket();
				
				temp.Create((short) 0x0001);
				temp.MPB((byte) 0x0001);
				temp.MPI(regId.length());
				temp.MPBS(regId.getBytes());
				temp.End();
				
				
				
				outputStream.write(temp.GetPacket());
				outputStream.flush();
				

			} 
			else if (main == 0x0001 && sub == 0x0001) {
				
				
				cash = recvPacket.GPI();
			
				CPacket temp = new CPacket();
				temp.Create((short)0x0003);
				temp.MPB((byte)0x0000);
				temp.End();
				
				outputStream.write(temp.GetPacket());
				outputStream.flush();
				

			}
			else if (main == 0x0001 && sub == 0x0002) {
				
				
				CPacket temp = new CPacket();
				temp.Create((short)0x0003);
				temp.MPB((byte)0x0000);
				temp.End();
				
				outputStream.write(temp.GetPacket());
				outputStream.flush();
				
			}
			else if (main == 0x0003 && sub == 0x0000) {
							
				
				MainActivity.bConnetMore = false;
				MainActivity.urlColl();
				
				DisConnect();

			}
			else if (main == 0x0003 && sub == 0x0001) {
				
				DisConnect();
				
			}
            else if(main == 0x0000 && sub == 0x0000)
            {
            	CPacket temp = new CPacket();
            	
            	temp.Create((short)0x0000);
            	temp.MPB((byte)0x00);
            	temp.End();
            	
				outputStream.write(temp.GetPacket());
				outputStream.flush();
            }
			
			
		} catch (Exception e) {
			e.printStackTrace();
			DisConnect();
		}	
	}
	
	public GCMNetwork(String ip, int port, String appName, Context context) {
		this.ip = ip;
		this.port = port;
		this.appName = appName;
		this.context = context;
		
		NETWORKVER = new byte[2];
		NETWORKVER[0] = 1;
		NETWORKVER[1] = 2;
		
		
		sendPacket = new CPacket();
		recvPacket = new CPacket();
	}
	 
	public void connectMore() {
		bReadyReceive = true;
			 
		if(this.bThreadStart != true)
			GetMoreMessage.start();
	}
	
	private Thread GetMyInfoMessage = new Thread() {
		
		
		public void run() {
			if (!open()) return;
			while (bReadyReceive) {
				MyInfoMessage();
			}
		}

	};

	void MyInfoMessage() {
		byte[] buffer = new byte[2];
		try {
			// 받기
			int size = inputStream.read(buffer);
			if (size == 1) {
				size += inputStream.read(buffer, 1, 1);
			}
			
			if (size < 2) {
				DisConnect();
				return;
			}
			
			int headerSize = copyShort(buffer, 0);
			
		
			byte[] readPack = new byte[headerSize-2];
			
			new DataInputStream(inputStream).readFully(readPack);

			
			byte[] readBuff = new byte[headerSize];
			System.arraycopy(buffer, 0, readBuff, 0, 2);
			
			System.arraycopy(readPack, 0, readBuff, 2,
					headerSize - 2);


			recvPacket.Set(readBuff);

			
			short main = recvPacket.GPH();
			byte sub = recvPacket.GPB();
		
			if (main == 0x0000 && sub == 0x0001) {
				
				// ********************************************************
				// 현재 서버와 클라이언트 버전 일치
				// 클라이언트버전 전송
				// ********************************************************
				sendPacket.Create((short) 0x007f); 
				sendPacket.MPB((byte) 0x00);
				sendPacket.MPB(NETWORKVER[0]);
				sendPacket.MPB(NETWORKVER[1]);
				sendPacket.End();
				
			
				outputStream.write(sendPacket.GetPacket());
				outputStream.flush();
				
				//********************************************************

				

				// 안드로이드는 여기서 Login 정보를 전송.
				
				sendPacket.Create((short) 0x0001); // 로그인 시도
				sendPacket.MPB((byte) 0x0000);
				sendPacket.MPB((byte) 0x0001);
				sendPacket.MPB(MainActivity.bPaketSK);
				sendPacket.MPI(ID.getPhoneID(context).length());
				sendPacket.MPBS(ID.getPhoneID(context).getBytes());
				sendPacket.MPBS(appName.getBytes());
				sendPacket.MPB((byte) 0x0001);
				sendPacket.End();
				
				
				outputStream.write(sendPacket.GetPacket());
				outputStream.flush();
				
				
			
			}
			else if (main == 0x0001 && sub == 0x0000) {
			
				cash = recvPacket.GPI();
				
				if (cash > 0) {
					CPacket temp = new CPacket();
					temp.Create((short)0x0003);
					temp.MPB((byte)0x0001);
					temp.End();
					
					outputStream.write(temp.GetPacket());
					outputStream.flush();
				}
				
				
				String regId = null;
				GCMRegistrar.checkDevice(context);
				GCMRegistrar.checkManifest(context);
				
				int i=0;
				while (i < 10 && regId == null) { 
					regId = GCMRegistrar.getRegistrationId(context);				
					Log.d("regId", regId);
					i++;
				}
				
				if (regId.equals("")) {
					GCMRegistrar.register(context, CommonUtilities.SENDER_ID);
				}							
				
				CPacket temp = new CPacket();
				
				temp.Create((short) 0x0001);
				temp.MPB((byte) 0x0001);
				temp.MPI(regId.length());
				temp.MPBS(regId.getBytes());
				temp.End();
				
				
				
				outputStream.write(temp.GetPacket());
				outputStream.flush();
				

			} 
			else if (main == 0x0001 && sub == 0x0001) {
				

				cash = recvPacket.GPI();
				
				if (cash > 0) {
					CPacket temp = new CPacket();
					temp.Create((short)0x0003);
					temp.MPB((byte)0x0001);
					temp.End();
					
					outputStream.write(temp.GetPacket());
					outputStream.flush();
					
				} else {
					
					Log.d("okok", "1 1");
					
					DisConnect();

				}

			}
			else if (main == 0x0001 && sub == 0x0002) {
				
				DisConnect();
				
			}
			else if (main == 0x0003 && sub == 0x0000) {
				
				DisConnect();
			
				
			}
			else if (main == 0x0003 && sub == 0x0001) {

				if (cash > 0) {
					bCoin = true;
				}
				
				
				
				DisConnect();
				
			}
            else if(main == 0x0000 && sub == 0x0000)
            {
            	CPacket temp = new CPacket();
            	
            	temp.Create((short)0x0000);
            	temp.MPB((byte)0x00);
            	temp.End();
            	
				outputStream.write(temp.GetPacket());
				outputStream.flush();
            }
			
			
		} catch (Exception e) {
			e.printStackTrace();
			DisConnect();
		}	
	}

	public void connect() {
		bReadyReceive = true;
		 
		if(this.bThreadStart != true)
			GetMyInfoMessage.start();
	}

	boolean open() {
		try {
			socket = new Socket(ip, port);
			outputStream = socket.getOutputStream();
			inputStream = socket.getInputStream();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	void DisConnect() {		
		bReadyReceive = false;
		bThreadStart = false;
		
		try {
			socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	

	int copyShort(byte[] data, int idx) {
		return ((data[idx + 1] << 8) + (((data[idx]) & 0x00ff)));
	}
}
