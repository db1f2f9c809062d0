/*
 * Shows a help page in English or Telugu that gives an SMS registration format and a customer-care
 * label. The language is shared through Helper.lan_str and the index field. onCreate and onResume
 * read it, and the rl_lang touch listener flips it. Each of them then calls setValues to rewrite
 * the header, the format line and the label.
 */
package com.zennetec.hmwssb;

import android.app.Activity;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Help_Registerscreen extends Activity {

    RelativeLayout rl_lang;
    TextView headtext, text,mattertext33,tv_lang;

    /**
     * 0 means English and 1 means Telugu, kept in step with Helper.lan_str by every writer in this
     * class.
     */
    int index =0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_help__registerscreen);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .build());
        rl_lang = (RelativeLayout) findViewById(R.id.rl_lang);
        headtext = (TextView) findViewById(R.id.headtext);
        tv_lang = (TextView) findViewById(R.id.tv_lang);

        text = (TextView) findViewById(R.id.mattertext2);
        mattertext33 = (TextView) findViewById(R.id.mattertext33);

        // Any stored value other than "english" is treated as Telugu, and the label names the
        // language a tap switches to.
        if (Helper.lan_str.trim().equalsIgnoreCase("english"))
        {
            tv_lang.setText(" తె ");
            index = 0;
        }
        else
        {
            index = 1;
            tv_lang.setText(" En ");
        }
        setValues(index);


        // Toggles on ACTION_UP only and returns true for every event, so one tap flips the
        // language once and the change reaches other screens through Helper.lan_str.
        rl_lang.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (view == rl_lang) {
                    switch (motionEvent.getAction()) {

                        case MotionEvent.ACTION_UP:
                            if (index == 0)
                            {
                                index = 1;
                                Helper.lan_str = "telugu";
                                tv_lang.setText(" En ");
                                setValues(index);
                            }
                            else if (index == 1)
                            {
                                tv_lang.setText(" తె ");
                                Helper.lan_str = "english";
                                index = 0;
                                setValues(index);
                            }

                            break;

                    }
                }
                return true;
            }
        });

    }



    public void setValues(int index)
    {
        if (index == 0)
        {
            headtext.setText("Help");
            // The angle-bracket parts are literal placeholder text shown to the user, not values
            // filled in by code.
            text.setText("REGMOB<space><CAN Number><space><Latest Bill Number>");
            mattertext33.setText("24 Hours Customer Care:");
        }
        else if (index == 1)
        {
            headtext.setText("సహాయం");
            text.setText("మొబైల్ నెంబర్<space><క్యాన్ నెంబర్><space><కొత్త బిల్లు నెంబర్>");
            mattertext33.setText("24 గంటల సహాయ కేంద్రం ");
        }
    }


    /**
     * Re-reads the shared language in case another screen changed it while this one was paused.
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
        setValues(index);}



    /**
     * Inflates this screen's options menu; returning true makes it shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_help__registerscreen, menu);
        return true;
    }

}
