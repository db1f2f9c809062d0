/*
 * Fetches the grievance records stored for a mobile number from a SOAP web service and lists the
 * Pending and Solved ones. Tapping a row shows that record's closing remarks. onCreate reads the
 * number from shared preferences, checks for an active network, and only then starts the soapdata
 * task. The task's worker step sends the request, keeps the response's result element in root and
 * appends the Pending records; its UI-thread step walks root again, appends the Solved records and
 * binds the combined list to the ListView.
 */
package com.zennetec.hmwssb;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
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

/**
 * Fields here are shared by onCreate, the click listener and the soapdata task. The task's worker
 * step writes root, responseDump and the three lists, and onPostExecute reads and extends them.
 */
public class ManholesComplaints extends Activity {

    /**
     * Sent as the SOAPAction with each call, while METHOD and NAMESPACE name the request's root
     * element, so all three have to agree with the operation the service exposes.
     */
    public final String SOAP_ACTION_PREFIX = "http://tempuri.org/IRightenSoftRegGrievanceUC/GetNonConsumerGrievanceInfoByMobileNo";
    public final String METHOD = "GetNonConsumerGrievanceInfoByMobileNo";
    public final String NAMESPACE = "http://tempuri.org/";
    public final String URL = "https://erp.zennetec.gov.in:9235/CTL/ERP/EIF/CommonService/IL/IRightenSoftRegGrievanceUC?wsdl";

    Typeface typeface;
    HttpTransportSE httpTransport;
    String mobilenum;
    Object response;
    /**
     * Result element whose children are the records. It is set by the worker step and walked again
     * by onPostExecute, and it stays null if anything throws before it is assigned.
     */
    SoapObject root;
    /**
     * Backing list of the SimpleAdapter, one map per listed record. Pending rows are appended in
     * the background and Solved rows afterwards, so Pending ones come first, each group in server
     * order.
     */
    ArrayList<HashMap<String,String>> getcomplaintdetails = new ArrayList<HashMap<String,String>>();
    /**
     * Both lists get an entry per record in each of the two passes, so a response with three
     * records leaves six entries in each.
     */
    ArrayList<String> statuses = new ArrayList<String>();
    ArrayList<String>receivedDates=new ArrayList<String>();
    /**
     * Reused for every record, so after a loop it holds the last record's map whether or not that
     * map was listed.
     */
    HashMap<String, String>contact;
    ListView lists;
    String responseDump;
    TextView complainttext;
    /**
     * Assigned only in onPostExecute; the worker step declares its own local of the same name.
     */
    String ComplStatus;
    TextView textno;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_manholes_complaints);
        ///policies before contacting server
        StrictMode.VmPolicy.Builder vmPolicyBuilder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(vmPolicyBuilder.build());

        textno= (TextView) findViewById(R.id.textno);

        lists=(ListView) findViewById(R.id.list);
        complainttext= (TextView) findViewById(R.id.maintexts);
        // Loads the font from the app's assets; createFromAsset throws if the file is absent.
        typeface = Typeface.createFromAsset(getAssets(), "segoeui.ttf");
        complainttext.setTypeface(typeface);
        SharedPreferences mysharedpreferences = getSharedPreferences("nonconsumerreg", Context.MODE_PRIVATE);

        // This is null if nothing was saved under "mobilest". It is still sent as mobileNo.
        mobilenum = mysharedpreferences.getString("mobilest", null);

        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        // With no active network the task never starts, so the list gets no adapter and textno
        // keeps whatever the layout gives it.
        if (networkInfo == null) {

            Toast.makeText(ManholesComplaints.this,"No Internet Connection , Connect to Internet and try again", Toast.LENGTH_LONG).show();
        } else {
            // permitAll turns off StrictMode thread checks such as network access on the current
            // thread.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            new soapdata().execute();
        }
        // Reads the remarks back from the tapped row's TextView rather than from
        // getcomplaintdetails; the adapter fills that view from the ClosingRemarks key.
        lists.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                String remarks = ((TextView) view.findViewById(R.id.remarkstext)).getText().toString();
                System.out.println("remarks" + remarks);

                // Both passes store an empty string when a record has no usable ClosingRemarks,
                // and that text is what this branch catches.
                if(remarks.equals("")){

                    AlertDialog.Builder builder = new AlertDialog.Builder(ManholesComplaints.this);
                    builder.setTitle("Remarks");
                    builder.setIcon(R.drawable.complainthistory);

                    builder.setMessage("No Remarks")
                            .setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    dialog.cancel();

                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else{



                    AlertDialog.Builder builder = new AlertDialog.Builder(ManholesComplaints.this);
                    builder.setTitle("Remarks");
                    builder.setIcon(R.drawable.complainthistory);

                    builder.setMessage(remarks)
                            .setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    dialog.cancel();

                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();


                }
            }
        });
    }

    /**
     * AsyncTask runs onPreExecute, then doInBackground on a worker thread, then onPostExecute on
     * the UI thread, in that order. So the Pending rows are already in the list before the Solved
     * rows are appended.
     */
    public class soapdata extends AsyncTask<Void, Void, Void> {


        /**
         * Not cancelable, so it blocks the screen until onPostExecute dismisses it, which happens
         * even when the fetch failed.
         */
        ProgressDialog progrss=new ProgressDialog(ManholesComplaints.this);
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progrss.setTitle("Loading Complaints please wait.....");
            progrss.setCancelable(false);
            progrss.show();

        }

        protected Void doInBackground(Void... param) {

            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            // Request element named by METHOD in NAMESPACE, with a single string child mobileNo.
            SoapObject request = new SoapObject(NAMESPACE, METHOD);

            PropertyInfo mobileno = new PropertyInfo();
            mobileno.setName("mobileNo");
            mobileno.setValue(mobilenum);
            mobileno.setType(String.class);
            request.addProperty(mobileno);



            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

            soapEnvelope.setOutputSoapObject(request);
            //Need to set this property so that the .net type headers are added to the request message
            soapEnvelope.dotNet = true;

            httpTransport = new HttpTransportSE("https://erp.zennetec.gov.in:91/CTL/ERP/EIF/CommonService/IL/IRightenSoftRegGrievanceUC?wsdl");



            try{

                // Must be set before call() for requestDump and responseDump to be filled with the
                // raw request and response text.
                httpTransport.debug = true;
                try {
                    // Transport and parse failures are only printed, and execution goes on to read
                    // bodyIn. If the call produced no SoapObject body, the cast or toString below
                    // throws, and the outer catch leaves root unset.
                    httpTransport.call(SOAP_ACTION_PREFIX,soapEnvelope);

                     response = soapEnvelope.getResponse();
                } catch (HttpResponseException e) {
                    e.printStackTrace();
                }catch (IOException e) {
                    e.printStackTrace();
                }
                catch (XmlPullParserException e) {
                    e.printStackTrace();
                }
                String reqdump = httpTransport.requestDump;

                responseDump = httpTransport.responseDump;

                Log.i("", "Requeste: " + reqdump);
                Log.i("", "Response: " + responseDump);

                final SoapObject body = (SoapObject)soapEnvelope.bodyIn;
                Log.e(">>>>>>>>>>>>>>>>>>","Root elemtn body: "+body.toString());
                // Property 0 of the body is the result element; its children are walked as records
                // below.
                root= (SoapObject) body.getProperty(0);

                System.out.println("root"+root);
                System.out.println("********Count : " + root.getPropertyCount());
                for(int i=0;i<root.getPropertyCount();i++){
                    System.out.println("Enter for");
                    Object property = root.getProperty(i);
                    System.out.println("property"+property);
                    // Only children that are SoapObjects count as records; any other child is
                    // skipped.
                    if (property instanceof SoapObject) {
                        System.out.println("Enter if");


                        SoapObject obj = (SoapObject) property;
                        // getProperty by name throws when an element is missing. That ends the
                        // whole loop in the outer catch, and the rows added before it stay in the
                        // lists.
                        String CAN=obj.getProperty("CAN").toString();
                        String ComplStatus=obj.getProperty("ComplStatus").toString();
                        String ComplaintNumber=obj.getProperty("ComplaintNumber").toString();
                        String ComplaintReason=obj.getProperty("ComplaintReason").toString();
                        String ContactNo=obj.getProperty("ContactNo").toString();
                        String RecievedDate=obj.getProperty("RecievedDate").toString();
                        // Empty text, which the click handler shows as "No Remarks", stays as the
                        // value unless a ClosingRemarks element is present and passes both checks.
                        String remarks = "";
                        if(obj.hasProperty("ClosingRemarks")) {
                            // equals compares "" against whatever Object getProperty returns, so
                            // it matches only when that object is the String "" itself; the null
                            // check then guards the toString call.
                            if ((!"".equals(obj.getProperty("ClosingRemarks")))) {
                                if ((obj.getProperty("ClosingRemarks") != null)) {
                                    remarks = obj.getProperty("ClosingRemarks").toString();
                                }

                            }
                            }


                            statuses.add(ComplStatus);
                            // Keeps the text before the first space. For "A B" the entry is "A",
                            // and a value with no space is kept whole.
                            String [] converted_date=RecievedDate.split(" ");
                            receivedDates.add(converted_date[0]);
                        System.out.println("CAN"+CAN);





                            contact=new HashMap<String, String>();
                            contact.put("CAN",CAN);
                            // The value is trimmed for display, and the filter below compares the
                            // trimmed status too, so "Pending " with a trailing space is listed.
                            contact.put("ComplStatus",ComplStatus.trim());
                            contact.put("ComplaintNumber",ComplaintNumber);
                            contact.put("ComplaintReason",ComplaintReason.trim());
                            contact.put("ContactNo",ContactNo);
                            contact.put("RecievedDate",converted_date[0]);
                            contact.put("ClosingRemarks",remarks);

                        System.out.println("com"+ComplStatus.trim());
                        // This pass lists only Pending records; onPostExecute adds the Solved
                        // ones.
                        if(ComplStatus.trim().equals("Pending")){
                            getcomplaintdetails.add(contact);
                        }



                            // Re-sorted case-insensitively after every row; nothing reads this list
                            // later.
                            Collections.sort(receivedDates, new Comparator<String>() {
                                @Override
                                public int compare(String s, String t1) {
                                    return s.compareToIgnoreCase(t1);
                                }

                            });






                    }
                    System.out.println("reasoncode"+receivedDates);


                }


            } catch (Exception e) {
            }
            // The result travels to onPostExecute through the outer class's fields, not through
            // this return value.
            return null;


        }


        /**
         * Runs on the UI thread and walks the same root again. If the background step failed, root
         * is null, and the catch at the bottom says the complaints could not be got.
         */
        protected void onPostExecute(Void res){

            super.onPostExecute(res);

            // Dismissed before the walk so the dialog closes even when the walk throws.
            progrss.dismiss();

            try{


                // Same walk as the worker step with the filter changed to Solved. A record that
                // made the worker step throw throws here too and sends control to the catch.
                for(int i=0;i<root.getPropertyCount();i++){
                    System.out.println("Enter for");
                    Object property = root.getProperty(i);
                    System.out.println("property"+property);
                    if (property instanceof SoapObject) {
                        System.out.println("Enter if");


                        SoapObject obj = (SoapObject) property;
                        String CAN=obj.getProperty("CAN").toString();
                         // Assigns the field, so after the loop it holds the last record's
                         // untrimmed status.
                         ComplStatus=obj.getProperty("ComplStatus").toString();
                        String ComplaintNumber=obj.getProperty("ComplaintNumber").toString();
                        String ComplaintReason=obj.getProperty("ComplaintReason").toString();
                        String ContactNo=obj.getProperty("ContactNo").toString();
                        String RecievedDate=obj.getProperty("RecievedDate").toString();

                        String remarks = "";
                        if(obj.hasProperty("ClosingRemarks")) {
                            if ((!"".equals(obj.getProperty("ClosingRemarks")))) {
                                if ((obj.getProperty("ClosingRemarks") != null)) {
                                    remarks = obj.getProperty("ClosingRemarks").toString();
                                }

                            }
                        }



                        // These lists already hold this record from the worker step, so each
                        // record ends up in them twice.
                        statuses.add(ComplStatus);

                        String [] converted_date=RecievedDate.split(" ");
                        receivedDates.add(converted_date[0]);

                        System.out.println("CAN"+CAN);



                            contact = new HashMap<String, String>();
                            contact.put("CAN", CAN);
                            contact.put("ComplStatus", ComplStatus.trim());
                            contact.put("ComplaintNumber", ComplaintNumber);
                            contact.put("ComplaintReason", ComplaintReason.trim());
                            contact.put("ContactNo", ContactNo);
                            contact.put("RecievedDate", converted_date[0]);
                            contact.put("ClosingRemarks", remarks);

                        System.out.println("com"+ComplStatus.trim());
                        // Solved rows are appended after the Pending rows the worker step added.
                        if(ComplStatus.trim().equals("Solved")){
                            getcomplaintdetails.add(contact);
                        }



                            Collections.sort(receivedDates, new Comparator<String>() {
                                @Override
                                public int compare(String s, String t1) {
                                    return s.compareToIgnoreCase(t1);
                                }

                            });



                    }
                    System.out.println("reasoncode"+receivedDates);

                }


                // Counts the rows listed, so complaints that are neither "Pending" nor "Solved"
                // also get the message.
                if(getcomplaintdetails.size()==0)
                {
                    textno.setVisibility(View.VISIBLE);
                    textno.setText("No Complaints found, Register a complaint from Grievance");
                }
                else{
                    textno.setVisibility(View.GONE);
                }

                // Binds the four keys to the four views in list_item by position. The key strings
                // must match those put into contact, including the RecievedDate spelling, and
                // ClosingRemarks feeds remarkstext, which the click listener reads.
                SimpleAdapter adapter = new SimpleAdapter(ManholesComplaints.this,getcomplaintdetails,
                        R.layout.list_item, new String[] { "ComplStatus","ComplaintNumber","ClosingRemarks","RecievedDate" },
                        new int[] { R.id.status,R.id.number,R.id.remarkstext,R.id.date });



                lists.setAdapter(adapter);

            }


            catch (Exception e) {

                // setAdapter is never reached on this path, so no rows are shown, including any
                // added before the exception.
                textno.setVisibility(View.VISIBLE);
                textno.setText("Unable to get the complaints, try again");

            }


        }}


}
