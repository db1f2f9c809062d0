/*
 * Registration screen that asks for a CAN and shows its labels in English or Telugu. The language
 * lives in the shared Helper.lan_str, so a switch made here carries over to other screens that
 * read it. onCreate and onResume both turn that string into index and call setValues. Touching
 * rl_lang flips both values. Submit opens ActVerifyUserDetails.
 */
package com.zennetec.hmwssb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ActCanRegistration extends Activity 
{
  RelativeLayout rl_lang;
  /**
   * 0 selects English texts and 1 selects Telugu, kept in step with Helper.lan_str.
   */
  int index=0;
  Button btnSubmit;
  TextView tv_lang,headtext,textView1,textView2,textView3;
  EditText textView5;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actregister_forcan);
		// A builder with no detect or penalty options set, installed as the process-wide VM
		// policy.
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		rl_lang = (RelativeLayout) findViewById(R.id.rl_lang);
		headtext = (TextView) findViewById(R.id.headtext);
		textView1 = (TextView) findViewById(R.id.textView1);
		textView2 = (TextView) findViewById(R.id.textView2);
		textView3 = (TextView) findViewById(R.id.textView3);
		textView5 = (EditText) findViewById(R.id.textView5);
	tv_lang = (TextView) findViewById(R.id.tv_lang);
	 btnSubmit = (Button) findViewById(R.id.btnSubmit);
	 btnSubmit.setOnClickListener(new View.OnClickListener()
 	{
 	
		public void onClick(View view) {
			final Intent ii = new Intent(ActCanRegistration.this, ActVerifyUserDetails.class);
			startActivity(ii);
			
		}
		});
	// Any value other than "english", ignoring case and outer spaces, selects Telugu; tv_lang
	// shows the language a touch would switch to.
	if (Helper.lan_str.trim().equalsIgnoreCase("english")) {
		tv_lang.setText(" తె ");
		index = 0;
	} else {
		index = 1;
		tv_lang.setText(" En ");
	}
	setValues(index);
	rl_lang.setOnTouchListener(new View.OnTouchListener() {

		@Override
		public boolean onTouch(View view, MotionEvent event) {

			// Only ACTION_UP flips the language, so one tap toggles once; returning true consumes
			// every event, down included.
			if (view == rl_lang) {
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
			return true;
		}
	});

   }

	@Override
	protected void onResume() {
		super.onResume();
		// Repeated here because another screen may have changed Helper.lan_str while this one was
		// paused.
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
	 * Any index other than 0 or 1 leaves every text unchanged.
	 */
	public void setValues(int index) {

		if (index == 0) {
			headtext.setText("Registration");
			textView1.setText("Welcome to Hyderabad Metropolitan Water Supply & Sewerage Board");
			textView2.setText("Register Here");
			textView3.setText("Please Enter Your CAN");
			textView5.setHint("Enter Can No");
			btnSubmit.setText("Submit");
		} else if (index == 1) {
			headtext.setText("రిజిస్ట్రేషన్");
			textView1.setText("హైదరాబాద్ మహానగర మంచి నీటి  సరఫరా మరియు మురుగు నీటి పారుదల మండలి కి స్వాగతం"); 
			textView2.setText("ఇక్కడ నమోదు చేసుకోండి");
			textView3.setText("దయచేసి మీ క్యాన్ నెంబర్ ని ఎంటర్ చేయండి");
			textView5.setHint("మీ క్యాన్ నెంబర్ ని ఎంటర్ చేయండి");

		}
	}
	

}
