/*
 * Shows the consumer services menu, opens a screen for each tile, switches the labels between
 * English and Telugu, and schedules the daily bill reminder. The language choice lives in the
 * static Helper.lan_str, which outlives this screen. onCreate and onResume read it into index, and
 * setValues relabels every tile from index. A tap on the language toggle flips both index and
 * Helper.lan_str. The typeface has to be loaded before tile() is called, because tile() applies it
 * to each tile.
 */
package com.zennetec.hmwssb;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The consumer's main screen: one tile per consumer service. It also schedules the daily bill
 * reminder, which AlarmReceiver turns into a notification when an amount is outstanding.
 */
public class TankerGreviance extends Activity {
	TextView maintexts, tv_lang, myaccount, registergrievance, complainthistory, tankerbooking,
			tokenstatus, applicationstatus, customercare, faq, feedback, facebook, contactus;
	RelativeLayout rl_lang;
	Typeface typeface;
	/**
	 * 0 means English labels with the Telugu toggle shown, and 1 means the reverse; any other
	 * value makes setValues leave every label as it is.
	 */
	int index = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tanker_greviance);
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());

		rl_lang = (RelativeLayout) findViewById(R.id.rl_lang);
		tv_lang = (TextView) findViewById(R.id.tv_lang);
		maintexts = (TextView) findViewById(R.id.maintexts);
		myaccount = (TextView) findViewById(R.id.myaccount);
		registergrievance = (TextView) findViewById(R.id.registergrievance);
		complainthistory = (TextView) findViewById(R.id.complainthistory);
		tankerbooking = (TextView) findViewById(R.id.tankerbooking);
		tokenstatus = (TextView) findViewById(R.id.tokenstatus);
		applicationstatus = (TextView) findViewById(R.id.applicationstatus);
		customercare = (TextView) findViewById(R.id.customercare);
		faq = (TextView) findViewById(R.id.faq);
		feedback = (TextView) findViewById(R.id.feedback);
		facebook = (TextView) findViewById(R.id.facebook);
		contactus = (TextView) findViewById(R.id.contactus);
		// Loaded here, before the tile() calls below, because each tile takes this typeface when
		// it is wired.
		typeface = Typeface.createFromAsset(getAssets(), "segoeui.ttf");
		maintexts.setTypeface(typeface);

		// Each tile gets the typeface and a click that starts its screen with a bare intent, so no
		// extras are passed on.
		tile(myaccount, MyAccount.class);
		tile(registergrievance, GrevianceCell.class);
		tile(complainthistory, ComplaintHistory.class);
		tile(tankerbooking, TankerBooking.class);
		tile(tokenstatus, TokenStatus.class);
		tile(applicationstatus, GetApplicationStatus.class);
		tile(customercare, CustomerService.class);
		tile(faq, FaquestionsActivity.class);
		tile(feedback, Feedback.class);
		tile(facebook, Facebook_Page.class);
		// Wired by hand rather than through tile() because Help needs the contactcode extra.
		contactus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Code "1" shows the board's office with its map; APIConstants.con stays unset, so
				// the officers for the consumer's CAN are shown too.
				Intent help = new Intent(TankerGreviance.this, Help.class);
				help.putExtra("contactcode", "1");
				startActivity(help);
			}
		});

		// Daily bill reminder. FLAG_CANCEL_CURRENT replaces the alarm set on an earlier visit, and
		// AlarmReceiver reads CAN and mobile number from the "temp" preferences itself.
		Intent alarmIntent = new Intent(TankerGreviance.this, AlarmReceiver.class);
		alarmIntent.putExtra("responseDumpone", "Your water bill is due. Please pay the outstanding amount.");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(TankerGreviance.this, 0, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// The first reminder fires one day from now and then every day after. RTC_WAKEUP wakes the
		// device for it.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
				AlarmManager.INTERVAL_DAY, pendingIntent);

		// The value is trimmed and compared without case, so " English" also counts as English;
		// any other value, "telugu" included, selects Telugu.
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
				// Only ACTION_UP toggles, so each tap flips the language once even though DOWN and
				// MOVE events reach this listener too.
				if (v == rl_lang && event.getAction() == MotionEvent.ACTION_UP) {
					if (index == 0) {
						index = 1;
						// Writing the shared value makes the choice stick, so onResume on a later
						// return keeps it instead of reverting.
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
				// Returning true consumes every touch on the layout, so its own click handling
				// never sees them.
				return true;
			}
		});
	}

	/**
	 * tile() must run after typeface is set; the screen class is captured as final for the
	 * listener.
	 */
	private void tile(TextView view, final Class<?> screen) {
		view.setTypeface(typeface);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(TankerGreviance.this, screen));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Repeats the check from onCreate because Helper.lan_str may have changed while another
		// screen was on top. On first show it runs right after onCreate, so the labels are set
		// twice.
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
	 * Sets every label in one go, so a new tile needs a line in both branches or it keeps its old
	 * text after a switch.
	 */
	public void setValues(int index) {
		if (index == 0) {
			maintexts.setText("Consumer Services");
			myaccount.setText("My Account");
			registergrievance.setText("Register Grievance");
			complainthistory.setText("Complaint History");
			tankerbooking.setText("Book a Tanker");
			tokenstatus.setText("Tanker Token Status");
			applicationstatus.setText("Connection Application Status");
			customercare.setText("Customer Care");
			faq.setText("FAQ");
			feedback.setText("Feedback");
			facebook.setText("Facebook");
			contactus.setText("Contact Us");
		} else if (index == 1) {
			maintexts.setText("వినియోగదారుల సేవలు");
			myaccount.setText("నా ఖాతా");
			registergrievance.setText("ఫిర్యాదుల నమోదు");
			complainthistory.setText("ఫిర్యాదుల చరిత్ర");
			tankerbooking.setText("ట్యాంకర్ బుకింగ్");
			tokenstatus.setText("ట్యాంకర్ స్థితి");
			applicationstatus.setText("దరఖాస్తుల స్థితి");
			customercare.setText("వినియోగదారుల సేవా కేంద్రం");
			faq.setText("తరచుగా అడుగు ప్రశ్నలు");
			feedback.setText("అభిప్రాయం");
			facebook.setText("ఫేస్‌బుక్");
			contactus.setText("సంప్రదింపులు");
		}
	}
}
