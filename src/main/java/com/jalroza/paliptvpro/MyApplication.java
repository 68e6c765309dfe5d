/*
 * Application subclass that, at startup, turns on crash reporting, creates an empty shared
 * category list, records itself as the singleton and builds a DataManager. It also offers static
 * helpers for connectivity and device identity. The MAC and serial helpers first read a cached
 * value under "MAC" or "SN" in the "sp" preferences, and only probe the device when none is
 * stored, so the first stored value is kept from then on. Every helper that reads preferences or
 * the context needs onCreate to have run first, because it goes through the instance.
 */
package com.jalroza.paliptvpro;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyApplication extends Application {
    public static int defaultPlayer = 0;
    public static int lastCategoryId = 1;
    public static boolean debugMode = false;
    /**
     * Null until onCreate assigns it.
     */
    private static MyApplication instance;
    public static Context appContext;
    public static DataManager dataManager;
    /**
     * Shared category list that the channel screen indexes from element 0, so it must be filled
     * before that screen starts.
     */
    public static List<Category> categories;

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * @param name_interface network interface name, or null for the first one
     * @return Mac Address
     */
    public static String getMacAddress(String name_interface) {
        // Stays empty when no interface matches or when an exception occurs.
        String mac_address = "";
        try {
            // A stored value wins, so name_interface is ignored once any MAC was saved.
            // getWifiMacAddress uses the same key, so whichever helper runs first fixes the value
            // for both.
            String mac = MyApplication.getInstance().getSharedPreferences("sp", Context.MODE_APPEND).getString("MAC", null);
            if (mac != null) {
                mac_address = mac;
                Log.i("MAC From SP", mac);
            } else {
                // With name_interface null, the first interface in enumeration order is used.
                List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface intf : interfaces) {
                    if (name_interface != null) {
                        if (!intf.getName().equalsIgnoreCase(name_interface))
                            continue;
                    }
                    byte[] macBytes = intf.getHardwareAddress();
                    // This placeholder is returned without being stored, so the next call probes
                    // the device again.
                    if (macBytes == null)
                        return "NU:LL:00:00:00:00";
                    StringBuilder buf = new StringBuilder();
                    for (int i = 0; i < macBytes.length; i++) {
                        // Each byte becomes two uppercase hex digits and a colon, so bytes 0x0A
                        // and 0x1B give "0A:1B:". The trailing colon is removed below, leaving
                        // "0A:1B".
                        buf.append(String.format("%02X:", macBytes[i]));
                    }
                    // An empty byte array leaves an empty string, and that empty string is still
                    // stored as the MAC.
                    if (buf.length() > 0)
                        buf.deleteCharAt(buf.length() - 1);
                    mac_address = buf.toString();
                    if (mac_address == null) mac_address = "NU:LL:00:00:00:00";
                    Log.i("MAC From Device", mac_address);
                    MyApplication.getInstance().getSharedPreferences("sp", Context.MODE_APPEND).edit()
                            .putString("MAC", mac_address).apply();
                    // Stops at the first interface that passes the name filter.
                    break;

                }
            }
        } catch (Exception ex) {
            mac_address = "";
        }
        return mac_address;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static boolean isNetworkConnected() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // True only when an active network exists and reports itself connected; any exception
            // is read as offline.
            return networkInfo != null && networkInfo.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    public static String getWifiMacAddress() {
        String mac = MyApplication.getInstance().getSharedPreferences("sp", Context.MODE_APPEND).getString("MAC", null);
        if (mac != null) {
            Log.i("MAC From SP", mac);
        } else {
            WifiManager wifiManager = (WifiManager) getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

            // A null address from WifiManager is replaced by the placeholder, which is then
            // stored, unlike the null case in getMacAddress.
            String macAdd = wifiManager.getConnectionInfo().getMacAddress();
            if (macAdd == null) {
                macAdd = "NU:LL:00:00:00:00";
            }
            mac = macAdd;
            Log.i("MAC From Device", mac);
            MyApplication.getInstance().getSharedPreferences("sp", Context.MODE_APPEND).edit()
                    .putString("MAC", mac).apply();
        }
        return mac;
    }

    public static String getDeviceIdShort() {

        // Each int is appended to the string rather than summed, because the expression starts
        // with "35". The result is "35" followed by the last digit of the length of each of 13
        // Build fields, 15 digits in all; for example, a BRAND of length 6 contributes "6" and a
        // length of 12 contributes "2".
        return "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + (Build.USER.length() % 10); //13 digits
    }

    public static String getSerialNumber() {

        String serial = null;

        String temp = MyApplication.getInstance().getSharedPreferences("sp", Context.MODE_APPEND).getString("SN", null);
        if (temp != null) {
            Log.i("SN From SP", temp);
            serial = temp;
        } else {
            // From API 26 the ANDROID_ID is used, with getDeviceIdShort as the fallback when it is
            // null. Older versions use Build.SERIAL, and the value "unknown" is replaced by
            // getDeviceIdShort.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                serial = Settings.Secure.getString(MyApplication.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                if (serial != null) {
                    MyApplication.getInstance().getSharedPreferences("sp", Context.MODE_APPEND).edit()
                            .putString("SN", serial).apply();
                    Log.i("SN frm secure", serial);
                } else {
                    serial = getDeviceIdShort();
                    MyApplication.getInstance().getSharedPreferences("sp", Context.MODE_APPEND).edit()
                            .putString("SN", serial).apply();
                    Log.i("SN frm getDeviceIDshort", serial);
                }

            } else {
                serial = Build.SERIAL;
                if (serial.equals("unknown")) {
                    serial = getDeviceIdShort();
                    MyApplication.getInstance().getSharedPreferences("sp", Context.MODE_APPEND).edit()
                            .putString("SN", serial).apply();
                    Log.i("SN frm getDeviceIDshort", serial);
                } else if (serial != null) {
                    MyApplication.getInstance().getSharedPreferences("sp", Context.MODE_APPEND).edit()
                            .putString("SN", serial).apply();
                    Log.i("SN frm Build.SERIAL", serial);
                } else {
                    serial = "NULL00000";
                }
            }
        }
        return serial;
    }

    public static String getDefaultIp() {
        // A fixed all-zero dotted string, not read from any interface.
        return "000.000.000.000";
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Crash reporting starts before any other setup.
        Fabric.with(this, new Crashlytics());
        categories = new ArrayList<Category>();
        // From here on getInstance, getAppContext and the preference-based helpers work.
        instance = this;
        dataManager = new DataManager(getApplicationContext());

    }

}
