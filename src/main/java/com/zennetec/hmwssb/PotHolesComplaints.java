/*
 * Shows the complaint ids registered for the phone number saved in the "nonconsumerreg"
 * preferences, with headings in English or Telugu. onCreate reads the saved details and, if a
 * network is active, starts pushdata, which wraps a JSON request in a SOAP call on a background
 * thread and keeps the raw response text. onPostExecute cuts that text into "Complaint Id : x"
 * rows for the list, and tapping a row opens ImagefromComplaintcode with that id. The index field
 * and Helper.lan_str together hold the current language and are kept in step by the language
 * toggle and onResume.
 */
package com.zennetec.hmwssb;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class PotHolesComplaints extends Activity {

    /**
     * SOAP action, method name and namespace must match the web service's operation, or the call
     * fails and responseDump stays null.
     */
    public final String SOAP_ACTION_PREFIX = "http://tempuri.org/Grievance_Historys";
    public final String METHOD = "Grievance_Historys";
    public final String NAMESPACE = "http://tempuri.org/";
    public final String URL = "http://203.0.113.10/GHMC_Grievance/WebService.asmx?wsdl";
    Object results = null;
    String name, address, mobilenum;
    HttpTransportSE httpTransport;

    Object response;
    String resultString;

    /**
     * Filled only in onPostExecute and used as the list adapter's data; the "Complaint Id : "
     * prefix matters because the click handler splits rows on ':' to get the id back.
     */
    ArrayList<String> codelist = new ArrayList<String>();
    ListView list;
    String imsiSIM1;

    RelativeLayout rl_lang;
    TextView maintexts, tv_lang;
    /**
     * 0 means English and 1 means Telugu; read by setValues, by the task's progress message and by
     * the toggle.
     */
    int index = 0;
    String prog_str = "";

    /**
     * Written on the background thread and read in onPostExecute; it stays null if the call threw
     * before the dump was captured.
     */
    String responseDump;
    String responseDumpsoap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pot_holes_complaints);

        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        rl_lang = (RelativeLayout) findViewById(R.id.rl_lang);
        tv_lang = (TextView) findViewById(R.id.tv_lang);
        maintexts = (TextView) findViewById(R.id.maintexts);
        list = (ListView) findViewById(R.id.list);

        // Any missing key comes back as null; with org.json, putting a null value leaves that key
        // out of the request.
        SharedPreferences basesettings = getSharedPreferences("nonconsumerreg", Context.MODE_PRIVATE);
        String settingmobile = "mobilest";
        String settingname = "namest";
        String settingaddress = "addressst";

        mobilenum = basesettings.getString(settingmobile, null);
        name = basesettings.getString(settingname, null);
        address = basesettings.getString(settingaddress, null);

        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // With no active network the task never runs, so the list stays empty and nothing is
        // retried.
        if (conMgr.getActiveNetworkInfo() == null) {
            Toast.makeText(this, "No Internet Connection , Connect to Internet and try again", Toast.LENGTH_LONG).show();
        } else {

            new pushdata().execute();
        }

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {

                // Rows look like "Complaint Id : 101"; splitting on ':' gives "Complaint Id " and
                // " 101", and trimming res[1] yields "101".
                Object o = list.getItemAtPosition(position);
                String sloject = o.toString();

                // Split the string on : to get complaint id.
                String res[];
                res = sloject.split(":");

                Intent i = new Intent(PotHolesComplaints.this, ImagefromComplaintcode.class);
                i.putExtra("listcode", res[1].trim());
                startActivity(i);
            }
        });

        // tv_lang shows the label of the other language, the one a tap would switch to, so English
        // shows the Telugu label.
        if (Helper.lan_str.trim().equalsIgnoreCase("english")) {
            tv_lang.setText(" తె ");
            index = 0;
        } else {
            index = 1;
            tv_lang.setText(" En ");
        }

        setValues(index);

        // Acts only on ACTION_UP, so a tap toggles once. Returning true consumes the down event
        // too, which is what lets the up event reach this listener.
        rl_lang.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (v == rl_lang) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Toggle between English and Telugu
                        if (index == 0)
                        {
                            index =1;
                            Helper.lan_str = "telugu";
                            tv_lang.setText(" En ");
                        }
                        else if (index == 1)
                        {
                            tv_lang.setText(" తె ");
                            Helper.lan_str = "english";
                            index =0;
                        }
                        setValues(index);
                    }
                }
                return true;
            }
        });
    }

    /**
     * Updates the heading and the progress text for the given language; any index other than 0 or
     * 1 leaves both as they were.
     */
    public void setValues(int index) {
        if (index == 0) {
            maintexts.setText("Pot Hole/Strom Complaints");
            prog_str = "Loading Pot/Strom Complaints please wait.....";
        } else if (index == 1) {
            maintexts.setText("ఫిర్యాదులు");
            prog_str = "దయచేసి వేచి ఉండండి...";
        }
    }

    private class pushdata extends AsyncTask<Void, Void, Void> {
        private ProgressDialog pDialog;

        protected void onPreExecute() {
            super.onPreExecute();

            // prog_str is set again here because the language may have changed since setValues
            // last ran.
            if (index == 0) {
                prog_str = "Loading Pot/Strom Complaints please wait.....";
            } else if (index == 1) {
                prog_str = "దయచేసి వేచి ఉండండి...";
            }
            pDialog = new ProgressDialog(PotHolesComplaints.this);
            pDialog.setMessage(prog_str);
            // Not cancelable, so the user waits until onPostExecute dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @SuppressWarnings("deprecation")
        protected Void doInBackground(Void... arg0) {

            try {

                // Applies only to this worker thread, allowing the blocking network call made
                // below.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);

                // JSON
                JSONObject req = new JSONObject();
                req.put("StrPhone", mobilenum);
                req.put("StrIMEI", "");
                req.put("StrVersion", "1.0");
                req.put("StrComplaint_Id", "");
                req.put("Action_type", "1");


                String postData = req.toString();
                System.out.println("jsonString: " + postData);

                //Add the JsonObject to the ArrayObject
                JSONArray array = new JSONArray();
                array.put(req);

                // add the array to final JsonObject
                JSONObject payload = new JSONObject();
                payload.put("data",array);

                String jsonString = payload.toString();

                System.out.println(payload);


                System.out.println("Enter soap");

                SoapObject request = new SoapObject(NAMESPACE, METHOD);

                PropertyInfo pi = new PropertyInfo();
                pi.setName("json");
                pi.setValue(jsonString);
                pi.setType(String.class);
                request.addProperty(pi);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // Makes ksoap2 format the request the way a .NET web service expects.
                envelope.dotNet = true;

                envelope.setOutputSoapObject(request);

                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                try {
                    // debug must be true for requestDump and responseDump to be filled; without it
                    // responseDump stays null and the failure toast always shows.
                    androidHttpTransport.debug = true;
                    androidHttpTransport.call(SOAP_ACTION_PREFIX, envelope);
                    // The parsed result is discarded; onPostExecute works on the raw response text
                    // instead.
                    envelope.getResponse();

                    String requestDump = androidHttpTransport.requestDump;
                    responseDump = androidHttpTransport.responseDump;
                    Log.i("", "Requeste: " + requestDump);
                    Log.i("", "Response: " + responseDump);

                } catch (Exception e) {
                    // On a failed call this logs whatever raw response was captured.
                    String strStackTrace = androidHttpTransport.responseDump;
                    Log.e("catch res", strStackTrace);
                }
            } catch (Exception e) {
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }

            System.out.println(responseDump);
            // Complaint ids follow the first comma, separated by '|'
            if (responseDump != null) {
                // Only the text between the first and second comma is used. For example
                // "x,101|102</R>" gives "101|102</R>", then the items "101" and "102</R>", and the
                // second item is cut at "</" to "102".
                String spliresponse[] = responseDump.split(",");

                if (spliresponse.length > 1) {
                    System.out.println("spliresponse" + spliresponse[1]);

                    final String[] items = spliresponse[1].split("\\|");

                    for (final String item : items) {
                        System.out.println("item = " + item);
                        String serverresposne = "";
                        serverresposne = item;
                        if (serverresposne.contains("</")) {
                            String singleimageresponse[] = serverresposne.split("</");
                            serverresposne = singleimageresponse[0];
                        }
                        codelist.add("Complaint Id : " + serverresposne);
                    }
                }
            } else {
                Toast.makeText(PotHolesComplaints.this, "Unable to get the complaints, try again", Toast.LENGTH_LONG).show();
            }
            System.out.println(codelist.size());

            // With fewer than two entries the text view is shown and the list is hidden; with two
            // or more the list is shown.
            if (codelist.size() == 0 || codelist.size() == 1) {
                findViewById(R.id.text).setVisibility(View.VISIBLE);
                list.setVisibility(View.GONE);
            } else if (codelist.size() >= 2) {
                findViewById(R.id.text).setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
            }
            // A new adapter is bound on each run, showing whatever codelist holds at that point.
            ArrayAdapter<String> updateAdapter = new ArrayAdapter<String>(PotHolesComplaints.this, android.R.layout.simple_spinner_dropdown_item, codelist);
            list.setAdapter(updateAdapter);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-reads Helper.lan_str, which may have changed while this screen was paused, and
        // refreshes the labels. The complaint list is not reloaded.
        if (Helper.lan_str.trim().equalsIgnoreCase("english")) {
            tv_lang.setText(" తె ");
            index = 0;
        } else {
            tv_lang.setText(" En ");
            index = 1;
        }
        setValues(index);
    }
}
