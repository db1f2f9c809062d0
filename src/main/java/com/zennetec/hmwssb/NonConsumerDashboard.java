/*
 * Shows a dashboard of service tiles for the user whose name, mobile and address are saved in the
 * "nonconsumerreg" preferences, and renders its labels in English or Telugu. onCreate finds every
 * view, loads the saved details, and gives each tile a click handler that starts an activity,
 * opens a web page or hands off through Utility. The language is held twice: in the index field (0
 * English, 1 Telugu) and in the static Helper.lan_str. onCreate and onResume derive index from
 * lan_str, the toggle flips both, and each path then calls setValues. setValues needs every view
 * found in onCreate first.
 */
package com.zennetec.hmwssb;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennetec.hmwssb.utility.APIConstants;
import com.zennetec.hmwssb.utility.Utility;

public class NonConsumerDashboard extends Activity{
	LinearLayout btnsmr,meterfixation;
	TextView headtitle,nametext,addresstext,mobiletext;
	/**
	 * 0 selects the English branch of setValues and 1 the Telugu branch; no other value is ever
	 * assigned here.
	 */
	int index=0;
	/**
	 * These start as empty strings but onCreate overwrites them with getString results, which are
	 * null when a key is absent, so the header would then read e.g. "Name : null".
	 */
	String  mobilenum="",name="",address="";
	Typeface typeface;
	/**
	 * Each tile carries two TextViews (a first and second line of its caption), and setValues
	 * rewrites both on every language change.
	 */
	TextView tv_lang,tv_contact_us,tv_contact_us_1,tv_drinage_1,tv_drinage_2,tv_open_dumping_1,tv_open_dumping_2,tv_swerage_1,tv_swerage_2,
	tv_water_pipe_1,tv_water_pipe_2,tv_dumper_bin_1,tv_dumper_bin_2,tv_rain_water_1,tv_rain_water_2,tv_payments,tv_payments_1,
	tv_illegal_1,tv_illegal_2,tv_new_water_1,tv_new_water_2,tv_complaint_1,tv_complaint_2,tv_rain_water1_1,tv_rain_water1_2,
	tv_facebook,tv_facebook_1,tv_rain_pit_1,tv_rain_pit_2;
	RelativeLayout rl_lang;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, otherwise Android
		// throws an AndroidRuntimeException, so this order is required.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_non_consumer_dashboard);
		// The builder has no detections enabled, so setVmPolicy replaces the process-wide VM
		// policy with one that checks nothing, for the rest of the process and not only this
		// screen.
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		rl_lang=(RelativeLayout) findViewById(R.id.rl_lang);
		tv_lang=(TextView) findViewById(R.id.tv_lang);
		btnsmr=(LinearLayout)findViewById(R.id.btnsmr);
		
		tv_contact_us=(TextView) findViewById(R.id.tv_contact_us);
		tv_contact_us_1=(TextView) findViewById(R.id.tv_contact_us_1);
		tv_drinage_1=(TextView) findViewById(R.id.tv_drinage_1);
		tv_drinage_2=(TextView) findViewById(R.id.tv_drinage_2);
		tv_swerage_1=(TextView) findViewById(R.id.tv_swerage_1);
		tv_swerage_2=(TextView) findViewById(R.id.tv_swerage_2);
		tv_water_pipe_1=(TextView) findViewById(R.id.tv_water_pipe_1);
		tv_water_pipe_2=(TextView) findViewById(R.id.tv_water_pipe_2);
		tv_open_dumping_1=(TextView) findViewById(R.id.tv_open_dumping_1);
		tv_open_dumping_2=(TextView) findViewById(R.id.tv_open_dumping_2);
		tv_dumper_bin_1=(TextView) findViewById(R.id.tv_dumper_bin_1);
		tv_dumper_bin_2=(TextView) findViewById(R.id.tv_dumper_bin_2);
		tv_rain_water_1=(TextView) findViewById(R.id.tv_rain_water_1);
		tv_rain_water_2=(TextView) findViewById(R.id.tv_rain_water_2);
		tv_illegal_1=(TextView) findViewById(R.id.tv_illegal_1);
		tv_illegal_2=(TextView) findViewById(R.id.tv_illegal_2);
		tv_complaint_1=(TextView) findViewById(R.id.tv_complaint_1);
		tv_complaint_2=(TextView) findViewById(R.id.tv_complaint_2);
		tv_new_water_1=(TextView) findViewById(R.id.tv_new_water_1);
		tv_new_water_2=(TextView) findViewById(R.id.tv_new_water_2);
		tv_rain_water1_1=(TextView) findViewById(R.id.tv_rain_water1_1);
		tv_rain_water1_2=(TextView) findViewById(R.id.tv_rain_water1_2);
		tv_rain_pit_1=(TextView) findViewById(R.id.tv_rain_pit_1);
		tv_rain_pit_2=(TextView) findViewById(R.id.tv_rain_pit_2);
		tv_facebook=(TextView) findViewById(R.id.tv_facebook);
		tv_facebook_1=(TextView) findViewById(R.id.tv_facebook_1);
		tv_payments_1=(TextView)findViewById(R.id.tv_payments_1);
		tv_payments=(TextView)findViewById(R.id.tv_payments);
	
		meterfixation = (LinearLayout)findViewById(R.id.meterfixation);
		
		// Private preferences file written elsewhere under the keys "mobilest", "namest" and
		// "addressst"; this screen only reads them.
		SharedPreferences pref = getSharedPreferences("nonconsumerreg", MODE_PRIVATE);

		mobilenum = pref.getString("mobilest",null);
		name = pref.getString("namest", null);
		address = pref.getString("addressst", null);
		headtitle=(TextView)findViewById(R.id.maintexts);
		nametext=(TextView)findViewById(R.id.usernametext);
		addresstext=(TextView)findViewById(R.id.addresstext);
		mobiletext=(TextView)findViewById(R.id.mobilenumtext);
		// createFromAsset throws if the font asset cannot be found. Only the title and the three
		// user-detail lines get this typeface; tile captions keep the default.
		typeface=Typeface.createFromAsset(getAssets(),"segoeui.ttf");
		headtitle.setTypeface(typeface);
		nametext.setTypeface(typeface);
		addresstext.setTypeface(typeface);
		mobiletext.setTypeface(typeface);
		// The "from" extra carries "nonconsumer" so MeterFixationActivity is told which dashboard
		// started it.
		meterfixation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i=new Intent(NonConsumerDashboard.this,MeterFixationActivity.class);
				i.putExtra("from", "nonconsumer");
				startActivity(i);
			}
		});


		// This tile and the dumper bin tile open the same PotholesActivity and differ only in the
		// StrComplaint_Type_code extra ("3" here, "4" there).
		findViewById(R.id.dumpingpoints).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent dumpingint = new Intent(NonConsumerDashboard.this,PotholesActivity.class).putExtra("StrComplaint_Type_code","3");
				startActivity(dumpingint);
			}
		});
		// Besides the contactcode extra, this sets the static APIConstants.con to "1" before
		// starting Help; the GHMC contact image passes contactcode "2" and leaves con holding
		// whatever it had last.
		findViewById(R.id.btnHelp).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent help = new Intent(NonConsumerDashboard.this,Help.class);
				help.putExtra("contactcode", "1");
				APIConstants.con="1";
				startActivity(help);
			}
		});
		btnsmr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent canlistinit = new Intent(NonConsumerDashboard.this,CanListActivity.class);
				startActivity(canlistinit);

			}
		});
		findViewById(R.id.btnOnlinebill).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i=new Intent(NonConsumerDashboard.this,Non_MultiplecanBillPayment.class);
				startActivity(i);
			}
		});
		findViewById(R.id.dumperbin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent dumperbininit = new Intent(NonConsumerDashboard.this,PotholesActivity.class).putExtra("StrComplaint_Type_code","4");
				startActivity(dumperbininit);
			}
		});
		findViewById(R.id.ghmclayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent ghmcint = new Intent(NonConsumerDashboard.this,GhmcWebview.class);
				startActivity(ghmcint);
			}
		});
		
		findViewById(R.id.layoutnew).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent rwhconstruction=new Intent(NonConsumerDashboard.this,RWHConstruction.class);
				startActivity(rwhconstruction);
			}
		});
		
		// No intent is built here; the package name is handed to Utility.navigateToRespectiveApp,
		// which decides what to launch.
		findViewById(R.id.rainwater).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utility.navigateToRespectiveApp(NonConsumerDashboard.this, "com.ts.rwh.activities");
			}
		});
		findViewById(R.id.manholes).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i=new Intent(NonConsumerDashboard.this,ManHolesActivity.class);
				startActivity(i);
			}
		});
		// Same Help activity as the help button, but with contactcode "2" and no change to
		// APIConstants.con.
		findViewById(R.id.ghmcimage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent ghmccontactinit = new Intent(NonConsumerDashboard.this,Help.class).putExtra("contactcode", "2");
				startActivity(ghmccontactinit);
			}
		});
		findViewById(R.id.fbimage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent facebook	= new Intent(Intent.ACTION_VIEW,Uri.parse("https://www.facebook.com/HMWSSB/?fref=ts"));
				startActivity(facebook);
			}
		});
		findViewById(R.id.complaints).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i=new Intent(NonConsumerDashboard.this,ManholesComplaints.class);
				startActivity(i);
			}
		});
		// The sewerage and water-leak tiles share SeverageoverflowsActivity; only the "section"
		// extra ("severage" or "waterleak") tells them apart.
		findViewById(R.id.severageoverflows).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i=new Intent(NonConsumerDashboard.this,SeverageoverflowsActivity.class);
				i.putExtra("section", "severage");
				startActivity(i);
			}
		});
		findViewById(R.id.waterleakage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i=new Intent(NonConsumerDashboard.this,SeverageoverflowsActivity.class);
				i.putExtra("section", "waterleak");
				startActivity(i);
				
			}
		});
		// The "num" extra is always "0" from this screen.
		findViewById(R.id.illegalconnection).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i=new Intent(NonConsumerDashboard.this,IllegalconnectionActivity.class);
				i.putExtra("num", "0");
				startActivity(i);
			}
		});
		findViewById(R.id.applicationstatus).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utility.navigateToRespectiveApp(NonConsumerDashboard.this, "com.hmwssb.consumer");
			}
		});
		// The comparison trims and ignores case, so e.g. " English" gives index 0 and the " తె "
		// toggle label. Any other value, "telugu" included, gives index 1 and the " En " label.
		// The label always names the language a tap will switch to.
		if (Helper.lan_str.trim().equalsIgnoreCase("english")) {
			tv_lang.setText(" తె ");
			index=0;
		}else{
			tv_lang.setText(" En ");
			index=1;
		}
		setValues(index);
		// Each complete tap flips the language: from index 0 it sets lan_str to "telugu", index to
		// 1 and the label to " En ", then redraws. The reverse tap restores "english", index 0 and
		// " తె ".
		rl_lang.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (v == rl_lang) {
					// Only ACTION_UP flips the language, so one tap toggles once even though DOWN
					// and MOVE events also arrive here.
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (index==0) {
							index=1;
							// Writing the static lan_str makes the choice visible to any other
							// screen that reads Helper, and to this screen's own onResume.
							Helper.lan_str="telugu";
							tv_lang.setText(" En ");
							setValues(index);
						}else if(index==1){
							tv_lang.setText(" తె ");
							Helper.lan_str="english";
							index=0;
							setValues(index);
						}
					}
				}
				// Returning true for every event consumes ACTION_DOWN, and that is what keeps the
				// later ACTION_UP coming to this listener; returning false there would mean the
				// toggle never fires.
				return true;
			}
		});
		
	
	}// end of oncreate
	@Override
	protected void onResume() {
		// This repeats the language sync from onCreate so that a change to Helper.lan_str made
		// while this activity was paused shows up on return. On first launch, setValues therefore
		// runs twice (once from onCreate and once here).
		super.onResume();
		if (Helper.lan_str.trim().equalsIgnoreCase("english")) {
			tv_lang.setText(" తె ");
			index=0;
		}else{
			tv_lang.setText(" En ");
			index=1;
		}
		setValues(index);
	}
	
	//method with set values
	public void setValues(int index1) {
		if (index1==0) {
			headtitle.setText("Non Consumer Services");
			nametext.setText("Name : "+name);
			mobiletext.setText("Mobile : "+mobilenum);
			addresstext.setText("Address : "+address);
			tv_drinage_1.setText("Drainage");
			tv_drinage_2.setText("Cover Missing");
			tv_payments.setText("Online");
			tv_payments_1.setText("Payments");
			tv_swerage_1.setText("Sewerage");
			tv_swerage_2.setText("Overflow");
			tv_water_pipe_1.setText("Water pipes");
			tv_water_pipe_2.setText("Leakage");
			tv_open_dumping_1.setText("Open Dumping");
			tv_open_dumping_2.setText("Points");
			tv_dumper_bin_1.setText("Dumper bin");
			tv_dumper_bin_2.setText("Overflow");
			// The rain-water captions come from string resources rather than literals, and the
			// Telugu branch switches to the telugu_ resource variants.
			tv_rain_water_1.setText(getResources().getString(R.string.jalam));
			tv_rain_water_2.setText(getResources().getString(R.string.jeevam));
			tv_illegal_1.setText("Illegal");
			tv_illegal_2.setText("Connection");
			tv_complaint_1.setText("Complaint");
			tv_complaint_2.setText("Status");
			tv_new_water_1.setText("New Water");
			tv_new_water_2.setText("Connection");
			tv_rain_water1_1.setText(getResources().getString(R.string.jalam));
			tv_rain_water1_2.setText(getResources().getString(R.string.jeevam));
			tv_facebook.setText("Self");
			tv_facebook_1.setText("Billing");
			tv_rain_pit_1.setText("Rain Water");
			tv_rain_pit_2.setText("Pit");
			tv_contact_us.setText("Us");
			tv_facebook.setText("Self");
			tv_facebook_1.setText("Billing");
			tv_contact_us_1.setText("Contact");
			
		} else if (index1==1) {
			headtitle.setText("పౌర సేవలు");
			nametext.setText("పేరు : "+name);
			mobiletext.setText("మొబైల్ : "+mobilenum);
			addresstext.setText("చిరునామా : "+address);
			tv_drinage_1.setText("డ్రైనేజీ ");
			tv_drinage_2.setText("మూత లేదు");
			tv_swerage_1.setText("మురుగు నీరు");
			tv_swerage_2.setText("పొంగుట");
			tv_water_pipe_1.setText("నీటి పైపుల");
			tv_water_pipe_2.setText("లీకేజ్");
			tv_open_dumping_1.setText("చెత్త కుండి");
			tv_open_dumping_2.setText("స్థలం");
			tv_dumper_bin_1.setText("చెత్త కుండి");
			tv_dumper_bin_2.setText("పొంగుట");
			tv_rain_water_1.setText(getResources().getString(R.string.telugu_jalam));
			tv_rain_water_2.setText(getResources().getString(R.string.telugu_jeevam));
			tv_illegal_1.setText("అక్రమ");
			tv_illegal_2.setText("కనెక్షన్");
			tv_complaint_1.setText("ఫిర్యాదులు");
			tv_complaint_2.setText("స్థితి");
			tv_new_water_1.setText("కొత్త నల్లా ");
			tv_new_water_2.setText("కనెక్షన్ స్థితి");
			tv_rain_water1_1.setText(getResources().getString(R.string.telugu_jalam));
			tv_rain_water1_2.setText(getResources().getString(R.string.telugu_jeevam));
			tv_rain_pit_1.setText("వర్షపు నీటి");
			tv_rain_pit_2.setText("గుంతల పద్ధతి");
			tv_contact_us.setText("సంప్రదింపులు");
			tv_contact_us_1.setText("24 గంటల");
			tv_payments.setText("ఆన్  లైన్");
			tv_payments_1.setText("చెల్లింపులు");
			tv_facebook.setText("సొంత");
			tv_facebook_1.setText("బిల్లింగ్");
		
		}
	}
}
