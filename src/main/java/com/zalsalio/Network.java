/*
 * Keeps one TCP connection to a server that the game uses to send a fixed-layout request and read
 * back a binary reply. connect() or the ConnLog thread open the socket and store its streams in
 * static fields shared by every instance. sendMessage() builds one of two byte layouts depending
 * on MainActivity.bGift, and replies are read either by the GetMessage loop or synchronously by
 * reqMessage(). Both store the decoded result in req, which callers poll through getReq().
 */
package com.zalsalio;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class Network {
   
   private Socket             socket;
   String                     ip;    
   int port;
   /**
    * Static, so a later connection from any instance replaces the streams that every instance and
    * thread reads and writes.
    */
   private static InputStream  inputStream;
   private static OutputStream outputStream;
   public boolean              bThreadStart = false;    
   public static boolean         bReadyLog = false;
   boolean                       bReadyReceive = false;
   /**
    * Holds -100 after connecting or before a synchronous read, -1 when a reply is short, ends or
    * fails, and otherwise a value decoded from the reply.
    */
   int req;
    
    public Network(String _ip, int _port) {
          ip = _ip;
          port = _port;
       }

 
    /**
     * A Thread object can be started only once, so this loop runs at most once per Network
     * instance.
     */
    private Thread GetMessage = new Thread() {
        byte[] readBuffer = new byte[256];
        public void run() {
           try {
           // The loop runs until this shared flag is cleared here on end of stream or IOException,
           // or elsewhere in the game.
           GameView.bNetworkState = true;   
           int bnum;
           int len;
           while(GameView.bNetworkState) {
              bnum = 0;
              len = 0;
              try {
            	  Thread.sleep(1);
              }
              catch(InterruptedException e) {
            	  
              }
              
              try {    
                  // Each pass decodes only what one read returns, because len is reset every pass
                  // and bytes are never gathered across reads.
                  bnum = inputStream.read(readBuffer);
                      
                      if(bnum>=0) {
                       len +=bnum;

                       // A read of 100 bytes gives req -1, while a read of 200 bytes is decoded.
                       if(len <128) {
                          req = -1;
                       }
                       else {  
                   		// If the little-endian int at offset 4 is 1, req becomes the int at offset
                   		// 84 plus one, so a stored 4 becomes 5.
                   		if(byteToInt2(readBuffer, 4) == 1 ) {
                        	req = byteToInt2(readBuffer, 84)+1;
                   		}
                   			else
                   			{        
                   				req = -1;
                   			}
                       		}
                      }
                      else {
                         // read() returns -1 only at end of stream, so this ends the loop.
                         GameView.bNetworkState = false;
                      }
               bReadyReceive = false;
               bnum = 0;

              }  catch(IOException e) {
                 e.printStackTrace();
                 GameView.bNetworkState = false;
              }
           len = 0;
           }
           }catch(Exception e) {
           }

        }
     };
     
     private Thread ConnLog = new Thread() {
        public void run() {
           try {
              // Opens the socket on the first call, or again after a send has set bReadyReceive,
              // and only sends ChargeId when no send has happened yet.
              if((!bReadyLog) || bReadyReceive ==true ) {
                 bReadyLog = true;
                 socket = new Socket(ip, port);
                 outputStream = socket.getOutputStream();
                 inputStream = socket.getInputStream();
                 req = -100;
                 if(!bReadyReceive) {
                    sendMessage(MainActivity.ChargeId);
                 }
              }
           }catch(Exception e) {
              System.out.println(e);
              e.printStackTrace();
           }
        }
     };

    /**
     * Big-endian: bytes 00 00 01 02 give 258.
     */
    int byteToInt(byte[] byData,int offset) {
        return ((byData[offset] & 0xff) << 24)
				| ((byData[offset + 1] & 0xff) << 16)
				| ((byData[offset+2] & 0xff) << 8)
				| (byData[offset+3] & 0xff);
      }
   
    /**
     * Little-endian: bytes 02 01 00 00 give 258.
     */
    int byteToInt2(byte[] byData,int offset) {
        return (byData[offset] & 0xff)
				| ((byData[offset + 1] & 0xff) << 8)
				| ((byData[offset+2] & 0xff) << 16)
				| ((byData[offset+3] & 0xff) << 24);
      }
      
       /**
        * Big-endian, the inverse of byteToInt.
        */
       void writeInt(byte[] data, int offset, int value) {
        data[offset] = (byte)((value >>24) &0xff);
        data[offset +1] = (byte)((value >> 16) &0xff);
        data[offset +2] = (byte)((value >> 8) &0xff);
        data[offset +3] = (byte)((value& 0xff));
       }

       /**
        * Little-endian: 63 is written as 3F 00.
        */
       void writeShort(byte[] data, int offset, short value) {
           data[offset] = (byte)(value & 0xff);
           data[offset +1] = (byte)((value >> 8) &0xff);
       } 

    /**
     * Returns false, and starts no reader, when opening the socket threw.
     */
    boolean connect() {
        try {
           socket = new Socket(ip, port);
           outputStream = socket.getOutputStream();
           inputStream = socket.getInputStream();
           // -100 marks that no reply has been decoded yet on this connection.
           req = -100;

        } catch(IOException e) {
           System.out.println(e);
           e.printStackTrace();
           return false;
        }
        
        if(!bThreadStart) {
        GetMessage.start();
        }
        return true;
     }
     
     void connectLog() {
        if(!bReadyLog) {
           // Starts at most once, because ConnLog sets bReadyLog when it runs.
           ConnLog.start();
        }
     }
     
    void sendMessage(String strMessage) { // 메세지 보내는 메소드

        byte[] sendBuffer = null;
        int counter = 0;
        // Fields not written below stay zero, because new byte arrays are zero-filled.
        if(MainActivity.bGift ==false) {
        sendBuffer = new byte[168];
        String PhoneNum = GameView.GetPhoneNumber();
        
        counter = 108;
        // "(counter+=4)-4" writes at the old offset and then advances, so the three ints land at
        // 108, 112 and 116 and counter ends at 120.
        writeInt(sendBuffer, (counter+=4)-4, 32);
        writeInt(sendBuffer, (counter+=4)-4, 125);
        writeInt(sendBuffer, (counter+=4)-4, 0);
        // The number goes in a 16-byte slot at 120, and counter advances by the slot width
        // whatever the number's length.
        System.arraycopy(PhoneNum.getBytes(), 0, sendBuffer, counter, PhoneNum.getBytes().length);
        counter += 16;
        System.arraycopy("pw".getBytes(), 0, sendBuffer, counter, 2);
        counter += 16;

        // Copies strMessage.length() bytes at 152, so only 16 fit, and a longer copy throws before
        // the try block below.
        System.arraycopy(strMessage.getBytes(), 0, sendBuffer, counter, strMessage.length());
        System.arraycopy(PhoneNum.getBytes(), 0, sendBuffer, 44, PhoneNum.getBytes().length);
        }
        else if(MainActivity.bGift == true) {             
 		      // Offsets trace as: length short at 0, short at 2, bytes at 4 and 5, number at 6,
 		      // six bytes at 22, and a last byte at 62.
 		      sendBuffer = new byte[63];
		      String PhoneNum = GameView.GetPhoneNumber2();
		      writeShort(sendBuffer, counter, (short)63);
		      writeShort(sendBuffer, (counter+=2), (short)0x1200);
		      sendBuffer[counter+=2] = 2;
		      sendBuffer[counter+=1]=1;
		      System.arraycopy(PhoneNum.getBytes(), 0, sendBuffer, counter+=1, PhoneNum.getBytes().length);
		      System.arraycopy("popwar".getBytes(), 0, sendBuffer, counter+=16, 6);
		      sendBuffer[counter+=40]=0;
        }
        
        try {
           outputStream.write(sendBuffer); // 서버에 버퍼를 전송함
           outputStream.flush(); // 버퍼에 남은 데이터를 전송함
           // Marks that a request went out, which lets ConnLog reconnect on its next run.
           bReadyReceive = true;
           
           if(MainActivity.bGift)
           {
           }
           
        } catch (Exception e) { // 예외 발생시
           Log.d("okokok",e.toString());
        }
     }

     void reqMessage() {
        int bnum;
        req = -100;
        try {
           
           if(!MainActivity.bGift) {
              byte[] readBuffer = new byte[16];
            // In the non-gift case the reply is read into a 16-byte buffer and then dropped, so
            // req stays -100.
            inputStream.read(readBuffer);
              
           }
           else
           {
              int len = 0;
              byte[] readBuffer = new byte[256];
                    try {
                        
                        bnum = inputStream.read(readBuffer);
                            if(bnum>=0) {
                            len +=bnum;
                            
                            // A read shorter than 253 bytes leaves req at -100.
                            if(len >= 253)
                            {
                     		if(byteToInt2(readBuffer, 4) == 1)
                     		{
                     			// Unlike the GetMessage loop, the value at offset 84 is stored
                     			// without adding one.
                     			req = byteToInt2(readBuffer, 84);
                     		}
                     			else
                     			{
                     				req = -1;
                     			}
                            }
                      }
                      else
                      { 
                         req = -1;
                      }
                        
                     }
                     catch(IOException e)
                     {
                        e.printStackTrace();
                        req = -1;
                     }
              }

        } catch(Exception e) {
        }
     }

     void disConnect() {
        bReadyReceive = false;
        try {
           if(socket != null) {
              // Closing the socket also makes a read blocked in GetMessage throw, which ends that
              // loop.
              socket.close();
           }
        } catch(IOException e) {
           e.printStackTrace();
        }
     }
     
     int getReq() {
        return req;
     }
  }
