package com.pelrovo.sms_mazaa;

/**
 * Helper class storing constants related to User Preferences such as what or whether a
 * token has been sent to the server.
 */
public class QuickstartPreferences {

     /**
      * These strings are used as keys. Changing one leaves anything stored under the old string
      * unreachable.
      */
     public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
     public static final String REGISTRATION_COMPLETE = "registrationComplete";

}
