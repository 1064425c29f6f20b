/*
 * Reads and writes boolean flags by key in a private PartnerAppPreferences store; writes use
 * apply, so they are saved asynchronously.
 */
package com.zalsavel.wrecorder.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PartnerPreferences {
    public static void setPartnerBoolean(Context ctx,String key,boolean value){
        SharedPreferences sharedPref = ctx.getSharedPreferences("PartnerAppPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPref.edit();
        editor.putBoolean(key,value);
        editor.apply();
    }
    public static boolean getPartnerBoolean(Context ctx,String key,Boolean defValue){
        SharedPreferences sharedPref = ctx.getSharedPreferences("PartnerAppPreferences", Context.MODE_PRIVATE);
        // A missing key returns defValue directly; because defValue is a Boolean, passing null
        // throws NullPointerException on unboxing in either branch.
        if(sharedPref.contains(key)) {
            return sharedPref.getBoolean(key, defValue);
        }
        else return defValue;
    }
}
