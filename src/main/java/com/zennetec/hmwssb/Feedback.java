/*
 * Collects a feedback form and hands it to an email app as a prefilled message. The form has name,
 * CAN number, phone, email, query text and a category picked from a three-item spinner. The submit
 * handler runs the field checks in a fixed order and shows a toast for the first one that fails;
 * only when all pass does it build the mail intent. Screen texts switch between English and
 * Telugu: index mirrors the shared Helper.lan_str value, which onCreate and onResume read and the
 * language toggle writes, and setValues(index) redraws hints and labels. spiineritem is filled by
 * the spinner callback and read at submit time.
 */
package com.zennetec.hmwssb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the spinner's selection listener so the spinner reports choices straight to this
 * activity through onItemSelected.
 */
public class Feedback extends Activity implements AdapterView.OnItemSelectedListener {

    EditText nameedit,cannumberedit,phnumedit,emailidedit,queryedit;

    Button btnsubmit;

    TextView registertext,feedbacktext,label,tv_lang;

    Typeface typeface;
    /**
     * Category text last reported by the spinner; it stays null until onItemSelected runs and is
     * copied into the email body on submit.
     */
    String spiineritem;
    RelativeLayout rl_lang;


    ////Integer values//////
    int  index =0;
    ////Integer values//////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_feedback);

        // Installs a VM policy built with no detections or penalties, replacing whatever VM policy
        // was set before.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()

                .build());

        rl_lang=(RelativeLayout)findViewById(R.id.rl_lang);

        feedbacktext=(TextView)findViewById(R.id.feedbacktext);
        tv_lang=(TextView)findViewById(R.id.tv_lang);
        label = (TextView)findViewById(R.id.label);
        btnsubmit = (Button)findViewById(R.id.btnsubmitfeedback);

        nameedit = (EditText)findViewById(R.id.namedit);
        cannumberedit = (EditText)findViewById(R.id.canedit);
        phnumedit = (EditText)findViewById(R.id.Phonenumber);
        emailidedit = (EditText)findViewById(R.id.emailedit);
        queryedit = (EditText)findViewById(R.id.queryedit);
        registertext = (TextView)findViewById(R.id.textView2);

        // One font object is shared by the button, the link text and all five inputs; feedbacktext
        // and label keep the font from the layout.
        typeface = Typeface.createFromAsset(getAssets(), "segoeui.ttf");
        btnsubmit.setTypeface(typeface);
        registertext.setTypeface(typeface);
        nameedit.setTypeface(typeface);
        cannumberedit.setTypeface(typeface);
        phnumedit.setTypeface(typeface);
        emailidedit.setTypeface(typeface);
        queryedit.setTypeface(typeface);

        // ORing keeps the view's existing paint flags and adds only the underline.
        registertext.setPaintFlags(registertext.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Same view as registertext; a tap opens the registration web page through whichever app
        // handles ACTION_VIEW for that URI.
        findViewById(R.id.textView2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.city-utility.example/en/index.php/services/customers-services/register-mobile-number"));
                startActivity(i);


            }
        });

        // Spinner element
        Spinner spinner = (Spinner) findViewById(R.id.spinner);

        // Spinner click listener
        spinner.setOnItemSelectedListener(this);

        // Spinner Drop down elements
        List<String> categories = new ArrayList<String>();
        // The order of adds fixes each category's spinner position, and onItemSelected maps the
        // position back to this text for the email.
        categories.add("OTP Not Receiving");
        categories.add("App Crashing / Problem");
        categories.add("OTP Not Reading");


        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, categories);

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spinner.setAdapter(dataAdapter);
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // All five texts are read before validation, so the email uses exactly what was on
                // screen at the time of the tap.
                String namestr,canstr,mobstr,emailstr,feedbackstr;
                namestr=nameedit.getText().toString();
                canstr=cannumberedit.getText().toString();
                mobstr=phnumedit.getText().toString();
                emailstr=emailidedit.getText().toString();
                feedbackstr =queryedit.getText().toString();

                if(nameedit.length()==0){

                    Toast.makeText(Feedback.this,"Enter Name",Toast.LENGTH_LONG).show();
                }


                else if(cannumberedit.length()<=8){
                    // Reached when the CAN field has 8 or fewer characters, so at least 9 are
                    // required; "12345678" is rejected and "123456789" passes. Because the checks
                    // form an else-if chain, only the first failing field is reported.
                    Toast.makeText(Feedback.this,"Enter CAN number",Toast.LENGTH_LONG).show();
                }

                else if(phnumedit.length()<=9){

                    // Needs at least 10 characters: a 9-digit entry lands here, while "9876543210"
                    // passes on to the email check.
                    Toast.makeText(Feedback.this,"Enter Phonenumber",Toast.LENGTH_LONG).show();
                }
                else if(emailidedit.length()==0){
                    Toast.makeText(Feedback.this,"Enter Email",Toast.LENGTH_LONG).show();
                }
                else if(spiineritem==null)
                {
                    // Reached only when the spinner has never reported a selection.
                    Toast.makeText(Feedback.this,"Enter ",Toast.LENGTH_LONG).show();
                }
                else {

                    // ACTION_SENDTO with a mailto URI restricts the match to email apps, and the
                    // recipient travels in the URI rather than in an extra.
                    Intent email = new Intent(Intent.ACTION_SENDTO,Uri.fromParts("mailto","support@city-utility.example",null));
                    email.putExtra(Intent.EXTRA_SUBJECT,"Feedback Form");
                    // The body is one line of "label :value" pairs joined by semicolons, for
                    // example "Name :Ravi; CAN :123456789; Mobile :...".
                    email.putExtra(Intent.EXTRA_TEXT, ("Name :" + namestr + "; CAN :" + canstr + "; Mobile :" + mobstr + "; Email :" + emailstr + ";Query Regarding :" + spiineritem + "; Query :" + feedbackstr));

                    startActivity(Intent.createChooser(email,"Gmail"));

                }

            }

        });

        // trim and the case-insensitive compare let " English" match as well; any other value
        // gives index 1, the Telugu texts.
        if (Helper.lan_str.trim().equalsIgnoreCase("english")) {

            // The toggle shows the language a tap will switch to, not the current one.
            tv_lang.setText(" తె ");

            index=0;

        } else {

            index=1;

            tv_lang.setText(" En ");

        }

        setValues(index);

        rl_lang.setOnTouchListener(new  View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(v==rl_lang){

                    // Acts only when the finger lifts, so one tap flips the language once instead
                    // of on both the down and the up event.
                    if (event.getAction() == MotionEvent.ACTION_UP) {

                        if (index==0) {

                            index=1;

                            // Writing the shared setting lets other screens pick up the new
                            // language in their onResume.
                            Helper.lan_str="telugu";

                            tv_lang.setText(" En ");

                            setValues(index);

                        }

                        else if (index==1) {

                            tv_lang.setText(" తె ");

                            Helper.lan_str="english";

                            index=0;

                            setValues(index);

                        }

                    }

                }

                // Returning true consumes ACTION_DOWN, which is what makes the later ACTION_UP
                // arrive at this listener.
                return true;

            }

        });

    }

    /**
     * Index 0 applies the English texts and 1 the Telugu ones; any other value leaves every text
     * as it was. The submit button and the spinner categories are not touched here.
     */
    public void setValues(int index){


        if (index==0){

            nameedit.setHint("Enter Name");

            cannumberedit.setHint("Enter CAN Number");

            phnumedit.setHint("Enter Phone Number");

            emailidedit.setHint("Enter E-Mail");

            queryedit.setHint("Enter Query");

            feedbacktext.setText("Feedback");
            label.setText("for more queries contact customercare 120120");
            registertext.setText("Click here to Register and Change your Mobile number");

        }
        else if (index==1) {

            nameedit.setHint("పేరు ని ఎంటర్ చేయండి ");

            cannumberedit.setHint("క్యాన్ నెంబర్ ని ఎంటర్ చేయండి ");

            phnumedit.setHint("ఫోన్ నెంబర్ ని ఎంటర్ చేయండి ");

            emailidedit.setHint("ఈ-మెయిల్ ని ఎంటర్ చేయండి ");

            queryedit.setHint("మీ అభిప్రాయం ని ఎంటర్ చేయండి ");
            feedbacktext.setText("అభిప్రాయం");
            label.setText("ఇతర అవసరాలు కోసం కస్టమర్ కేర్ 120120 ని సంప్రదించండి");
            registertext.setText("మీ మొబైల్ నెంబర్ ని నమోదు కానీ మార్చాలి అనుకుంటే ఇక్కడ నొకండి");

        }


    }

    /**
     * Re-reads the shared language setting, because another screen may have changed it while this
     * one was in the background.
     */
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
     * A Spinner reports its initial selection once it is laid out, so this normally runs with
     * position 0 before the user touches it.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // On selecting a spinner item
        spiineritem = parent.getItemAtPosition(position).toString();

    }

    /**
     * Leaves spiineritem at its last value.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
