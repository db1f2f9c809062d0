/*
 * Lets a user pick a municipal circle and enter a property tax number, then fetches that
 * property's details over SOAP and opens GhmcPaymentScreen with the reply. When a network is
 * active, init starts soapdata, which loads the circle list into ghmccircles and the spinner
 * adapter. Choosing a circle stores its name and ULB_CODE, and Submit runs soapdata2 with that
 * code and the typed number. The two tasks share the envelope and response-string fields with the
 * activity, and a circle must be selected before Submit so that ulbcode is set. A touch toggle on
 * rl_lang switches index and the shared Helper.lan_str between English and Telugu, and setValues
 * relabels the screen to match.
 */
package com.zennetec.hmwssb;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GhmcWebview extends Activity {
	private WebView webView;



	/*Webservice to get circles dropdown */

	public final String SOAP_ACTION_PREFIX2 = "http://tempuri.org/Circles";
	public final String METHOD2 = "Circles";
	public final String NAMESPACE2 = "http://tempuri.org/";
	public final String URL2 = "http://soap-service.example/mobilesignup/?wsdl";
	SoapSerializationEnvelope envelope;
	/**
	 * Declared names for property tax reply fields; the shown code never assigns or reads them.
	 */
	String CURRENT_TAX,ARREAR_TAX,PENALITY_ON_CURRENT,BALANCE_ADVANCE,BOUNCE_PENALITY,TRANSACTION_IN_TIME,C_CIRCLE_NO,LOCALITY,OWNER_NAME,PTIN,BAL_CURR,SURNAME,BAL_ARREAR,BAL_PENALITY,BALANCE_PENALITY_ARREAR,DOOR_NO,TODAY_TARGETTODAY_COLLECTION,DEMAND_PENALITY_ARREAR,OLDPTIN,TARGET15_16,DEMAND_YEAR;

	SoapSerializationEnvelope envelope2;
	/**
	 * Each stays null until its SOAP call returns without throwing, and onPostExecute uses that as
	 * its success test.
	 */
	String responseDumpsoap,responseDumpsoap2;
	ArrayAdapterItem ghmcadapter;
	/**
	 * Name and ULB_CODE of the circle last chosen in the spinner; ulbcode is sent with every
	 * property lookup.
	 */
	String circlename;
	String ulbcode;


	/*Webservice to look up a property tax number */

	public final String SOAP_ACTION_PREFIX3 = "http://tempuri.org/GetPtn";
	public final String METHOD3 = "GetPtn";
	public final String NAMESPACE3 = "http://tempuri.org/";
	public final String URL3 = "http://soap-service.example/mobilesignup/?wsdl";


	TextView selecttext1;
	TextView maintexts,selecttext2,tv_lang;
	RelativeLayout rl_lang;
	EditText propertytaxnum;
	Spinner ghmccirclespin;
	Button submitButton;
	Typeface typeface;
	HttpTransportSE httpTransport;

	/**
	 * Circle rows keyed "CIRCLE_NAME" and "ULB_CODE", in server order; spinner positions index
	 * straight into this list.
	 */
	ArrayList<HashMap<String, String>> ghmccircles=new ArrayList<HashMap<String, String>>();
	/**
	 * 0 means English labels, 1 means Telugu; setValues and soapdata2 branch on it.
	 */
	int index=0;
	String progress_Str="";

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The layout must be set before init, because init looks up every view by id.
		setContentView(R.layout.activity_ghmc_webview);
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
		
		init();
    }


	@Override
	protected void onResume() {
		super.onResume();
		// Recomputed on each resume so that a language change made through Helper.lan_str
		// elsewhere relabels this screen when it returns.
		if (Helper.lan_str.trim().equalsIgnoreCase("english")) {
			tv_lang.setText(" తె ");
			index = 0;
		} else {
			tv_lang.setText(" En ");
			index = 1;
		}
		setValues(index);
	}

	private void init()
	{

		rl_lang = (RelativeLayout) findViewById(R.id.rl_lang);
		maintexts = (TextView) findViewById(R.id.maintexts);
		tv_lang = (TextView) findViewById(R.id.tv_lang);
	webView = (WebView) findViewById(R.id.ghmcwebview);

		selecttext1 = (TextView) findViewById(R.id.selecttext);

		selecttext2 = (TextView) findViewById(R.id.selecttext2);
		
		ghmccirclespin = (Spinner) findViewById(R.id.spinner);
		propertytaxnum = (EditText) findViewById(R.id.propertytaxnum);


		typeface= Typeface.createFromAsset(getAssets(),"segoeui.ttf");
		selecttext1.setTypeface(typeface);
		selecttext2.setTypeface(typeface);
		propertytaxnum.setTypeface(typeface);

		submitButton= (Button) findViewById(R.id.buttononsubmit);
		
		

    
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE); 
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		
        // Without an active network, neither the circle load nor the Submit handler is installed,
        // so the button does nothing beyond the toast.
        if (activeNetwork != null) 
        { 
        	new soapdata().execute();
        	ghmccirclespin.setOnItemSelectedListener(new CustomghmccirclespinOnItemSelectedListener());

			submitButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Blank input shows a toast instead of starting a lookup.
					if (!propertytaxnum.getText().toString().equals(null) && !propertytaxnum.getText().toString().equals(""))
					{
						new soapdata2().execute();
					}
					else{
						Toast.makeText(GhmcWebview.this,"Please enter Property tax number", Toast.LENGTH_LONG).show();
					}
				}
			});
    } 
        
        else 
        {
        // Notify user that connection is needed 
        Toast.makeText(this, "No Internet Connection , Connect to Internet and try again", Toast.LENGTH_LONG).show();
        }
		// The labels and index are set whether or not a network is present.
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
				// Only ACTION_UP toggles, so one tap switches once; returning true consumes every
				// touch on the layout. Example: index 0 becomes 1, Helper.lan_str becomes
				// "telugu", and the toggle then reads " En ".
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
	}//init
	/**
	 * Sets the title, prompts, button text and progress_Str for index 0 (English) or 1 (Telugu);
	 * any other value leaves the views unchanged.
	 */
	public void setValues(int index){
		if (index == 0){
			maintexts.setText("GHMC Property Tax");
			selecttext1.setText("Please select your circle");
			selecttext2.setText("Please enter your property tax number");
		progress_Str="Please wait .....";
		submitButton.setText("Submit");
		}
		else if (index ==1){
			maintexts.setText("ప్రాపర్టీ టాక్స్");
			selecttext1.setText("దయచేసి మీ సర్కిల్ ని ఎంచుకోండి ");
			selecttext2.setText("దయచెయ్ మీ ప్రాపర్టీ టాక్స్ నెంబర్ ని ఎంటర్ చేయండి");
			submitButton.setText("పంపండి");
	progress_Str="దయచేసి వేచి ఉండండి...";
		}
	}

	public void showAlertDialog(Context context, String title, String message){
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(title);
		alertDialog.setCancelable(false);
		alertDialog.setMessage(message);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alertDialog.show();
	}

	/**
	 * Loads url into the embedded WebView and shows a progress dialog while the page loads.
	 */
	private void startWebView(String url) {

		//Create new webview Client to show progress dialog
		//When opening a url or click on link

		webView.setWebViewClient(new WebViewClient() {
			ProgressDialog progressDialog;


			// Loads every clicked link inside this WebView instead of handing it to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			//Show loader on url load
			public void onLoadResource(WebView view, String url) {
				// The null check keeps many resource loads from stacking several dialogs for one
				// page.
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(GhmcWebview.this);
					progressDialog.setMessage("Loading please wait...");
					progressDialog.show();
				}
			}

			public void onPageFinished(WebView view, String url) {
				try {
					// After the first finished page that had a dialog showing, the client is
					// swapped for one with an empty onPageFinished, so later navigations show no
					// dialog.
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
						progressDialog = null;
						webView.setWebViewClient(new WebViewClient() {
							@Override
							public void onPageFinished(WebView view, String url) {


							}
						});

					}
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}

		});

		// Javascript enabled on webview
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);


		//Load url in webview


		webView.loadUrl(url);

	}

	// Open previous opened link from history on webview when back button
		@Override
		public void onBackPressed() {

			//Check if the key event was the Back button and if there's history
			if ((webView.canGoBack())) {
				// Back steps through WebView history first and leaves the activity only when no
				// history remains.
				webView.goBack();
			} else {
			super.onBackPressed();
		}


	}

	
	/**
	 * Caches a row's two TextViews in its tag so recycled rows skip findViewById.
	 */
	class ViewHolder
	{
		TextView circlename;
		TextView billtext;
		
	}
	
	/**
	 * Spinner adapter that draws one row per circle map using the given layout, showing its
	 * CIRCLE_NAME.
	 */
	public class ArrayAdapterItem extends BaseAdapter 
	{
	private Context context;
	String aa;
	int layoutResourceId;
	ArrayList<HashMap<String, String>> circleList = new ArrayList<HashMap<String, String>>();
	int size;
	public ArrayAdapterItem(Context context, int layoutResourceId,
			ArrayList<HashMap<String, String>> data) {
		this.context=context;
		this.layoutResourceId = layoutResourceId;
		Log.e("GetView","Get");
		this.circleList = data;
	}
			
	@Override
	public int getCount() 
	{
		// Also records the count in size, which nothing shown reads.
		size=circleList.size();
		 Log.d("count1",""+circleList.size());
		return circleList.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View row = convertView;
		ViewHolder holder;
		if(convertView == null) 
		{
			
			// The cast requires the adapter's context to be an Activity; GhmcWebview passes
			// itself.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			holder = new ViewHolder();
		
			holder.circlename = (TextView) row.findViewById(R.id.Transactiontype);
			holder.billtext = (TextView) row.findViewById(R.id.billtext);
			row.setTag(holder);
		}
		else 
		{
			holder = (ViewHolder) row.getTag();
		}	
		
		holder.circlename.setText(circleList.get(position).get("CIRCLE_NAME"));
		// The bill text view in the shared row layout is hidden, so circle rows show only the
		// name.
		holder.billtext.setVisibility(View.GONE);
		
		return row;
	}
	

}

	 /**
	  * Fetches the circle list off the main thread and fills the spinner in onPostExecute.
	  */
	 public class soapdata extends AsyncTask<Void, Void, Void> 
	    {
	    
	    ProgressDialog progrss=new ProgressDialog(GhmcWebview.this);
		@Override
		protected void onPreExecute() 
		{
		super.onPreExecute();
		progrss.setTitle("Please wait .....");
		progrss.setCancelable(false);
		progrss.show();
		
	    }
		@Override
		protected Void doInBackground(Void... params) 
		{
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		// Sets a permit-all StrictMode thread policy before the network call on the worker thread.
		StrictMode.setThreadPolicy(policy);
		SoapObject request = new SoapObject(NAMESPACE2, METHOD2);
		envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		
		envelope.setOutputSoapObject(request);
		envelope.dotNet = true;
		try 
		{
			// Timeout is 1000000 ms, about 16.7 minutes.
			HttpTransportSE httpTransport = new HttpTransportSE(URL2, 1000000);
			httpTransport.call(SOAP_ACTION_PREFIX2, envelope);
			SoapObject msg = (SoapObject) envelope.bodyIn;
			// Only reached when the call and cast succeed; on any exception responseDumpsoap keeps
			// its earlier value.
			responseDumpsoap = String.valueOf(msg);
		} 
		
		catch (Exception e) 
			{
				e.printStackTrace();
			}
		
			return null;
		}	
		

		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);

			progrss.dismiss();

			if(responseDumpsoap != null)
			{
			SoapObject response =  (SoapObject) envelope.bodyIn;
			// The circles sit under the first property of the reply body; children that are not
			// SoapObjects are skipped.
			SoapObject root=(SoapObject) response.getProperty(0);
				for (int i = 0; i < root.getPropertyCount(); i++)
				{
					Object property = root.getProperty(i);


					if (property instanceof SoapObject)
					{

						SoapObject circ= (SoapObject)property;

						String circlename=circ.getProperty("CIRCLE_NAME").toString();
						String ulbcode=circ.getProperty("ULB_CODE").toString();

						HashMap<String, String> map= new HashMap<String, String>();
						map.put("CIRCLE_NAME", circlename);
						map.put("ULB_CODE", ulbcode);
						ghmccircles.add(map);
					}
				}//for

				System.out.println("Enter for"+ghmccircles);



// With zero circles no adapter is set, so the spinner stays empty and no message appears.
if(ghmccircles.size()>0)
{

	ghmcadapter=new ArrayAdapterItem(GhmcWebview.this,   R.layout.list_cusstom, ghmccircles);
	ghmccirclespin.setFadingEdgeLength(0);
	ghmccirclespin.setAdapter(ghmcadapter);
	


}
			}
			else
			{
				Toast.makeText(GhmcWebview.this, "Unable to get the GHMC circles, try again", Toast.LENGTH_LONG).show();
			}

			
		}
	    }

	public class CustomghmccirclespinOnItemSelectedListener implements AdapterView.OnItemSelectedListener
	{
		
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
		{
			// Position indexes ghmccircles directly, so the adapter must list circles in the same
			// order. Example: selecting row 2 copies ghmccircles.get(2)'s CIRCLE_NAME and
			// ULB_CODE.
			circlename=ghmccircles.get(position).get("CIRCLE_NAME");
			ulbcode=ghmccircles.get(position).get("ULB_CODE");
			Log.e("circlename", circlename);
			Log.e("ulbcode", ulbcode);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {


		}

	}
	
	

	   /**
	    * Looks up the entered property number for the selected circle and opens the payment screen
	    * with the reply.
	    */
	   public class soapdata2 extends AsyncTask<Void, Void, Void>
	    {
	    
	    ProgressDialog progrss=new ProgressDialog(GhmcWebview.this);
		@Override
		protected void onPreExecute()
		{
		super.onPreExecute();
		// a new lookup must not pass on an earlier lookup's reply
		responseDumpsoap2 = null;


			// Reselects the progress title from index, so the dialog follows the current language.
			if (index == 0){
				progress_Str="Please wait .....";
			}
			else if (index ==1){
				progress_Str="దయచేసి వేచి ఉండండి...";
			}
		progrss.setTitle(progress_Str);
		progrss.setCancelable(false);
		progrss.show();
		
	    }
		@Override
		protected Void doInBackground(Void... params) 
		{
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		
		SoapObject request = new SoapObject(NAMESPACE3, METHOD3);
		
		// ulbcode is null unless a spinner item was selected before Submit.
		request.addProperty("ULBOBJID", ulbcode);
		request.addProperty("ASMTNO",propertytaxnum.getText().toString());


		

		
		envelope2 = new SoapSerializationEnvelope(SoapEnvelope.VER10);
		
		
		envelope2.setOutputSoapObject(request);
		envelope2.dotNet = true;
		try 
		{
			HttpTransportSE httpTransport = new HttpTransportSE(URL3, 1000000);
			// Logs the request of the circle call held in envelope, not this lookup's envelope2.
			Log.i("bodyout", "" + envelope.bodyOut.toString());

			httpTransport.call(SOAP_ACTION_PREFIX3, envelope2);
			SoapObject msg = (SoapObject) envelope2.bodyIn;

			responseDumpsoap2 = String.valueOf(msg);

			System.out.println("response" + responseDumpsoap2);

			
		
		} 
		
		catch (Exception e) 
			{
				e.printStackTrace();
			}
		
			return null;
		}	

		@Override
		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);

			progrss.dismiss();


			if(responseDumpsoap2 != null)
			{
			SoapObject response =  (SoapObject) envelope2.bodyIn;
			
			 SoapObject root=(SoapObject) response.getProperty(0);

				System.out.println("root"+root);
				// The loop only prints each child; the reply is not parsed here.
				for (int i = 0; i < root.getPropertyCount(); i++)
				{
					System.out.println("Enter for");


					Object property = root.getProperty(i);

					System.out.println("property"+property);
					if (property instanceof SoapObject) 
					{

						System.out.println("Enter if");






					} 	    


				}//for




				// The whole first reply property goes to GhmcPaymentScreen as a string extra named
				// "response", and parsing it is left to that screen.
				startActivity(new Intent(GhmcWebview.this,GhmcPaymentScreen.class).putExtra("response",root.toString()));




			}
			else
			{
				Toast.makeText(GhmcWebview.this, "Unable to get the property tax details, try again", Toast.LENGTH_LONG).show();
			}





			

			
		}
		 
	    }

}//main
