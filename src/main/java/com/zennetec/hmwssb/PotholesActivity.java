/*
 * Registers a complaint made of a camera photo and a typed description, sent under the name,
 * mobile and address saved in the "nonconsumerreg" preferences. onCreate reads the type code from
 * the intent. The camera result fills photo. Submit starts soapdata only once a photo, a
 * description and a network are all present. soapdata sends a JPEG of the photo inside one JSON
 * string on a worker thread and reads back a complaint id; a null id means failure. index, kept in
 * step with Helper.lan_str, picks English (0) or Telugu (1) for every label and message.
 */
package com.zennetec.hmwssb;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * GHMC complaint with a photo from the camera and a description; "StrComplaint_Type_code" is "3"
 * for an open dumping point and "4" for an overflowing dumper bin. The complaint goes as JSON to
 * the GHMC grievance service, then PotHolesComplaints lists the user's complaints.
 */
public class PotholesActivity extends Activity {

    public final String SOAP_ACTION_PREFIX = "http://tempuri.org/Grievance_Registration";
    public final String METHOD = "Grievance_Registration";
    public final String NAMESPACE = "http://tempuri.org/";
    public final String URL = "http://203.0.113.10/GHMC_Grievance/WebService.asmx?wsdl";
    /**
     * Request code for the camera; onActivityResult keeps a result only when it carries this code.
     */
    static final int CAMERA_REQUEST = 1;

    RelativeLayout rl_lang;
    TextView maintexts, tv_lang;
    ImageView image;
    EditText descedit;
    Button takephoto, submit;
    Typeface typeface;
    /**
     * Null until the camera returns a picture; submit sends nothing while it is null.
     */
    Bitmap photo;
    /**
     * complaintid stays null until a reply parses, and onPostExecute reads null as failure.
     */
    String typecode, mobilenum, name, address, description, complaintid;
    int index = 0;
    /**
     * Set by setValues and read in onPreExecute, so the progress title follows the language in use
     * at the moment of submitting.
     */
    String progress_Str = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_potholes);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        // Null when the extra is missing; setValues then shows the open dumping title, because
        // only "4" picks the dumper bin one.
        typecode = getIntent().getStringExtra("StrComplaint_Type_code");
        rl_lang = (RelativeLayout) findViewById(R.id.rl_lang);
        tv_lang = (TextView) findViewById(R.id.tv_lang);
        maintexts = (TextView) findViewById(R.id.maintexts);
        image = (ImageView) findViewById(R.id.image);
        descedit = (EditText) findViewById(R.id.descedit);
        takephoto = (Button) findViewById(R.id.takephoto);
        submit = (Button) findViewById(R.id.btnsubmit);
        typeface = Typeface.createFromAsset(getAssets(), "segoeui.ttf");
        maintexts.setTypeface(typeface);
        descedit.setTypeface(typeface);
        takephoto.setTypeface(typeface);
        submit.setTypeface(typeface);

        // Each value is null when its key was never saved; org.json's put removes a key whose
        // value is null, so such a field is left out of the request.
        SharedPreferences pref = getSharedPreferences("nonconsumerreg", Context.MODE_PRIVATE);
        mobilenum = pref.getString("mobilest", null);
        name = pref.getString("namest", null);
        address = pref.getString("addressst", null);

        takephoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No output file is given, so the camera returns its picture inside the result
                // intent.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST);
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order photo, description, network; the first one that fails
                // shows its toast and nothing is sent.
                if (photo == null) {
                    Toast.makeText(PotholesActivity.this, index == 0 ? "Take a photo" : "ఫోటో తీయండి", Toast.LENGTH_LONG).show();
                } else if (descedit.getText().toString().trim().length() == 0) {
                    Toast.makeText(PotholesActivity.this, index == 0 ? "Enter Complaint Description" : "ఫిర్యాదు వివరణ ఎంటర్ చేయండి", Toast.LENGTH_LONG).show();
                } else {
                    description = descedit.getText().toString().trim();
                    ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (conMgr.getActiveNetworkInfo() == null) {
                        Toast.makeText(PotholesActivity.this, "No Internet Connection , Connect to Internet and try again", Toast.LENGTH_LONG).show();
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

        // Flips the language when the finger lifts and writes Helper.lan_str, so onResume and
        // other screens pick up the same choice.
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
                // Returning true claims the gesture from ACTION_DOWN on; returning false there
                // would keep ACTION_UP from ever reaching this listener.
                return true;
            }
        });
    }

    /** The camera hands back a thumbnail of the photo in the "data" extra. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK && data != null) {
            photo = (Bitmap) data.getExtras().get("data");
            image.setImageBitmap(photo);
        }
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
     * Relabels for index 0 or 1, and any other value changes nothing; the title hangs on typecode,
     * "4" giving dumper bin overflow and "3", null or anything else open dumping points.
     */
    public void setValues(int index) {
        if (index == 0) {
            maintexts.setText("4".equals(typecode) ? "Dumper Bin Overflow" : "Open Dumping Points");
            descedit.setHint("Enter Complaint Description");
            takephoto.setText("Take Photo");
            submit.setText("Submit");
            progress_Str = "Registering complaint please wait.....";
        } else if (index == 1) {
            maintexts.setText("4".equals(typecode) ? "చెత్త కుండి పొంగుట" : "చెత్త కుండి స్థలం");
            descedit.setHint("ఫిర్యాదు వివరణ ఎంటర్ చేయండి");
            takephoto.setText("ఫోటో తీయండి");
            submit.setText("పంపండి");
            progress_Str = "దయచేసి వేచి ఉండండి...";
        }
    }

    public class soapdata extends AsyncTask<Void, Void, Void> {
        ProgressDialog progrss = new ProgressDialog(PotholesActivity.this);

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
            try {
                ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);

                // The service takes a one-element array under "data", e.g.
                // {"data":[{"StrPhone":"...",...,"StrImage":"<base64>"}]}.
                JSONObject req = new JSONObject();
                req.put("StrPhone", mobilenum);
                req.put("StrName", name);
                req.put("StrAddress", address);
                req.put("StrIMEI", "");
                req.put("StrVersion", "1.0");
                req.put("StrComplaint_Type_code", typecode);
                req.put("StrDescription", description);
                // NO_WRAP keeps the Base64 text free of line breaks inside the JSON string.
                req.put("StrImage", Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP));
                JSONArray array = new JSONArray();
                array.put(req);
                JSONObject payload = new JSONObject();
                payload.put("data", array);

                // The whole JSON travels as one string parameter named "json".
                SoapObject request = new SoapObject(NAMESPACE, METHOD);
                PropertyInfo pi = new PropertyInfo();
                pi.setName("json");
                pi.setValue(payload.toString());
                pi.setType(String.class);
                request.addProperty(pi);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE httpTransport = new HttpTransportSE(URL);
                httpTransport.call(SOAP_ACTION_PREFIX, envelope);
                // {"data":[{"StrComplaint_Id":"..."}]}
                String reply = envelope.getResponse().toString();
                Log.i("", "Response: " + reply);
                // A reply of another shape, a SOAP fault or a network error throws before this
                // assignment completes, leaving complaintid null.
                complaintid = new JSONObject(reply).getJSONArray("data").getJSONObject(0).getString("StrComplaint_Id");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progrss.dismiss();
            // Null stands for any exception caught in doInBackground.
            if (complaintid == null) {
                Toast.makeText(PotholesActivity.this, "Unable to register the complaint, try again", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(PotholesActivity.this, (index == 0 ? "Complaint Id : " : "ఫిర్యాదు సంఖ్య : ") + complaintid, Toast.LENGTH_LONG).show();
                // On success the complaint list replaces this form, and finish keeps Back from
                // returning to it.
                startActivity(new Intent(PotholesActivity.this, PotHolesComplaints.class));
                finish();
            }
        }
    }
}
