/*
 * Shows the FAQ text from the raw faq resource in a custom font, under a header that switches
 * between English and Telugu. The language lives in the shared static Helper.lan_str: index 0
 * means English and 1 means Telugu. tv_lang shows the label of the other language. Tapping rl_lang
 * flips both index and Helper.lan_str, and onResume re-reads Helper.lan_str so a change made on
 * another screen shows on return.
 */
package com.zennetec.hmwssb;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;

public class FaquestionsActivity extends Activity {
	TextView questions,tv_lang,headtext;
	RelativeLayout rl_lang;
	int index = 0;
	Typeface typeface;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_faquestions);
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
		rl_lang = (RelativeLayout)findViewById(R.id.rl_lang);
		headtext = (TextView)findViewById(R.id.maintexts);
		tv_lang = (TextView)findViewById(R.id.tv_lang);
		questions = (TextView)findViewById(R.id.questions);
		typeface = Typeface.createFromAsset(getAssets(),"segoeui.ttf");
		questions.setTypeface(typeface);
		try {
			  Resources res = getResources(); 			
		        InputStream in_s = res.openRawResource(R.raw.faq);
		          
		        // The buffer is sized by available() and filled by a single read, and the bytes
		        // are decoded with the platform default charset; any exception shows the error
		        // text instead.
		        byte[] b = new byte[in_s.available()];
		        in_s.read(b);
		        in_s.close();
		        questions.setText(new String(b));
		    } catch (Exception e) {
		    	questions.setText("Error: can't show help.");
		    }
		
		// Any value other than english, after trimming and ignoring case, selects Telugu.
		if(Helper.lan_str.trim().equalsIgnoreCase("english")){
			tv_lang.setText(" తె ");
			index = 0;
		}else{
			index = 1;
			tv_lang.setText(" En ");
		}
		setValues(index);

		rl_lang.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(v==rl_lang) {
					// Only ACTION_UP toggles, so one tap switches once; returning true consumes
					// every touch event on rl_lang.
					if(event.getAction() == MotionEvent.ACTION_UP) {
						if(index == 0) {
							index = 1;
							Helper.lan_str = "telugu";
							tv_lang.setText(" En ");
							setValues(index);
						} else if(index == 1) {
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

	/**
	 * Only the header changes with the language; the FAQ body stays as read from the resource.
	 */
	public void setValues(int index) {
		if(index == 0)
			headtext.setText("FAQ's");
		else if(index == 1)
			headtext.setText("తరచుగా అడుగు ప్రశ్నలు");
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(Helper.lan_str.trim().equalsIgnoreCase("english")){
			tv_lang.setText(" తె ");
			index = 0;
		}else{
			tv_lang.setText(" En ");
			index = 1;
		}
		setValues(index);
	}

}
