/*
 * Shows a property-tax payment screen built from a "response" string passed in the launching
 * intent. init removes every "anyType" from that string and shows the cleaned text whole. It then
 * splits the text on semicolons into up to 23 rows and hides any row that gets no piece. A touch
 * toggle switches the heading and button text between English and Telugu through setValues. The
 * choice is stored in the shared Helper.lan_str so that onResume can restore it.
 */
package com.zennetec.hmwssb;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class GhmcPaymentScreen extends Activity {
	TextView responsetext,text1,text2,text3,text4,text5,text6,text7,text8,text9,text10,text11,text12,text13,text14,text15,
	 text16,text17,text18,text19,text20,text21,text22,text23,maintexts;
	String responsestg;
	Button paynow;
	Typeface typeface;
	RelativeLayout rl_lang;
	 TextView tv_lang;
	 /**
	  * Current label language, where 0 is English and 1 is Telugu; it is set from Helper.lan_str
	  * and flipped by the toggle.
	  */
	 int index = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A builder with nothing enabled yields a VM policy that detects nothing, and installing
		// it replaces whatever VM policy was active.
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());

		// Removing the Title Bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Making application as full screen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature must run before content is added, so the window feature and flags
		// are set ahead of this call.
		setContentView(R.layout.activity_ghmc_payment_screen);
		init();
	}
	/**
	 * Binds the views, applies the shared font, fills the rows from the intent's response and
	 * wires the language toggle.
	 */
	private void init() {
		paynow=(Button)findViewById(R.id.paynow);
		
		rl_lang=(RelativeLayout)findViewById(R.id.rl_lang);
		tv_lang=(TextView)findViewById(R.id.tv_lang);
		maintexts=(TextView)findViewById(R.id.maintexts);
		responsetext=(TextView)findViewById(R.id.properttext);
		
		text1=(TextView)findViewById(R.id.properttext1);
		text2=(TextView)findViewById(R.id.properttext2);
		text3=(TextView)findViewById(R.id.properttext3);
		text4=(TextView)findViewById(R.id.properttext4);
		text5=(TextView)findViewById(R.id.properttext5);
		text6=(TextView)findViewById(R.id.properttext6);
		text7=(TextView)findViewById(R.id.properttext7);
		text8=(TextView)findViewById(R.id.properttext8);
		text9=(TextView)findViewById(R.id.properttext9);
		text10=(TextView)findViewById(R.id.properttext10);
		text11=(TextView)findViewById(R.id.properttext11);
		text12=(TextView)findViewById(R.id.properttext12);
		text13=(TextView)findViewById(R.id.properttext13);
		text14=(TextView)findViewById(R.id.properttext14);
		text15=(TextView)findViewById(R.id.properttext15);
		text16=(TextView)findViewById(R.id.properttext16);
		text17=(TextView)findViewById(R.id.properttext17);
		text18=(TextView)findViewById(R.id.properttext18);
		text19=(TextView)findViewById(R.id.properttext19);
		text20=(TextView)findViewById(R.id.properttex20);
		text21=(TextView)findViewById(R.id.properttext21);
		text22=(TextView)findViewById(R.id.properttext22);
		text23=(TextView)findViewById(R.id.properttext123);
		// One typeface is loaded from assets and reused by all 24 labels; createFromAsset throws
		// if the asset cannot be read.
		typeface = Typeface.createFromAsset(getAssets(), "segoeui.ttf");
		
		responsetext.setTypeface(typeface);	
		text1.setTypeface(typeface);	
		text2.setTypeface(typeface);	
		text3.setTypeface(typeface);	
		text4.setTypeface(typeface);	
		text5.setTypeface(typeface);	
		text6.setTypeface(typeface);	
		text7.setTypeface(typeface);	
		text8.setTypeface(typeface);	
		text9.setTypeface(typeface);	
		text10.setTypeface(typeface);	
		text11.setTypeface(typeface);	
		text12.setTypeface(typeface);	
		text13.setTypeface(typeface);	
		text14.setTypeface(typeface);	
		text15.setTypeface(typeface);	
		text16.setTypeface(typeface);	
		text17.setTypeface(typeface);	
		text18.setTypeface(typeface);	
		text19.setTypeface(typeface);	
		text20.setTypeface(typeface);	
		text21.setTypeface(typeface);	
		text22.setTypeface(typeface);	
		text23.setTypeface(typeface);	
		
		 // The launching intent must carry a "response" string extra; without extras or that key,
		 // the calls below throw a NullPointerException.
		 Bundle b = getIntent().getExtras();
		 String response = b.getString("response");
		 
		 responsestg="";
		// split takes a regex, but "anyType" has no metacharacters, so joining the pieces drops
		// every literal occurrence; for example "a;anyTypeb" gives ["a;","b"] and then "a;b".
		String[] words=response.split("anyType");//splits the string based on string
		 StringBuilder sb = new StringBuilder();
		    for (String w : words) {
		        sb.append(w);
		    }
		    responsestg=sb.toString();
		 // words is reused for the semicolon pieces, and split drops trailing empty strings, so
		 // "100;200;" yields two pieces and rows text3 to text23 are hidden.
		 words = responsestg.split(";");
		    Log.e("responsestg", responsestg);
		    responsetext.setText(responsestg);
		  // Each block reads one fixed index; when the response has fewer pieces, the
		  // ArrayIndexOutOfBoundsException is caught and that row is hidden. Pieces past the 23rd
		  // are never shown.
		  try {
			  text1.setText(words[0]);  
		  }catch(Exception e)
		  {
			  text1.setVisibility(View.GONE);
		  }
		  try {
			  text2.setText(words[1]);  
		  }catch(Exception e)
		  {
			  text2.setVisibility(View.GONE);
		  }
		  try {
			 
			  text3.setText(words[2]);
		  }catch(Exception e)
		  {
			  text3.setVisibility(View.GONE);
		  }
		  try {

			  text4.setText(words[3]);
		  }catch(Exception e)
		  {
			  text4.setVisibility(View.GONE);
		  }
		  try {
			  text5.setText(words[4]);
		  }catch(Exception e)
		  {
			  text5.setVisibility(View.GONE);
		  }
		  try {
			  text6.setText(words[5]);
		  }catch(Exception e)
		  {
			  text6.setVisibility(View.GONE);
		  }
		  try {
			  text7.setText(words[6]);
		  }catch(Exception e)
		  {
			  text7.setVisibility(View.GONE);
		  }
		  try {
			  text8.setText(words[7]);
		  }catch(Exception e)
		  {
			  text8.setVisibility(View.GONE);
		  }
		  try {
			  
			  text9.setText(words[8]);
		  }catch(Exception e)
		  {
			  text9.setVisibility(View.GONE);
		  }try {
			
			  text10.setText(words[9]);
		  }catch(Exception e)
		  {
			  text10.setVisibility(View.GONE);
		  }
		  try {
			
			  text11.setText(words[10]);
		  }catch(Exception e)
		  {
			  text11.setVisibility(View.GONE);
		  }
		  try {
			 
			  text12.setText(words[11]);
		  }catch(Exception e)
		  {
			  text12.setVisibility(View.GONE);
		  }
		  try {
			  
			  text13.setText(words[12]);
		  }catch(Exception e)
		  {
			  text13.setVisibility(View.GONE);
		  }
		  try {
			  
			  text14.setText(words[13]);
		  }catch(Exception e)
		  {
			  text14.setVisibility(View.GONE);
		  }try {
			 
			  text15.setText(words[14]);
		  }catch(Exception e)
		  {
			  text15.setVisibility(View.GONE);
		  }try {
			
			  text16.setText(words[15]);
		  }catch(Exception e)
		  {
			  text16.setVisibility(View.GONE);
		  }
		  try {
			  
			  text17.setText(words[16]);
		  }catch(Exception e)
		  {
			  text17.setVisibility(View.GONE);
		  }
		  try {
			
			  text18.setText(words[17]);
		  }catch(Exception e)
		  {
			  text18.setVisibility(View.GONE);
		  }
		  try {
			
			  text19.setText(words[18]);
		  }catch(Exception e)
		  {
			  text19.setVisibility(View.GONE);
		  }try {
			 
			  text20.setText(words[19]);
		  }catch(Exception e)
		  {
			  text20.setVisibility(View.GONE);
		  }try {
			  
			  text21.setText(words[20]);
		  }catch(Exception e)
		  {
			  text21.setVisibility(View.GONE);
		  }try {
			
			  text22.setText(words[21]);
		  }catch(Exception e)
		  {
			  text22.setVisibility(View.GONE);
		  }try {
			  
			  text23.setText(words[22]);
		  }catch(Exception e)
		  {
			  text23.setVisibility(View.GONE);
		  }
		  
		  // Helper.lan_str must be non-null here; "english" in any case selects index 0 and any
		  // other value selects Telugu. The toggle label always names the language it will switch
		  // to.
		  if (Helper.lan_str.trim().equalsIgnoreCase("english")) {
			  tv_lang.setText(" తె ");  
				index = 0;
			} else { 
				tv_lang.setText(" En ");	
				index = 1;
			} 

				setValues(index);

				// The listener acts only on ACTION_UP but returns true for every event, which
				// consumes the whole gesture so that the up event reaches it.
				rl_lang.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {

						if (v == rl_lang && event.getAction() == MotionEvent.ACTION_UP) {

							if (index == 0) {
								index = 1;
								// Writing the shared Helper.lan_str keeps the choice for onResume
								// and for any other code that reads it.
								Helper.lan_str = "telugu";			
								tv_lang.setText(" En ");

								setValues(index);
							}

							else if (index == 1) {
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
	/**
	 * Reapplies the language from Helper.lan_str, so labels follow a change made elsewhere while
	 * this screen was in the background.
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

	/**
	 * Only the heading and the pay button are translated; any index other than 0 or 1 leaves both
	 * texts unchanged.
	 */
	public void setValues(int index) {
		if(index==0)
		{
			maintexts.setText("GHMC Property Tax");
			paynow.setText("Pay Now");
		}
		else if(index==1)
		{
				maintexts.setText("పురపాలక సంస్థ  యొక్క ఆస్తి పన్ను");
				paynow.setText("చెల్లించండి");
		}
	}


}
