/*
 * Fetches one complaint by its id and shows its type, description, date and photo in English or
 * Telugu. onCreate reads the id from the intent and the mobile number from the "nonconsumerreg"
 * preferences, then starts soapdata if a network is present. soapdata posts a JSON request to a
 * SOAP service off the UI thread and stores the first returned record in complaint. Back on the UI
 * thread it draws the photo and calls setValues. setValues is the one place that builds the
 * labels, so a language toggle or resume redraws the details from the stored complaint without
 * another request.
 */
package com.zennetec.hmwssb;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Details and photo of one GHMC complaint, the "listcode" extra, from the GHMC grievance service
 * (Grievance_Historys with Action_type "2").
 */
public class ImagefromComplaintcode extends Activity {

    public final String SOAP_ACTION_PREFIX = "http://tempuri.org/Grievance_Historys";
    public final String METHOD = "Grievance_Historys";
    public final String NAMESPACE = "http://tempuri.org/";
    public final String URL = "http://203.0.113.10/GHMC_Grievance/WebService.asmx?wsdl";

    RelativeLayout rl_lang;
    TextView maintexts, tv_lang, detailstext;
    ImageView image;
    Typeface typeface;
    /**
     * mobilenum is null when nothing was saved under "mobilest"; org.json's put then removes the
     * StrPhone key instead of storing a null.
     */
    String listcode, mobilenum;
    /** The complaint as the service returns it; null until it has come. */
    JSONObject complaint;
    int index = 0;
    /**
     * Dialog title for the request, written by setValues; soapdata reads it when it starts, which
     * is why setValues runs before the request in onCreate.
     */
    String progress_Str = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_imagefrom_complaintcode);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        listcode = getIntent().getStringExtra("listcode");
        rl_lang = (RelativeLayout) findViewById(R.id.rl_lang);
        tv_lang = (TextView) findViewById(R.id.tv_lang);
        maintexts = (TextView) findViewById(R.id.maintexts);
        detailstext = (TextView) findViewById(R.id.detailstext);
        image = (ImageView) findViewById(R.id.image);
        typeface = Typeface.createFromAsset(getAssets(), "segoeui.ttf");
        maintexts.setTypeface(typeface);
        detailstext.setTypeface(typeface);

        SharedPreferences pref = getSharedPreferences("nonconsumerreg", Context.MODE_PRIVATE);
        mobilenum = pref.getString("mobilest", null);

        if (Helper.lan_str.trim().equalsIgnoreCase("english")) {
            tv_lang.setText(" తె ");
            index = 0;
        } else {
            tv_lang.setText(" En ");
            index = 1;
        }
        setValues(index);

        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network only a toast is shown; nothing retries, so the details stay empty
        // until the screen is opened again.
        if (conMgr.getActiveNetworkInfo() == null) {
            Toast.makeText(this, "No Internet Connection , Connect to Internet and try again", Toast.LENGTH_LONG).show();
        } else {
            new soapdata().execute();
        }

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
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Helper.lan_str.trim().equalsIgnoreCase("english")) {
            tv_lang.setText(" తె ");
            index = 0;
        } else {
            tv_lang.setText(" En ");
            index = 1;
        }
        setValues(index);
    }

    public void setValues(int index) {
        // Missing fields give empty strings through optString; type codes "4" and "3" get names,
        // and any other code is shown as it came.
        String type = complaint == null ? "" : complaint.optString("StrComplaint_Type_code");
        if (index == 0) {
            maintexts.setText("Complaint Id : " + listcode);
            progress_Str = "Loading Complaint please wait.....";
            // Before the reply arrives only the title changes, and detailstext keeps whatever the
            // layout or onPostExecute put there.
            if (complaint != null) {
                detailstext.setText("Type : " + ("4".equals(type) ? "Dumper Bin Overflow" : "3".equals(type) ? "Open Dumping Points" : type)
                        + "\nDescription : " + complaint.optString("StrDescription")
                        + "\nDate : " + complaint.optString("StrDate"));
            }
        } else if (index == 1) {
            maintexts.setText("ఫిర్యాదు సంఖ్య : " + listcode);
            progress_Str = "దయచేసి వేచి ఉండండి...";
            if (complaint != null) {
                detailstext.setText("రకం : " + ("4".equals(type) ? "చెత్త కుండి పొంగుట" : "3".equals(type) ? "చెత్త కుండి స్థలం" : type)
                        + "\nవివరణ : " + complaint.optString("StrDescription")
                        + "\nతేదీ : " + complaint.optString("StrDate"));
            }
        }
    }

    public class soapdata extends AsyncTask<Void, Void, Void> {
        ProgressDialog progrss = new ProgressDialog(ImagefromComplaintcode.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progrss.setTitle(progress_Str);
            progrss.setCancelable(false);
            progrss.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Lifts StrictMode thread checks for this worker thread only, where the network call
            // below runs.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
            try {
                // The whole JSON goes to the service as the single string parameter "json". For id
                // C1 the text is
                // {"data":[{"StrPhone":…,"StrIMEI":"","StrVersion":"1.0","StrComplaint_Id":"C1","Action_type":"2"}]}.
                JSONObject req = new JSONObject();
                req.put("StrPhone", mobilenum);
                req.put("StrIMEI", "");
                req.put("StrVersion", "1.0");
                req.put("StrComplaint_Id", listcode);
                req.put("Action_type", "2");
                JSONArray array = new JSONArray();
                array.put(req);
                JSONObject payload = new JSONObject();
                payload.put("data", array);

                SoapObject request = new SoapObject(NAMESPACE, METHOD);
                PropertyInfo pi = new PropertyInfo();
                pi.setName("json");
                pi.setValue(payload.toString());
                pi.setType(String.class);
                request.addProperty(pi);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // dotNet makes ksoap2 write the parameter in the namespace-qualified form an
                // ASP.NET service reads.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE httpTransport = new HttpTransportSE(URL);
                httpTransport.call(SOAP_ACTION_PREFIX, envelope);
                // {"data":[the complaint]}, or {"data":[]} for an unknown id.
                String reply = envelope.getResponse().toString();
                Log.i("", "Response: " + reply);
                // Only the first record is kept. An empty array, a parse error or a failed call
                // each leave complaint null, which onPostExecute reports as no details.
                JSONArray data = new JSONObject(reply).getJSONArray("data");
                if (data.length() > 0) {
                    complaint = data.getJSONObject(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progrss.dismiss();
            if (complaint == null) {
                detailstext.setText(index == 0 ? "No details found for this complaint" : "ఈ ఫిర్యాదు వివరాలు లేవు");
                return;
            }
            // StrImage holds the photo as Base64. An empty string decodes to zero bytes, for which
            // BitmapFactory returns null, so the image view shows nothing.
            byte[] photo = Base64.decode(complaint.optString("StrImage"), Base64.DEFAULT);
            image.setImageBitmap(BitmapFactory.decodeByteArray(photo, 0, photo.length));
            // Called last so the details appear in the language chosen at that moment, even if it
            // was toggled during the load.
            setValues(index);
        }
    }
}
