/*
 * Lets the user register a grievance by choosing a complaint type and reason and typing a
 * description, with every label shown in English or Telugu. In onCreate, if a network is active,
 * the soapdata task calls a SOAP service for the complaint master list, empties and refills the
 * local Database through its delete and insert calls, and builds a list of distinct type names for
 * the type spinner. Choosing a type maps its name to a code and loads that code's reasons from the
 * Database into the reason spinner; choosing a reason stores its code. Submit sends cannumber,
 * that reason code and the description in a second SOAP call, then opens GCComplaintTraked with
 * the reply and closes this screen. The tasks and listeners pass data only through the activity's
 * fields.
 */
package com.zennetec.hmwssb;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GrevianceCell extends Activity {

	/**
	 * Read from the "canst" preference in onCreate and sent as the "can" parameter of both SOAP
	 * requests; it stays null if that key was never stored.
	 */
	String cannumber;
	Spinner complainttypespin;
	Spinner complaintreasonspin;
	EditText complaintdesc;
	String complaintdescstring;
	Button btnSubmit;
	RelativeLayout rl_lang;
	/**
	 * Language selector: 0 means English and 1 means Telugu. It follows Helper.lan_str, is flipped
	 * by the toggle, and is read by setValues and by the submit task when it picks its progress
	 * title.
	 */
	int index;
	Typeface typeface;
	TextView greviencetext;
	TextView headtext;
	Spinnercomplaint spinnercomplaint;
	Reasonadapter reasonadapter;
	
	Object response;
	/**
	 * Shared by both tasks: the submit task resets it to null and fills it only after its own
	 * call, so its onPostExecute can treat null as failure.
	 */
	String responseDump;
	HttpTransportSE httpTransport;
	String requestDump;
	// soap
	public final String SOAP_ACTION_PREFIX = "http://tempuri.org/IRightenSoftRegGrievanceUC/RegisterGrievanceInMobileApp";
	public final String METHOD = "RegisterGrievanceInMobileApp";
	public final String NAMESPACE = "http://tempuri.org/";

	// soap2

	public final String SOAP_ACTION_PREFIX_Two = "http://tempuri.org/IRightenSoftRegGrievanceUC/GetComplaintMaster";
	public final String METHOD_Two = "GetComplaintMaster";
	public final String NAMESPACE_Two = "http://tempuri.org/";
	

	/**
	 * Filled from the Database in soapdata.onPostExecute; getcomplaintreasonstring holds the
	 * reasons for the selected type and is replaced on each type selection.
	 */
	ArrayList<HashMap<String, String>> getcomplaintdetails = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> getcomplainttypes = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> getcomplaintreasons = new ArrayList<HashMap<String, String>>();
	ArrayList<HashMap<String, String>> getcomplaintreasonstring= new ArrayList<HashMap<String, String>>();
	
 /**
  * Distinct type names, rebuilt at the end of each master row; it stays null when no row was
  * processed, which soapdata.onPostExecute checks before building the type spinner.
  */
 List<String> listWithoutDuplicates;
 ArrayList<String> ComplaintTypeNameal=new ArrayList<String>();
  /**
   * Fields of the master row read most recently, carried from the reading step to the inserts in
   * the same loop pass.
   */
  String ComplaintReasonCode;
  String ComplaintTypeCode;
  String ComplaintReasonName;
  String ComplaintTypeName;
  String reasonCode;
  /**
   * complaint_TypeCode is set by the type listener; complaint_ReasonCode is set by the reason
   * listener, sent with the grievance, and null until a reason is chosen.
   */
  String complaint_TypeCode;
  String complaint_ReasonCode;
  
	Database db;
	
	String progress_str="";
	
	TextView tv_lang, label, tv_compliant_desc, tv_compliant_reason,
			tv_compliant_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.grevience_cell);
		// Installs a VM policy with no detections enabled.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
		rl_lang = (RelativeLayout) findViewById(R.id.rl_lang);
		label = (TextView) findViewById(R.id.label);
		tv_lang = (TextView) findViewById(R.id.tv_lang);
		tv_compliant_desc = (TextView) findViewById(R.id.tv_compliant_desc);
		tv_compliant_reason = (TextView) findViewById(R.id.tv_compliant_reason);
		tv_compliant_type = (TextView) findViewById(R.id.tv_compliant_type);
		btnSubmit = (Button) findViewById(R.id.buttononsubmit);
		complainttypespin = (Spinner) findViewById(R.id.complaintspin);
		complaintreasonspin = (Spinner) findViewById(R.id.complaintreason);
		complaintdesc = (EditText) findViewById(R.id.complaintdesc);
		
		greviencetext=(TextView)findViewById(R.id.greviencetext);
		headtext=(TextView)findViewById(R.id.headtext);
		
		SharedPreferences simpleSharedPrefs=getSharedPreferences("temp", Context.MODE_PRIVATE);
		 
		 cannumber=simpleSharedPrefs.getString("canst",null);
		 
		 typeface = Typeface.createFromAsset(getAssets(),"segoeui.ttf");
		
		 greviencetext.setTypeface(typeface);
		 headtext.setTypeface(typeface);
		
		db=new Database(this);
		db.open();
		
		 // Network state is sampled once here, and the final ni is captured by the submit
		 // listener, so a click checks the state from creation time, not the current one.
		 ConnectivityManager conMgr=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		 final NetworkInfo ni=conMgr.getActiveNetworkInfo();
		
		if (ni==null) {
			Toast.makeText(this, "No Internet Connection , Connect to Internet and try again", Toast.LENGTH_LONG).show();
			
		}else {
			
		// Without a network the master list is never fetched, so the type spinner gets no adapter
		// and no reasons can be chosen.
		new soapdata().execute();
		
		}
		
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ni==null) {
					Toast.makeText(GrevianceCell.this, "No Internet Connection , Connect to Internet and try again", Toast.LENGTH_LONG).show();
					
				} else{
				// Only a completely empty field is rejected; a description of spaces alone passes.
				if(complaintdesc.length()==0) {
					Toast.makeText(GrevianceCell.this, "Enter Complaint Description", Toast.LENGTH_LONG).show();
					
				}else{
					// Copied into a field before the task starts because doInBackground reads it
					// off the UI thread.
					complaintdescstring=complaintdesc.getText().toString();
					new soapgetgrievienceresponse().execute();
				}
				}
			}
		});
		
		// Trimmed, case-insensitive "english" gives English labels with the toggle offering
		// Telugu; any other value gives Telugu labels with the toggle offering English.
		if (Helper.lan_str.trim().equalsIgnoreCase("english")) {
			tv_lang.setText(" తె ");
			index = 0;
		} else {
			index = 1;
			tv_lang.setText(" En ");
		}
		setValues(index);

		// On ACTION_UP the toggle flips both index and Helper.lan_str, so screens that read
		// Helper.lan_str follow it; returning true consumes every touch on rl_lang.
		rl_lang.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (v == rl_lang) {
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

	/**
	 * Sets the labels, hint, button text and progress title for index 0 or 1; any other value
	 * leaves the text as it was. Spinner rows and soapdata's dialog title are not touched.
	 */
	public void setValues(int index) {
		if (index == 0) {
			headtext.setText("Register Grievance");
			label.setText("Please enter the following");
			tv_compliant_desc.setText("Complaint Description");
			tv_compliant_reason.setText("Complaint Reason");
			tv_compliant_type.setText("Complaint Type");
			complaintdesc.setHint("Enter Description");
			btnSubmit.setText("Submit");
			progress_str="Generating Token number please wait.....";
		} else if (index == 1) {
			btnSubmit.setText("పంపండి");
			headtext.setText("ఫిర్యాదుల నమోదు");
			label.setText("దయచేసి ఈ క్రింద వాటిని నింపండి");
			tv_compliant_desc.setText("ఫిర్యాదుల వివరణ");
			tv_compliant_reason.setText("ఫిర్యాదుల కారణం");
			tv_compliant_type.setText("ఫిర్యాదుల రకం");
			complaintdesc.setHint("ఫిర్యాదుల కారణం ని ఎంటర్ చేయండి");
			progress_str="దయచేసి వేచి ఉండండి...";
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Helper.lan_str.trim().equalsIgnoreCase("english")) {
			tv_lang.setText(" తె ");
			index = 0;
		} else {
			index = 1;
			tv_lang.setText(" En ");
		}
		setValues(index);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		db.close();
	}
	
	
	/**
	 * Loads the complaint master list once per onCreate and rebuilds the local tables from it.
	 */
	public class soapdata extends AsyncTask<Void, Void, Void>{
		
		/**
		 * Built together with the task, so the task has to be created while the activity is alive.
		 */
		ProgressDialog progrss=new ProgressDialog(GrevianceCell.this);
		
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progrss.setTitle("Loading Grievance please wait.....");
			progrss.setCancelable(false);
			progrss.show();
		}

		
		@Override
		protected Void doInBackground(Void... params) {
			
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy);
				SoapObject requets = new SoapObject(NAMESPACE_Two,METHOD_Two);
				PropertyInfo canproperty = new PropertyInfo();
				canproperty.setName("can");
				canproperty.setValue(cannumber);
				canproperty.setType(String.class);
				requets.addProperty(canproperty);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapEnvelope.VER11);
				// This call uses a SOAP 1.1 envelope, while the registration call uses SOAP 1.0.
				envelope.dotNet = true;
				envelope.setOutputSoapObject(requets);
				httpTransport = new HttpTransportSE("https://erp.water-board.example:91/CTL/ERP/EIF/CommonService/IL/IRightenSoftRegGrievanceUC?wsdl");
				try {
					// With debug on, the transport keeps requestDump and responseDump, which are
					// logged just after the call.
					httpTransport.debug = true;
					httpTransport.call(SOAP_ACTION_PREFIX_Two, envelope);
					response = envelope.getResponse();

					String requestDump = httpTransport.requestDump;
					responseDump = httpTransport.responseDump;
					Log.i("", "Requeste: " + requestDump);
					Log.i("", "Response: " + responseDump);
					SoapObject Mastercollection = (SoapObject) envelope.bodyIn;
					 String temp=Mastercollection.toString().replaceAll(";\\s", ",").replaceAll("string=", " ");
					 System.out.println("temp"+temp);
						
					Log.e(">>>>>>>>>>>>>>>>>>", "Root elemtn body: "
							+ Mastercollection.toString());
					// The first property of the response body holds the rows; each row is a
					// SoapObject with the four named fields read below.
					SoapObject complaintMaster = (SoapObject) Mastercollection
							.getProperty(0);
					
					System.out.println("root"+complaintMaster);
					System.out.println("********Count : "+complaintMaster.getPropertyCount());
										
					// Old rows are deleted only after the call has returned, so a failed call
					// leaves the previous tables in place; each delete runs only when its getter
					// gives a non-null result.
					if (db.getallcomplaintdetails()!=null) 
					{
						db.deletcomplaintdetails();
					}
					if (db.getcomplaintresaon()!=null) {
						db.deletcomplaintresaon();
					}
					
					if (db.getcomplainttype()!=null) {
						db.deletcomplainttype();
					}
					
					// Each SoapObject row refreshes the four row fields and adds its type name,
					// repeats included, to ComplaintTypeNameal.
					for (int i = 0; i < complaintMaster.getPropertyCount(); i++) 
					{
						System.out.println("Enter for");
						Object property = complaintMaster.getProperty(i);
						System.out.println("property"+property);
						if (property instanceof SoapObject) {
						System.out.println("Enter if");
							
					SoapObject masterRow = (SoapObject) property;
					
					 ComplaintReasonCode = masterRow.getProperty("ComplaintReasonCode").toString();
					 ComplaintReasonName = masterRow.getProperty("ComplaintReasonName").toString();
					 ComplaintTypeCode = masterRow.getProperty("ComplaintTypeCode").toString();
					 ComplaintTypeName = masterRow.getProperty("ComplaintTypeName").toString();
					
					 ComplaintTypeNameal.add(ComplaintTypeName);
					 System.out.println("reasoncode"+complaint_ReasonCode);
					 

					}
						
						Random random=new Random();
						// Each detail record gets a random int id, not the loop index.
						int id=random.nextInt();
					
					// Each loop pass makes three insert calls, one each for detail, type and
					// reason, from the current row fields.
					db.insertcomplaintdetails(id, ComplaintReasonCode,ComplaintReasonName, ComplaintTypeCode, ComplaintTypeName);
					db.insertcomplainttypes(ComplaintTypeName, ComplaintTypeCode);
					db.insertcomplainreasons( ComplaintReasonName,ComplaintReasonCode);
					
					// Rebuilt from all names so far. For example, Water Supply, Sewerage, Water
					// Supply gives two entries, ordered by the HashSet rather than by the server.
					HashSet<String> set=new HashSet<String>(ComplaintTypeNameal);
					listWithoutDuplicates = new ArrayList<String>(set);
			        System.out.println("size of ArrayList without duplicates: " + set.size());
			        System.out.println("ComplaintTypeNameal"+ComplaintTypeNameal);
			        System.out.println(ComplaintTypeNameal.size());
			        
				}
					
				} catch (Exception e) {
					// Any failure here, including transport errors, failed casts and missing
					// properties, is printed and swallowed, and onPostExecute still runs.
					System.out.println(e);
				}
			
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progrss.dismiss();
			
			// Reloads the lists from the Database on the UI thread, after the worker thread
			// finished writing.
			getcomplaintdetails=db.getallcomplaintdetails();
			getcomplaintreasons=db.getcomplaintresaon();
			getcomplainttypes=db.getcomplainttype();
			
		
			System.out.println(getcomplaintdetails.size());
			System.out.println(getcomplaintreasons.size());
			System.out.println(getcomplainttypes.size());
			System.out.println("size of ArrayList without duplicates: " + listWithoutDuplicates);
			// Null means no master row was processed, so no type spinner is built.
			if (listWithoutDuplicates == null) {
				Toast.makeText(GrevianceCell.this, "Unable to load the complaint types, try again", Toast.LENGTH_LONG).show();
				return;
			}
				 
			ArrayAdapter dataAdapter = new ArrayAdapter(GrevianceCell.this,
					android.R.layout.simple_spinner_dropdown_item, listWithoutDuplicates);
			
			complainttypespin.setAdapter(dataAdapter);
			
			// A Spinner reports its initial selection, so the reasons of the first type load
			// without the user touching it.
			complainttypespin.setOnItemSelectedListener(new CustomComplaintTypeOnItemSelectedListener());
			
			}
		}
	
	
	public class CustomComplaintTypeOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			
			// Maps the visible name to a fixed code; for example, "Billing" gives "4". A name
			// outside this table leaves the previous code unchanged.
			String text = complainttypespin.getSelectedItem().toString();
			System.out.println("text"+text);
			
				if (text.equals("Water Supply")) {
				
				complaint_TypeCode = "1";
			} else if (text.equals("Sewerage")) {
				
				complaint_TypeCode = "2";
			} else if (text.equals("Billing")) {
				
				complaint_TypeCode = "4";
			} else if (text.equals("AMR Meter")) {
				
				complaint_TypeCode = "5";
			} else if (text.equals("Others")) {
				
				complaint_TypeCode = "6";
				
			} else if(text.equals("Meter")){
				complaint_TypeCode="3";
			}else if (text.equals("QAT")) {
				complaint_TypeCode = "7";
			}
			
			Log.e("Printing Code", complaint_TypeCode);

			// reasons for the selected complaint type
			getcomplaintreasonstring = db.getallcomplaintdetailsstring(complaint_TypeCode);
			
			// An empty result leaves the reason spinner with whatever adapter it had before.
			if (getcomplaintreasonstring.size() != 0) {
				reasonadapter = new Reasonadapter(GrevianceCell.this,
						getcomplaintreasonstring);
				complaintreasonspin.setAdapter(reasonadapter);
				// The listener receives the same list as the adapter, so a selected position
				// indexes the matching row.
				complaintreasonspin
						.setOnItemSelectedListener(new CustocomplaintreasonspinOnItemSelectedListener(
								getcomplaintreasonstring));
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
	}

	/**
	 * Adapter over getcomplainttypes that shows each row's "complaintTypenName" value in the
	 * my_spinner_style layout.
	 */
	public class Spinnercomplaint extends BaseAdapter {

		private LayoutInflater mInflater;

		public Spinnercomplaint(Context context, int resource) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return getcomplainttypes.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListContent holder;
			// Inflates a row only when there is none to reuse, caching its TextView in the view's
			// tag for later calls.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.my_spinner_style,
						null);
				holder = new ListContent();
				holder.name = (TextView) convertView
						.findViewById(R.id.spinnertext);
				convertView.setTag(holder);

			} else {
				holder = (ListContent) convertView.getTag();
			}

			holder.name.setText(""+getcomplainttypes.get(position).get("complaintTypenName"));
			return convertView;
		}

	}

	/**
	 * Holder that caches a row's TextView so getView avoids repeated findViewById calls.
	 */
	public static class ListContent {
		public TextView name;

	}
	/**
	 * Adapter over the reasons list it is given; getItem and getItemId both return the position,
	 * not the row.
	 */
	public class Reasonadapter extends BaseAdapter {

		ArrayList<HashMap<String, String>> getcomplaintreasonstring = new ArrayList<HashMap<String, String>>();
		private LayoutInflater mInflater;

		public Reasonadapter(Context context,
				ArrayList<HashMap<String, String>> reasons) {

			mInflater = LayoutInflater.from(context);
			this.getcomplaintreasonstring = reasons;
		}

		public int getCount() {
			return getcomplaintreasonstring.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			ListContent holder;

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.my_spinner_style,
						null);
				holder = new ListContent();
				holder.name = (TextView) convertView
						.findViewById(R.id.spinnertext);
				convertView.setTag(holder);

			} else {
				holder = (ListContent) convertView.getTag();
			}

			// The size is set on every bind, so reused views always show the same text size.
			holder.name.setTextSize(17);

			holder.name.setText(""+getcomplaintreasonstring.get(position).get("complaintReasonName"));
			return convertView;
		}

	}

	public class CustocomplaintreasonspinOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

		ArrayList<HashMap<String, String>> reasons = new ArrayList<HashMap<String, String>>();

		public CustocomplaintreasonspinOnItemSelectedListener(
				ArrayList<HashMap<String, String>> reasons) {
			this.reasons = reasons;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {

			// Position indexes the same list the adapter shows; the code stored here is what the
			// submit task sends.
			complaint_ReasonCode = reasons.get(position).get("complaintReasonCode");
			Log.e("Mandal code", complaint_ReasonCode);

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}

	}

	/**
	 * Sends the grievance, then hands the reply to GCComplaintTraked on success or shows a toast
	 * on failure.
	 */
	public class soapgetgrievienceresponse extends AsyncTask<Void, Void, Void>{
		
		ProgressDialog  progrss=new ProgressDialog(GrevianceCell.this);
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The title comes from index at start time, so it matches the language in use when
			// Submit was pressed.
			if (index == 0) {
				progress_str="Generating Token number please wait.....";
			} else if (index == 1) {
				progress_str="దయచేసి వేచి ఉండండి...";
			}
			progrss.setTitle(progress_str);
			progrss.setCancelable(false);
			progrss.show();
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
			// the master list's dump must not stand for this call's reply
			responseDump = null;
			SoapObject request = new SoapObject(NAMESPACE, METHOD);

			// reasonCode is null if no reason was ever selected.
			request.addProperty("can", cannumber);
			request.addProperty("reasonCode", complaint_ReasonCode);
			request.addProperty("ComplaintDesc", complaintdescstring);
			
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER10);
			soapEnvelope.setOutputSoapObject(request);
			soapEnvelope.dotNet = true;

			HttpTransportSE androidHttpTransport;

			try {
				androidHttpTransport = new HttpTransportSE("https://erp.water-board.example:91/CTL/ERP/EIF/CommonService/IL/IRightenSoftRegGrievanceUC?wsdl");
				// bodyOut holds the request set by setOutputSoapObject just above.
				Log.i("bodyout",""+soapEnvelope.bodyOut.toString());
			
				androidHttpTransport.call(SOAP_ACTION_PREFIX, soapEnvelope);

				// A transport error or a failed cast here ends in the catch and leaves
				// responseDump null.
				SoapObject result = (SoapObject) soapEnvelope.bodyIn;
				
				System.out.println("result :"+result);
				responseDump = String.valueOf(result);
				
				System.out.println("response"+responseDump);

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progrss.dismiss();
			// The reply text travels as the "response" extra, and finish removes this screen so
			// Back does not return to the filled form.
			if(responseDump!=null){
				
				Intent greventrackintent=new Intent(GrevianceCell.this,GCComplaintTraked.class);
				greventrackintent.putExtra("response", responseDump);
				startActivity(greventrackintent);
				finish();

		} else {
				Toast.makeText(GrevianceCell.this, "Unable to register the complaint, try again", Toast.LENGTH_LONG).show();
		}
		}
	}
	}
