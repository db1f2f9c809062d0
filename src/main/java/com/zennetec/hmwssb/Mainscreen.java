/*
 * Shows two buttons that start the consumer or non-consumer registration screens, with labels in
 * English or Telugu. onCreate and onResume take the language from Helper.lan_str. Tapping the
 * language bar flips both that shared value and this screen's index, and setValues redraws each
 * label for the new index.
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

/**
 * Landing screen after the splash: a consumer registers with CAN and mobile number, a
 * non-consumer with name, address and mobile number.
 */
public class Mainscreen extends Activity {
	Button consumer, nonconsumer;
	TextView maintexts, tv_lang;
	RelativeLayout rl_lang;
	Typeface typeface;
	int index = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mainscreen);
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());

		rl_lang = (RelativeLayout) findViewById(R.id.rl_lang);
		tv_lang = (TextView) findViewById(R.id.tv_lang);
		maintexts = (TextView) findViewById(R.id.maintexts);
		consumer = (Button) findViewById(R.id.consumer);
		nonconsumer = (Button) findViewById(R.id.nonconsumer);

		typeface = Typeface.createFromAsset(getAssets(), "segoeui.ttf");
		maintexts.setTypeface(typeface);
		consumer.setTypeface(typeface);
		nonconsumer.setTypeface(typeface);

		consumer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The registration screen opens on top without finishing this one, so Back from it
				// returns here.
				Intent i = new Intent(Mainscreen.this, ActUserRegistration.class);
				startActivity(i);
			}
		});
		nonconsumer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Mainscreen.this, NonConsumerRegistration.class);
				startActivity(i);
			}
		});

		// Index 0 is English and 1 is Telugu; the bar's label names the language a tap will switch
		// to.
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
				// Acting only on ACTION_UP makes one tap one switch; returning true consumes every
				// touch on the bar.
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
		// Read again on resume, since another screen's toggle can change Helper.lan_str while this
		// one is hidden.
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
	 * An index other than 0 or 1 leaves the labels as they were.
	 */
	public void setValues(int index) {
		if (index == 0) {
			maintexts.setText("Register Here");
			consumer.setText("Consumer");
			nonconsumer.setText("Non Consumer");
		} else if (index == 1) {
			maintexts.setText("ఇక్కడ నమోదు చేసుకోండి");
			consumer.setText("వినియోగదారులు");
			nonconsumer.setText("పౌర సేవలు");
		}
	}
}
