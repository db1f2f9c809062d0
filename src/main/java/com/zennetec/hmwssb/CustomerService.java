/*
 * Customer care screen that shows two phone lines in English or Telugu, and opens the dialer with
 * the number when one is tapped. The chosen language lives in the static Helper.lan_str, and index
 * mirrors it (0 English, 1 Telugu). onCreate and onResume both derive index from that string, and
 * the touch toggle flips both values. Each of these three paths then calls setValues, which
 * rewrites every label.
 */
package com.zennetec.hmwssb;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CustomerService extends Activity {
	TextView phnums,phnumstwo;
	RelativeLayout rl_lang;
	TextView headtext, tv_lang;
	/**
	 * 0 selects the English texts and 1 the Telugu ones; kept in step with Helper.lan_str.
	 */
	int index = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
         
		setContentView(R.layout.activity_customer_service);
		    StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
		rl_lang = (RelativeLayout) findViewById(R.id.rl_lang);
		headtext= (TextView) findViewById(R.id.headtext);
		tv_lang = (TextView) findViewById(R.id.tv_lang);
		phnums=(TextView) findViewById(R.id.phnums);
		phnumstwo=(TextView) findViewById(R.id.phnumstwo);
		phnums.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialer with the number filled in and places no call,
				// so no call permission is needed.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+"155000"));
	        	startActivity(intent);
			}
		});
		phnumstwo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+"04000000000"));
	        	startActivity(intent);
			}
		});
		// Any value other than "english" (ignoring case and surrounding spaces) selects Telugu;
		// tv_lang always shows the label of the language a tap switches to.
		if (Helper.lan_str.trim().equalsIgnoreCase("english")) {
			tv_lang.setText(" తె ");
			index = 0;
		} else {
			index = 1;
			tv_lang.setText(" En ");
		}
		setValues(index);

		rl_lang.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {

				// Acting only on ACTION_UP makes one tap toggle once; returning true consumes
				// every touch event on the view.
				if (view == rl_lang && event.getAction() == MotionEvent.ACTION_UP) {

					if (index == 0) {
						
						index = 1;
						Helper.lan_str="telugu";
						tv_lang.setText(" En ");
						setValues(index);
					} else if (index == 1) {
						tv_lang.setText(" తె ");
						Helper.lan_str="english";
						index = 0;
						setValues(index);
					}
				}
				return true;
			};
		});
		
		
	}

	/**
	 * Any num other than 0 or 1 leaves all texts as they are.
	 */
	public void setValues(int num) {
		if (num == 0) {
			headtext.setText("Customer Care");
			phnums.setText("24X7 Customer Care: 155000");
			phnumstwo.setText("Phone Number : 04000000000");
		} else if (num == 1) {
			headtext.setText("వినియోగదారుల సేవా కేంద్రం");
			
			phnums.setText("24X7 వినియోగదారుల సేవా కేంద్రం: 155000");
			phnumstwo.setText("ఫోన్ నెంబర్ : 04000000000");
			
		}

	}
	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads the shared language so a change made to Helper.lan_str while this screen was in
		// the background shows on return.
		if (Helper.lan_str.trim().equalsIgnoreCase("english")) {
			tv_lang.setText(" తె ");
			index = 0;
		} else {
			tv_lang.setText(" En ");
			index = 1;
		}
		setValues(index);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_customer_service, menu);
		return true;
	}

}
