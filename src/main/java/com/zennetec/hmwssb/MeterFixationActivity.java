/*
 * Sends a meter fixation request for a typed CAN and shows the service's answer. The submit button
 * checks the CAN length and the network, then starts soapdata. soapdata calls the SOAP method on
 * APIConstants.BASE_URL off the UI thread and keeps the raw reply in responseDump. onPostExecute
 * turns that reply into a message in a dialog whose Ok closes the screen. setValues sets the
 * labels and the progress title for the current language index.
 */
package com.zennetec.hmwssb;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennetec.hmwssb.utility.APIConstants;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Requests a meter fixation for a CAN, with the mobile and name saved in the "nonconsumerreg"
 * preferences, and shows the request number in a dialog that closes the screen.
 */
public class MeterFixationActivity extends Activity {

    public final String SOAP_ACTION_PREFIX = "http://tempuri.org/IRightenSoftRegGrievanceUC/RegisterMeterFixationRequestInMobileApp";
    public final String METHOD = "RegisterMeterFixationRequestInMobileApp";
    public final String NAMESPACE = "http://tempuri.org/";

    RelativeLayout rl_lang;
    TextView maintexts, tv_lang;
    EditText canedit;
    Button submit;
    Typeface typeface;
    /**
     * mobilenum and name are null if nothing was saved under those preference keys. can is copied
     * from the field at submit time. responseDump is written on the worker thread and read in
     * onPostExecute.
     */
    String mobilenum, name, can, responseDump;
    int index = 0;
    String progress_Str = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_meter_fixation);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        rl_lang = (RelativeLayout) findViewById(R.id.rl_lang);
        tv_lang = (TextView) findViewById(R.id.tv_lang);
        maintexts = (TextView) findViewById(R.id.maintexts);
        canedit = (EditText) findViewById(R.id.canedit);
        submit = (Button) findViewById(R.id.btnsubmit);
        typeface = Typeface.createFromAsset(getAssets(), "segoeui.ttf");
        maintexts.setTypeface(typeface);
        canedit.setTypeface(typeface);
        submit.setTypeface(typeface);

        SharedPreferences pref = getSharedPreferences("nonconsumerreg", Context.MODE_PRIVATE);
        mobilenum = pref.getString("mobilest", null);
        name = pref.getString("namest", null);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Eight or fewer characters are refused, so any entry of 9 or more passes;
                // "12345678" is refused and "123456789" is sent.
                if (canedit.length() <= 8) {
                    canedit.setError("Invalid CAN Number");
                    Toast.makeText(MeterFixationActivity.this, "Enter 9 digits CAN number", Toast.LENGTH_LONG).show();
                } else {
                    can = canedit.getText().toString();
                    ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (conMgr.getActiveNetworkInfo() == null) {
                        Toast.makeText(MeterFixationActivity.this, "No Internet Connection , Connect to Internet and try again", Toast.LENGTH_LONG).show();
                    } else {
                        // A new task is built for each submit, since an AsyncTask instance can be
                        // executed only once.
                        new soapdata().execute();
                    }
                }
            }
        });

        if (Helper.lan_str.trim().equalsIgnoreCase("english")) {
            tv_lang.setText(" తె ");
            index = 0;
        } else {
            tv_lang.setText(" En ");
            index = 1;
        }
        setValues(index);

        rl_lang.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v == rl_lang) {
                    // Only ACTION_UP flips the language, so one tap is one switch; true is
                    // returned for every touch on the bar.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (index == 0) {
                            index = 1;
                            Helper.lan_str = "telugu";
                            tv_lang.setText(" En ");
                            setValues(index);
                        } else if (index == 1) {
                            tv_lang.setText(" తె ");
                            Helper.lan_str = "english";
                            index = 0;
                            setValues(index);
                        }
                    }
                }
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on resume because another screen's toggle can change Helper.lan_str while
        // this one is hidden.
        if (Helper.lan_str.trim().equalsIgnoreCase("english")) {
            tv_lang.setText(" తె ");
            index = 0;
        } else {
            tv_lang.setText(" En ");
            index = 1;
        }
        setValues(index);
    }

    /**
     * Also sets progress_Str, which soapdata reads when it starts; an index other than 0 or 1
     * changes nothing.
     */
    public void setValues(int index) {
        if (index == 0) {
            maintexts.setText("Meter Fixation Request");
            canedit.setHint("Enter CAN Number");
            submit.setText("Submit");
            progress_Str = "Sending request please wait.....";
        } else if (index == 1) {
            maintexts.setText("మీటర్ అమరిక అభ్యర్థన");
            canedit.setHint("క్యాన్ నెంబర్ ని ఎంటర్ చేయండి");
            submit.setText("పంపండి");
            progress_Str = "దయచేసి వేచి ఉండండి...";
        }
    }

    public class soapdata extends AsyncTask<Void, Void, Void> {
        /**
         * Each task owns its progress dialog, titled from progress_Str in onPreExecute, so the
         * title is in the language current at submit time and stays so if the language is toggled
         * during the call.
         */
        ProgressDialog progrss = new ProgressDialog(MeterFixationActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progrss.setTitle(progress_Str);
            progrss.setCancelable(false);
            progrss.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
            SoapObject request = new SoapObject(NAMESPACE, METHOD);
            request.addProperty("can", can);
            request.addProperty("mobileNo", mobilenum);
            request.addProperty("name", name);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);
            envelope.dotNet = true;
            try {
                HttpTransportSE httpTransport = new HttpTransportSE(APIConstants.BASE_URL);
                // Blocks this worker thread until the reply arrives; any failure is caught below
                // and leaves responseDump as it was.
                httpTransport.call(SOAP_ACTION_PREFIX, envelope);
                // "1|request number", or "0|reason".
                responseDump = String.valueOf(envelope.getResponse());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progrss.dismiss();
            // A null responseDump means no call has succeeded yet, so only a toast is shown and
            // the screen stays open for another try.
            if (responseDump == null) {
                Toast.makeText(MeterFixationActivity.this, "Unable to send the request, try again", Toast.LENGTH_LONG).show();
                return;
            }
            // Keeps the text after the first "|". "1|MF1024" gives "MF1024", shown as "Your
            // request number : MF1024", and "0|Invalid CAN" shows just "Invalid CAN". A reply with
            // no "|" has indexOf -1, so the whole reply is shown.
            String message = responseDump.substring(responseDump.indexOf("|") + 1);
            if (responseDump.startsWith("1|")) {
                message = (index == 0 ? "Your request number : " : "మీ అభ్యర్థన సంఖ్య : ") + message;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(MeterFixationActivity.this);
            // The title reuses the screen heading, so the dialog matches the current language.
            builder.setTitle(maintexts.getText());
            // Not cancelable, so Ok is the only way to dismiss it, and Ok finishes the screen.
            builder.setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            MeterFixationActivity.this.finish();
                        }
                    });
            builder.create().show();
        }
    }
}
