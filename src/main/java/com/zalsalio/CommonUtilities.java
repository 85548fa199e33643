package com.zalsalio;

public final class CommonUtilities {
    // Google API project number registered to use GCM
    static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

}
