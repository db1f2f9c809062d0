/*
 * Holds the user on a confirmation screen for VERIFIED_TIME_OUT milliseconds, then starts the
 * screen picked by the "nconsumer" extra and closes itself. The labels follow Helper.lan_str.
 * onCreate and onResume read it, the language toggle writes it, and setValues draws the labels for
 * index 0 (English) or 1 (Telugu).
 */
package com.zennetec.hmwssb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Shown once the OTP is verified. After the 5 seconds the OTP screen announces, "nconsumer" "1"
 * opens the non-consumer dashboard and "2" the consumer's main screen; this screen then closes.
 */
public class AccountVerified extends Activity {
	private static int VERIFIED_TIME_OUT = 5000;
	TextView maintexts, waittext, tv_lang;
	RelativeLayout rl_lang;
	Typeface typeface;
	String nconsumer;
	int index = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_account_verified);
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());

		rl_lang = (RelativeLayout) findViewById(R.id.rl_lang);
		tv_lang = (TextView) findViewById(R.id.tv_lang);
		maintexts = (TextView) findViewById(R.id.maintexts);
		waittext = (TextView) findViewById(R.id.waittext);
		typeface = Typeface.createFromAsset(getAssets(), "segoeui.ttf");
		maintexts.setTypeface(typeface);
		waittext.setTypeface(typeface);

		nconsumer = getIntent().getExtras().getString("nconsumer");

		// Posted to a Handler on the main thread, so it runs there 5000 ms after creation. "1"
		// starts NonConsumerDashboard, "2" starts TankerGreviance, and any other value starts
		// nothing, though the screen still closes.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (nconsumer.equals("1")) {
					startActivity(new Intent(AccountVerified.this, NonConsumerDashboard.class));
				} else if (nconsumer.equals("2")) {
					startActivity(new Intent(AccountVerified.this, TankerGreviance.class));
				}
				// Finishing after the start takes this screen off the back stack, so Back from the
				// next screen does not return here.
				finish();
			}
		}, VERIFIED_TIME_OUT);

		// The toggle label names the other language, the one a tap switches to.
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
				// Only ACTION_UP flips the language, so one tap makes one switch; returning true
				// consumes every touch on the bar.
				if (v == rl_lang && event.getAction() == MotionEvent.ACTION_UP) {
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
				return true;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again because another screen's toggle can change Helper.lan_str while this one is
		// hidden.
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
			maintexts.setText("Account verified");
			waittext.setText("Please wait...");
		} else if (index == 1) {
			maintexts.setText("ఖాతా ధృవీకరించబడింది");
			waittext.setText("దయచేసి వేచి ఉండండి...");
		}
	}
}
