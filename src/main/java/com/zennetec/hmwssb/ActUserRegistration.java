/*
 * Collects a mobile number and a CAN number, checks their lengths and that a network is active,
 * then asks a SOAP service for the consumer matching both values. The submit handler copies the
 * inputs into the phonenumber and cannumber fields, which the AsyncTask inner classes read on
 * their background threads. soapdata parses the reply's text form, saves some values to the "temp"
 * SharedPreferences and opens ActVerifyUserDetails, finishing this screen. mobilenum and cannum
 * call existence checks on the same endpoint and form a chain: a "1" reply in mobilenum starts
 * cannum, and a "1" reply in cannum starts soapdata. The language shown follows the shared
 * Helper.lan_str, which onCreate, onResume and the language tap keep in sync with index.
 */
package com.zennetec.hmwssb;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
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

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ActUserRegistration extends Activity {
    Button btnNext;
    EditText phoneedit, cannumedit;
    TextView registertext, maintext, mobilenumtext, cannumtext;
    String phonenumber, cannumber;
    ImageView imagehelp, feedback;
    Typeface typeface;
    /**
     * respose_mobileno is set to the "1..." reply text by mobilenum and by cannum before they
     * start the next step.
     */
    String respose_mobileno, respose_canno;
    /**
     * responseDump is written by mobilenum and responseDump_can by cannum, each as String.valueOf
     * of the reply body, so a null body becomes the text "null".
     */
    String responseDump, responseDump_can;
    /**
     * SOAP action used by soapdata for the consumer lookup; NAMESPACE and METHOD name the request
     * element it sends.
     */
    public final String SOAP_ACTION_PREFIX = "http://tempuri.org/IRightenSoftRegGrievanceUC/GetConsumerInfoByCANandMobileNo";
    public final String METHOD = "GetConsumerInfoByCANandMobileNo";
    public final String NAMESPACE = "http://tempuri.org/";
    HttpTransportSE httpTransport;
    TextView tv_lang;
    RelativeLayout rl_lang;

    /**
     * SOAP action, namespace and method name used only by cannum for the CAN existence check.
     */
    public final String SOAP_ACTION_PREFIX_ONE = "http://tempuri.org/IRightenSoftRegGrievanceUC/IsCANExists";
    public final String METHOD_ONE = "IsCANExists";
    public final String NAMESPACE_ONE = "http://tempuri.org/";
    String responseDumpsoap;
    TextView text;

     /**
      * SOAP action, namespace and method name used only by mobilenum for the mobile number
      * existence check.
      */
     public final String SOAP_ACTION_PREFIX_TWO = "http://tempuri.org/IRightenSoftRegGrievanceUC/IsMobileNoExists";
    public final String METHOD_TWO = "IsMobileNoExists";
    public final String NAMESPACE_TWO = "http://tempuri.org/";
     /**
      * Selects the language of the texts: 0 means English and 1 Telugu, matching the branches in
      * setValues and the touch listener.
      */
     int index = 0;
    /**
     * Title of soapdata's progress dialog, filled in by setValues, which onCreate runs before any
     * tap can start soapdata.
     */
    String progress_Str = "";
     
    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.actuser_registration);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // Installs a VM policy built with no detections enabled, so no VM policy checks run for
        // this process.
        StrictMode.setVmPolicy(builder.build());

        rl_lang = (RelativeLayout) findViewById(R.id.rl_lang);
        tv_lang = (TextView) findViewById(R.id.tv_lang);
        btnNext = (Button) findViewById(R.id.btnsubmit);
        registertext = (TextView) findViewById(R.id.textView2);
        maintext = (TextView) findViewById(R.id.textView1);
        mobilenumtext = (TextView) findViewById(R.id.textView3);
        cannumtext = (TextView) findViewById(R.id.textView7);
        phoneedit = (EditText) findViewById(R.id.textView5);
        cannumedit = (EditText) findViewById(R.id.textView6);
        imagehelp = (ImageView) findViewById(R.id.imagehelp);
        feedback = (ImageView) findViewById(R.id.feedback);

        // The font is loaded from the app's assets and applied to the four labels and the two
        // input fields; the button and language label keep their default font.
        typeface = Typeface.createFromAsset(getAssets(), "segoeui.ttf");
        maintext.setTypeface(typeface);
        registertext.setTypeface(typeface);
        mobilenumtext.setTypeface(typeface);
        cannumtext.setTypeface(typeface);
        phoneedit.setTypeface(typeface);
        cannumedit.setTypeface(typeface);

        // The underline marks registertext as a link; it and mobilenumtext both open the same
        // registration web page in a browser.
        registertext.setPaintFlags(registertext.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        findViewById(R.id.textView2).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.utility-board.example/en/index.php/services/customers-services/register-mobile-number"));
                startActivity(i);
            }
        });

        findViewById(R.id.textView3).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.utility-board.example/en/index.php/services/customers-services/register-mobile-number"));
                startActivity(i);

            }
        });
        
        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent inn = new Intent(ActUserRegistration.this, Feedback.class);
                startActivity(inn);
            }
        });


        imagehelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            Intent bi = new Intent(ActUserRegistration.this, Help_Registerscreen.class);
            startActivity(bi);
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // length() counts characters, so any input of 10 or more passes: 9 characters
                // shows the error, 10 or 11 go on to the CAN check.
                if (phoneedit.length() <= 9) {
                    phoneedit.setError("Invalid Mobile Number");
                    Toast.makeText(ActUserRegistration.this, "Enter 10 digits Phone number", Toast.LENGTH_LONG).show();
                } else if (cannumedit.length() <= 8) {
                    cannumedit.setError("Invalid CAN Number");
                    Toast.makeText(ActUserRegistration.this, "Enter 9 digits CAN number", Toast.LENGTH_LONG).show();
                } else {
                    ConnectivityManager cm = (ConnectivityManager) ActUserRegistration.this.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

                    // getActiveNetworkInfo returns null when no network is active; only that case
                    // is refused here, so a present but not yet connected network still reaches
                    // the lookup.
                    if (activeNetwork == null) {
                        Toast.makeText(ActUserRegistration.this, "No Internet Connection , Connect to Internet and try again", Toast.LENGTH_LONG).show();
                    } else {
                        // The inputs are copied into fields before execute so the background task
                        // reads fixed values instead of touching the views off the UI thread.
                        phonenumber = phoneedit.getText().toString();
                        cannumber = cannumedit.getText().toString();

                        // The submit goes straight to the full consumer lookup; the mobilenum and
                        // cannum checks are not started from here.
                        new soapdata().execute();

                     }
                }
            }


        });

        // Any value of Helper.lan_str other than "english" (case and surrounding spaces ignored)
        // starts in Telugu; tv_lang always shows the label of the other language, the one a tap
        // switches to.
        if (Helper.lan_str.trim().equalsIgnoreCase("english")) {
            tv_lang.setText(" తె ");
            index = 0;
        } else {
            index = 1;
            tv_lang.setText(" En ");
        }
        setValues(index);
        /*Translation*/
        rl_lang.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP toggles, so one tap switches once; returning true consumes every
                // event on this view. Helper.lan_str is updated too, so onResume and other screens
                // that read it see the choice.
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

    /**
     * Rewrites every label, hint and the progress title for index 0 (English) or 1 (Telugu); any
     * other index leaves all texts as they were.
     */
    public void setValues(int index) {
        if (index == 0) {
            registertext.setText("Click here to Register and Change your Mobile number");
            maintext.setText("Welcome to Hyderabad Metropolitan Water Supply & Sewerage Board");
            mobilenumtext.setText("Please enter your mobile number registered with HMWSSB ?");
            cannumtext.setText("Please enter your CAN number?");
            btnNext.setText("Submit");
            phoneedit.setHint("Enter Phone Number");
            cannumedit.setHint("Enter CAN Number");
            progress_Str = "Getting Details please wait.....";

        } else if (index == 1) {
            registertext.setText("మీ మొబైల్ నెంబర్ ని నమోదు కానీ మార్చాలి అనుకుంటే ఇక్కడ నొక్కండి");
            maintext.setText("హైదరాబాద్ మహానగర మంచి నీటి  సరఫరా మరియు మురుగు నీటి పారుదల మండలి కి స్వాగతం");
            mobilenumtext.setText("జల మండలి తో నమోదుయినా మొబైల్ నెంబర్ ని ఎంటర్ చేయండి");
            cannumtext.setText("క్యాన్  నెంబర్ ని ఎంటర్ చేయండి");
            btnNext.setText("పంపండి");
            phoneedit.setHint("మొబైల్ నెంబర్ ని ఎంటర్ చేయండి");
            cannumedit.setHint("క్యాన్  నెంబర్ ని ఎంటర్ చేయండి");
            progress_Str = "దయచేసి వేచి ఉండండి...";

        }
    }

    /* End Translation */


    @Override
    protected void onResume() {
        // Helper.lan_str is shared static state that other screens can change while this one is
        // paused, so the language is re-read each time the screen returns.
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


    /**
     * Calls the mobile number existence check with both inputs and, when the reply value starts
     * with "1", starts cannum.
     */
    public class mobilenum extends AsyncTask<Void, Void, Void> {

        /**
         * The dialog is built when the task is constructed, which happens on the UI thread where
         * execute is called.
         */
        ProgressDialog progrss = new ProgressDialog(ActUserRegistration.this);

        protected void onPreExecute() {
            super.onPreExecute();
            progrss.setTitle("Getting Details please wait...");
            progrss.setCancelable(false);
            progrss.show();
        }

        protected Void doInBackground(Void... params) {
            // The thread policy permitting everything is applied to the background thread this
            // method runs on.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            SoapObject request = new SoapObject(NAMESPACE_TWO, METHOD_TWO);

            request.addProperty("can", cannumber);
            request.addProperty("mobileNo", phonenumber);

            // A SOAP 1.0 envelope carrying the request; dotNet = true switches ksoap2 to the
            // encoding .NET services expect.
            SoapSerializationEnvelope env = new SoapSerializationEnvelope(SoapEnvelope.VER10);
            env.setOutputSoapObject(request);
            env.dotNet = true;

            try {
                HttpTransportSE transport = new HttpTransportSE(
                        "https://erp.utility-board.example:91/CTL/ERP/EIF/CommonService/IL/IRightenSoftRegGrievanceUC?wsdl");
                Log.i("bodyout", "" + env.bodyOut.toString());
                transport.call(SOAP_ACTION_PREFIX_TWO, env);
                // A fault reply is not a SoapObject, so the cast throws and the catch below leaves
                // responseDump as it was.
                SoapObject result = (SoapObject) env.bodyIn;
                System.out.println("result :" + result);
                // The reply's text form looks like
                // "IsMobileNoExistsResponse{IsMobileNoExistsResult=1; }", which is what the
                // parsing in onPostExecute expects.
                responseDump = String.valueOf(result);
                System.out.println("response" + responseDump);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progrss.dismiss();

            try {
                // Only text starting with "I" is parsed; splitting the example reply on "=" gives
                // "1; }" at index 1, which starts with "1". Other text shows nothing, and a null
                // responseDump throws into the catch below.
                if (responseDump.startsWith("I")) {
                    String[] first_seperation = responseDump.split("=");
                    System.out.println("responsesuc:" + first_seperation[1].trim());
                    String response = first_seperation[1];
                    // "1" moves on to the CAN check, "0" only shows a toast, and any other value
                    // also marks the mobile field with an error.
                    if (response.startsWith("1")) {
                        respose_mobileno = response;
                        new cannum().execute();
                    } else if (response.startsWith("0")) {
                        Toast.makeText(ActUserRegistration.this, "Invalid Mobile number", Toast.LENGTH_LONG).show();
                    } else {
                        phoneedit.setError("Invalid Mobile Number");
                        Toast.makeText(ActUserRegistration.this, "Invalid Mobile number", Toast.LENGTH_LONG).show();
                    }
                }

            } catch (Exception e) {
                // Any failure here, such as a null reply or a reply without "=", ends in this
                // dialog asking the user to register later.
                System.out.println("errors" + e);
                AlertDialog.Builder builder1 = new AlertDialog.Builder(ActUserRegistration.this);
                builder1.setTitle("Registration not completed");
                builder1.setIcon(R.drawable.registericons);
                builder1.setMessage("Please register after sometime")
                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert11 = builder1.create();
                alert11.show();
            }


        }
    }

    /**
     * Calls the CAN existence check with both inputs and, when the reply value starts with "1",
     * starts the consumer lookup in soapdata.
     */
    public class cannum extends AsyncTask<Void, Void, Void> {

        ProgressDialog progrss = new ProgressDialog(ActUserRegistration.this);

        protected void onPreExecute() {
            super.onPreExecute();
            progrss.setTitle("Getting Details please wait.....");
            progrss.setCancelable(false);
            progrss.show();
        }

        protected Void doInBackground(Void... params) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            SoapObject request = new SoapObject(NAMESPACE_ONE, METHOD_ONE);

            request.addProperty("can", cannumber);
            request.addProperty("mobileNo", phonenumber);

            SoapSerializationEnvelope env = new SoapSerializationEnvelope(SoapEnvelope.VER10);
            env.setOutputSoapObject(request);
            env.dotNet = true;

            try {
                HttpTransportSE transport = new HttpTransportSE(
                        "https://erp.utility-board.example:91/CTL/ERP/EIF/CommonService/IL/IRightenSoftRegGrievanceUC?wsdl");
                Log.i("bodyout", "" + env.bodyOut.toString());
                transport.call(SOAP_ACTION_PREFIX_ONE, env);
                SoapObject result = (SoapObject) env.bodyIn;
                System.out.println("result :" + result);
                // The text form of the reply, read by onPostExecute with the same "I" prefix and
                // "=" split as mobilenum.
                responseDump_can = String.valueOf(result);
                System.out.println("response" + responseDump);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            progrss.dismiss();


            // String.valueOf turns a null field into "null", which does not start with "I", so a
            // missing reply goes to the else branch and marks the CAN field.
            if (String.valueOf(responseDump_can).startsWith("I")) {
                String[] first_seperation = responseDump_can.split("=");
                System.out.println("responsesuc:" + first_seperation[1]);
                String response = first_seperation[1];
                // "1" starts the consumer lookup; "0" shows a toast and a dialog with SMS
                // registration instructions; any other value shows nothing.
                if (response.startsWith("1")) {
                    respose_mobileno = response;
                    new soapdata().execute();

                } else if (response.startsWith("0")) {
                    Toast.makeText(ActUserRegistration.this, "Invalid CAN number", Toast.LENGTH_LONG).show();

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ActUserRegistration.this);
                    alertDialogBuilder.setTitle("Invalid CAN number");
                    alertDialogBuilder
                            .setMessage("If you were not registered your mobile number with HMWSSB, Please send a SMS in the following format REGMOB<space><CAN Number><space><Latest Bill Number> to 5550123456")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();

                }
            } else {
                cannumedit.setError("Invalid CAN number");
                Toast.makeText(ActUserRegistration.this, "Invalid CAN number", Toast.LENGTH_SHORT).show();
            }

        }
    }


    /**
     * Looks up the consumer by CAN and mobile number, then either reports an invalid entry or
     * stores the details and opens the verification screen.
     */
    public class soapdata extends AsyncTask<Void, Void, Void> {

        ProgressDialog progrss = new ProgressDialog(ActUserRegistration.this);


        protected void onPreExecute() {
            super.onPreExecute();
            // progress_Str is set by setValues, so the dialog title follows the language chosen on
            // this screen.
            progrss.setTitle(progress_Str);
            progrss.setCancelable(false);
            progrss.show();
            // an earlier submit's reply must not stand for this one
            responseDumpsoap = null;
        }

        protected Void doInBackground(Void... params) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            SoapObject request = new SoapObject(NAMESPACE, METHOD);

            request.addProperty("can", cannumber);
            request.addProperty("mobileNo", phonenumber);

            SoapSerializationEnvelope env = new SoapSerializationEnvelope(SoapEnvelope.VER10);
            env.setOutputSoapObject(request);
            env.dotNet = true;

            try {
                HttpTransportSE transport = new HttpTransportSE("https://erp.utility-board.example:91/CTL/ERP/EIF/CommonService/IL/IRightenSoftRegGrievanceUC?wsdl");
                Log.i("bodyout", "" + env.bodyOut.toString());
                transport.call(SOAP_ACTION_PREFIX, env);
                SoapObject result = (SoapObject) env.bodyIn;
                System.out.println("result :" + result);
                responseDumpsoap = String.valueOf(result);
                System.out.println("response" + responseDumpsoap);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            progrss.dismiss();


            // This is null unless this call succeeded. A failed call says so.
            if (responseDumpsoap != null) {

                // An empty result renders as anyType{} in the reply text, meaning no consumer
                // matched the two values.
                if (responseDumpsoap.contains("GetConsumerInfoByCANandMobileNoResult=anyType{}")) {
                    System.out.println("enter if");
                    Toast.makeText(ActUserRegistration.this, "Enter valid Details", Toast.LENGTH_LONG).show();
                } else {
                    System.out.println("enter else");
                    // Splitting on "Address" keeps, at index 1, the text after the first
                    // occurrence; its ";" separated parts are then read by position, skipping
                    // index 3, so at least eight parts are needed or the indexing throws
                    // ArrayIndexOutOfBoundsException.
                    if (responseDumpsoap.trim().indexOf("Address") != -1) {
                        String[] dump = responseDumpsoap.split("Address");
                        System.out.println("splittwo" + dump[1]);
                        String[] addressvalues = dump[1].split(";");
                        // Each part keeps its "key=value" form with leading space: for dump[1]
                        // "=Road 1; CAN=123456789; ..." index 0 is "=Road 1" and index 1 is "
                        // CAN=123456789".
                        String address_one = addressvalues[0];
                        String cannum = addressvalues[1];
                        String catagory = addressvalues[2];
                        String mobilenum = addressvalues[4];
                        String name = addressvalues[5];
                        String outstandingamount = addressvalues[6];
                        String waterpipesize = addressvalues[7];
                        System.out.println("address_one" + address_one);
                        System.out.println("cannum" + cannum);
                        System.out.println("catagory" + catagory);
                        System.out.println("mobilenum" + mobilenum);
                        System.out.println("name" + name);
                        System.out.println("outstandingamount" + outstandingamount);
                        System.out.println("waterpipesize" + waterpipesize);
                        // Index 1 of each split is the text after the first "=", up to any second
                        // "="; a part with no "=" makes index 1 throw.
                        String[] number = mobilenum.split("=");
                        String[] nameconnection = name.split("=");
                        String[] canconnection = cannum.split("=");
                        String[] pipesize = waterpipesize.split("=");

                        // The "temp" preferences keep only the values for later screens; commit
                        // writes them synchronously before the next activity starts.
                        SharedPreferences sharedpreferences = getSharedPreferences("temp", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("number", number[1]);
                        editor.putString("namest", nameconnection[1]);
                        editor.putString("canst", canconnection[1]);
                        // The address part starts with "=", so taking everything after the first
                        // "=" keeps the full value, e.g. "=Road 1" becomes "Road 1".
                        editor.putString("address", address_one.substring(address_one.indexOf("=") + 1));
                        editor.putString("pipesize", pipesize[1]);
                        editor.commit();

                        Intent ini = new Intent(ActUserRegistration.this, ActVerifyUserDetails.class);
                        // Unlike the preferences, the extras carry the unsplit "key=value" parts,
                        // including category and outstanding amount, which are not saved.
                        ini.putExtra("name", name);
                        ini.putExtra("address_one", address_one);
                        ini.putExtra("cannum", cannum);
                        ini.putExtra("catagory", catagory);
                        ini.putExtra("mobilenum", mobilenum);
                        ini.putExtra("outstandingamount", outstandingamount);
                        ini.putExtra("waterpipesize", waterpipesize);

                        startActivity(ini);
                        // Finishing removes this screen from the back stack, so Back from the
                        // verification screen does not return here.
                        finish();
                    } else {
                        // A reply that is neither the empty marker nor contains "Address" is
                        // treated as a mismatch of the two numbers.
                        String disp_str = "In Valid Mobile number and CAN number";
                        Helper.showShortToast(ActUserRegistration.this, disp_str);
                    }


                }


            } else {
                Toast.makeText(ActUserRegistration.this, "Unable to check the details, try again", Toast.LENGTH_LONG).show();
            }


        }
    }


}
