/*
 * Shows the grievances recorded for the CAN saved in shared preferences, as a list with pending
 * entries first and solved ones after. onCreate reads the CAN and checks for an active network,
 * then starts soapdata. The task's background step sends one SOAP request with that CAN, keeps the
 * returned record list in root and adds the pending records to getcomplaintdetails. Its UI-thread
 * step walks root again, appends the solved records and binds the list. The activity's fields are
 * shared by both steps: written in the background, then read after the task completes. Tapping a
 * row shows that row's closing remarks in a dialog.
 */
package com.zennetec.hmwssb;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpResponseException;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class ComplaintHistory extends Activity {
	/**
	 * SOAP action header passed to the transport call, while METHOD and NAMESPACE name the request
	 * element built in doInBackground.
	 */
	public final String SOAP_ACTION_PREFIX = "http://tempuri.org/IRightenSoftRegGrievanceUC/GetGrievanceInfoByCAN";

	public final String METHOD = "GetGrievanceInfoByCAN";
	public final String NAMESPACE = "http://tempuri.org/";
	public final String URL = "https://erp.grievance-portal.example:9235/CTL/ERP/EIF/CommonService/IL/IRightenSoftRegGrievanceUC?wsdl";
	/**
	 * Overwritten by every record in both passes, so it only ever holds the raw status of the
	 * record read last.
	 */
	String ComplStatus;
	/**
	 * Record list taken from the response body; null after any failure in doInBackground, which is
	 * how onPostExecute tells a failed fetch from an empty result.
	 */
	SoapObject root;
	HttpTransportSE httpTransport;
	Typeface typeface;
	ArrayList<String> receivedDates = new ArrayList<String>();
	ArrayList<String> statuses = new ArrayList<String>();
	HashMap<String, String> contact;
	String cannumber;
	/**
	 * Rows backing the list view, each a map keyed by the field names the adapter reads; filled by
	 * the background step, then by onPostExecute.
	 */
	ArrayList<HashMap<String, String>> getcomplaintdetails = new ArrayList<HashMap<String, String>>();
	ListView lists;
	TextView complainttext;
	TextView textno;
	Object response;
	String responseDump;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.complaint_history);
		// Installs a VM policy built with no detections enabled.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

		lists = (ListView) findViewById(R.id.list);
		complainttext = (TextView) findViewById(R.id.complainttext);
		textno = (TextView) findViewById(R.id.textno);
		typeface = Typeface.createFromAsset(getAssets(), "segoeui.ttf");
		complainttext.setTypeface(typeface);
		textno.setTypeface(typeface);

		SharedPreferences pre = getSharedPreferences("temp", MODE_PRIVATE);
		// Null if nothing was saved under this key; the value is sent as the request's "can"
		// parameter unchanged.
		cannumber = pre.getString("canst", null);

		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo i = conMgr.getActiveNetworkInfo();
		// No active network gives null here; no task runs then, so the list never gets an adapter
		// and stays empty.
		if (i == null) {
			Toast.makeText(ComplaintHistory.this,"No Internet Connection , Connect to Internet and try again", Toast.LENGTH_LONG).show();
		} else {
			// permitAll stops StrictMode from penalising network or disk access on this thread.
			StrictMode.ThreadPolicy policy1 = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy1);
			new soapdata().execute();
		}
		lists.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The remarks are read back from the row's remarkstext view, which the adapter
				// fills from ClosingRemarks, so empty text means the record had no usable remarks.
				String remarks = ((TextView) view.findViewById(R.id.remarkstext)).getText().toString();
				System.out.println("remarks" + remarks);
				if (remarks.equals("")) {
					android.app.AlertDialog.Builder diBuilder = new AlertDialog.Builder(ComplaintHistory.this);
					diBuilder.setTitle("Remarks");
					diBuilder.setIcon(R.drawable.complainthistory);
					diBuilder.setMessage("No Remarks").setCancelable(false)
							.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});
					AlertDialog alertDialog = diBuilder.create();
					alertDialog.show();

				} else {
					android.app.AlertDialog.Builder diBuilder = new AlertDialog.Builder(ComplaintHistory.this);
					diBuilder.setTitle("Remarks");
					diBuilder.setIcon(R.drawable.complainthistory);
					diBuilder.setMessage(remarks).setCancelable(false)
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											dialog.cancel();
										}
									});
					AlertDialog alertDialog = diBuilder.create();
					alertDialog.show();
				}
			}});
	}

	public class soapdata extends AsyncTask<Void, Void, Void> {
		/**
		 * Created together with the task, shown in onPreExecute and dismissed in onPostExecute; it
		 * is not cancelable, so the user waits for the fetch to finish.
		 */
		ProgressDialog progrss = new ProgressDialog(ComplaintHistory.this);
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
			SoapObject Request = new SoapObject(NAMESPACE, METHOD);
			PropertyInfo prop1 = new PropertyInfo();
			prop1.setName("can");
			prop1.setValue(cannumber);
			prop1.setType(String.class);
			Request.addProperty(prop1);
			SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER11);

			// The dotNet flag makes ksoap2 encode the request in the form .NET SOAP services
			// expect.
			soapEnvelope.dotNet = true;
			soapEnvelope.setOutputSoapObject(Request);

			httpTransport = new HttpTransportSE("https://erp.grievance-portal.example:91/CTL/ERP/EIF/CommonService/IL/IRightenSoftRegGrievanceUC?wsdl");
			try {
				// With debug on, the transport keeps the raw request and response XML, which is
				// then copied into the dumps and logged.
				httpTransport.debug = true;
				try {
					// Transport and parse errors are only printed here, so execution continues; if
					// no usable body came back, the reads below throw and the outer catch clears
					// root.
					httpTransport.call(SOAP_ACTION_PREFIX,soapEnvelope);
					response = soapEnvelope.getResponse();
				} catch (HttpResponseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (XmlPullParserException e) {
					e.printStackTrace();

				}

				String requestDump = httpTransport.requestDump;
				responseDump = httpTransport.responseDump;
				Log.i("", "Requeste: " + requestDump);
				Log.i("", "Response: " + responseDump);

				// bodyIn is the parsed response; its first property holds the records, one nested
				// SoapObject each.
				SoapObject body = (SoapObject) soapEnvelope.bodyIn;
				Log.e(">>>>>>>>>>>>>>>>>>", "Root elemtn body: "+ body.toString());
				root = (SoapObject) body.getProperty(0);
				System.out.println("root" + root);
				System.out.println("********Count : "+ root.getPropertyCount());

				// First pass: collect pending complaints
				for (int i = 0; i < root.getPropertyCount(); i++) {
					System.out.println("Enter for");

					Object property = root.getProperty(i);
					System.out.println("property" + property);
					// Properties that are not nested objects are skipped without adding a row.
					if (property instanceof SoapObject) {
						System.out.println("Enter if");
						SoapObject obj = (SoapObject) property;

						String CAN = obj.getProperty("CAN").toString();
						ComplStatus = obj.getProperty("ComplStatus").toString();
						String ComplaintNumber = obj.getProperty("ComplaintNumber").toString();
						String ComplaintReason = obj.getProperty("ComplaintReason").toString();
						String ContactNo = obj.getProperty("ContactNo").toString();
						String RecievedDate = obj.getProperty("RecievedDate").toString();
						// Falls back to empty text, which the click handler shows as "No Remarks",
						// when the record has no ClosingRemarks field.
						String Remarks = "";

						if (obj.hasProperty("ClosingRemarks") == true) {
							String ClosingRemarks = "";
							// Remarks are kept only when the field exists and is not the empty
							// string; otherwise the row gets "".
							if ("".equals(obj.getProperty("ClosingRemarks")) == false && obj.getProperty("ClosingRemarks") != null) {
								ClosingRemarks = obj.getProperty("ClosingRemarks").toString();
								Remarks = ClosingRemarks;
							}
						}
						statuses.add(ComplStatus);
						// Keeps only the text before the first space, so a date with a time part
						// loses the time; a value with no space is kept whole.
						String[] separated = RecievedDate.split(" ");

						receivedDates.add(separated[0]);

						System.out.println("CAN" + CAN);
						contact = new HashMap<String, String>();
						contact.put("CAN", CAN);
						// Status and reason are stored trimmed, so the row text has no padding and
						// the status tests below compare against clean text.
						contact.put("ComplStatus", ComplStatus.trim());
						contact.put("ComplaintNumber", ComplaintNumber);
						contact.put("ComplaintReason", ComplaintReason.trim());
						contact.put("ContactNo", ContactNo);
						contact.put("RecievedDate", separated[0]);
						contact.put("ClosingRemarks", Remarks);
						System.out.println("com" + ComplStatus.trim());
						// Only pending records are added here, and solved ones are added in
						// onPostExecute so they follow all pending rows. The compare uses the
						// trimmed status, as stored.
						if (ComplStatus.trim().equals("Pending")) {
							getcomplaintdetails.add(contact);
						}
						// Re-sorts all collected dates as plain text, ignoring case, after each
						// record is added.
						Collections.sort(receivedDates,new Comparator<String>() {
							public int compare(String dps1,String dps2) {
								return dps1.compareToIgnoreCase(dps2);
							}});
					}

					System.out.println("reasoncode" + receivedDates);
				}

			} catch (Exception e) {
				System.out.println("error" + e);
				// a failed call or an unreadable record: onPostExecute reports the failure
				root = null;
			}
			return null;
		}
		/**
		 * Runs on the UI thread after doInBackground returns; the progress dialog is dismissed
		 * before any parsing.
		 */
		protected void onPostExecute(final Void param) {
			super.onPostExecute(param);
			progrss.dismiss();
			System.out.println("pending" + statuses);

			// Second pass: append solved complaints after the pending ones
			for (int i = 0; root != null && i < root.getPropertyCount(); i++) {
				System.out.println("Enter for");

				Object property = root.getProperty(i);
				System.out.println("property" + property);
				if (property instanceof SoapObject) {
					System.out.println("Enter if");
					SoapObject obj = (SoapObject) property;

					// Repeats the first pass's field reading unchanged; only the status filter
					// below differs.
					String CAN = obj.getProperty("CAN").toString();
					ComplStatus = obj.getProperty("ComplStatus").toString();
					String ComplaintNumber = obj.getProperty("ComplaintNumber").toString();
					String ComplaintReason = obj.getProperty("ComplaintReason").toString();
					String ContactNo = obj.getProperty("ContactNo").toString();
					String RecievedDate = obj.getProperty("RecievedDate").toString();

					String Remarks = "";

					if (obj.hasProperty("ClosingRemarks") == true) {
						String ClosingRemarks = "";
						if ("".equals(obj.getProperty("ClosingRemarks")) == false && obj.getProperty("ClosingRemarks") != null) {
							ClosingRemarks = obj.getProperty("ClosingRemarks").toString();
							Remarks = ClosingRemarks;
						}
					}
					statuses.add(ComplStatus);
					String[] separated = RecievedDate.split(" ");

					receivedDates.add(separated[0]);

					System.out.println("CAN" + CAN);
					contact = new HashMap<String, String>();
					contact.put("CAN", CAN);
					contact.put("ComplStatus", ComplStatus.trim());
					contact.put("ComplaintNumber", ComplaintNumber);
					contact.put("ComplaintReason", ComplaintReason.trim());
					contact.put("ContactNo", ContactNo);
					contact.put("RecievedDate", separated[0]);
					contact.put("ClosingRemarks", Remarks);
					System.out.println("com" + ComplStatus.trim());
					// A record whose trimmed status is neither "Pending" nor "Solved" is skipped
					// by both passes and never listed.
					if (ComplStatus.trim().equals("Solved")) {
						getcomplaintdetails.add(contact);
					}
					Collections.sort(receivedDates,new Comparator<String>() {
						public int compare(String dps1, String dps2) {
							return dps1.compareToIgnoreCase(dps2);
						}});
				}

				System.out.println("reasoncode" + receivedDates);
			}
			// Counts the rows listed, so a CAN whose records are neither pending nor solved also
			// gets the message.
			if (root == null) {
				// Clearing drops any pending rows added before the failure, so a failed fetch
				// shows just the message over an empty list.
				getcomplaintdetails.clear();
				textno.setVisibility(View.VISIBLE);
				textno.setText("Unable to get the complaints, try again");
			} else if(getcomplaintdetails.size()==0){
				textno.setVisibility(View.VISIBLE);
				textno.setText("No Complaints found, Register a complaint from Grievance");
			}else{
				textno.setVisibility(View.GONE);
			}
			
			// The key and view arrays pair by position: ComplStatus to status, ComplaintNumber to
			// number, ClosingRemarks to remarkstext, RecievedDate to date; CAN, reason and contact
			// number are stored but not shown.
			SimpleAdapter complaintTypeAdapter = new SimpleAdapter(	ComplaintHistory.this,getcomplaintdetails,R.layout.list_item,
		                    new String[] { "ComplStatus", "ComplaintNumber", "ClosingRemarks",	"RecievedDate" },new int[] { R.id.status, R.id.number, R.id.remarkstext,R.id.date });
			lists.setAdapter(complaintTypeAdapter);
		}
	}
}
