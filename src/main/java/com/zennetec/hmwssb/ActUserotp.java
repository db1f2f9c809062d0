/*
 * Generates a four-digit one-time PIN and sends it, through a SOAP web-service call, in an SMS to
 * the mobile number passed in the launching intent. It also starts the Play Services SMS Retriever
 * so the arriving message fills the PIN field automatically. onCreate sets mobilenum,
 * nonconsumerotp and PINString, and the soapdata task and the submit handler read them later. The
 * submit button gets its listener only in soapdata.onPostExecute, so it does nothing until at
 * least one send attempt has finished. A matching PIN opens AccountVerified; in mode "2", a SIM
 * identifier is stored first.
 */
package com.zennetec.hmwssb;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import java.security.SecureRandom;
import java.util.List;

public class ActUserotp extends Activity implements SMSReceiver.OTPReceiveListener {

    /**
     * Set from the envelope after a successful call, but success is judged from responseDump, not
     * from this value.
     */
    Object response;
    /**
     * These four constants identify the remote operation. The namespace and operation name build
     * the request object, and the call goes to the address with this action.
     */
    public final String SOAP_ACTION2 = "http://tempuri.org/SENDTESTSMS";
    public final String OPERATION_NAME2 = "SENDTESTSMS";
    public final String WSDL_TARGET_NAMESPACE2 = "http://tempuri.org/";
    public final String SOAP_ADDRESS2 = "https://bms.zennetec.gov.in/val/mainservice.asmx?wsdl";
    HttpTransportSE httpTransport;
    /**
     * The raw reply text, which stays null when no reply arrived. onPostExecute treats null as
     * "send failed", and onPreExecute clears it before each attempt.
     */
    public String responseDump;
    /**
     * Must be "1" or "2" to pick a branch. With any other value, a correct PIN on submit does
     * nothing. A missing extra throws in onCreate, which then finishes the activity.
     */
    String nonconsumerotp;
    Button btnSubmit;
    EditText otpmessage;
    TextView textotpnotread;
    String otpmsg;
    TextView text;
    String mobilenum;
    TextView btnResend;
    TextView textotp;
    String Messagefromnum;
    String Messagebody;
    Typeface typeface;
    /**
     * The generated PIN, kept only in memory. It is created once per activity instance, so every
     * resend and retry sends the same code.
     */
    String PINString;

    private SmsListener smsReceiver;
    private SMSReceiver otpReceiver;

    /**
     * Supplies the app hash that must end the SMS for the SMS Retriever to route the message to
     * this app.
     */
    AppSignatureHashHelper appSignatureHashHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.actuser_otp);


        // An empty VmPolicy replaces any active one, so no VM-policy checks apply to the process
        // after this.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        btnSubmit = (Button) findViewById(R.id.btnSubmits);
        otpmessage = (EditText) findViewById(R.id.textView5);
        btnResend = (TextView) findViewById(R.id.btnResend);
        textotp = (TextView) findViewById(R.id.textView3);
        textotpnotread = (TextView) findViewById(R.id.btnotpnotread);
        typeface = Typeface.createFromAsset(getAssets(), "segoeui.ttf");
        textotp.setTypeface(typeface);
        btnSubmit.setTypeface(typeface);
        btnResend.setTypeface(typeface);

        appSignatureHashHelper = new AppSignatureHashHelper(this);

        // Takes the first signature hash. doInBackground uses the same index when building the SMS
        // body.
        Log.d("Hashvalue", "Apps Hash Key: " + appSignatureHashHelper.getAppSignatures().get(0));

        // Registered before any send, so the listener is already active when the SMS arrives.
        startSMSListener();

        // Any failure below, such as missing extras or a null mode, ends in finish().
        try {
            Intent l = getIntent();
            Bundle b = l.getExtras();
            mobilenum = b.getString("mobilenum");
            nonconsumerotp = b.getString("nonconsumerotp");

            if (nonconsumerotp.equals("1")) {
                mobilenum = b.getString("mobilenum");
            } else if (nonconsumerotp.equals("2")) {
                // In mode "2" the number may arrive as "key=value", and the text after the first
                // '=' is kept. For example, "id=12345" splits to ["id","12345"], giving "12345".
                // With "id=", split drops the empty tail, so tokens[1] throws and the activity
                // finishes.
                if (mobilenum.contains("=")) {
                    String[] tokens = mobilenum.split("=");
                    System.out.println(tokens[1]);
                    mobilenum = tokens[1];
                }
            }

            final SharedPreferences prefs = getSharedPreferences("temp", MODE_PRIVATE);

            String namest = prefs.getString("namest", null);
            String number = prefs.getString("number", null);
            String cannumber = prefs.getString("canst", null);

            SharedPreferences prefs2 = getSharedPreferences("temps", MODE_PRIVATE);
            String m1 = prefs.getString("msgBody", null);
            System.out.println("message" + m1);

            TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
            int simState = telephonyManager.getSimState();
            System.out.println("s" + simState);
            // four-digit OTP in the range 1000..9999
            int value = new SecureRandom().nextInt(9000) + 1000;
            // Kept as a string so the submit handler can compare it directly with the field's
            // text.
            PINString = String.valueOf(value);
            System.out.println("mobilenum" + mobilenum);
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network, only a toast appears and nothing is sent. The submit button
            // stays without a listener until a later resend finishes.
            if (cm.getActiveNetworkInfo() == null) {

                Toast.makeText(ActUserotp.this, "No Internet Connection , Connect to Internet and try again", Toast.LENGTH_SHORT).show();

            } else {
                // call AsynTask to perform network operation on separate thread
                new soapdata().execute();
            }


            // Resend starts a fresh task that sends the same PINString again.
            btnResend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (cm.getActiveNetworkInfo() == null) {

                        Toast.makeText(ActUserotp.this, "No Internet Connection , Connect to Internet and try again", Toast.LENGTH_SHORT).show();
                    } else {
                        new soapdata().execute();
                    }
                }
            });


        } catch (Exception e) {
            finish();
        }

        // Attached outside the try, so it is set even after the try block has called finish().
        textotpnotread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder2 = new AlertDialog.Builder(ActUserotp.this);
                builder2.setTitle("If OTP not reading");
                builder2.setMessage("Please check your Message settings and please enable auto-retrieve messages and notifications to read OTP")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                try {
                                    // Targets a specific messaging-app screen. If that component
                                    // does not exist, startActivity throws and the empty catch
                                    // ignores it.
                                    Intent intent = new Intent(Intent.ACTION_MAIN);
                                    intent.setComponent(new ComponentName("com.android.mms",
                                            "com.android.mms.ui.ConversationList"));
                                    startActivity(intent);
                                } catch (Exception e) {

                                }

                            }
                        });
                AlertDialog alert12 = builder2.create();
                alert12.show();
            }
        });
    }

    /**
     * Registers SMSReceiver for SMS_RETRIEVED_ACTION with this activity as its listener, so
     * results come back through onOTPReceived, onOTPTimeOut and onOTPReceivedError. The empty
     * success and failure listeners mean the outcome of starting the retriever is not acted on.
     */
    private void startSMSListener() {
        try {
            otpReceiver = new SMSReceiver();
            otpReceiver.setOTPListener(this);

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
            registerReceiver(otpReceiver, intentFilter);

            SmsRetrieverClient client = SmsRetriever.getClient(this);
            Task<Void> task = client.startSmsRetriever();

            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {

                }
            });

            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onOTPReceived(String otp) {
        // the four OTP digits follow the "[#] " prefix of the message
        otpmessage.setText(otp.substring(4, 8));
        // Unregistered after the first message so later broadcasts don't overwrite the field.
        // onDestroy's catch handles the resulting second unregister.
        if (otpReceiver != null) {

            unregisterReceiver(otpReceiver);
        }
    }

    @Override
    public void onOTPTimeOut() {
        showToast("OTP Time out");
        // After the retriever times out, the same PIN is sent again.
        new soapdata().execute();
    }

    @Override
    public void onOTPReceivedError(String error) {
        showToast(error);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Throws IllegalArgumentException if the receiver is no longer registered, for example
            // after onOTPReceived; the catch absorbs it.
            unregisterReceiver(otpReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * One send attempt. AsyncTask instances run only once, so every send, resend and retry creates
     * a new one.
     */
    public class soapdata extends AsyncTask<Void, Void, Void> {
        /**
         * Built when the task is constructed, which happens on the UI thread in every call site
         * here.
         */
        ProgressDialog progrss = new ProgressDialog(ActUserotp.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progrss.setTitle("Generating OTP please wait.....");
            progrss.setCancelable(false);
            progrss.show();
            // a failed resend must not pass as an earlier send's success
            responseDump = null;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The request carries three string parameters: mobileno, templateid and serialid.
            // serialid holds the full SMS text.
            SoapObject request2 = new SoapObject(WSDL_TARGET_NAMESPACE2, OPERATION_NAME2);
            PropertyInfo mobile = new PropertyInfo();
            mobile.setName("mobileno");
            mobile.setValue(mobilenum);
            mobile.setType(String.class);
            request2.addProperty(mobile);
            PropertyInfo templateid = new PropertyInfo();
            templateid.setName("templateid");
            templateid.setValue("1307161806426899002");
            templateid.setType(String.class);
            request2.addProperty(templateid);
            PropertyInfo serialid = new PropertyInfo();
            serialid.setName("serialid");

            // SMS text ends with the app hash so the SMS Retriever API can match it
            String messageBody = "[#] " + PINString + " is your OTP. Code is valid for 5 mins only for one time use. Thank you for registering with HMWSSB."
                    + "\n" + (appSignatureHashHelper.getAppSignatures().get(0));

            serialid.setValue(messageBody);
            serialid.setType(String.class);
            request2.addProperty(serialid);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Makes ksoap2 serialise parameters in the namespace-qualified form that ASP.NET web
            // services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request2);

            httpTransport = new HttpTransportSE(SOAP_ADDRESS2);
            try {
                // ksoap2 fills responseDump only when debug is on. Without this, every send would
                // look like a failure in onPostExecute.
                httpTransport.debug = true;
                httpTransport.call(SOAP_ACTION2, envelope);

                response = envelope.getResponse();
                responseDump = httpTransport.responseDump;
                Log.i("","Response: " +  responseDump);
            } catch (Exception e) {
                System.out.println(e);

            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progrss.dismiss();
            // Success means only that raw reply text arrived; the reply's content is not checked.
            if (responseDump == null) {
                Toast.makeText(ActUserotp.this, "OTP not generated.Please try again", Toast.LENGTH_SHORT).show();
                AlertDialog.Builder builder = new AlertDialog.Builder(ActUserotp.this);
                builder.setTitle("OTP not Generated");
                builder.setIcon(R.drawable.canblue);
                builder.setMessage("OTP not generated.Press OK to re-generate OTP")
                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                                if (cm.getActiveNetworkInfo() == null) {
                                    Toast.makeText(ActUserotp.this, "No Internet Connection , Connect to Internet and try again", Toast.LENGTH_SHORT).show();
                                } else {
                                    // The retry runs a new task with the same PIN. Its
                                    // onPostExecute can show this dialog again if it fails too.
                                    new soapdata().execute();
                                }

                                dialog.cancel();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
            // Set after every finished attempt, even a failed one, so the user can still type a
            // PIN that arrived by other means. Later runs replace it with an equivalent listener.
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rejects empty input and anything under four characters; the PIN always has
                    // exactly four digits.
                    if (otpmessage.length() <= 3) {
                        Toast.makeText(ActUserotp.this, "Enter OTP", Toast.LENGTH_LONG).show();
                    } else {
                        try {
                            // Both sides are trimmed, so " 4821 " matches "4821".
                            if (otpmessage.getText().toString().trim().equals(PINString.trim())) {

                                // Mode "1" goes straight to AccountVerified with nconsumer "1".
                                if (nonconsumerotp.equals("1")) {
                                    Toast.makeText(ActUserotp.this, "Please wait for 5 sec", Toast.LENGTH_SHORT).show();
                                    Intent l = new Intent(ActUserotp.this, AccountVerified.class);
                                    l.putExtra("nconsumer", "1");
                                    startActivity(l);
                                    finish();
                                } else if (nonconsumerotp.equals("2")) {
                                    TelephonyManager tMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                                    String simSerial = null;


                                    // Without READ_PHONE_STATE, the handler returns silently and
                                    // neither stores an identifier nor navigates. No permission
                                    // request is made here.
                                    if (ActivityCompat.checkSelfPermission(ActUserotp.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                                        return;
                                    }
                                    // From API 22, the first active subscription's numeric id is
                                    // used instead of the SIM serial. A null or empty list throws,
                                    // and the catch below shows the message as a toast.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                                        SubscriptionManager subscriptionManager = SubscriptionManager.from(ActUserotp.this);
                                        List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
                                        SubscriptionInfo sInfo = subscriptionInfoList.get(0);
                                        simSerial = String.valueOf(sInfo.getSubscriptionId());
                                        Log.d("serialnumber", "onCreate: " + sInfo.getSubscriptionId());

                                    } else {
                                        simSerial = tMgr.getSimSerialNumber();
                                        Log.d("serialnumber", "onCreate: " + simSerial);
                                    }
                                    // commit() writes synchronously, so the value is saved before
                                    // AccountVerified starts.
                                    SharedPreferences pre = getSharedPreferences("sim", MODE_PRIVATE);
                                    SharedPreferences.Editor edit = pre.edit();
                                    edit.putString("serialnum", simSerial);
                                    edit.commit();
                                    Toast.makeText(ActUserotp.this, "Please wait for 5 sec", Toast.LENGTH_SHORT).show();

                                    Intent l = new Intent(ActUserotp.this, AccountVerified.class);
                                    l.putExtra("nconsumer", "2");
                                    startActivity(l);
                                    finish();
                                }

                            } else {
                                Toast.makeText(ActUserotp.this, "Invalid OTP Entry", Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {

                            // Any exception in the check or storage steps is shown to the user as
                            // its message text.
                            Toast.makeText(ActUserotp.this, e.getMessage(), Toast.LENGTH_LONG).show();
                        }

                    }
                }
            });
        }
    }


}
