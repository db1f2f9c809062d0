/*
 * Shows the outcome of a grievance request. It takes the "response" string from the launching
 * intent, cuts it down to a single token and shows that token in textView2. The title follows the
 * same English and Telugu toggle used elsewhere, with index kept in step with Helper.lan_str in
 * onCreate and onResume, and setValues changes only the title text.
 */
package com.zennetec.hmwssb;

import android.app.Activity;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class GCComplaintTraked extends Activity {


    TextView feedbacktext,textView2,tv_lang;
    RelativeLayout rl_lang;

    /**
     * tokenss stays null when the response contains neither status prefix.
     */
    String tokenresult,tokenss;


    ////Integer values//////
    int index =0;
    ////Integer values//////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.greviencecell_complaint);

        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()

                .build());



        rl_lang=(RelativeLayout)findViewById(R.id.rl_lang);

        feedbacktext=(TextView)findViewById(R.id.feedbacktext);
        tv_lang=(TextView)findViewById(R.id.tv_lang);
        textView2=(TextView)findViewById(R.id.textView2);

        // Expects the launching intent to carry a "response" string extra.
        tokenresult=getIntent().getExtras().getString("response");

        // Strip the status prefix ("0|" or "1|") from the server response
        String result=tokenresult.split("=")[1].replace(";","").replace("}","");
        // Keeps only the part between the first and second "=". For example "x=0|ABC123;}" gives
        // "0|ABC123;}", then "0|ABC123" once ';' and '}' are removed, and "ABC123" after the
        // prefix is dropped.
        if(result.contains("0|"))
            tokenss=result.replace("0|","");
        else if(result.contains("1|"))
            tokenss=result.replace("1|","");


        if (Helper.lan_str.trim().equalsIgnoreCase("english")) {

            tv_lang.setText(" తె ");

            index=0;

        } else {

            index=1;

            tv_lang.setText(" En ");

        }

        setValues(index);

        rl_lang.setOnTouchListener(new View.OnTouchListener() {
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

                // Returning true consumes the down event, so the up event that switches the
                // language is still delivered.
                return true;
            }
        });
        textView2.setText(tokenss);



    }

    /**
     * Only the heading is language-dependent on this screen; the token text stays as received.
     */
    public void setValues(int index) {

        if (index == 0) {
            feedbacktext.setText("Greviance");
        }
        else if (index == 1) {
            feedbacktext.setText("ఫిర్యాదులు");
        }
    }


    /**
     * Re-syncs with the shared language setting in case another screen changed it.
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


}
