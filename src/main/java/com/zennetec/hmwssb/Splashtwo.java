/*
 * Shows a second splash layout without a title bar and waits for a tap on the continue view. The
 * tap starts the main screen and finishes this activity so Back does not return here.
 */
package com.zennetec.hmwssb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;

public class Splashtwo extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView; Android throws if this call
		// comes after the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splashtwo);
		StrictMode.VmPolicy.Builder vmbuilder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(vmbuilder.build());

		View continuebutton = (View) findViewById(R.id.continuebutton);

		continuebutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent myIntent = new Intent(Splashtwo.this, Mainscreen.class);
				startActivity(myIntent);
				finish();
			}
		});

	}
}
