/*
 * Reads the SIM operator code from TelephonyManager and returns its first three digits, the mobile
 * country code.
 */
package com.telbenex.launcher.theme.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SimOperatorUtil {
    
    public static String getSimMcc(Context context){
        String simMcc = null;
        if (context == null) {
            return simMcc;
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String simOperator = telephonyManager.getSimOperator();
            // A null or shorter code, a null context and any thrown error all give null; e.g.
            // "46001" gives "460".
            if (simOperator != null && simOperator.length() >= 3) {
                simMcc = simOperator.substring(0, 3);
            }
        } catch (Throwable e) {
            simMcc= null;
        }
        
        return simMcc;
        
    }
        
}
