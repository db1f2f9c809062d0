/*
 * Collects a name, address and mobile number, checks them, saves them to private preferences, then
 * opens the OTP screen with the number and closes itself. Screen labels appear in English or
 * Telugu depending on the static string Helper.lan_str. Tapping the language control flips the
 * language, writes the choice back to Helper.lan_str and relabels the views. onResume reapplies
 * the language from Helper.lan_str. The index field records which language is showing, so the
 * toggle knows which way to switch.
 */
package com.zennetec.hmwssb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class NonConsumerRegistration extends Activity {
    EditText nameedit,mobileedit,addressedit;
    TextView titletext,label,name,mobile,address;
    Button submit;
    RelativeLayout rl_lang;
    TextView tv_lang;
    /**
     * 0 means English labels are showing and 1 means Telugu; the touch handler reads it to choose
     * the other language.
     */
    int index=0;
    Typeface typeface;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_non_consumer_registration);
        // A VM policy built with no detections enabled turns off StrictMode VM checks for the
        // whole process.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        rl_lang = (RelativeLayout) findViewById(R.id.rl_lang);
        tv_lang = (TextView) findViewById(R.id.tv_lang);
        titletext=(TextView)findViewById(R.id.maintexts);
        label=(TextView)findViewById(R.id.label);
        name=(TextView)findViewById(R.id.nametext);
        mobile=(TextView)findViewById(R.id.numbertext);
        address=(TextView)findViewById(R.id.addresstext);
        nameedit=(EditText)findViewById(R.id.name);
        mobileedit=(EditText)findViewById(R.id. number);
        addressedit=(EditText)findViewById(R.id.address);
        submit=(Button)findViewById(R.id.btnsubmit);
        // The font is loaded from assets each time the activity is created; the label view is the
        // only text view not given it.
        typeface=Typeface.createFromAsset(getAssets(),"segoeui.ttf");
        titletext.setTypeface(typeface);
        name.setTypeface(typeface);
        mobile.setTypeface(typeface);
        address.setTypeface(typeface);
        nameedit.setTypeface(typeface);
        mobileedit.setTypeface(typeface);
        addressedit.setTypeface(typeface);
        submit.setTypeface(typeface);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are checked in the order name, address, mobile, and only the first
                // failing field gets an error, so a form with several empty fields shows one error
                // per tap.
                if (nameedit.length()==0){
                    nameedit.setError("Enter FullName");
                }else if (addressedit.length()==0){
                    addressedit.setError("Enter Address");
                }else if (mobileedit.length()<=9){
                    mobileedit.setError("Enter 10 digits MobileNumber");
                }
                else {
                    String nameModel = nameedit.getText().toString();
                    String numModel = mobileedit.getText().toString();
                    String addressModel = addressedit.getText().toString();

                    // commit writes synchronously, so the three values are stored under the keys
                    // "namest", "mobilest" and "addressst" before the next activity starts.
                    SharedPreferences settings = getSharedPreferences("nonconsumerreg", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("namest", nameModel);
                    editor.putString("mobilest", numModel);
                    editor.putString("addressst", addressModel);
                    editor.commit();
                    Intent i = new Intent(NonConsumerRegistration.this, ActUserotp.class);
                    // finish after startActivity takes this screen off the back stack, so pressing
                    // back from the OTP screen does not return to the filled form.
                    i.putExtra("nonconsumerotp", "1");
                    i.putExtra("mobilenum", numModel);
                    startActivity(i);
                    NonConsumerRegistration.this.finish();
                }
            }
        });

        // Any value other than "english" (ignoring case and surrounding spaces) selects Telugu.
        // The toggle text always names the language a tap would switch to.
        if(Helper.lan_str.trim().equalsIgnoreCase("english")){
            tv_lang.setText(" తె ");
            index=0;
            label.setText("Fill the following information");
            name.setText("FullName");
            mobile.setText("Mobile Number");
            address.setText("Address");
            submit.setText("Submit");
            titletext.setText("Non Consumer Services");
        }
        else{
            index=1;
            tv_lang.setText(" En ");
            label.setText("దయచేసి క్రింది వాటిని నింపండి");
            name.setText("పూర్తి పేరు");
            mobile.setText("మొబైల్ నెంబర్ ");
            address.setText("చిరునామా ");
            submit.setText("పంపండి");
            titletext.setText("పౌర సేవలు");
        }

        rl_lang.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for every event, including ACTION_DOWN, keeps the gesture
                // delivered here so that ACTION_UP arrives; the switch happens only on release.
                if (v==rl_lang && event.getAction() == MotionEvent.ACTION_UP){
                    if(index==0){
                        index=1;
                        // Writing the shared Helper.lan_str lets onResume, and any other code that
                        // reads it, keep the chosen language.
                        Helper.lan_str="telugu";
                        tv_lang.setText(" En ");
                        label.setText("ఈ క్రింద సమాచారని నింపండి");
                        name.setText("పూర్తి పేరు");
                        mobile.setText("మొబైల్ నెంబర్ ");
                        address.setText("చిరునామా ");
                        submit.setText("పంపండి");
                        titletext.setText("పౌర సేవలు");
                    }
                    else if(index==1){
                        tv_lang.setText(" తె ");
                        Helper.lan_str="english";
                        label.setText("Fill the following information");
                        name.setText("FullName");
                        mobile.setText("Mobile Number");
                        address.setText("Address");
                        submit.setText("Submit");
                        index=0;
                        titletext.setText("Non Consumer Services");

                    }
                }
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs right after onCreate too, repeating that setup, and on every return to the
        // screen, so a language change made elsewhere while this screen was in the background is
        // picked up.
        if(Helper.lan_str.trim().equalsIgnoreCase("english")){
            tv_lang.setText(" తె ");
            index=0;
            label.setText("Fill the following information");
            name.setText("FullName");
            mobile.setText("Mobile Number");
            address.setText("Address");
            submit.setText("Submit");
            titletext.setText("Non Consumer Services");
        }
        else{
            index=1;
            tv_lang.setText(" En ");
            label.setText("ఈ క్రింద సమాచారని నింపండి");
            name.setText("పూర్తి పేరు");
            mobile.setText("మొబైల్ నెంబర్ ");
            address.setText("చిరునామా ");
            submit.setText("పంపండి");
            titletext.setText("పౌర సేవలు");
        }
    }
}
