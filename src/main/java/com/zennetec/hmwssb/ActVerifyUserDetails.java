/*
 * Shows a consumer's details, received as Intent extras, as labelled lines in English or Telugu,
 * and on Next opens ActUserotp and closes itself. The language lives in two places kept in step:
 * the static Helper.lan_str, shared with other screens, and the index field used here. onCreate
 * and onResume both turn Helper.lan_str into index and call setValues. The rl_lang touch handler
 * flips both and calls setValues again. setValues rebuilds every label from the stored raw
 * strings, so it can be called any number of times.
 */
package com.zennetec.hmwssb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ActVerifyUserDetails extends Activity {


    Button btnSubmit;
    TextView nametext,cannumbertext,addresstext,categorytext,mobilenumtext,outstandingtext,waterpipesizetext;
    /**
     * Raw extra values, kept unchanged; each may be plain or of the form key=value, and setValues
     * shows only what follows the first '='.
     */
    String name, canumnumber, address,category, mobilenum,outstandingamount,waterpipesize;
    TextView headtext;
    Button nextbutton;
    Typeface typeface;
    RelativeLayout rl_lang;
    TextView tv_lang;
    /**
     * Display language: 0 selects the English labels and 1 the Telugu ones; setValues ignores any
     * other value.
     */
    int index = 0;




    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.actverify_userdetails);

        // A VmPolicy built with no detect calls enables no VM checks, replacing whatever policy
        // the process had.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());


        rl_lang = (RelativeLayout) findViewById(R.id.rl_lang);
        tv_lang = (TextView) findViewById(R.id.tv_lang);




        nametext = (TextView) findViewById(R.id.text1);
        cannumbertext = (TextView) findViewById(R.id.text2);
        addresstext = (TextView) findViewById(R.id.text3);
        categorytext = (TextView) findViewById(R.id.text4);
        mobilenumtext = (TextView) findViewById(R.id.text5);
        outstandingtext = (TextView) findViewById(R.id.text6);
        waterpipesizetext = (TextView) findViewById(R.id.text7);
        nextbutton = (Button) findViewById(R.id.nextbutton);
        headtext = (TextView) findViewById(R.id.headtext);

        // The font must be present in assets; createFromAsset throws if it is not, and the screen
        // then fails to open.
        typeface=Typeface.createFromAsset(getAssets(),"segoeui.ttf");
        nametext.setTypeface(typeface);
        cannumbertext.setTypeface(typeface);
        addresstext.setTypeface(typeface);
        categorytext.setTypeface(typeface);
        mobilenumtext.setTypeface(typeface);
        outstandingtext.setTypeface(typeface);
        waterpipesizetext.setTypeface(typeface);
        headtext.setTypeface(typeface);

        // Precondition: the Intent must carry extras with all seven keys, spelled as here
        // ("catagory" included). A missing key gives null, and setValues then throws on indexOf.
        name = getIntent().getExtras().getString("name");
        canumnumber = getIntent().getExtras().getString("cannum");
        address = getIntent().getExtras().getString("address_one");
        category = getIntent().getExtras().getString("catagory");
        mobilenum = getIntent().getExtras().getString("mobilenum");
        outstandingamount = getIntent().getExtras().getString("outstandingamount");
        waterpipesize = getIntent().getExtras().getString("waterpipesize");

        nextbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The mobile number is passed as received, so any key= prefix that setValues hides
                // on screen is still present here.
                Intent in_tostore = new Intent(ActVerifyUserDetails.this, ActUserotp.class);
                in_tostore.putExtra("mobilenum", mobilenum);
                in_tostore.putExtra("nonconsumerotp","2");
                startActivity(in_tostore);
                finish();
            }
        });

        // Only "english", compared after trimming and ignoring case, selects English; any other
        // value selects Telugu. tv_lang shows the label of the language a tap switches to, not the
        // current one.
        if (Helper.lan_str.trim().equalsIgnoreCase("english")) {

            tv_lang.setText(" తె ");
            index = 0;
        } else {

            index = 1;
            tv_lang.setText(" En ");

        }

        setValues(index);


        // Toggles only on ACTION_UP, so one tap switches once rather than on both press and
        // release.
        rl_lang.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (v == rl_lang) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (index == 0) {

                            index = 1;
                            // Writing the shared Helper.lan_str makes other screens, and this
                            // one's onResume, open in the newly chosen language.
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
                // Returning true consumes every touch on rl_lang, including DOWN, which is needed
                // for the UP event to be delivered here.
                return true;

            }
        });


    }

    /**
     * Sets the button, heading and seven detail lines for the given language, rebuilding each from
     * the raw field. It does not change index or tv_lang; callers keep those in step.
     */
    public void setValues(int index) {

        if (index == 0) {
            nextbutton.setText("Next");
            headtext.setText("Consumer Information");

            // Example: "name=Ravi" shows as "Name : Ravi". In "a=b=c" only the first '=' counts,
            // giving "b=c", and a value with no '=' is shown whole.
            if (name.indexOf("=") != -1) {

                nametext.setText("Name : " + name.substring(name.indexOf("=") + 1));
            } else {
                nametext.setText("Name : " + name);
            }

            if (canumnumber.indexOf("=") != -1) {
                cannumbertext.setText("CAN No. " + canumnumber.substring(canumnumber.indexOf("=") + 1));
            } else {
                cannumbertext.setText("CAN No. " + canumnumber);
            }

            if (address.indexOf("=") != -1) {
                addresstext.setText("Address : " + address.substring(address.indexOf("=") + 1));
            } else {
                addresstext.setText("Address : " + address);
            }

            if (category.indexOf("=") != -1) {
                categorytext.setText("Catgeory : " + category.substring(category.indexOf("=") + 1));
            } else {
                categorytext.setText("Catgeory : " + category);
            }

            if (mobilenum.indexOf("=") != -1) {
                mobilenumtext.setText("Mobile Number : " + mobilenum.substring(mobilenum.indexOf("=") + 1));
            } else {
                mobilenumtext.setText("Mobile Number : " + mobilenum);
            }

            if (outstandingamount.indexOf("=") != -1) {
                outstandingtext.setText("Outstanding Amount : " + outstandingamount.substring(outstandingamount.indexOf("=") + 1));
            } else {
                outstandingtext.setText("Outstanding Amount : " + outstandingamount);
            }

            if (waterpipesize.indexOf("=") != -1) {
                waterpipesizetext.setText("Water Pipe Size : " + waterpipesize.substring(waterpipesize.indexOf("=") + 1));
            } else {
                waterpipesizetext.setText("Water Pipe Size : " + waterpipesize);
            }

        } else if (index == 1) {
            // Telugu labels with the same '=' stripping as the English branch; the stripped
            // assignments below set the final text of each line.
            nextbutton.setText("తరువాత");
            nametext.setText("పేరు : " + name);
            cannumbertext.setText("క్యాన్ నెంబర్ : " + canumnumber);
            addresstext.setText("చిరునామా : " + address);
            categorytext.setText("కేటగిరి : " + category);
            mobilenumtext.setText("మొబైల్ నెంబర్ : " + mobilenum);
            outstandingtext.setText("మొత్తం డబ్బులు : " + outstandingamount);
            waterpipesizetext.setText("నల్లా పైపు కొల్లత : " + waterpipesize);


            if (name.indexOf("=") != -1) {

                nametext.setText("పేరు : " + name.substring(name.indexOf("=") + 1));
            } else {
                nametext.setText("పేరు : " + name);
            }

            if (canumnumber.indexOf("=") != -1) {
                cannumbertext.setText("క్యాన్ నెంబర్  : " + canumnumber.substring(canumnumber.indexOf("=") + 1));
            } else {
                cannumbertext.setText("క్యాన్ నెంబర్  : " + canumnumber);
            }

            if (address.indexOf("=") != -1) {
                addresstext.setText("చిరునామా  : " + address.substring(address.indexOf("=") + 1));
            } else {
                addresstext.setText("చిరునామా  : " + address);
            }

            if (category.indexOf("=") != -1) {
                categorytext.setText("కేటగిరీ  : " + category.substring(category.indexOf("=") + 1));
            } else {
                categorytext.setText("కేటగిరీ  : " + category);
            }

            if (mobilenum.indexOf("=") != -1) {
                mobilenumtext.setText("మొబైల్ నెంబర్  : " + mobilenum.substring(mobilenum.indexOf("=") + 1));
            } else {
                mobilenumtext.setText("మొబైల్ నెంబర్  : " + mobilenum);
            }

            if (outstandingamount.indexOf("=") != -1) {
                outstandingtext.setText("చెల్లించాల్సిన డబ్బులు  : " + outstandingamount.substring(outstandingamount.indexOf("=") + 1));
            } else {
                outstandingtext.setText("చెల్లించాల్సిన డబ్బులు  : " + outstandingamount);
            }

            if (waterpipesize.indexOf("=") != -1) {
                waterpipesizetext.setText("నల్లా పైపు కొల్లత  : " + waterpipesize.substring(waterpipesize.indexOf("=") + 1));
            } else {
                waterpipesizetext.setText("నల్లా పైపు కొల్లత : " + waterpipesize);
            }

            headtext.setText("వినియోగదారుల వివరాలు");



        }


    }

    /**
     * Runs after onCreate on first start as well, so setValues runs twice then. On later resumes
     * it picks up a language changed on another screen while this one was paused.
     */
    @Override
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

}
