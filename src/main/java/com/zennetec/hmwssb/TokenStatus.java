/*
 * Shows the latest tanker token details for the CAN number kept in shared preferences, fetched
 * from a SOAP web service, with labels switchable between English and Telugu. onCreate reads the
 * stored user details, checks for a network and starts the soapdata task. That task posts the CAN
 * in the background, keeps the response as text, and on the UI thread cuts that text into the
 * token fields. setValues writes those fields into the views in the language picked by index,
 * which the language toggle, onResume and the task keep in step with the shared Helper.lan_str.
 */
package com.zennetec.hmwssb;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class TokenStatus extends Activity {
    /**
     * SOAP action header sent with the call; METHOD and NAMESPACE name the request element built
     * in doInBackground.
     */
    public final String SOAP_ACTION_PREFIX = "http://tempuri.org/IRightenSoftRegGrievanceUC/GetLatestTankerInfoByCAN";
    public final String METHOD = "GetLatestTankerInfoByCAN";
    public final String NAMESPACE = "http://tempuri.org/";
    String name , phnum , cannumber;
    /**
     * Title for the progress dialog; onPreExecute sets it again from index before showing the
     * dialog.
     */
    String prog_Str = "";
    /**
     * Text form of the SOAP response body; stays null until a call returns, and onPostExecute
     * parses it.
     */
    String responseDump;
    HttpTransportSE httpTransport;
    EditText tokennumber , recieveddate;
    TextView cannumbertext , contactnumtext , pinnumtext , recieveddatetext , rectifiedtext , remarkstext , requireddatetext , tokennotext , tokenstatustext ,VehicleNotext, notokentext;
    /**
     * 0 means English labels and 1 means Telugu labels; changed together with Helper.lan_str.
     */
    int index = 0;
    Button getstatus;
    /**
     * Start as empty strings so setValues can run before any response and show bare labels; once
     * parsed they may still carry a "Key=" prefix that setValues strips.
     */
    String pinum="" , ReceivedDate="" , RectifiedDate="" , Remarks="" , RequiredDate="" , TokenNo="" , TokenStatus ="" , VehicleNo ="";
    Typeface typeface;
    RelativeLayout rl_lang;
    TextView tv_lang , headtext , texts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_token_status);
        // An empty builder installs a VM policy with no detections enabled.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        rl_lang = (RelativeLayout) findViewById(R.id.rl_lang);
        headtext = (TextView) findViewById(R.id.headtext);
        tv_lang = (TextView) findViewById(R.id.tv_lang);
        cannumbertext = (TextView) findViewById(R.id.cannumtext);
        contactnumtext = (TextView) findViewById(R.id.contactnumtext);
        pinnumtext = (TextView) findViewById(R.id.pinnumtext);
        recieveddatetext = (TextView) findViewById(R.id.recieveddatetext);
        rectifiedtext = (TextView) findViewById(R.id.rectifiedtext);
        remarkstext = (TextView) findViewById(R.id.remarkstext);
        requireddatetext = (TextView) findViewById(R.id.requireddatetext);
        tokennotext= (TextView) findViewById(R.id.tokennotext);
        tokenstatustext = (TextView) findViewById(R.id.tokenstatustext);
        VehicleNotext = (TextView) findViewById(R.id.VehicleNotext);
        notokentext = (TextView) findViewById(R.id.textno);

        // The asset font is applied only to the result rows, not to the header or the language
        // toggle.
        typeface = Typeface.createFromAsset(getAssets(), "segoeui.ttf");
        cannumbertext.setTypeface(typeface);
        contactnumtext.setTypeface(typeface);
        pinnumtext.setTypeface(typeface);
        recieveddatetext.setTypeface(typeface);
        rectifiedtext.setTypeface(typeface);
        requireddatetext.setTypeface(typeface);
        tokennotext.setTypeface(typeface);
        tokenstatustext.setTypeface(typeface);
        VehicleNotext.setTypeface(typeface);
        remarkstext.setTypeface(typeface);
        notokentext.setTypeface(typeface);

        Context context = getApplicationContext();
        // Read the stored user details.
        SharedPreferences shared = context.getSharedPreferences("temp", MODE_PRIVATE);
        // getString returns null for a missing key; setValues reads cannumber and phnum directly,
        // so both keys are expected to hold values before this screen opens.
        name = shared.getString("namest", null);
        phnum = shared.getString("number", null);
        cannumber = shared.getString("canst", null);
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no network is up; then only a toast is shown, the task
        // never starts and the rows keep their empty values.
        if (connectivityManager.getActiveNetworkInfo() == null){
            Toast.makeText(TokenStatus.this, "No Internet Connection , Connect to Internet and try again", Toast.LENGTH_LONG).show();
        }else {
            soapdata sd = new soapdata();
            sd.execute();
        }

        // Only "english", trimmed and in any case, selects English; any other value selects
        // Telugu. The toggle always shows the label of the other language.
        if (Helper.lan_str.trim().equalsIgnoreCase("english")){
            tv_lang.setText(" తె ");
            index = 0;
        }else{
            index = 1;
            tv_lang.setText(" En ");
        }
        setValues(index);
        // Acts only on ACTION_UP, so one tap switches once. Returning true for every event,
        // ACTION_DOWN included, is what keeps the later ACTION_UP coming to this listener.
        rl_lang.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((v == rl_lang) && (event.getAction() == MotionEvent.ACTION_UP)) {
                    if (index == 0) {
                        index = 1;
                        Helper.lan_str = "telugu";
                        tv_lang.setText(" En ");
                    }else if (index == 1) {
                        tv_lang.setText(" తె ");
                        Helper.lan_str = "english";
                        index = 0;
                    }
                    setValues(index);
                }
                return true;
            }
        });

    }


    /**
     * For each value, text after the first "=" is shown if there is one, otherwise the whole
     * value. For example, " TokenNo=T12" shows as "T12" and "T12" shows as is. Remarks and the
     * rectified date are not handled here; onPostExecute sets them.
     */
    public void setValues(int v){
        if (v == 0) {
            headtext.setText("Tanker Status");
            if (VehicleNo.indexOf("=") != -1) {
                VehicleNotext.setText("Vehicle Number : " + VehicleNo.substring(VehicleNo.indexOf("=") + 1));
            } else {
                VehicleNotext.setText("Vehicle Number :" + VehicleNo );
            }
            if (cannumber.indexOf("=") != -1) {
                cannumbertext.setText("CAN Number : " + cannumber.substring(cannumber.indexOf("=") + 1));
            } else {
                cannumbertext.setText("CAN Number :" + cannumber );
            }
            if (phnum.indexOf("=") != -1) {
                contactnumtext.setText("Phone Number : " + phnum.substring(phnum.indexOf("=") + 1));
            } else {
                contactnumtext.setText("Phone Number : " + phnum);
            }
            if (pinum.indexOf("=") != -1) {
                pinnumtext.setText("Pin Number : " + pinum.substring(pinum.indexOf("=") + 1));
            } else {
                pinnumtext.setText("Pin Number : " + pinum);
            }
            if (ReceivedDate.indexOf("=") != -1) {
                recieveddatetext.setText("Received Date : " + ReceivedDate.substring(ReceivedDate.indexOf("=") + 1));
            } else {
                recieveddatetext.setText("Received Date : " + ReceivedDate);
            }
            if (RequiredDate.indexOf("=") != -1) {
                requireddatetext.setText("Required Date : " + RequiredDate.substring(RequiredDate.indexOf("=") + 1));
            } else {
                requireddatetext.setText("Required Date : " + RequiredDate );
            }
            if (TokenNo.indexOf("=") != -1) {
                tokennotext.setText("Token Number : " + TokenNo.substring(TokenNo.indexOf("=") + 1));
            } else {
                tokennotext.setText("Token Number : " + TokenNo);
            }
            if (TokenStatus.indexOf("=") != -1) {
                tokenstatustext.setText("Token Status : " + TokenStatus.substring(TokenStatus.indexOf("=") + 1));
            } else {
                tokenstatustext.setText("Token Status : " + TokenStatus );
            }
            // Only the title for a later run; onPreExecute picks the title again from index.
            prog_Str = "Getting Details please wait.....";
        }else if (v == 1){
            headtext.setText("ట్యాంకర్ స్థితి");
            if (VehicleNo.indexOf("=") != -1) {
                VehicleNotext.setText("వాహనం నెంబర్ : " + VehicleNo.substring(VehicleNo.indexOf("=") + 1));
            } else {
                VehicleNotext.setText("వాహనం నెంబర్ :" + VehicleNo );
            }
            if (cannumber.indexOf("=") != -1) {
                cannumbertext.setText("క్యాన్ నెంబర్ : " + cannumber.substring(cannumber.indexOf("=") + 1));
            } else {
                cannumbertext.setText("క్యాన్ నెంబర్ :" + cannumber );
            }
            if (phnum.indexOf("=") != -1) {
                contactnumtext.setText("ఫోన్ నెంబర్ : " + phnum.substring(phnum.indexOf("=") + 1));
            } else {
                contactnumtext.setText("ఫోన్ నెంబర్ : " + phnum);
            }
            if (pinum.indexOf("=") != -1) {
                pinnumtext.setText("పిన్ నెంబర్ : " + pinum.substring(pinum.indexOf("=") + 1));
            } else {
                pinnumtext.setText("పిన్ నెంబర్ : " + pinum);
            }
            if (ReceivedDate.indexOf("=") != -1) {
                recieveddatetext.setText("వచ్చిన తేది : " + ReceivedDate.substring(ReceivedDate.indexOf("=") + 1));
            } else {
                recieveddatetext.setText("వచ్చిన తేది : " + ReceivedDate);
            }
            if (RequiredDate.indexOf("=") != -1) {
                requireddatetext.setText("కావాల్సిన  తేది : " + RequiredDate.substring(RequiredDate.indexOf("=") + 1));
            } else {
                requireddatetext.setText("కావాల్సిన  తేది : " + RequiredDate );
            }
            if (TokenNo.indexOf("=") != -1) {
                tokennotext.setText("టోకెన్ నెంబర్ : " + TokenNo.substring(TokenNo.indexOf("=") + 1));
            } else {
                tokennotext.setText("టోకెన్ నెంబర్ : " + TokenNo);
            }
            if (TokenStatus.indexOf("=") != -1) {
                tokenstatustext.setText("టోకెన్ స్థితి : " + TokenStatus.substring(TokenStatus.indexOf("=") + 1));
            } else {
                tokenstatustext.setText("టోకెన్ స్థితి : " + TokenStatus );
            }
            prog_Str = "దయచేసి వేచి ఉండండి...";
        }
    }
    /**
     * Runs the SOAP call off the UI thread. An AsyncTask runs once, so each fetch needs a new
     * instance. The dialog is built when the task is created on the UI thread in onCreate.
     */
    public class soapdata extends AsyncTask<Void, Void, Void> {
        ProgressDialog progrss = new ProgressDialog(TokenStatus.this);
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The title follows the language at start; switching language while the call runs does
            // not change it.
            if (index == 0){
                prog_Str = "Getting Details please wait.....";
            }else if (index == 1){
                prog_Str ="దయచేసి వేచి ఉండండి...";
            }
            progrss.setTitle(prog_Str);
            // Not cancelable, so the dialog stays until onPostExecute dismisses it.
            progrss.setCancelable(false);
            progrss.show();
        }
        @Override
        protected Void doInBackground(Void... params) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // Connectivity is checked again here. Without a network, responseDump keeps its
            // earlier value, null on the first run, and onPostExecute shows the failure text.
            if (connectivityManager.getActiveNetworkInfo() == null){
                // Toasts must be shown on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(TokenStatus.this, "No Internet Connection..., Connect to Internet and try again...", Toast.LENGTH_LONG).show();
                    }
                });
            }else {
                // Lifts StrictMode thread checks for this worker thread before the network call.
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                SoapObject request = new SoapObject(NAMESPACE, METHOD);
                // The stored CAN string is sent unchanged as the "can" parameter.
                request.addProperty("can", cannumber);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
                envelope.setOutputSoapObject(request);
                // Formats the request the way .NET SOAP services expect.
                envelope.dotNet = true;

                try {
                    HttpTransportSE transport = new HttpTransportSE("https://erp.service.example:91/CTL/ERP/EIF/CommonService/IL/IRightenSoftRegGrievanceUC?wsdl");
                    Log.i("bodyout", "" + envelope.bodyOut.toString());
                    transport.call(SOAP_ACTION_PREFIX, envelope);
                    // A service fault arrives as a SoapFault rather than a SoapObject, so this
                    // cast throws and the catch below handles it.
                    SoapObject result = (SoapObject) envelope.bodyIn;
                    System.out.println("result :" + result);
                    // ksoap2 renders a SoapObject as "Name{key=value; key=value; }", which is the
                    // form onPostExecute splits.
                    responseDump = String.valueOf(result);
                    System.out.println("response....." + responseDump);

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progrss.dismiss();
            // responseDump stays null when there was no network or the call threw, because the
            // exception is only printed; the user is told the status could not be got.
            if (responseDump == null || responseDump.length() == 0){
                Toast.makeText(TokenStatus.this, "Unable to get the token status, try again", Toast.LENGTH_LONG).show();
                notokentext.setVisibility(View.VISIBLE);
                notokentext.setText("Unable to get the token status, try again");
            }else if (responseDump.contains("GetLatestTankerInfoByCANResult=anyType{}")){
                Toast.makeText(TokenStatus.this, "No Details", Toast.LENGTH_LONG).show();
                notokentext.setVisibility(View.VISIBLE);
                notokentext.setText("No details found, Please Book a Tanker and then check a Token Status");
            }else {
                notokentext.setVisibility(View.GONE);
                notokentext.setText("");
                // Takes the text after the first "CAN=" and splits it on ";". Piece 0 is the CAN
                // value, and each later piece looks like " Key=value" with a leading space. Pieces
                // 2 to 9 are taken by position, which depends on the order of the properties in
                // the response. For example, "R{CAN=5; a=1; b=2; }" gives "5", " a=1", " b=2" and
                // " }".
                String split[] = responseDump.split("CAN=");
                System.out.println("splittwo" + split[1]);
                String splitt[] = split[1].split(";");
                pinum = splitt[2];
                System.out.println(pinum);
                ReceivedDate = splitt[3];
                RectifiedDate = splitt[4];
                Remarks = splitt[5];
                RequiredDate = splitt[6];
                TokenNo = splitt[7];
                TokenStatus = splitt[8];
                VehicleNo = splitt[9];

                // The whole piece, prefix included, is compared to the marker. The rectified row
                // ends up hidden in both branches; its text is set only in the second.
                if (ReceivedDate.equals("anyType{}")){
                    rectifiedtext.setVisibility(View.GONE);
                    findViewById(R.id.rectifiedview).setVisibility(View.GONE);
                }else {
                    findViewById(R.id.rectifiedview).setVisibility(View.GONE);
                    rectifiedtext.setVisibility(View.GONE);
                    rectifiedtext.setText(RectifiedDate);
                }
                // Only the part after "=" is checked, so the remarks row is shown only when the
                // service sent actual remarks.
                if (Remarks.substring(Remarks.indexOf("=") + 1).equals("anyType{}")){
                    remarkstext.setVisibility(View.GONE);
                    findViewById(R.id.remarksview).setVisibility(View.GONE);
                }else {
                    findViewById(R.id.remarksview).setVisibility(View.VISIBLE);
                    remarkstext.setVisibility(View.VISIBLE);
                    remarkstext.setText(Remarks.substring(Remarks.indexOf("=") + 1));
                }
                // Redraws every row with the parsed values in the current language.
                setValues(index);
            }
        }
    }

    /**
     * Picks up any change to the shared Helper.lan_str since the screen was last shown. It also
     * runs right after onCreate, so setValues runs twice on the first start.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Helper.lan_str.trim().equalsIgnoreCase("english")){
            tv_lang.setText(" తె ");
            index = 0;
        }else{
            tv_lang.setText(" En ");
            index = 1;
        }
        setValues(index);
    }
}
