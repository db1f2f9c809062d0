/*
 * Looks up the status of a connection application by its number through a SOAP web service. The
 * search button checks that a number was entered and that a network is active, then starts a
 * soapdata task. onPreExecute shows a progress dialog that cannot be cancelled. doInBackground
 * calls GetConnectionApllicationStatus with the number as fileNo and keeps the response text in
 * responseDumpsoap, and onPostExecute trims that text and shows it in a dialog whose OK button
 * closes the screen. setValues also sets progress_Str, which the task derives again from index
 * before showing its dialog.
 */
package com.zennetec.hmwssb;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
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

public class GetApplicationStatus extends Activity {

    TextView resulttext,text,maintexts,tv_lang;
    EditText appnumedit;
    RelativeLayout rl_lang;
    Button searchbutton;
    HttpTransportSE  httpTransport;
    SoapObject root;
    String responseDump,responseDump_can;
    /**
     * Written only by the background task and read in onPostExecute; null means no usable response
     * arrived.
     */
    String responseDumpsoap;
    /**
     * The SOAP action is the namespace, the service interface and the method name joined together,
     * and it has to match the service contract exactly.
     */
    public final String SOAP_ACTION_PREFIX= "http://tempuri.org/" + "IRightenSoftRegGrievanceUC/GetConnectionApllicationStatus";
    public final String METHOD = "GetConnectionApllicationStatus";
    public final String NAMESPACE="http://tempuri.org/";
    String respose_canno,respose_mobileno;
    TextView headtext;
    ////Integer values//////
    int index = 0;
    ////Integer values//////

    String progress_Str="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_get_application_status);

        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()

                .build());

        rl_lang=(RelativeLayout)findViewById(R.id.rl_lang);

        tv_lang=(TextView)findViewById(R.id.tv_lang);

        maintexts=(TextView)findViewById(R.id.maintexts);

        appnumedit = (EditText)findViewById(R.id.appnumedit);
        searchbutton = (Button)findViewById(R.id.searchbutton);

        resulttext = (TextView)findViewById(R.id.resulttext);

        searchbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(appnumedit.length()==0){

                    Toast.makeText(GetApplicationStatus.this,"Enter Application Number",Toast.LENGTH_LONG).show();

                }
                else {

                    ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    // getActiveNetworkInfo returns null when there is no default network; a
                    // non-null result does not prove the server can be reached.
                    if (conMgr.getActiveNetworkInfo() == null){
                        Toast.makeText(GetApplicationStatus.this,"No Internet Connection , Connect to Internet and try again", Toast.LENGTH_LONG).show();

                    }
                    else {
                        // An AsyncTask instance can run only once, so each search creates a new
                        // task.
                        new  soapdata().execute();
                    }

                }

            }
        });

        if (Helper.lan_str.trim().equalsIgnoreCase("english")) {

            tv_lang.setText(" తె ");

            index=0;

        } else {

            tv_lang.setText(" En ");

            index=1;

        }

        setValues(index);

        rl_lang.setOnTouchListener(new  View.OnTouchListener() {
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

            index=0;

        } else {

            tv_lang.setText(" En ");

            index=1;

        }

        setValues(index);


    }

    /**
     * Index 0 applies the English texts and 1 the Telugu ones, including the progress dialog
     * message.
     */
    public void setValues(int index) {

        if (index == 0) {

            searchbutton.setText("search");
            maintexts.setText("Application Status");

            appnumedit.setHint("Enter Application Number");
            progress_Str="Getting Details please wait.....";

        } else if (index == 1) {

            searchbutton.setText("వెతుకుట");
            progress_Str="దయచేసి వేచి ఉండండి...";
            maintexts.setText("దరఖాస్తుల స్థితి");

            appnumedit.setHint("అప్లికేషన్ నెంబర్ ని ఎంటర్ చేయండి");


        }

    }

    public class soapdata extends AsyncTask<Void,Void,Void>{

        /**
         * Created when the task object is built on the UI thread in the click handler, and shown
         * later in onPreExecute.
         */
        ProgressDialog progrss = new ProgressDialog(GetApplicationStatus.this);
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // progress_Str is derived from the current index again, so the dialog uses the
            // language that is active when the search starts.
            if(index==0)
            {
                progress_Str="Getting Details please wait.....";
            }
            else  if(index==1)
            {
                progress_Str="దయచేసి వేచి ఉండండి...";
            }


            progrss.setTitle(progress_Str);
            // The dialog cannot be dismissed by the user, which blocks a second search until
            // onPostExecute closes it.
            progrss.setCancelable(false);
            progrss.show();

        }

        @Override
        protected Void doInBackground(Void... voids) {



            // Thread policies apply per thread, so this relaxes StrictMode only for the worker
            // thread running the call.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
            String URL ="https://erp.city-utility.example:91/CTL/ERP/EIF/CommonService/IL/IRightenSoftRegGrievanceUC?wsdl";
            SharedPreferences prefs = getSharedPreferences("temp", Context.MODE_PRIVATE);
            String can = prefs.getString("canst", null);

            SoapObject request = new SoapObject(NAMESPACE, METHOD);

            // "fileNo" is the parameter name sent to the service and carries the typed application
            // number.
            request.addProperty("fileNo",appnumedit.getText().toString());


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);

            envelope.setOutputSoapObject(request);
            // dotNet=true switches ksoap2 to the element encoding that .NET-hosted services
            // expect.
            envelope.dotNet=true;
            // Any exception is swallowed and leaves responseDumpsoap unchanged. If it is still
            // null, onPostExecute says the status could not be got.
            try{

                HttpTransportSE androidHttpTransport  = new HttpTransportSE(URL);
                Log.i("bodyout","" +envelope.bodyOut.toString());
                androidHttpTransport.call(SOAP_ACTION_PREFIX,envelope);

                // If the service returns a fault, bodyIn is not a SoapObject, so the cast throws,
                // the catch swallows it and responseDumpsoap keeps its earlier value.
                SoapObject result  = (SoapObject) envelope.bodyIn;
                System.out.println("result :" + result);
                // SoapObject.toString yields the form "Name{Prop=VALUE; }", which the trimming in
                // onPostExecute relies on.
                responseDumpsoap = String.valueOf(result);
                System.out.println("response" + responseDumpsoap.substring(responseDumpsoap.indexOf("=") + 1));

            }
            catch (Exception e){

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if(progrss.isShowing()){
                progrss.dismiss();
            }

            System.out.println("result" + resulttext);

            if(responseDumpsoap!=null){
                // Drop everything up to the first '=' and the trailing closing characters
                String val=responseDumpsoap.substring(responseDumpsoap.indexOf("=") + 1);
                // Removes the trailing "; }" left by SoapObject.toString: for "Name{Prop=Pending;
                // }" the substring after '=' is "Pending; }", and cutting its last 3 characters
                // leaves "Pending".
                String resp=val.substring(0,val.length() - 3);

                // The message shows the trimmed server text as is, and pressing OK finishes this
                // activity, returning to the previous screen.
                AlertDialog.Builder builder=new AlertDialog.Builder(
                        GetApplicationStatus.this);
                builder.setTitle("Response from server");
                builder.setMessage(resp)
                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                GetApplicationStatus.this.finish();
                            }
                        });
                AlertDialog alert=builder.create();
                alert.show();

            }
            else {
                // Reached when the call failed or produced nothing, so the screen stays open for
                // another try.
                Toast.makeText(GetApplicationStatus.this,"Unable to get the application status, try again",Toast.LENGTH_LONG).show();
            }
            progrss.dismiss();
        }
    }
}
