/*
 * Registers a non-consumer grievance made of a description and an optional landmark, sent under
 * the name, mobile and address saved in "nonconsumerreg". setComplaint runs first and fixes the
 * complaint type and the title that setValues and soapdata use. Submit needs a description and a
 * network, folds the landmark into the description, and starts soapdata, which calls the service
 * at APIConstants.BASE_URL on a worker thread. The reply's body text goes to GCComplaintTraked as
 * the "response" extra; when no reply comes, the user stays on the form with a toast.
 */
package com.zennetec.hmwssb;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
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
 * Complaint form of a non-consumer: a description and a landmark, sent with the name, mobile and
 * address saved in the "nonconsumerreg" preferences; the reply opens GCComplaintTraked. The
 * "section" extra picks sewerage overflow ("severage") or water pipe leakage ("waterleak");
 * ManHolesActivity and IllegalconnectionActivity are the same form for their own complaint.
 */
public class SeverageoverflowsActivity extends Activity {

    /**
     * The SOAPAction puts the service contract path in front of the operation name.
     */
    public final String SOAP_ACTION_PREFIX = "http://tempuri.org/IRightenSoftRegGrievanceUC/RegisterNonConsumerGrievanceInMobileApp";
    public final String METHOD = "RegisterNonConsumerGrievanceInMobileApp";
    public final String NAMESPACE = "http://tempuri.org/";

    RelativeLayout rl_lang;
    TextView maintexts, tv_lang;
    EditText descedit, landmarkedit;
    Button submit;
    Typeface typeface;
    /**
     * responseDump stays null until the call returns, and onPostExecute reads null as failure.
     */
    String mobilenum, name, address, complaintdesc, responseDump;
    int index = 0;
    String progress_Str = "";

    /** Sent as complaintType. */
    String complaintType;
    /** The screen's title in English and in Telugu. */
    String[] title;

    /** Sets the complaint this screen registers. */
    void setComplaint() {
        // Any section other than "waterleak", a missing extra included, registers a sewerage
        // overflow.
        if ("waterleak".equals(getIntent().getStringExtra("section"))) {
            complaintType = "Water pipe leakage";
            title = new String[]{"Water Pipes Leakage", "నీటి పైపుల లీకేజ్"};
        } else {
            complaintType = "Sewerage overflow";
            title = new String[]{"Sewerage Overflow", "మురుగు నీరు పొంగుట"};
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_severageoverflows);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // Has to run before setValues below, which reads title and would throw on a null array.
        setComplaint();

        rl_lang = (RelativeLayout) findViewById(R.id.rl_lang);
        tv_lang = (TextView) findViewById(R.id.tv_lang);
        maintexts = (TextView) findViewById(R.id.maintexts);
        descedit = (EditText) findViewById(R.id.descedit);
        landmarkedit = (EditText) findViewById(R.id.landmarkedit);
        submit = (Button) findViewById(R.id.btnsubmit);
        typeface = Typeface.createFromAsset(getAssets(), "segoeui.ttf");
        maintexts.setTypeface(typeface);
        descedit.setTypeface(typeface);
        landmarkedit.setTypeface(typeface);
        submit.setTypeface(typeface);

        // Each value is null when its key was never saved.
        SharedPreferences pref = getSharedPreferences("nonconsumerreg", Context.MODE_PRIVATE);
        mobilenum = pref.getString("mobilest", null);
        name = pref.getString("namest", null);
        address = pref.getString("addressst", null);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (descedit.getText().toString().trim().length() == 0) {
                    Toast.makeText(SeverageoverflowsActivity.this, index == 0 ? "Enter Complaint Description" : "ఫిర్యాదు వివరణ ఎంటర్ చేయండి", Toast.LENGTH_LONG).show();
                } else {
                    // The service takes no landmark of its own, so it travels in the description.
                    complaintdesc = descedit.getText().toString().trim();
                    // E.g. "Drain blocked" with landmark "Near bus stop" gives "Drain blocked
                    // Landmark: Near bus stop"; a blank landmark leaves the description as it is.
                    if (landmarkedit.getText().toString().trim().length() > 0) {
                        complaintdesc = complaintdesc + " Landmark: " + landmarkedit.getText().toString().trim();
                    }
                    ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (conMgr.getActiveNetworkInfo() == null) {
                        Toast.makeText(SeverageoverflowsActivity.this, "No Internet Connection , Connect to Internet and try again", Toast.LENGTH_LONG).show();
                    } else {
                        // A new task on each tap, since an AsyncTask instance can be executed only
                        // once; the non-cancelable progress dialog blocks the button while one
                        // runs.
                        new soapdata().execute();
                    }
                }
            }
        });

        // A trimmed, case-insensitive "english" gives index 0 and any other value gives Telugu;
        // the toggle shows the language one would switch to.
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
                // Returning true claims the gesture from ACTION_DOWN on, so ACTION_UP reaches this
                // listener.
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs straight after onCreate and again on return from another screen, where
        // Helper.lan_str may have changed.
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
     * Only the title comes from setComplaint; hints and button text are the same for both
     * complaints, and any index other than 0 or 1 changes nothing.
     */
    public void setValues(int index) {
        if (index == 0) {
            maintexts.setText(title[0]);
            descedit.setHint("Enter Complaint Description");
            landmarkedit.setHint("Enter Landmark");
            submit.setText("Submit");
            progress_Str = "Registering complaint please wait.....";
        } else if (index == 1) {
            maintexts.setText(title[1]);
            descedit.setHint("ఫిర్యాదు వివరణ ఎంటర్ చేయండి");
            landmarkedit.setHint("గుర్తు ఎంటర్ చేయండి");
            submit.setText("పంపండి");
            progress_Str = "దయచేసి వేచి ఉండండి...";
        }
    }

    public class soapdata extends AsyncTask<Void, Void, Void> {
        ProgressDialog progrss = new ProgressDialog(SeverageoverflowsActivity.this);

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
            request.addProperty("mobileNo", mobilenum);
            request.addProperty("name", name);
            request.addProperty("address", address);
            // The type text fixed by setComplaint, e.g. "Water pipe leakage".
            request.addProperty("complaintType", complaintType);
            request.addProperty("ComplaintDesc", complaintdesc);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(request);
            envelope.dotNet = true;
            try {
                HttpTransportSE httpTransport = new HttpTransportSE(APIConstants.BASE_URL);
                // A network error throws into the catch and leaves responseDump null; once the
                // call returns, String.valueOf yields text even for a missing body, namely "null".
                httpTransport.call(SOAP_ACTION_PREFIX, envelope);
                // The body's text, e.g. "...Response{...Result=1|complaint number; }", which
                // GCComplaintTraked reads.
                responseDump = String.valueOf(envelope.bodyIn);
                Log.i("", "Response: " + responseDump);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progrss.dismiss();
            // Not null once the call has returned; finish drops the form so Back leads past it.
            if (responseDump != null) {
                Intent i = new Intent(SeverageoverflowsActivity.this, GCComplaintTraked.class);
                i.putExtra("response", responseDump);
                startActivity(i);
                finish();
            } else {
                Toast.makeText(SeverageoverflowsActivity.this, "Unable to register the complaint, try again", Toast.LENGTH_LONG).show();
            }
        }
    }
}
