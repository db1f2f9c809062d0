/*
 * Displays a tanker eligibility message and the PIN passed in the starting intent, in English or
 * Telugu. The language comes from the shared static Helper.lan_str and is read in both onCreate
 * and onResume, so a language switched on another screen shows on return. The index field mirrors
 * that language and setValues fills the texts from it. Tapping the language badge flips index and
 * writes the new language back to Helper.lan_str. The submit button opens TankerGreviance.
 */
package com.zennetec.hmwssb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TankerEligibility extends Activity  {

    TextView tv_lang,textView1,maintexts,textresult;
    RelativeLayout rl_lang;
    /**
     * 0 means English and 1 means Telugu; every text choice in this class is keyed on it.
     */
    int index = 0;
    Button btnSubmit;
    String secretpin;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tanker_eligibility);
        StrictMode.VmPolicy.Builder vmbuilder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(vmbuilder.build());

        rl_lang = (RelativeLayout) findViewById(R.id.rl_lang);

        tv_lang = (TextView)findViewById(R.id.tv_lang);
        textView1 = (TextView)findViewById(R.id.textView1);
        maintexts = (TextView)findViewById(R.id.maintexts);
        btnSubmit = (Button)findViewById(R.id.btnSubmit);
        textresult =(TextView)findViewById(R.id.textView2);

        Bundle extras = getIntent().getExtras();
        // getExtras returns null when the intent carries no extras, so the starting intent must
        // supply them; a missing "secretpin" key gives null.
        secretpin = extras.getString("secretpin");
        textresult.setText(secretpin);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This activity is not finished here, so Back from TankerGreviance returns to this
                // screen.
                Intent i = new Intent(TankerEligibility.this,TankerGreviance.class);

                startActivity(i);

            }
        });

        // Any value other than "english", ignoring case and surrounding spaces, selects Telugu;
        // trim throws if lan_str is null.
        if (Helper.lan_str.trim().equalsIgnoreCase("english")) {// Default

            // The badge shows the label of the language a tap switches to, so English mode shows
            // the Telugu label.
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

                // Returning true consumes every touch, including ACTION_DOWN, which is needed to
                // receive the ACTION_UP that does the switch.
                if (v == rl_lang) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Example: with index 0, one tap sets index to 1, stores "telugu", shows "
                        // En " and fills Telugu texts; the next tap reverses each step.
                        if(index == 0){
                            index = 1;
                            Helper.lan_str = "telugu";
                            tv_lang.setText(" En ");
                            setValues(index);
                        }
                        else if(index == 1){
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
        // On first start this runs right after onCreate and repeats its work; later it picks up a
        // language changed elsewhere.
        if (Helper.lan_str.trim().equalsIgnoreCase("english")) {// Default

            tv_lang.setText(" తె ");
            index = 0;
        } else {

            tv_lang.setText(" En ");
            index = 1;

        }

        setValues(index);
    }

    /**
     * A flag other than 0 or 1 leaves the texts unchanged.
     */
    public void setValues(int flag){

        if(flag == 0){

            maintexts.setText("Tanker Eligibility");
            btnSubmit.setText("Back to Mainscreen");
            textView1.setText("You are Eligible to book a tanker");
        }
        else if(flag == 1){

            maintexts.setText("ట్యాంకర్ బుకింగ్ కి అర్హత");
            btnSubmit.setText("తిరిగి ప్రధాన స్క్రీన్ వెళ్ళండి");
            textView1.setText("మీరు ట్యాంకర్ బుక్ చేసుకోవడానికి అరుహులు");
        }
    }

}
