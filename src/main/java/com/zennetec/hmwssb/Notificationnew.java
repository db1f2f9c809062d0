package com.zennetec.hmwssb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opened by a tap on the bill reminder: it hands on to My Account, where the outstanding amount
 * shows, and closes.
 */
public class Notificationnew extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = new Intent(Notificationnew.this, MyAccount.class);
		startActivity(i);
		finish();
	}
}
