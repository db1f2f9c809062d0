/*
 * Shows a consumer's ledger of water bill demands and payments as a list. On creation, if a
 * network is active, the soapdata task sends the account number saved under "canst" in the "temp"
 * preferences to a SOAP service. It keeps only WaterBillDemand and WaterBillCollection records as
 * string maps, then on the UI thread reverses them and binds them through ArrayAdapterItem. The
 * index field (0 English, 1 Telugu) drives the header, the progress title and each row's text;
 * touching the language box toggles it and also writes Helper.lan_str. Tapping a row opens
 * BillHistory_ListDetailsActivity with that record's fields as extras.
 */
package com.zennetec.hmwssb;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

@SuppressWarnings("deprecation")
public class BillHistoryActivity extends Activity {
	/**
	 * Passed as the SOAP action to HttpTransportSE.call; METHOD and NAMESPACE name the request
	 * element built in doInBackground.
	 */
	public final String SOAP_ACTION_PREFIX = "http://tempuri.org/IRightenSoftRegGrievanceUC/GetLedgerTransactionsBasedOnCAN";
	public final String METHOD = "GetLedgerTransactionsBasedOnCAN";
	public final String NAMESPACE = "http://tempuri.org/";
	/**
	 * Endpoint the transport posts the envelope to.
	 */
	public final String URL = "https://erp.zennetec.gov.in:91/CTL/ERP/EIF/CommonService/IL/IRightenSoftRegGrievanceUC?wsdl";

	/**
	 * Map for the record being built; a new map is made for each record, so every list entry is a
	 * distinct map.
	 */
	HashMap<String, String> Billdetails;
	/**
	 * Parsed history rows, null until a fetch finishes without an exception. Read by setValues,
	 * the item click listener and onPostExecute, and kept in the server's order until
	 * onPostExecute reverses it.
	 */
	ArrayList<HashMap<String, String>> getBilldetails = null;
	HttpTransportSE httpTransport;
	SoapObject root;
	String responseDumpsoap, responseDump, responseDump_can;
	String respose_mobileno, respose_canno;
	ListView lists;
	TextView text;
	ArrayAdapterItem listadapter;
	soapdata fetch;
	RelativeLayout rl_lang;
	TextView tv_lang, headtext;
	/**
	 * 0 selects English text and 1 Telugu; setValues, the task's progress title and getView all
	 * read it.
	 */
	int index = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_bill_history);
		// An empty builder enables no VM-level StrictMode checks for the process.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
		headtext = (TextView) findViewById(R.id.headtext);
		lists = (ListView) findViewById(R.id.list);
		rl_lang = (RelativeLayout) findViewById(R.id.rl_lang);
		tv_lang = (TextView) findViewById(R.id.tv_lang);

		ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// With no active network no fetch starts, fetch stays null and the list is never bound.
		if (activeNetInfo == null) {
			Toast.makeText(this, "No Internet Connection , Connect to Internet and try again", Toast.LENGTH_LONG).show();
		} else {
			(fetch = new soapdata()).execute();
		}

		lists.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows exist only after setValues has bound an adapter over this same list, so
				// getBilldetails is non-null here and position indexes it just as getView does.
				startActivity(new Intent(BillHistoryActivity.this, BillHistory_ListDetailsActivity.class)
						.putExtra("Consumption", getBilldetails.get(position).get("Consumption"))
						.putExtra("CurrentReading", getBilldetails.get(position).get("CurrentReading"))
						.putExtra("TransactionAmount", getBilldetails.get(position).get("TransactionAmount"))
						.putExtra("OtherCharges", getBilldetails.get(position).get("OtherCharges"))
						.putExtra("ReadingDate", getBilldetails.get(position).get("ReadingDate"))
						.putExtra("TransactionDate", getBilldetails.get(position).get("TransactionDate"))
						.putExtra("TransactionType", getBilldetails.get(position).get("TransactionType"))
						.putExtra("TransactionNumber", getBilldetails.get(position).get("TransactionNumber"))
						.putExtra("PaymentMode", getBilldetails.get(position).get("PaymentMode"))
						.putExtra("ReadingDate", getBilldetails.get(position).get("ReadingDate"))
						.putExtra("ChargedQty", getBilldetails.get(position).get("ChargedQty")));
			}
		});

		// Any saved language other than "english" (case and outer spaces ignored) counts as
		// Telugu; the label shows the language a tap switches to.
		if (Helper.lan_str.trim().equalsIgnoreCase("english")) {
			tv_lang.setText(" తె ");
			index = 0;
		} else {
			index = 1;
			tv_lang.setText(" En ");
		}

		rl_lang.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (v == rl_lang) {
					// Acting only on the release flips the language once per tap rather than on
					// both down and up.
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
				// Consuming every event, including ACTION_DOWN, keeps the view receiving the rest
				// of the gesture, so ACTION_UP arrives.
				return true;
			}
		});

	}

	/**
	 * Title for the progress dialog; setValues sets it, and onPreExecute sets it again before the
	 * dialog shows.
	 */
	String progress_Str = "";

	/**
	 * Applies the language to the header, then rebuilds the adapter from getBilldetails so
	 * existing rows redraw in that language; before the fetch finishes the list is left unbound.
	 */
	public void setValues(int index) {
		if (index == 0) {
			headtext.setText("Bill History");
			progress_Str = "Getting Details please wait.....";
		} else if (index == 1) {
			headtext.setText("బిల్లు వివరాలు");
			progress_Str = "దయచేసి వేచి ఉండండి...";
		}
		if (getBilldetails != null) {
			listadapter = new ArrayAdapterItem(BillHistoryActivity.this, R.layout.list_cusstom, getBilldetails);
			lists.setFadingEdgeLength(0);
			lists.setAdapter(listadapter);
		}
	}

	/**
	 * Runs after onCreate and on return from the details screen, re-reading Helper.lan_str in case
	 * it changed elsewhere. On first start getBilldetails is still null, so only the header
	 * changes.
	 */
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
		// the fetch's dialog belongs to this screen's window and closes with it
		if (fetch != null) fetch.progrss.dismiss();
	}

	/**
	 * Fetches and parses the ledger off the UI thread. It is started only from onCreate, so it
	 * runs at most once per activity instance, and it shares getBilldetails, root and index with
	 * the activity.
	 */
	public class soapdata extends AsyncTask<Void, Void, Void> {
		/**
		 * Built with the activity as context when the task object is created, which lets onDestroy
		 * dismiss it even if the task never ran onPreExecute.
		 */
		ProgressDialog progrss = new ProgressDialog(BillHistoryActivity.this);
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (index == 0)
				progress_Str = "Getting Details please wait.....";
			else if (index == 1)
				progress_Str = "దయచేసి వేచి ఉండండి...";
			progrss.setTitle(progress_Str);
			// Not cancelable: the screen stays blocked until onPostExecute dismisses the dialog,
			// which happens whether or not the call worked, because doInBackground catches its own
			// exceptions.
			progrss.setCancelable(false);
			progrss.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Lifts every thread policy check on the worker thread that runs this task.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);

			SharedPreferences sharedPreferences = getSharedPreferences("temp", MODE_PRIVATE);
			// Null if the key was never saved; the value is sent as is.
			String canst = sharedPreferences.getString("canst", null);
			SoapObject request = new SoapObject(NAMESPACE, METHOD);
			request.addProperty("can", canst);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
			envelope.setOutputSoapObject(request);
			// Makes ksoap2 use the encoding style .NET services expect, such as
			// namespace-qualified parameters.
			envelope.dotNet = true;
			try {
				HttpTransportSE h = new HttpTransportSE(URL);
				Log.i("bodyout", "" + envelope.bodyOut.toString());

				h.call(SOAP_ACTION_PREFIX, envelope);
				// From here on, any failure, such as a failed cast or a missing property, jumps to
				// the catch and leaves getBilldetails null.
				SoapObject result = (SoapObject) envelope.bodyIn;
				System.out.println("result :" + result);
				responseDumpsoap = String.valueOf(result);
				System.out.println("response" + responseDumpsoap);
				Log.e(">>>>>>>>>>>>>>>>>>", "Root elemtn body: " + result.toString());
				// The first child of the response wraps the record list, and each of its children
				// is one ledger transaction.
				root = (SoapObject) result.getProperty(0);
				System.out.println("root" + root);
				System.out.println("********Count : " + root.getPropertyCount());
				// The rows are gathered apart and handed over only when every record has been read,
				// so the screen never binds a list still being filled. If the call or any record
				// fails, the list stays null and onPostExecute says the history could not be got.
				ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
				for (int i = 0; i < root.getPropertyCount(); i++) {
					System.out.println("Enter for");
					Object property = root.getProperty(i);
					System.out.println("property" + property);

					// Children that are not SoapObjects are skipped without ending the loop.
					if (property instanceof SoapObject) {
						System.out.println("Enter if");
						SoapObject result_sub = (SoapObject) property;

						// If any of these lookups throws, the whole parse ends in the catch and no
						// rows are kept, not even those already read.
						String CAN = result_sub.getProperty("CAN").toString();
						String BalanceAmount = result_sub.getProperty("BalanceAmount").toString();
						String BankName = result_sub.getProperty("BankName").toString();
						String ChargedQty = result_sub.getProperty("ChargedQty").toString();
						String ChequeDate = result_sub.getProperty("ChequeDate").toString();
						String ChequeNumber = result_sub.getProperty("ChequeNumber").toString();
						String CollectionAgency = result_sub.getProperty("CollectionAgency").toString();
						String Consumption = result_sub.getProperty("Consumption").toString();
						String CurrentReading = result_sub.getProperty("CurrentReading").toString();
						String FromMonth = result_sub.getProperty("FromMonth").toString();
						String IsCreditTransaction = result_sub.getProperty("IsCreditTransaction").toString();
						String MeterCategory = result_sub.getProperty("MeterCategory").toString();
						String MeterReadingDate = result_sub.getProperty("MeterReadingDate").toString();
						String MeterStatus = result_sub.getProperty("MeterStatus").toString();
						String NoOfMonths = result_sub.getProperty("NoOfMonths").toString();
						String OtherCharges = result_sub.getProperty("OtherCharges").toString();
						String PaymentMode = result_sub.getProperty("PaymentMode").toString();
						String ReadingDate = result_sub.getProperty("ReadingDate").toString();
						String Remarks = result_sub.getProperty("Remarks").toString();
						String ServiceCharges = result_sub.getProperty("ServiceCharges").toString();
						String SewCess = result_sub.getProperty("SewCess").toString();
						String ToMonth = result_sub.getProperty("ToMonth").toString();
						String TransactionNumber = result_sub.getProperty("TransactionNumber").toString();
						String TransactionAmount = result_sub.getProperty("TransactionAmount").toString();
						String TransactionDate = result_sub.getProperty("TransactionDate").toString();
						String TransactionType = result_sub.getProperty("TransactionType").toString();
						String WaterCess = result_sub.getProperty("WaterCess").toString();

						Billdetails = new HashMap<String, String>();
						// Only demand and collection transactions are kept, the two types getView
						// knows how to label. For example, five records of which two have another
						// type give a three-row list.
						if (TransactionType.equals("WaterBillDemand") || TransactionType.equals("WaterBillCollection")) {
							Billdetails.put("BalanceAmount", BalanceAmount);
							Billdetails.put("BankName", BankName);
							Billdetails.put("CAN", CAN);
							Billdetails.put("ChargedQty", ChargedQty);
							Billdetails.put("ChequeDate", ChequeDate);
							Billdetails.put("ChequeNumber", ChequeNumber);
							Billdetails.put("CollectionAgency", CollectionAgency);
							Billdetails.put("Consumption", Consumption);
							Billdetails.put("CurrentReading", CurrentReading);
							Billdetails.put("FromMonth", FromMonth);
							Billdetails.put("IsCreditTransaction", IsCreditTransaction);
							Billdetails.put("MeterCategory", MeterCategory);
							Billdetails.put("MeterReadingDate", MeterReadingDate);
							Billdetails.put("MeterStatus", MeterStatus);
							Billdetails.put("NoOfMonths", NoOfMonths);
							Billdetails.put("OtherCharges", OtherCharges);
							Billdetails.put("PaymentMode", PaymentMode);
							Billdetails.put("ReadingDate", ReadingDate);
							Billdetails.put("Remarks", Remarks);
							Billdetails.put("ServiceCharges", ServiceCharges);
							Billdetails.put("SewCess", SewCess);
							Billdetails.put("ToMonth", ToMonth);
							Billdetails.put("TransactionAmount", TransactionAmount);
							Billdetails.put("TransactionDate", TransactionDate);
							Billdetails.put("TransactionNumber", TransactionNumber);
							Billdetails.put("TransactionType", TransactionType);
							Billdetails.put("WaterCess", WaterCess);
							rows.add(Billdetails);
						}
					}
				}
				getBilldetails = rows;

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progrss.dismiss();
			// Newest transactions first
			if (getBilldetails != null) {
				// Reverses in place, so the adapter and the click listener both read the reversed
				// list; rows A, B, C become C, B, A and position 0 opens C.
				Collections.reverse(getBilldetails);
				setValues(index);
			} else {
				Toast.makeText(BillHistoryActivity.this, "Unable to get the bill history, try again", Toast.LENGTH_LONG).show();
			}

		}
	}

	/**
	 * Binds the history rows to list_cusstom rows, labelled in the language given by the
	 * activity's index.
	 */
	public class ArrayAdapterItem extends BaseAdapter {
		int layoutResourceId;
		int size;
		String aa;
		ArrayList<HashMap<String, String>> aar = new ArrayList<HashMap<String, String>>();
		private Context c;

		public ArrayAdapterItem(Context context, int layoutResourceId, ArrayList<HashMap<String, String>> data) {
			super();
			c = context;
			this.layoutResourceId = layoutResourceId;
			Log.e("GetView", "Get");

			// Holds the caller's list itself rather than a copy, so it sees the same rows and
			// order as getBilldetails.
			this.aar = data;

		}

		/**
		 * With 20 rows it returns 16, so positions 16 to 19 are never shown. An empty list shows
		 * the toast each time the list asks for its count.
		 */
		@Override
		public int getCount() {
			// At most 16 entries are shown
			if (aar.size() >= 16)
				return 16;
			else {
				if (aar.size() == 0) {
					Toast.makeText(BillHistoryActivity.this, "No Bill History", Toast.LENGTH_LONG).show();
				}
				return aar.size();
			}
		}

		@Override
		public Object getItem(int position) {
			// Neither this nor getItemId carries data; the click listener reads getBilldetails by
			// position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when one is given; its views are looked up again on every
			// call, since the holder is not stored on the row.
			View row = convertView;
			ViewHolder tv = null;
			if (row == null) {
				LayoutInflater inflater = ((Activity) c).getLayoutInflater();
				row = inflater.inflate(layoutResourceId, parent, false);
			}

			tv = new ViewHolder();

			tv.Transactiontype = (TextView) row.findViewById(R.id.Transactiontype);
			tv.billtext = (TextView) row.findViewById(R.id.billtext);
			// Keeps the part before the first T of a value like yyyy-MM-ddThh:mm:ss, giving
			// yyyy-MM-dd in date[0]. A value without T is shown whole.
			String[] date = aar.get(position).get("TransactionDate").split("T");
			// A row of any other type would keep a recycled row's old text, but doInBackground
			// lets only these two types through.
			if (aar.get(position).get("TransactionType").equals("WaterBillDemand")) {
				if (index == 0) {
					tv.Transactiontype.setText("WaterBillDemand");
					tv.billtext.setText("Bill : " + aar.get(position).get("TransactionAmount") + "   " + date[0]);
				} else if (index == 1) {
					tv.Transactiontype.setText("నల్లా బిల్లు డిమాండ్");
					tv.billtext.setText("బిల్లు : " + aar.get(position).get("TransactionAmount") + "   " + date[0]);
				}
			} else if (aar.get(position).get("TransactionType").equals("WaterBillCollection")) {

				if (index == 0) {
					tv.Transactiontype.setText("WaterBillCollection");
					tv.billtext.setText("Payment : " + aar.get(position).get("TransactionAmount") + "    " + date[0]);
				} else if (index == 1) {
					tv.Transactiontype.setText("నల్లా బిల్లు కలెక్షన్");
					tv.billtext.setText("చెల్లింపు : " + aar.get(position).get("TransactionAmount") + "    " + date[0]);
				}
			}

			return row;
		}

		/**
		 * Groups the row's text views for one getView call.
		 */
		class ViewHolder {
			TextView Transactiontype, billtext;
			TextView TransactionType, TransactionDate, TransactionAmount, TransactionNumber, PaymentMode;
		}

	}

}
