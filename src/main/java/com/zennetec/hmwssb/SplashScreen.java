/*
 * Shows the splash layout and warns with a short toast when there is no active network. After a
 * fixed delay it runs a root check on the main thread. A rooted device gets a dialog that cannot
 * be dismissed, whose OK button closes the activity. Otherwise the main screen is started and the
 * splash finishes, so Back does not return to it.
 */
package com.zennetec.hmwssb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.widget.Toast;

import com.zennetec.hmwssb.utility.RootUtil;

@SuppressLint("NewApi")
public class  SplashScreen extends Activity {

	// Splash screen timer
	private static int SPLASH_TIME_OUT = 3000;

	String responseDumpsoap;
	String resultfromresponse =null;

	String nosimst, serialnum,selection;
	String IMEI_Number,getSimSerialNumber;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		// A VmPolicy built with no detect or penalty calls replaces any VM policy already set with
		// one that checks nothing.
		StrictMode.VmPolicy.Builder vmbuilder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(vmbuilder.build());

		ConnectivityManager connMgr = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

		// The toast is only a warning: the delayed check still runs and can open the main screen
		// without a connection.
		if (networkInfo == null) {

			Toast.makeText(SplashScreen.this,
					"No Internet Connection , Connect to Internet and try again",
					Toast.LENGTH_SHORT).show();
		}
		// Runs the root check after a 3000 ms delay on the main thread, whose looper this handler
		// uses; nothing runs once the user has left the splash with Back.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (isFinishing()) return;
				RootUtil rootUtil = new RootUtil();
				if (rootUtil.isDeviceRooted()) {
					AlertDialog dialog = new AlertDialog.Builder(
							SplashScreen.this).create();
					dialog.setTitle("Message");
					// With cancel turned off, Back and outside taps cannot dismiss the dialog, so
					// OK, which finishes the activity, is the only way out.
					dialog.setCancelable(false);
					dialog.setMessage("Your device is rooted . for security reasons app not allowed.");
					dialog.setButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface di, int i) {
									finish();
								}
							});
					dialog.show();

				} else {
					Intent i = new Intent(SplashScreen.this, Mainscreen.class);
					startActivity(i);

					// Finishing after startActivity takes the splash off the back stack.
					finish();
				}
			}
		}, SPLASH_TIME_OUT);
	}
}
