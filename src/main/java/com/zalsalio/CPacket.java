package com.zalsalio;

import android.content.Context;
import android.provider.Settings;

import java.util.Random;

public class CPacket {
    
     public class PacketHeader
     {
          public short   wSize; //현재 패킷 사이즈(헤더 포함)
          public byte   byChkSum; //체크섬
          public byte   byBitCount;
          public byte byBlockCount;
       
          public PacketHeader() {
         		wSize = 0;
         		byChkSum = DEF_CHECKSUM;
                byBitCount = 0;
          		byBlockCount = 0;
          }
     
          public int length() {
               return 5;
          }
          
          public void setBuff(short wCP) {
        	  copyShort(m_pBuff, wCP, m_pCP);
        	  m_pCP += 2;
        	  m_pBuff[m_pCP] = byChkSum;
        	  m_pCP++;
          }
     };
     private PacketHeader stPacketHeader = null;
     
     // 상수
private final int MAX_BUFF = 10240;
private final int MAX_SHIFT = 8;
private final int DEF_CHECKSUM = 0x70;
          
    private byte[] m_pBuff;
    private byte    m_byBitCount;
    private byte    m_byBlockCount;
    private short m_wBuffSize;
    private short m_wPacketSize;
    private short   m_pEnd;
    private short   m_pCP;
     
     
	public CPacket() {
		stPacketHeader = new PacketHeader();
		m_pBuff = new byte[MAX_BUFF];
		m_byBitCount = 0;
		m_byBlockCount = 0;
		m_wBuffSize = (short) (m_pBuff.length);
		m_wPacketSize = 0;
		m_pEnd = (short) (MAX_BUFF - stPacketHeader.length());
		m_pCP = 0;
	}
     
     
    public boolean InitSecret() {
    	Random rand = new Random(System.currentTimeMillis());
		m_byBitCount = (byte) (Math.abs(rand.nextInt(10000)) % MAX_SHIFT);
		if (m_byBitCount == 0) m_byBitCount++;
		
		Random rand2 = new Random(System.currentTimeMillis());
		m_byBlockCount = (byte) (Math.abs(rand2.nextInt(10000)) % MAX_SHIFT);
		if (m_byBlockCount == 0) m_byBlockCount++;
      
		return true;
    }

    public void Encode() {
    	// temp 역할
    	byte[] pData = new byte[m_pCP - stPacketHeader.length()];
    	ZeroMemory(pData, m_pCP - stPacketHeader.length());
    	System.arraycopy(m_pBuff, stPacketHeader.length(), pData, 0, m_pCP - stPacketHeader.length());
    	
    	// block An 역할
    	byte[] block_pData = new byte[MAX_SHIFT];
    
    	int nLen = m_pCP - stPacketHeader.length();
       
    	short wTmp;
    	// 비트카운트
    	int i;
    	for(i=0; i<nLen; i++) {
    		wTmp = (short) ((pData[i] & 0xFF) << m_byBitCount);
    		pData[i] = (byte) wTmp;
    		wTmp >>= MAX_SHIFT;
    		pData[i] |= wTmp;
    		pData[i] ^= 0xFF;
    	}
    
    	for(i=0; i<nLen/MAX_SHIFT; i++) {
    		System.arraycopy(pData, i*MAX_SHIFT + m_byBlockCount, 
    				block_pData, 0, MAX_SHIFT - m_byBlockCount);
    		System.arraycopy(pData, i*MAX_SHIFT, 
    				block_pData, MAX_SHIFT - m_byBlockCount, m_byBlockCount);
       
    		System.arraycopy(block_pData, 0, pData, i*MAX_SHIFT, MAX_SHIFT);
    	}
 
    	if( nLen > m_byBlockCount && nLen < MAX_SHIFT) {
    		System.arraycopy(pData, m_byBlockCount, 
    				block_pData, 0, nLen - m_byBlockCount);
    		System.arraycopy(pData, 0, 
    				block_pData, nLen - m_byBlockCount, m_byBlockCount);
       
    		System.arraycopy(block_pData, 0, pData, 0, nLen);
    	}
		System.arraycopy(pData, 0, m_pBuff, stPacketHeader.length(), nLen);
    
    } /* Encode */

    public void Decode() {
    	// temp 역할
    	byte[] pData = new byte[m_pCP - stPacketHeader.length()];
    	ZeroMemory(pData, m_pCP - stPacketHeader.length());
    	System.arraycopy(m_pBuff, stPacketHeader.length(), pData, 0, m_pCP - stPacketHeader.length());
      
    	short wTmp;
    	int nLen = m_pCP - stPacketHeader.length();
    	byte[] block_pData = new byte[MAX_SHIFT];
    
    	int i;
    	for(i=0; i<nLen/MAX_SHIFT; i++)
    	{
    		System.arraycopy(pData, i*MAX_SHIFT, block_pData, 0, MAX_SHIFT );

    		System.arraycopy(block_pData, MAX_SHIFT - m_byBlockCount, pData, 
    				i*MAX_SHIFT, m_byBlockCount);
    		System.arraycopy(block_pData, 0, pData, 
    				i*MAX_SHIFT + m_byBlockCount, MAX_SHIFT - m_byBlockCount);
    	}
 
    	if( nLen > m_byBlockCount && nLen < MAX_SHIFT) {
    		System.arraycopy(pData, 0, block_pData, 0, nLen);

    		System.arraycopy(block_pData, nLen - m_byBlockCount, pData, 
    				0, m_byBlockCount);
    		System.arraycopy(block_pData, 0, pData, m_byBlockCount, nLen - m_byBlockCount);
    	}

    	byte posBit = 0;
    	for(i=0; i<m_byBitCount; i++) {
    		posBit <<= 1;
    		posBit |= 1;
    	}

    	// 비트카운트
    	for(i=0; i<nLen; i++) {
    		pData[i] ^= 0xFF;
    		wTmp = (short) (pData[i] & posBit);
    		pData[i] = (byte) ((pData[i] & 0xFF) >> m_byBitCount);
    		wTmp <<= MAX_SHIFT - m_byBitCount;
    		pData[i] |= wTmp;
    	}
    
    	m_pCP=0;
    	System.arraycopy(pData, 0, m_pBuff, 0, nLen);

    } /* Decode */
     
     
   public byte GetBitCount() {
	   return m_byBitCount; 
	}
     
   public byte GetBlockCount() {
	   return m_byBlockCount; 
   }
   
   public short GetBufferSize() {
	   return m_wBuffSize; 
   }
   
   public byte[] GetPacket() {
		short wSize = copyShort(m_pBuff, 0);
		byte[] pBuffCopy = new byte[wSize];
		System.arraycopy(m_pBuff, 0, pBuffCopy, 0, wSize);

		return pBuffCopy;
   }

     
    public short GetPacketSize() {
    	return m_pCP;
    }
     
    public boolean Set(byte[] pData) {
         boolean bRet = false;

         m_pCP = 0;

         if (pData == null || pData.length < stPacketHeader.length()) {
        	 return false;
         }

         stPacketHeader.wSize = copyShort(pData, 0);
         stPacketHeader.byChkSum = pData[2];
         stPacketHeader.byBitCount = pData[3];
         stPacketHeader.byBlockCount = pData[4];
         m_pCP += stPacketHeader.wSize;
               
         if(stPacketHeader.byChkSum == DEF_CHECKSUM
        		 && stPacketHeader.wSize >= stPacketHeader.length()
        		 && stPacketHeader.wSize <= pData.length
        		 && stPacketHeader.wSize <= m_pBuff.length
        		 && stPacketHeader.byBlockCount >= 0
        		 && stPacketHeader.byBlockCount <= MAX_SHIFT) {
        	 	// HEADER에서 가져온 데이터를 멤버변수에 저장
              m_byBitCount = stPacketHeader.byBitCount;
              m_byBlockCount = stPacketHeader.byBlockCount;
              m_wPacketSize = (short) (stPacketHeader.wSize - stPacketHeader.length());
        
              System.arraycopy(pData, 0, m_pBuff, 0, stPacketHeader.wSize);

        	Decode();
        	m_pCP = 0;
        	         
          bRet = true;
         } else {
        	 bRet = false;
         }
           
         return bRet;
    	}

	public void Create(short wHeader) {
		m_pCP = 0;

		// 랜덤 값이 들어가 있는 헤더 만들기
		if (m_pCP <= 0) {
			InitSecret();
			m_pCP = (short)stPacketHeader.length();
			this.MPH(wHeader);
		}
	}
          
    public void End() {
    	if (m_pCP > 0) {
    		Encode();
    		
    		stPacketHeader.byChkSum = DEF_CHECKSUM;
    		stPacketHeader.byBitCount = m_byBitCount;
    		stPacketHeader.byBlockCount = m_byBlockCount;
    		
    		m_pCP =  GetPacketSize();
    		
    		stPacketHeader.wSize = m_pCP;
    		m_wPacketSize = stPacketHeader.wSize;
    		
    		copyShort(m_pBuff, m_pCP, 0);
            m_pBuff[2] = stPacketHeader.byChkSum;
            m_pBuff[3] = stPacketHeader.byBitCount;
            m_pBuff[4] = stPacketHeader.byBlockCount;
    	}
    	
    	
    }
    
 // 데이터를 집어 넣는 부분
    public void MPH(short func) {
    	copyShort(m_pBuff, func, m_pCP);
    	m_pCP += 2;      
    }
    
    public void MPB(byte val) {
    	m_pBuff[m_pCP] = val;
    	m_pCP++;
     }
    
    public void MPBS(byte[] val) {
    	for (int i=0; i<val.length; i++) {
    		m_pBuff[m_pCP] = val[i];
    		m_pCP++;
    	}
    }
    
    public void MPC(char val) {
    	copyChar(m_pBuff, val, m_pCP);
    	m_pCP+=2;
	}
    
    public void MPW(short val) {
    	copyShort(m_pBuff, val, m_pCP);
		m_pCP+=2;
	}
    
    public void MPI(int val) {
    	copyInt(m_pBuff, val, m_pCP);
    	m_pCP+=4;
    }
    
    public void MPDOU(double val) {
    	copyDouble(m_pBuff, val, m_pCP);
    	m_pCP+=8;
    }
    
    public void MPHS(short len) {
    	copyShort(m_pBuff, len, 0);
    }
    
    public short GPH() {
    	short nRet = 0;
    	
    	if(m_wPacketSize - m_pCP - 2 >= 0) {
        	nRet = copyShort(m_pBuff, m_pCP);
        	m_pCP+=2;
    	}
    	
    	return nRet;
    }
    
 
    public byte    GPB() {
       byte  nRet = 0;
	
	   if(m_wPacketSize - m_pCP - 1 >= 0) {
		   nRet = m_pBuff[m_pCP];
	       m_pCP++;
      }
      return nRet;
    }
    
    public char GPC() {
    	char nRet = 0;
    	
    	if(m_wPacketSize - m_pCP - 2 >= 0) {
        	nRet = copyChar(m_pBuff, m_pCP);
        	m_pCP+=2;
    	}
    	
    	return nRet;
    }
    
    public short    GPW() {
    	short nRet = 0;

      if(m_wPacketSize - m_pCP - 2 >= 0) {
    	nRet = copyShort(m_pBuff, m_pCP);
		m_pCP+=2;
      }

      return nRet;
    }
    
    public int    GPI() {
         int nRet = 0;
      
         if(m_wPacketSize - m_pCP - 4 >= 0) {
         	nRet = copyInt(m_pBuff, m_pCP);
			m_pCP+=4;
         }
       
      return nRet;
    }
    
    public int GPHS() {
    	return 0;
    }
    
    public double GPDOU() {
    	double dou = 0;
    	
    	if(m_wPacketSize - m_pCP - 8 >= 0) {
    		dou = copyDouble(m_pBuff, m_pCP);
    		m_pCP+=8;
         }
    	
    	return dou;
    }
    
    public int GPS(byte[] pBuf, int nCount)
    {
    	int bRet = 0;

    	if((m_wPacketSize - m_pCP - nCount) >= 0) {
    		System.arraycopy(m_pBuff, m_pCP, pBuf, 0, nCount);
    		m_pCP+=nCount; 
    		bRet = 1;
    	}      
  
    	return bRet;
    }
    
    
    public void MPS(char[] pData, int nSize) {
    	for (int i=0; i<nSize; i++) {
    		m_pBuff[m_pCP + i] = (byte) pData[i];
    	}
    	m_pCP += nSize;
    }
    
    
    // 	Implements buffer.putChar() method
    void copyChar(byte[] data, char c, int idx){
        data[idx] = (byte)(c  & 0xff);
        data[idx + 1] = (byte)( (c >> 8 ) & 0xff);
    }
    
    char copyChar(byte[] data, int idx){
    	return    (char) ((data[idx + 1] << 8) + 
	    	        ((data[idx]) & 0x0ff));
    }

    // 	Implements buffer.putShort() method
    void copyShort(byte[] data, short h, int idx){
        data[idx] = (byte)(h  & 0xff);
        data[idx + 1] = (byte) ((h >> 8) & 0xff);
    }

    short copyShort(byte[] data, int idx){
    	return    (short) ((data[idx + 1] << 8) + 
    	        ((data[idx]) & 0x0ff));
    }

    // Implements buffer.putInt() method
    void copyInt(byte[] data, int a, int idx){
        data[idx] = (byte)(a  & 0xff);
        data[idx + 1] = (byte)((a >> 8) & 0xff);
        data[idx + 2] = (byte)((a >> 16) & 0xff);
        data[idx + 3] = (byte)((a >> 24) & 0xff);
    }
    
    int copyInt(byte[] data, int idx){
    	return    (data[idx + 3] << 24) +
			   	((data[idx + 2] & 0xff) << 16) +
				((data[idx + 1] & 0xff) << 8) +
    			(data[idx] & 0xff);
    }
    
    void copyDouble(byte[] data, double dou, int idx){
        long bits = Double.doubleToLongBits(dou);
        data[idx] = (byte)(bits  & 0xffL);
        data[idx + 1] = (byte) ((bits >> 8) &  0xffL);
        data[idx + 2] = (byte) ((bits >> 16) & 0xffL);
        data[idx + 3] = (byte) ((bits >> 24) & 0xffL);
        data[idx + 4] = (byte) ((bits >> 32) & 0xffL);
        data[idx + 5] = (byte) ((bits >> 40) & 0xffL);
        data[idx + 6] = (byte) ((bits >> 48) & 0xffL);
        data[idx + 7] = (byte) ((bits >> 56) & 0xffL);
    }

    double copyDouble(byte[] data, int idx){
    	return       Double.longBitsToDouble(((long) data[idx + 7] << 56) +
    			   ((long) (data[idx + 6] & 0xff) << 48) +
				   ((long) (data[idx + 5] & 0xff) << 40) +
				   ((long) (data[idx + 4] & 0xff) << 32) +
    			   ((long) (data[idx + 3] & 0xff) << 24) +
    			   ((data[idx + 2] & 0xff) << 16) +
				   ((data[idx + 1] & 0xff) << 8) +
				   (data[idx] & 0xff));
    }
    
    // ZeroMemory 만들기
    public void ZeroMemory (byte[] pData, int nSize) {
    	for (int i=0; i<nSize; i++) {
    	  pData[i] = 0;
    	}
    }
    
    
    /**
     * Returns phone's id
     * 
     * @return id
     */
    public String getPhoneID(Context context) {
	    	String androID = Settings.Secure.getString(context.getContentResolver(), 
	                Settings.Secure.ANDROID_ID);
	    	return androID;
	}
    
    public byte getPhoneIDLength(Context context) {
    	return (byte) getPhoneID(context).length();
    }
    
    
}
