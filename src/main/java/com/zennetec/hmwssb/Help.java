/*
 * Shows a two-language contact screen whose content depends on the "contactcode" extra and whose
 * officer rows come from a SOAP call. onCreate binds the views, reads the extra, and fills and
 * hides the address rows for that code. For code "1" it also loads a map page into the embedded
 * WebView. When a network is active it starts soapdata, which sends the CAN stored in the "temp"
 * preferences and writes the returned officer details into text1 to text5. The language lives in
 * Helper.lan_str and the index field, which onCreate, onResume and the rl_lang touch listener set
 * before calling setValues.
 */
package com.zennetec.hmwssb;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennetec.hmwssb.utility.APIConstants;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Help extends Activity {

    /**
     * text1 to text5 receive officer rows parsed from the SOAP response, while address1 to
     * address12 hold the fixed contact block written by setValues.
     */
    TextView text1,text2,text3,text4,text5,headtext,maintexts,address1,address2,address3,
            address4,address5,address6,address7,address8,address9,address10,address11,address12,tv_lang,phnums,phnumstwo;
    RelativeLayout rl_lang;
    WebView webview;
    Typeface typeface;
    ImageView iv_map;
    /**
     * cannumber is read from shared preferences and sent as the request's "can" property, and
     * responseDumpsoap holds the string form of the SOAP body; it stays null unless a call
     * succeeds.
     */
    String contaccode = "",progress_Str = "",cannumber,responseDumpsoap;

    /**
     * soapdata uses these four values together: the operation name and namespace build the
     * request, and the action and address drive the HTTP transport.
     */
    public final String SOAP_ACTION2 = "http://tempuri.org/knowyourofficer";
    public final String OPERATION_NAME2 = "knowyourofficer";
    public final String WSDL_TARGET_NAMESPACE2 = "http://tempuri.org/";
    public final String SOAP_ADDRESS2 = "https://bms.zennetec.gov.in/val/mainservice.asmx?op=knowyourofficer";

    /**
     * Language selector shared by setValues and soapdata.onPreExecute, where 0 means English and 1
     * means Telugu.
     */
    int index = 0;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        // A VmPolicy built with nothing enabled replaces the current one, so no VM-level
        // StrictMode checks are active for this process.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .build());
        rl_lang = (RelativeLayout) findViewById(R.id.rl_lang);
        webview = (WebView) findViewById(R.id.webview);
        rl_lang = (RelativeLayout) findViewById(R.id.rl_lang);
        tv_lang = (TextView) findViewById(R.id.tv_lang);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        text3 = (TextView) findViewById(R.id.text3);
        text4 = (TextView) findViewById(R.id.text4);
        text5 = (TextView) findViewById(R.id.text5);
        LinearLayout  contacts = (LinearLayout)findViewById(R.id.contacts);
        maintexts = (TextView)findViewById(R.id.maintexts);

        typeface = Typeface.createFromAsset(getAssets(), "segoeui.ttf");

        text1.setTypeface(typeface);
        text2.setTypeface(typeface);
        text3.setTypeface(typeface);
        text4.setTypeface(typeface);
        text5.setTypeface(typeface);

        tv_lang = (TextView) findViewById(R.id.tv_lang);
        headtext = (TextView) findViewById(R.id.headtext);
        address1 = (TextView) findViewById(R.id.addressone);
        address2 = (TextView) findViewById(R.id.addresstwo);
        address3 = (TextView) findViewById(R.id.addressthree);
        address4 = (TextView) findViewById(R.id.addressfour);
        address5 = (TextView) findViewById(R.id.addressfives);
        address6 = (TextView) findViewById(R.id.addresssix);
        address7 = (TextView) findViewById(R.id.addressseven);
        address8 = (TextView) findViewById(R.id.addresseight);
        address9 = (TextView) findViewById(R.id.addressnine);
        address10 = (TextView) findViewById(R.id.addressten);
        address11 = (TextView) findViewById(R.id.addresseleven);
        address12 = (TextView) findViewById(R.id.addresstweleve);
        phnums = (TextView) findViewById(R.id.phnums);
        phnumstwo = (TextView) findViewById(R.id.phnumstwo);


        // The contacts block is hidden only when the shared APIConstants.con flag is "1", and the
        // flag is cleared right after so a later launch starts unflagged.
        if (APIConstants.con == "1")
        {
           contacts.setVisibility(View.GONE);
        }
        APIConstants.con = "";

        /****** Open the dialer with the first phone number ******/
        phnums.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_DIAL only opens the dialer with the number filled in and places no call,
                // so no call permission is involved.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "155313"));
                startActivity(intent);
            }
        });

        /****** Open the dialer with the second phone number ******/
        phnumstwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "04023300114"));
                startActivity(intent);
            }
        });

        // The result drives both this method and every setValues call: "1" fills six address rows
        // plus the map, "2" fills all twelve, and any other value leaves the address texts as the
        // layout defines them.
        contaccode = getIntent().getExtras().getString("contactcode");

        iv_map = (ImageView) findViewById(R.id.iv_map);
        {
            // For code "1" the second address block (rows 7 to 12) is hidden, and the same place
            // URL is offered in two ways: externally through the image tap and inline in the
            // WebView.
            if (contaccode.equals("1"))
            {
                address7.setVisibility(View.GONE);
                address8.setVisibility(View.GONE);
                address9.setVisibility(View.GONE);
                address10.setVisibility(View.GONE);
                address11.setVisibility(View.GONE);
                address12.setVisibility(View.GONE);

                iv_map.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {

                        // ACTION_VIEW with an https URI lets the system choose which installed app
                        // handles the page.
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse("https://www.google.com/maps/place/Hyderabad+Metropolitan+Water+Supply+%26+Sewerage+Board/@17.4286813,78.450134,15z/data=!4m12!1m6!3m5!1s0x3bcb98342b02e3c3:0xe5e14ce79e6ee239!2sHyderabad+Metropolitan+Water+Supply+%26+Sewerage+Board!8m2!3d17.4119277!4d78.4603617!3m4!1s0x3bcb98342b02e3c3:0xe5e14ce79e6ee239!8m2!3d17.4119277!4d78.4603617"));
                        startActivity(i);
                    }
                });

                startWebView("https://www.google.com/maps/place/Hyderabad+Metropolitan+Water+Supply+%26+Sewerage+Board/@17.4286813,78.450134,15z/data=!4m12!1m6!3m5!1s0x3bcb98342b02e3c3:0xe5e14ce79e6ee239!2sHyderabad+Metropolitan+Water+Supply+%26+Sewerage+Board!8m2!3d17.4119277!4d78.4603617!3m4!1s0x3bcb98342b02e3c3:0xe5e14ce79e6ee239!8m2!3d17.4119277!4d78.4603617");
            }
        }

        // cannumber is null if "canst" was never stored, and it is passed to the request
        // unchanged.
        SharedPreferences sp = getApplicationContext().getSharedPreferences("temp", Context.MODE_PRIVATE);
        cannumber = sp.getString("canst", null);

        // This only checks that some network is active, not that the service is reachable; with no
        // network a toast is shown and text1 to text5 keep their layout text.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            Toast.makeText(this, "No Internet Connection , Connect to Internet and try again", Toast.LENGTH_LONG).show();
        } else {
            new soapdata().execute();
        }


        // Any value other than "english" (trimmed, case-insensitive) counts as Telugu, and the
        // label shows the language a tap will switch to, not the current one.
        if (Helper.lan_str.trim().equalsIgnoreCase("english"))
        {
            tv_lang.setText(" తె ");
            index = 0;
        }
        else
        {
            tv_lang.setText(" En ");
            index = 1;
        }

        setValues(index);

        // The language flips only on ACTION_UP, so one tap toggles once. Returning true for every
        // event, including ACTION_DOWN, is what makes Android deliver the later ACTION_UP to this
        // listener.
        rl_lang.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (view == rl_lang) {
                    switch (motionEvent.getAction()) {

                        case MotionEvent.ACTION_UP:
                            if (index == 0) {
                                index = 1;
                                Helper.lan_str = "telugu";
                                tv_lang.setText(" En ");
                            } else if (index == 1) {
                                tv_lang.setText(" తె ");
                                Helper.lan_str = "english";
                                index = 0;
                            }
                            setValues(index);
                            break;

                    }
                }
                return true;
            }
        });

    }

    /**
     * Re-reading Helper.lan_str here picks up a language change made on another screen while this
     * one was paused.
     */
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


    /**
     * The outer branch picks the language and the inner branch picks the contact code. An index
     * other than 0 or 1, or a code other than "1" or "2", changes nothing except, for index 0 or
     * 1, the header text.
     */
    public void setValues(int index) {
        if (index == 0) {

            headtext.setText("Contact Us");

            // Rows 1 to 6 hold the same text for both codes, and only code "2" adds the second
            // organisation in rows 7 to 12, which code "1" hid in onCreate.
            if (contaccode.equals("1")) {
                address1.setText("HYDERABAD METROPOLITAN WATER SUPPLY AND SEWERAGE BOARD");
                address2.setText("Administrative Office Building");
                address3.setText("Khairatabad, Hyderabad – 4, Telangana State");
                address4.setText("www.zennetec.gov.in");
                address5.setText("040 23433933");
                address6.setText("mdhmwssb@zennetec.gov.in");
            } else if (contaccode.equals("2")) {
                address1.setText("HYDERABAD METROPOLITAN WATER SUPPLY AND SEWERAGE BOARD");
                address2.setText("Administrative Office Building");
                address3.setText("Khairatabad, Hyderabad – 4, Telangana State");
                address4.setText("www.zennetec.gov.in");
                address5.setText("040 23433933");
                address6.setText("mdhmwssb@zennetec.gov.in");

                  address7.setText("Greater Hyderabad Municipal Corporation");
                   address8.setText("CC Complex Tank Bund Road");
                  address9.setText("Lower Tank Bund Hyderabad: 500029");
                   address10.setText("www.ghmc.gov.in");
                   address11.setText("Helpline:155304");
                   address12.setText("Phone No.040-23225397");
            }




        } else if (index == 1)
        {

            headtext.setText("సంప్రదింపులు");

            // Mirrors the English branch row for row, so a row added to one language needs the
            // matching row in the other.
            if (contaccode.equals("1")) {
                address1.setText("హైదరాబాద్ మహానగర మంచి నీటి  సరఫరా మరియు మురుగు నీటి పారుదల మండలి ");
                address2.setText("నూతన కార్యాలయం భవనం");
                address3.setText("\u0c16\u0c46\u0c56\u0c30\u0c24\u0c3e\u0c2c\u0c3e\u0c26\u0c4d \u0c39\u0c46\u0c56\u0c26\u0c30\u0c3e\u0c2c\u0c3e\u0c26\u0c4d - 4 \u0c24\u0c46\u0c32\u0c02\u0c17\u0c3e\u0c23 \u0c30\u0c3e\u0c37\u0c4d\u0c1f\u0c4d\u0c30");
                address4.setText("www.zennetec.gov.in");
                address5.setText("040 23433933");
                address6.setText("mdhmwssb@zennetec.gov.in");
            } else if (contaccode.equals("2")) {
                address1.setText("హైదరాబాద్ మహానగర మంచి నీటి  సరఫరా మరియు మురుగు నీటి పారుదల మండలి ");
                address2.setText("నూతన కార్యాలయం భవనం");
                address3.setText("\u0c16\u0c46\u0c56\u0c30\u0c24\u0c3e\u0c2c\u0c3e\u0c26\u0c4d \u0c39\u0c46\u0c56\u0c26\u0c30\u0c3e\u0c2c\u0c3e\u0c26\u0c4d - 4 \u0c24\u0c46\u0c32\u0c02\u0c17\u0c3e\u0c23 \u0c30\u0c3e\u0c37\u0c4d\u0c1f\u0c4d\u0c30");
                address4.setText("www.zennetec.gov.in");
                address5.setText("040 23433933");
                address6.setText("mdhmwssb@zennetec.gov.in");

                  address7.setText("హైదరాబాద్ మహా నగర పురపాలక సంస్థ");
                   address8.setText("సి సి కాంప్లెక్స్ ట్యాంక్ బండ్ రోడ్");
                 address9.setText("లోవర్ ట్యాంక్ బండ్ రోడ్ హైదరాబాద్: 500029");
                address10.setText("www.ghmc.gov.in");
                address11.setText("హెల్ప్ లైన్:155304");
                address12.setText("ఫోన్ నెంబర్ .040-23225397");
            }
        }
    }


    /**
     * Installs a client that keeps navigation inside the view and shows one loading dialog until
     * the first page finishes, then enables JavaScript and starts loading the url.
     */
    private void startWebView(String url) {

        //Create new webview Client to show progress dialog
        //When opening a url or click on link

        webview.setWebViewClient(new WebViewClient() {
            // Created lazily on the first resource load; null means no dialog is currently
            // tracked.
            ProgressDialog progressDialog;

            //If you will not use this method url links are open in new browser not in webview
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps followed links inside this WebView
                // instead of handing them to another app.
                view.loadUrl(url);
                return true;
            }

            //Show loader on url load
            public void onLoadResource(WebView view, String url) {
                // onLoadResource fires once per resource, so the null check keeps it to a single
                // dialog for the whole page.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(Help.this);
                    progressDialog.setMessage("Loading Map please wait...");
                    progressDialog.show();
                }
            }

            // After the first finished page the dialog is dismissed and this client is replaced by
            // one with an empty onPageFinished, so later loads in the view show no dialog.
            public void onPageFinished(WebView view, String url) {
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;

                        // Replace this client so the loader is not shown again
                        webview.setWebViewClient(new WebViewClient() {
                            public void onPageFinished(WebView view, String url) {
                            }
                        });
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

        });

        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webview.loadUrl(url);
    }


    /**
     * Runs one officer lookup in three steps. onPreExecute shows a non-cancelable dialog on the UI
     * thread. doInBackground makes the SOAP call and stores the body as text in responseDumpsoap.
     * onPostExecute dismisses the dialog and parses that text into text1 to text5 with dial
     * actions.
     */
    public class soapdata extends AsyncTask<Void, Void, Void> {
        /**
         * Built when the task object is constructed, which happens on the UI thread in onCreate.
         */
        ProgressDialog progrss = new ProgressDialog(Help.this);


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog text follows the language index as it is when the task starts; a later
            // toggle does not change it.
            if (index == 0) {
                progress_Str = "Loading Please Wait..";
            } else
                progress_Str = "దయచేసి వేచి ఉండండి";
            progrss.setTitle(progress_Str);
            progrss.setCancelable(false);
            progrss.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            SoapObject request = null;
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            request = new SoapObject(WSDL_TARGET_NAMESPACE2, OPERATION_NAME2);
            request.addProperty("can", cannumber);
            // A SOAP 1.0 envelope with dotNet set makes ksoap2 encode the request in the style
            // ASMX services expect.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);

            envelope.setOutputSoapObject(request);
            envelope.dotNet = true;
            try {
                // The second argument is the transport timeout in milliseconds: 1000000 ms is
                // about 16.7 minutes.
                HttpTransportSE androidHttpTransport = new HttpTransportSE(SOAP_ADDRESS2, 1000000);

                Log.i("bodyout", "" + envelope.bodyOut.toString());
                androidHttpTransport.call(SOAP_ACTION2, envelope);

                SoapObject result = (SoapObject) envelope.bodyIn;
                System.out.println("result :" + result);
                // String.valueOf gives ksoap2's text rendering of the body, with nested objects
                // shown as anyType{name=value; ...}. onPostExecute parses that rendering, not the
                // SOAP structure. If the call throws, this line is skipped and the field keeps its
                // old value.
                responseDumpsoap = String.valueOf(result);
                System.out.println("response" + responseDumpsoap);


            } catch (Exception ex) {
                ex.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progrss.dismiss();
            Log.d("TAG", "onPostExecute: " + responseDumpsoap);
            // Parsing happens only when the rendering contains a Table whose first property is
            // DIVISION. Splitting on "DIVISION=" leaves the division value first, and the
            // following properties are separated by ";".
            if (responseDumpsoap != null && responseDumpsoap.contains("Table=anyType{DIVISION=")) {
                try {
                    String[] division = responseDumpsoap.split("DIVISION=");
                    System.out.println(division[1]);

                    // The code needs at least ten ";"-separated fields; with fewer, split[n]
                    // throws, the catch below swallows it, and the rows keep their earlier text.
                    String[] split = division[1].split(";");
                    final String text_1 = split[0];
                    final String text_2 = split[1];
                    final String text_3 = split[2];
                    final String text_4 = split[3];
                    final String text_5 = split[4];
                    final String text_6 = split[5];
                    final String text_7 = split[6];
                    final String text_8 = split[7];
                    final String text_9 = split[8];
                    final String text_10 = split[9];

                    Log.e("MRMOBILENO", "" + text_10);

                    // Fields 2, 4, 6, 8 and 10 are whole "key=value" pieces shown as they are, for
                    // example text2 becomes "A(MOBILE=123)" from fields "A" and "MOBILE=123".
                    text1.setText("DIVISION : " + text_1.trim() + "\n\n" + text_2.trim());
                    text2.setText(text_3.trim() + "(" + text_4.trim()+")");
                    text3.setText(text_5.trim() + " (" + text_6.trim()+")");
                    text4.setText(text_7.trim() + " (" + text_8.trim()+")");
                    text5.setText(text_9.trim() + " (" + text_10.trim()+")");

                    /******** Phone numbers follow the "=" in each field ********/

                    final String[] split1 = text_4.split("=");
                    // For a field like "MOBILE=123", split("=") gives ["MOBILE", "123"], so index
                    // 1 is the number used by the dial listener.
                    final String[] split2 = text_6.split("=");
                    final String[] split3 = text_8.split("=");

                    Log.e("split4","" + text_10.split("="));

                    // Each listener captures its split array and reads index 1 only when tapped,
                    // so the dialled number is fixed when the response is parsed.
                    text2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + split1[1]));
                            startActivity(intent);

                        }
                    });
                    text3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + split2[1]));
                            startActivity(intent);

                        }
                    });

                    text4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + split3[1]));
                            startActivity(intent);

                        }
                    });

                } catch (Exception e) {
                    // Malformed responses are ignored
                }
            }

        }
    }



    /**
     * Only the default back behaviour runs, which finishes this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }


}
