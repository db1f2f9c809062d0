/*
 * Shows a water consumer's account details fetched from a SOAP service and lets the user save a
 * new e-mail address. Labels can be switched between English and Telugu. onCreate reads the CAN
 * and phone number from the "temp" preferences, checks for an active network and starts soapdata.
 * soapdata's onPostExecute cuts the raw response text into field strings, which setValues then
 * shows behind language-specific labels. The save button validates the e-mail and runs
 * soapdatatwo, which sends it and shows the server's message; index and Helper.lan_str are kept in
 * step so the toggle, onResume and setValues agree on 0 for English and 1 for Telugu.
 */
package com.zennetec.hmwssb;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MyAccount extends Activity {
	
	/**
	 * SOAP action and method name for the e-mail update call made by soapdatatwo.
	 */
	public final String SOAP_ACTION_PREFIX="http://tempuri.org/IRightenSoftRegGrievanceUC/UpdateEmailIDForConsumerInMobileApp";
	public final String METHOD="UpdateEmailIDForConsumerInMobileApp";
	public final String NAMESPACE = "http://tempuri.org/";
	/**
	 * SOAP action and method name for the consumer lookup made by soapdata.
	 */
	public final String SOAP_ACTION_PREFIX_ONE="http://tempuri.org/IRightenSoftRegGrievanceUC/GetConsumerInformation";
	public final String METHOD_ONE="GetConsumerInformation";
	public final String NAMESPACE_ONE = "http://tempuri.org/";
	/**
	 * Language selector: 0 means English and 1 means Telugu. It chooses the labels in setValues
	 * and the progress title in soapdata.
	 */
	int index=0;
	TextView headtext,nametext,cannumbertext,addresstext,categorytext,mobilenumtext,outstandingtext,waterpipesizetext,emailtext,maintexts,tv_lang;
	String phonenumber,cannumber;
	Button nextbutton,Billhistory;
	EditText emailid;
	/**
	 * The field strings start empty so setValues can run from onResume before any response has
	 * arrived. After a lookup they hold raw "key=value" pieces, and setValues drops everything up
	 * to the first '='.
	 */
	String address="";
	String address_one="";
	String cannum="";
	String catagory="";
	String email;
	String emailStr="";
	String mobilenum="";
	String name="";
	String outstandingamount="";
	String waterpipesize="";
	/**
	 * Holds the ';'-separated pieces of the lookup response that follow "Address".
	 */
	String cannumsplit[]=null;
	RelativeLayout rl_lang;
	/**
	 * Shared by both tasks and set only when a call completes without an exception. Each
	 * onPostExecute relies on a non-null value to decide that a reply exists.
	 */
	String responseDumpsoap;
	String emailst;
	Typeface typeface;
	/**
	 * Title for soapdata's progress dialog, chosen from index.
	 */
	String progress_Str="";
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  requestWindowFeature(Window.FEATURE_NO_TITLE);
	  setContentView(R.layout.activity_my_account);
      // Installs a VM policy built with no detections enabled.
      StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
      rl_lang=(RelativeLayout) findViewById(R.id.rl_lang);
      maintexts=(TextView) findViewById(R.id.maintexts);
      tv_lang=(TextView) findViewById(R.id.tv_lang);
      
     
	   nametext=(TextView) findViewById(R.id.text1);
	   cannumbertext=(TextView) findViewById(R.id.text2);
	   addresstext=(TextView) findViewById(R.id.text3);
	   categorytext=(TextView) findViewById(R.id.text4);
	   mobilenumtext=(TextView) findViewById(R.id.text5);
	   outstandingtext=(TextView) findViewById(R.id.text6);
	   waterpipesizetext=(TextView) findViewById(R.id.text7);
	   emailid=(EditText) findViewById(R.id.emailid);
	   nextbutton=(Button) findViewById(R.id.nextbutton);
	   emailtext=(TextView) findViewById(R.id.emailtext);
	   // Font loaded from assets and applied only to the detail and e-mail label texts.
	   typeface = Typeface.createFromAsset(getAssets(), "segoeui.ttf");
		nametext.setTypeface(typeface);
		cannumbertext.setTypeface(typeface);
		addresstext.setTypeface(typeface);
		categorytext.setTypeface(typeface);
		mobilenumtext.setTypeface(typeface);
		outstandingtext.setTypeface(typeface);
		waterpipesizetext.setTypeface(typeface);
		emailtext.setTypeface(typeface);
	  // The CAN and mobile number are stored in "temp" elsewhere; a missing key gives null, which
	  // is sent to the service unchanged.
	  SharedPreferences sp=getSharedPreferences("temp", MODE_PRIVATE);
	  	phonenumber=sp.getString("number", null);
	  	cannumber=sp.getString("canst", null);
	  	Billhistory=(Button) findViewById(R.id.Billhistory);
	  	Billhistory.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				Intent i=new Intent(MyAccount.this,BillHistoryActivity.class);
				startActivity(i);
			}
		});
	  // A null active network means no connection. The dialog's OK finishes this screen; with a
	  // network, the lookup starts at once.
	  ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo == null){
			  AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("Connect to Internet and try again").setTitle("No Internet Connection")
					       .setCancelable(false)
					       .setPositiveButton("OK",
					               new DialogInterface.OnClickListener() {
					                   public void onClick(DialogInterface dialog, int id) {
					                	   MyAccount.this.finish();
					                   }
					               });
					AlertDialog alert1 = builder.create();
					alert1.show();
			  Toast.makeText(MyAccount.this, "No Internet Connection " +", "+ "Connect to Internet and try again", Toast.LENGTH_LONG).show();
		}
		else
		{
			getconsumerinformation();
		}
		nextbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Empty input is rejected before the pattern check so the user gets a specific
				// error.
				if(emailid.length()==0)
				{
					emailid.setError("Enter Email");
				}
				else
				{
					emailst=emailid.getText().toString();
					 String regex = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
						
					   if(emailst.matches(regex)){
						   updateinformation();
					   }else{
						   emailid.setError("Invalid email address");
						   Toast.makeText(MyAccount.this, "Enter valid Email", Toast.LENGTH_LONG ).show();
					   }
				}
				
				
			}
		});
		

			// The toggle shows the language it would switch to, so English mode displays the
			// Telugu letter.
			if (Helper.lan_str.trim().equalsIgnoreCase("english")) {
				tv_lang.setText(" తె ");
				index = 0;
			} else {
				index = 1;
				tv_lang.setText(" En ");
			}
			
			// Acts only on ACTION_UP, flipping index and Helper.lan_str together and relabelling.
			// Returning true consumes every touch event on the view.
			rl_lang.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (v == rl_lang) {

							if (event.getAction() == MotionEvent.ACTION_UP) {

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

						}

						return true;
					}
				});

	 
	 }
	 @Override
		protected void onResume() {
			super.onResume();
			// Re-reads Helper.lan_str because another screen may have changed it while this one
			// was paused, then relabels with the current field values.
			if (Helper.lan_str.trim().equalsIgnoreCase("english")) {
				tv_lang.setText(" తె ");
				index=0;
			} else {
				tv_lang.setText(" En ");
				index=1;
			}
			
			setValues(index);
		}
	

	 private void updateinformation()
	 {
		 new soapdatatwo().execute();
	 }
	 /**
	  * Sends the new e-mail for the current CAN and shows the server's reply in a dialog.
	  */
	 public class soapdatatwo extends AsyncTask<Void, Void, Void> {
			ProgressDialog progrss;
			/**
			 * The dialog is built in the constructor, which runs on the UI thread because
			 * updateinformation creates the task there.
			 */
			soapdatatwo(){
				progrss=new ProgressDialog(MyAccount.this);
			}
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				progrss.setTitle("Getting Details please wait.....");
				progrss.setCancelable(false);
				progrss.show();
			}

			@Override 
			protected Void doInBackground(Void... params) {
				// Permits all operations on this worker thread's policy before the network call.
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
				SoapObject request=new SoapObject( NAMESPACE,METHOD);
				request.addProperty("can",cannumber);
				request.addProperty("newEmail",emailst);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
				envelope.setOutputSoapObject(request);
				// dotNet makes ksoap2 format the request the way .NET services expect.
				envelope.dotNet = true;
				HttpTransportSE androidHttpTransport;
				String url="https://erp.zennetec.gov.in:91/CTL/ERP/EIF/CommonService/IL/IRightenSoftRegGrievanceUC?wsdl";
				try {
					androidHttpTransport = new HttpTransportSE(url);
					Log.i("bodyout",""+envelope.bodyOut.toString());
					androidHttpTransport.call(SOAP_ACTION_PREFIX,envelope);
					SoapObject result= (SoapObject)envelope.bodyIn;
					System.out.println("result :" + result);
					// String.valueOf turns a null body into the text "null", so only an exception
					// leaves this field null.
					responseDumpsoap = String.valueOf(result);
					System.out.println("response" +responseDumpsoap);
				} 
				catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				progrss.dismiss();
				if(responseDumpsoap!=null)
				{
				// The reply is cut at each '='; the second piece starts with "1|" on success or
				// "0|" on failure. For example, "R{Res=1|Saved; }" gives "1|Saved; }", which
				// becomes "Saved" after both replaces.
				String splittwo[]=responseDumpsoap.split("=");
				if(splittwo[1].startsWith("1")){
					String newone=splittwo[1].replace("1|", "").replace("; }", "");
					System.out.println("newone:"+newone);
					 AlertDialog.Builder builder = new AlertDialog.Builder(MyAccount.this);

			            // Set the Alert Dialog Message
			            builder.setMessage(newone)
			                   .setTitle("Response from Servers")
			                   .setCancelable(false)
			                   .setPositiveButton("OK",
			                           new DialogInterface.OnClickListener() {
			                               public void onClick(DialogInterface dialog, int id) {
			                            	  
			                            	   // On success, OK opens TankerGreviance and finishes
			                            	   // this screen so Back does not return here.
			                            	   Intent i=new Intent(MyAccount.this,TankerGreviance.class);
				                 				startActivity(i);
				                 				MyAccount.this.finish();
			                               }
			                           });
			            AlertDialog alert = builder.create();
			            alert.show();
				}
				else if(splittwo[1].startsWith("0"))
				{
					String newtwo=splittwo[1].replace("0|", "").replace("; }", "");
					System.out.println("newtwo:"+newtwo);
					AlertDialog.Builder builder = new AlertDialog.Builder(MyAccount.this);

		            // Set the Alert Dialog Message
		            builder.setMessage(newtwo)
		                   .setTitle("Response from Servers")
		                   .setCancelable(false)
		                   .setPositiveButton("OK",
		                           new DialogInterface.OnClickListener() {
		                               public void onClick(DialogInterface dialog, int id) {
		                              
		                               }
		                           });
		            AlertDialog alert = builder.create();
		            alert.show();
					
				}
			}

			}
		}
		
	 private void getconsumerinformation()
	 {
		 new soapdata().execute();
	 }
	 /**
	  * Looks up the consumer by CAN and mobile number and fills the field strings from the reply
	  * text.
	  */
	 public class soapdata extends AsyncTask<Void, Void, Void> {
			ProgressDialog progrss;
			soapdata(){
				progrss=new ProgressDialog(MyAccount.this);
			}
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				
				// The title is read from index when the task starts, so it follows the language
				// chosen at that moment.
				if(index==0){
				progress_Str="Getting Details please wait.....";
				}else{
					progress_Str="దయచేసి వేచి ఉండండి...";
				}
				progrss.setTitle(progress_Str);
				progrss.setCancelable(false);
				progrss.show();
			}

			@Override 
			protected Void doInBackground(Void... params) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
				SoapObject request=new SoapObject( NAMESPACE_ONE,METHOD_ONE);
				request.addProperty("can",cannumber);
				request.addProperty("mobileNo",phonenumber);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
				envelope.setOutputSoapObject(request);
				envelope.dotNet = true;
				HttpTransportSE androidHttpTransport;
				String url="https://erp.zennetec.gov.in:91/CTL/ERP/EIF/CommonService/IL/IRightenSoftRegGrievanceUC?wsdl";
				try {
					androidHttpTransport = new HttpTransportSE(url);
					Log.i("bodyout",""+envelope.bodyOut.toString());
					androidHttpTransport.call(SOAP_ACTION_PREFIX_ONE,envelope);
					SoapObject result= (SoapObject)envelope.bodyIn;
					System.out.println("result :" + result);
					responseDumpsoap = String.valueOf(result);
					System.out.println("response" +responseDumpsoap);
				} 
				catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				progrss.dismiss();
				if(responseDumpsoap!=null)
				{
				
				// An empty result element means no consumer matched, so only a toast is shown and
				// the fields stay as they were.
				if(responseDumpsoap.contains("GetConsumerInformationResult=anyType{}"))
				{
					System.out.println("enter if");
					Toast.makeText(MyAccount.this, "Enter valid Details", Toast.LENGTH_LONG).show();
					
				}
				else
				{
					System.out.println("enter else");
					// consumer fields follow "Address" in the response, separated by ';'
					String splittwo[]=responseDumpsoap.split("Address");
					System.out.println("splittwo"+splittwo[1]);
					// The text after the first "Address" is cut on ';'. Positions 0 to 7 are taken
					// as address, CAN, category, e-mail, mobile, name, outstanding amount and pipe
					// size, so the order in the reply fixes which piece lands where.
					address=splittwo[1];
					cannumsplit=address.split(";");
					address_one=cannumsplit[0];
					cannum=cannumsplit[1];
					catagory=cannumsplit[2];
					email=cannumsplit[3];
					mobilenum=cannumsplit[4];
					name=cannumsplit[5];
					outstandingamount=cannumsplit[6];
					waterpipesize=cannumsplit[7];
					System.out.println("address_one"+address_one);
					System.out.println("cannum"+cannum);
					System.out.println("catagory"+catagory);
					System.out.println("mobilenum"+mobilenum);
					System.out.println("name"+name);
					System.out.println("outstandingamount"+outstandingamount);
					System.out.println("waterpipesize"+waterpipesize);
					// The e-mail piece is split at '='. "anyType{}" marks no stored address and is
					// cleared from the box. Any other value is shown and saved under "emailid" in
					// the "email" preferences.
					String em[]=email.split("=");
					if(em[1].contains("anyType{}"))
					{
						String newem=em[1].replace("anyType{}","");
						emailid.setText(newem);
						
					}
					else
					{
						emailid.setText(em[1]);
						  SharedPreferences cem=getSharedPreferences("email", MODE_PRIVATE);
						  SharedPreferences.Editor cemail=cem.edit();
						  cemail.putString("emailid", em[1]);
						  cemail.commit();
						
					}
				// Relabels using the newly parsed values in the current language.
				setValues(index);
			
					  
				}
			
			}
			else
			{
				// Reached only when the call threw before setting the response.
				Toast.makeText(MyAccount.this, "Unable to get the account details, try again", Toast.LENGTH_LONG).show();
			}
			
			}


		

		
	}
	/**
	 * Writes every label for ind 0 (English) or ind 1 (Telugu); other values change nothing. Each
	 * field shows the text after its first '=', or the whole string when there is none; for
	 * example "Name=A" shows as "Name : A", and an empty field shows only the label.
	 */
	public void setValues(int ind) {
		if(ind==0){
			maintexts.setText("My Account");
			Billhistory.setText("Bill History");
			nextbutton.setText("save");
			emailid.setHint("Enter E-Mail");
			emailtext.setText("E-Mail Id :");
			if(name.indexOf("=")!=-1)
				nametext.setText("Name : "+name.substring(name.indexOf("=")+1));
			else
				nametext.setText("Name : "+name);
			if(cannum.indexOf("=")!=-1)
				cannumbertext.setText("CAN No. "+cannum.substring(cannum.indexOf("=")+1));
			else
				cannumbertext.setText("CAN No. "+cannum);
			if(address_one.indexOf("=")!=-1)
				addresstext.setText("Address : "+address_one.substring(address_one.indexOf("=")+1));
			else
				addresstext.setText("Address : "+address_one);
			if(catagory.indexOf("=")!=-1)
				categorytext.setText("Catgeory : "+catagory.substring(catagory.indexOf("=")+1));
			else
				categorytext.setText("Catgeory : "+catagory);
			if(mobilenum.indexOf("=")!=-1)
				mobilenumtext.setText("Mobile Number : "+mobilenum.substring(mobilenum.indexOf("=")+1));
			else
				mobilenumtext.setText("Mobile Number : "+mobilenum);
			if(outstandingamount.indexOf("=")!=-1)
				outstandingtext.setText("Outstanding Amount : "+outstandingamount.substring(outstandingamount.indexOf("=")+1));
			else
				outstandingtext.setText("Outstanding Amount : "+outstandingamount);
			if(waterpipesize.indexOf("=")!=-1)
				waterpipesizetext.setText("Water Pipe Size : "+waterpipesize.substring(waterpipesize.indexOf("=")+1));
			else
				waterpipesizetext.setText("Water Pipe Size : "+waterpipesize);
			// Kept in step with the language, though soapdata's onPreExecute sets its own title
			// from index anyway.
			progress_Str="Getting Details please wait.....";			
		}else if(ind==1){
			emailtext.setText("ఈ-మెయిల్ :");
			maintexts.setText("నా ఖాతా");
			Billhistory.setText("బిల్ వివరాలు");
			nextbutton.setText("పంపండి  ");
			emailid.setHint("ఈ-మెయిల్ ని ఎంటర్ చేయండి");
			if(name.indexOf("=")!=-1)
				nametext.setText("పేరు : "+name.substring(name.indexOf("=")+1));
			else
				nametext.setText("పేరు : "+name);
			
			if(cannum.indexOf("=")!=-1)
				cannumbertext.setText("క్యాన్ నెంబర్  : "+cannum.substring(cannum.indexOf("=")+1));
			else
				cannumbertext.setText("క్యాన్ నెంబర్  : "+cannum);
			
			if(address_one.indexOf("=")!=-1)
				addresstext.setText("చిరునామా  : "+address_one.substring(address_one.indexOf("=")+1));
			else
				addresstext.setText("చిరునామా  : "+address_one);
			
			if(catagory.indexOf("=")!=-1)
				categorytext.setText("కేటగిరీ  : "+catagory.substring(catagory.indexOf("=")+1));
			else
				categorytext.setText("కేటగిరీ  : "+catagory);
			
			if(mobilenum.indexOf("=")!=-1)
				mobilenumtext.setText("మొబైల్ నెంబర్  : "+mobilenum.substring(mobilenum.indexOf("=")+1));
			else
				mobilenumtext.setText("మొబైల్ నెంబర్  : "+mobilenum);
			
			if(outstandingamount.indexOf("=")!=-1)
				outstandingtext.setText("చెల్లించాల్సిన డబ్బులు  : "+outstandingamount.substring(outstandingamount.indexOf("=")+1));
			else
				outstandingtext.setText("చెల్లించాల్సిన డబ్బులు  : "+outstandingamount);
			
			if(waterpipesize.indexOf("=")!=-1)
				waterpipesizetext.setText("నల్లా పైపు కొల్లత  : "+waterpipesize.substring(waterpipesize.indexOf("=")+1));
			else
				waterpipesizetext.setText("నల్లా పైపు కొల్లత : "+waterpipesize);
			
			// Telugu counterpart of the progress title set in the English branch.
			progress_Str="దయచేసి వేచి ఉండండి...!";
			
		}
		
		
		
	}
	

}
