/*
 * Looks up the amount due for a typed CAN and, once one is found, offers a button that opens the
 * payment page for that CAN in the browser. Submit checks the CAN length and the network, clears
 * the previous result and starts soapdata. soapdata fetches the CAN's ledger over SOAP off the UI
 * thread and keeps the balance of the last bill or payment record. onPostExecute then shows the
 * pay button and calls setValues, which renders the amount in the current language. If balance
 * stays null, the button stays hidden.
 */
package com.zennetec.hmwssb;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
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
 * Online bill payment for any CAN: shows its outstanding amount (the balance after the newest
 * ledger transaction) and opens the board's online payment page for it in the browser.
 */
public class Non_MultiplecanBillPayment extends Activity {

    public final String SOAP_ACTION_PREFIX = "http://tempuri.org/IRightenSoftRegGrievanceUC/GetLedgerTransactionsBasedOnCAN";
    public final String METHOD = "GetLedgerTransactionsBasedOnCAN";
    public final String NAMESPACE = "http://tempuri.org/";
    /** The board's online payment page; the CAN goes in its query. */
    public final String PAY_URL = "https://www.city-utility.example/en/index.php/services/customers-services/online-payment?can=";

    RelativeLayout rl_lang;
    TextView maintexts, tv_lang, amounttext;
    EditText canedit;
    Button submit, paybutton;
    Typeface typeface;
    /**
     * can is the CAN of the last lookup, and the pay button uses it even if the field was edited
     * afterwards. balance is null until a lookup finds a bill or payment record.
     */
    String can, balance;
    int index = 0;
    String progress_Str = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_non_multiplecan_bill_payment);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        rl_lang = (RelativeLayout) findViewById(R.id.rl_lang);
        tv_lang = (TextView) findViewById(R.id.tv_lang);
        maintexts = (TextView) findViewById(R.id.maintexts);
        amounttext = (TextView) findViewById(R.id.amounttext);
        canedit = (EditText) findViewById(R.id.canedit);
        submit = (Button) findViewById(R.id.btnsubmit);
        paybutton = (Button) findViewById(R.id.btnpay);
        typeface = Typeface.createFromAsset(getAssets(), "segoeui.ttf");
        maintexts.setTypeface(typeface);
        amounttext.setTypeface(typeface);
        canedit.setTypeface(typeface);
        submit.setTypeface(typeface);
        paybutton.setTypeface(typeface);
        // Hidden until a lookup returns a balance, so the payment page opens only for a CAN whose
        // amount was shown.
        paybutton.setVisibility(View.GONE);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Eight or fewer characters are refused, so "123456789" is looked up and
                // "12345678" is not.
                if (canedit.length() <= 8) {
                    canedit.setError("Invalid CAN Number");
                    Toast.makeText(Non_MultiplecanBillPayment.this, "Enter 9 digits CAN number", Toast.LENGTH_LONG).show();
                } else {
                    can = canedit.getText().toString();
                    // Resetting before each lookup keeps the previous CAN's amount and pay button
                    // from showing while the new one loads or after it fails.
                    balance = null;
                    amounttext.setText("");
                    paybutton.setVisibility(View.GONE);
                    ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (conMgr.getActiveNetworkInfo() == null) {
                        Toast.makeText(Non_MultiplecanBillPayment.this, "No Internet Connection , Connect to Internet and try again", Toast.LENGTH_LONG).show();
                    } else {
                        new soapdata().execute();
                    }
                }
            }
        });

        paybutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uri.encode escapes the CAN before it is appended to the page's query, so a space
                // in it becomes %20.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PAY_URL + Uri.encode(can))));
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
                // Only ACTION_UP flips the language, so one tap is one switch; true is returned
                // for every touch on the bar.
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

    public void setValues(int index) {
        if (index == 0) {
            maintexts.setText("Online Payments");
            canedit.setHint("Enter CAN Number");
            submit.setText("Get Amount");
            paybutton.setText("Pay");
            // progress_Str is read by soapdata when it starts, so the progress title follows the
            // language at submit time.
            progress_Str = "Getting Details please wait.....";
            // The amount line is drawn only when a balance exists, so toggling the language
            // redraws it in the new language.
            if (balance != null) amounttext.setText("Outstanding Amount : Rs. " + balance);
        } else if (index == 1) {
            maintexts.setText("ఆన్  లైన్ చెల్లింపులు");
            canedit.setHint("క్యాన్ నెంబర్ ని ఎంటర్ చేయండి");
            submit.setText("బకాయి చూడండి");
            paybutton.setText("చెల్లించండి");
            progress_Str = "దయచేసి వేచి ఉండండి...";
            if (balance != null) amounttext.setText("బకాయి మొత్తం : రూ. " + balance);
        }
    }

    public class soapdata extends AsyncTask<Void, Void, Void> {
        /**
         * Each task owns its progress dialog, shown non-cancelable until onPostExecute dismisses
         * it.
         */
        ProgressDialog progrss = new ProgressDialog(Non_MultiplecanBillPayment.this);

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

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
            envelope.setOutputSoapObject(request);
            envelope.dotNet = true;
            try {
                HttpTransportSE h = new HttpTransportSE(APIConstants.BASE_URL);
                h.call(SOAP_ACTION_PREFIX, envelope);
                // The first property of the response body is the result, with one child per ledger
                // record.
                SoapObject root = (SoapObject) ((SoapObject) envelope.bodyIn).getProperty(0);
                // Records come oldest first, so the last bill or payment holds the balance now due.
                for (int i = 0; i < root.getPropertyCount(); i++) {
                    // Children that are not SoapObject records are skipped, and other transaction
                    // types leave balance unchanged. A demand with BalanceAmount 850 followed by a
                    // collection with 0 leaves "0".
                    if (root.getProperty(i) instanceof SoapObject) {
                        SoapObject record = (SoapObject) root.getProperty(i);
                        String type = record.getProperty("TransactionType").toString();
                        if (type.equals("WaterBillDemand") || type.equals("WaterBillCollection")) {
                            balance = record.getProperty("BalanceAmount").toString();
                        }
                    }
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
            // balance stays null when the call failed or no record had a bill type; both cases are
            // shown as no bill history, and the pay button stays hidden.
            if (balance == null) {
                Toast.makeText(Non_MultiplecanBillPayment.this, index == 0 ? "No Bill History" : "బిల్లు వివరాలు లేవు", Toast.LENGTH_LONG).show();
            } else {
                paybutton.setVisibility(View.VISIBLE);
                setValues(index);
            }
        }
    }
}
