/*
 * Keeps a user-built list of can numbers, stored as a JSON array in the default SharedPreferences
 * under "cans", and shows it through CanListAdapter. Adding a number appends it, saves the whole
 * list and rebuilds the adapter. Tapping a row passes that number, with the mobile number saved
 * under "nonconsumerreg", to a separate meter-reading app when it is installed. When that app is
 * absent, a web page is opened with the same values plus a device id made from Build fields and
 * the IP address.
 */
package com.zennetec.hmwssb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CanListActivity extends Activity implements CanListAdapter.ItemClickListener {

    CanListAdapter adapter;
    RecyclerView recyclerView;
    Button add;
    EditText canno;
    ArrayList<String> cans = new ArrayList<>();
    String phnum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_can_list);

        recyclerView = findViewById(R.id.canlist);
        add = findViewById(R.id.add);
        canno = findViewById(R.id.canno);
        // getArrayList falls back to "[]" when nothing is stored yet, which gives an empty list
        // rather than null.
        cans = getArrayList("cans");
        SharedPreferences prefs = getApplicationContext().getSharedPreferences(
                "nonconsumerreg", Context.MODE_PRIVATE);


        // Null when no mobile number has been saved, and then forwarded as is.
        phnum = prefs.getString("mobilest", null);
        Log.d("TAG", "onCreate: "+phnum);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (cans != null) {
            adapter = new CanListAdapter(this, cans);
            adapter.setClickListener(CanListActivity.this);
            recyclerView.setAdapter(adapter);

        }

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canno.getText().toString().isEmpty()) {
                    Toast.makeText(CanListActivity.this, "Enter Can Number", Toast.LENGTH_LONG).show();
                } else {
                    // The text is stored exactly as typed, with no trimming and no check for
                    // duplicates. A fresh adapter replaces the old one so the new row appears.
                    cans.add(canno.getText().toString());
                    saveArrayList(cans, "cans");
                    adapter = new CanListAdapter(CanListActivity.this, cans);
                    adapter.setClickListener(CanListActivity.this);
                    recyclerView.setAdapter(adapter);
                }
            }
        });
    }

    /**
     * Serializes the whole list with Gson and overwrites the key. apply() writes asynchronously,
     * and the in-memory list stays the current copy.
     */
    public void saveArrayList(ArrayList<String> list, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(key, json);
        editor.apply();
    }

    public ArrayList<String> getArrayList(String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Gson gson = new Gson();
        String json = prefs.getString(key, "[]");
        java.lang.reflect.Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        return gson.fromJson(json, type);
    }


    @Override
    public void onItemClick(String value) {

        try {
            openApp(value);
            Log.d("TAG", "onItemClick: "+value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The intent to the installed app carries the values as extras. The web fallback carries the
     * same values in the query string, with the can and mobile numbers URL-encoded.
     */
    private void openApp(String value) {
        Intent mainIntent = new Intent();
        if (isAppInstalled(this, "in.coral.met")) {

            mainIntent.setAction(Intent.ACTION_SEND);
            mainIntent.setType("bsmr/meter");
            mainIntent.setPackage("in.coral.met");
            mainIntent.putExtra("BOARD_CODE", "HMWSSB");
            mainIntent.putExtra("ACCESS_KEY", "YOUR_ACCESS_KEY");
            mainIntent.putExtra("SELF_BILLING", "1");
            mainIntent.putExtra("CONSUMER_NO", value);
            mainIntent.putExtra("MOBILE_NO", phnum);
            startActivity(mainIntent);
        } else {
            String IpAddress = getIPAddress(true);
            String deviceInfo = Build.BOARD+
                    Build.BRAND +
                    Build.DEVICE +
                    Build.DISPLAY +
                    Build.HOST+
                    Build.ID+
                    Build.MANUFACTURER +
                    Build.MODEL+
                    Build.PRODUCT +
                    Build.TAGS+
                    Build.TYPE+
                    Build.USER+IpAddress;
            // Removes every character that is not a letter, digit or underscore, so "a.b-c 1"
            // becomes "abc1". This lets the id go into the URL without encoding.
            deviceInfo = deviceInfo.replaceAll("\\W","");
            String url = "https://selfmr.bharatsmr.com/appRedirect?BOARD_CODE=HMWSSB&ACCESS_KEY=YOUR_ACCESS_KEY&DEVICE_ID="+deviceInfo+"&APP_ID=com.zennetec.hmwssb&SELF_BILLING=1&CONSUMER_NO="+ Uri.encode(value)+"&MOBILE_NO="+Uri.encode(phnum);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        }
    }

    /**
     * Returns the first non-loopback address of the requested family in interface order. An
     * address is treated as IPv4 when it contains no colon. An IPv6 result loses any %zone suffix
     * and is upper-cased. No match, or any exception, gives "".
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        boolean isIPv4 = sAddr.indexOf(':') < 0;

                        if (useIPv4) {
                            if (isIPv4)
                                return sAddr;
                        } else {
                            if (!isIPv4) {
                                int delim = sAddr.indexOf('%'); // drop ip6 zone suffix
                                return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * exception is the "false" case.
     */
    public static boolean isAppInstalled(Activity activity, String packageName) {
        PackageManager pm = activity.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
