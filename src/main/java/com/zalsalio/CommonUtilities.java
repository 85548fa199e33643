package com.zalsalio;

public final class CommonUtilities {
    // Google API project number registered to use GCM
    static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    // The reward/push-login server, the charge server and the more page, all on this machine
    static final String SERVER_IP = "127.0.0.1";
    static final int GCM_PORT = 17001;
    static final int CHARGE_PORT = 17002;
    static final String MORE_URL = "http://127.0.0.1/more";
    // Charge id sent to the charge server (at most 16 bytes) and the store flag sent at login
    static final String CHARGE_ID = "0000000001";
    static final byte PAKET_SK = 0;

}
