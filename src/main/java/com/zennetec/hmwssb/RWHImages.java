/*
 * Uploads a photo of a rain water pit together with the name, address, organisation type and CAN
 * received as intent extras, which detailstext shows. The camera result fills photo, and submit
 * starts soapdata once a photo and a network are present. soapdata sends each detail as its own
 * SOAP parameter, with the photo as Base64 JPEG, and keeps the reply as reference. onPostExecute
 * shows that reply in a dialog whose OK closes the screen, or shows a failure toast when it is
 * null. index and Helper.lan_str pick English (0) or Telugu (1) for labels, details and messages.
 */
package com.zennetec.hmwssb;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Second step of the rain water pit form: a photo of the pit from the camera, sent with the name,
 * address, organisation type and CAN that RWHConstruction passes; the reference number the service
 * gives shows in a dialog that closes the screen.
 */
public class RWHImages extends Activity {

    public final String SOAP_ACTION_PREFIX = "http://tempuri.org/SaveRWHDetails";
    public final String METHOD = "SaveRWHDetails";
    public final String NAMESPACE = "http://tempuri.org/";
    public final String URL = "http://test.portal.example/ri_webservice/WebService.asmx?op=SaveRWHDetails";
    /**
     * Request code for the camera; onActivityResult keeps a result only when it carries this code.
     */
    static final int CAMERA_REQUEST = 1;

    RelativeLayout rl_lang;
    TextView maintexts, tv_lang, detailstext;
    ImageView image;
    Button takephoto, submit;
    Typeface typeface;
    /**
     * Null until the camera returns a picture; submit sends nothing while it is null.
     */
    Bitmap photo;
    /**
     * The four details come only from the intent; reference stays null until the service answers,
     * and onPostExecute reads null as failure.
     */
    String name, address, organizationtype, contact, reference;
    int index = 0;
    String progress_Str = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_rwhimages);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        // A missing extra is null and shows in detailstext as the text "null", since string
        // concatenation renders null that way.
        name = getIntent().getStringExtra("name");
        address = getIntent().getStringExtra("address");
        organizationtype = getIntent().getStringExtra("organizationtype");
        contact = getIntent().getStringExtra("contact");
        rl_lang = (RelativeLayout) findViewById(R.id.rl_lang);
        tv_lang = (TextView) findViewById(R.id.tv_lang);
        maintexts = (TextView) findViewById(R.id.maintexts);
        detailstext = (TextView) findViewById(R.id.detailstext);
        image = (ImageView) findViewById(R.id.image);
        takephoto = (Button) findViewById(R.id.takephoto);
        submit = (Button) findViewById(R.id.btnsubmit);
        typeface = Typeface.createFromAsset(getAssets(), "segoeui.ttf");
        maintexts.setTypeface(typeface);
        detailstext.setTypeface(typeface);
        takephoto.setTypeface(typeface);
        submit.setTypeface(typeface);

        takephoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA_REQUEST);
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the photo is checked here; the details are sent as they were passed in.
                if (photo == null) {
                    Toast.makeText(RWHImages.this, index == 0 ? "Take a photo of the pit" : "గుంత ఫోటో తీయండి", Toast.LENGTH_LONG).show();
                } else {
                    ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (conMgr.getActiveNetworkInfo() == null) {
                        Toast.makeText(RWHImages.this, "No Internet Connection , Connect to Internet and try again", Toast.LENGTH_LONG).show();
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
                // Acts only when the finger lifts, and writes Helper.lan_str so onResume and other
                // screens share the choice.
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
     * Rebuilds the details text along with the labels on each switch, e.g. index 0 gives "Name :
     * X\nAddress : Y\nOrganization Type : Z\nCAN : W"; any other index changes nothing.
     */
    public void setValues(int index) {
        if (index == 0) {
            maintexts.setText("Rain Water Pits");
            detailstext.setText("Name : " + name + "\nAddress : " + address
                    + "\nOrganization Type : " + organizationtype + "\nCAN : " + contact);
            takephoto.setText("Take Photo");
            submit.setText("Submit");
            progress_Str = "Saving please wait.....";
        } else if (index == 1) {
            maintexts.setText("వర్షపు నీటి గుంతల పద్ధతి");
            detailstext.setText("పేరు : " + name + "\nచిరునామా : " + address
                    + "\nసంస్ధ : " + organizationtype + "\nక్యాన్ : " + contact);
            takephoto.setText("ఫోటో తీయండి");
            submit.setText("పంపండి");
            progress_Str = "దయచేసి వేచి ఉండండి...";
        }
    }

    public class soapdata extends AsyncTask<Void, Void, Void> {
        ProgressDialog progrss = new ProgressDialog(RWHImages.this);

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
            // Outside the try, but photo is not null here because submit checks it before starting
            // the task.
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);

            // Each detail is a separate parameter under the names the service receives, e.g.
            // "organisationType" and "can".
            SoapObject request = new SoapObject(NAMESPACE, METHOD);
            request.addProperty("name", name);
            request.addProperty("address", address);
            request.addProperty("organisationType", organizationtype);
            request.addProperty("can", contact);
            // NO_WRAP keeps the Base64 text on one line.
            request.addProperty("image", Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP));

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            try {
                HttpTransportSE httpTransport = new HttpTransportSE(URL);
                // Blocks this worker thread until the reply; a network error or SOAP fault throws
                // into the catch and leaves reference null.
                httpTransport.call(SOAP_ACTION_PREFIX, envelope);
                // The reply is the pit's reference number.
                reference = envelope.getResponse().toString();
                Log.i("", "Response: " + reference);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progrss.dismiss();
            // Null covers any exception in the call; the screen stays open so the user can submit
            // again.
            if (reference == null) {
                Toast.makeText(RWHImages.this, "Unable to save the details, try again", Toast.LENGTH_LONG).show();
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(RWHImages.this);
            // Uses the title already set in the current language.
            builder.setTitle(maintexts.getText());
            // With the dialog not cancelable, OK is its only way out, and that closes this screen.
            builder.setMessage((index == 0 ? "Your reference number : " : "మీ సూచన సంఖ్య : ") + reference)
                    .setCancelable(false)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            RWHImages.this.finish();
                        }
                    });
            builder.create().show();
        }
    }
}
