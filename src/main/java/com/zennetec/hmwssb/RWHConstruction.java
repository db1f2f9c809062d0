/*
 * Collects a name, address, CAN and organisation type for a rain water pit request and passes them
 * to RWHImages. On creation it binds the views and checks for a network. If one is present it
 * starts soapdata, which calls the OrganisationType SOAP service off the UI thread and fills
 * OrgTypeal. onPostExecute then binds that list to the spinner, whose listener stores the chosen
 * entry in organizationtype. The interface switches between English and Telugu through index and
 * the shared Helper.lan_str, with setValues relabelling the views, and the submit button validates
 * the fields before starting the next activity.
 */
package com.zennetec.hmwssb;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class RWHConstruction extends Activity {
    /**
     * These four values are used together by soapdata: the namespace and method name build the
     * request object, the action is sent with the call and the URL is the transport endpoint.
     */
    public final String SOAP_ACTION_PREFIX = "http://tempuri.org/OrganisationType";
    public final String METHOD = "OrganisationType";
    public final String NAMESPACE = "http://tempuri.org/";
    public final String URL = "http://test.portal.example/ri_webservice/WebService.asmx?op=OrganisationType";

    Object response;
    HttpTransportSE httpTransport;
    Spinner organizationspinner;
    String organizationtype;
    EditText name, address, contact;
    /**
     * Filled by soapdata on the background thread and read on the UI thread only after
     * onPostExecute, when it backs the spinner adapter and the selection listener.
     */
    ArrayList<String> OrgTypeal = new ArrayList<String>();
    String requestDump;
    String responseDump;
    Button saveButton;
    RelativeLayout rl_lang;
    TextView maintexts,tv_lang,tv_organiztion;
    /**
     * 0 selects English labels and 1 selects Telugu labels; it is kept in step with Helper.lan_str
     * by onCreate, onResume and the language toggle.
     */
    int index = 0;
    /**
     * Title for the progress dialog in the current language, set by setValues and again by
     * onPreExecute.
     */
    String prog_Str = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_rwhconstruction);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        rl_lang=(RelativeLayout)findViewById(R.id.rl_lang);
        maintexts=(TextView)findViewById(R.id.maintexts);
        tv_lang=(TextView)findViewById(R.id.tv_lang);
        tv_organiztion=(TextView)findViewById(R.id.tv_organiztion);
        name=(EditText)findViewById(R.id.edit1);
        address=(EditText)findViewById(R.id.edit2);
        contact=(EditText)findViewById(R.id.edit4);
        organizationspinner=(Spinner)findViewById(R.id.organizationspinner);
        saveButton=(Button)findViewById(R.id.save_button);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order and only the first failing one shows a toast, so a form with
                // both name and contact empty reports only "Enter Name".
                if(name.getText().toString().equals("")){
                    Toast.makeText(RWHConstruction.this, "Enter Name",Toast.LENGTH_LONG).show();
                }else if(address.getText().toString().equals("")){
                    Toast.makeText(RWHConstruction.this, "Enter address",Toast.LENGTH_LONG).show();
                }else if(contact.getText().toString().equals("")){
                    Toast.makeText(RWHConstruction.this,"Enter CAN", Toast.LENGTH_LONG).show();
                }else if(contact.getText().length()<=8){
                    Toast.makeText(RWHConstruction.this, "Enter 9 Digit CAN", Toast.LENGTH_LONG).show();
                }else{
                    Intent i = new Intent(RWHConstruction.this,RWHImages.class);
                    i.putExtra("name", name.getText().toString());
                    i.putExtra("address", address.getText().toString());
                    i.putExtra("organizationtype", organizationtype);
                    i.putExtra("contact", contact.getText().toString());
                    startActivity(i);
                }
            }
        });
        /*---------------------check for internet connection-----------------------*/
        ConnectivityManager cm = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        // A null result means there is no active network, so the service is never called and the
        // spinner gets no adapter for the life of this instance.
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if(ni == null){
            Toast.makeText(this, "No Internet Connection , Connect to Internet and try again", Toast.LENGTH_LONG).show();
        }else{
            new soapdata().execute();
        }
        /* --------------language------*/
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
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (view == rl_lang) {
                    // Acting only on ACTION_UP flips the language once per tap, and returning true
                    // consumes the touch so its later events keep coming to this listener.
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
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
    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the language check from onCreate so that a change made to Helper.lan_str by
        // another activity is applied when the user returns here.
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
     * An index other than 0 or 1 leaves all labels and hints unchanged.
     */
    public void setValues(int index){
        if (index == 0) {
            maintexts.setText("Rain Water Pits");
            tv_organiztion.setText("Organization Type :");
            saveButton.setText("Submit");
            name.setHint("Enter Name");
            address.setHint("Enter Address");
            contact.setHint("Enter CAN Number");
            prog_Str = "Loading please wait.....";
        } else if (index == 1) {
            maintexts.setText("వర్షపు నీటి గుంతల పద్ధతి");
            tv_organiztion.setText("సంస్ధ ");
            saveButton.setText("పంపండి");
            name.setHint("పేరు ని ఎంటర్ చేయండి");
            address.setHint("చిరునామా ని ఎంటర్ చేయండి");
            contact.setHint("క్యాన్ నెంబర్ ని ఎంటర్ చేయండి");
            prog_Str = "దయచేసి వేచి ఉండండి...";
        }
    }
    public class soapdata extends AsyncTask<Void,Void,Void> {
        /**
         * Created together with the task object on the UI thread, using the activity as its
         * context.
         */
        ProgressDialog progrss=new ProgressDialog(RWHConstruction.this);
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Recomputes the title from index so the dialog uses the language in force when the
            // task starts.
            if (index == 0) {
                prog_Str = "Loading please wait.....";
            } else if (index == 1) {
                prog_Str = "దయచేసి వేచి ఉండండి...";
            }

            progrss.setTitle(prog_Str);
            // The dialog cannot be dismissed by the user, so the screen stays blocked until
            // onPostExecute dismisses it, including after a failed call.
            progrss.setCancelable(false);
            progrss.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Applies a permit-all thread policy to the worker thread that runs this method.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            SoapObject request = new SoapObject(NAMESPACE,METHOD);
            PropertyInfo pp1=new PropertyInfo();
            pp1.setName("can");
            // The request carries a single "can" parameter, always sent with an empty string
            // value.
            pp1.setValue("");
            pp1.setType(String.class);
            request.addProperty(pp1);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Sets ksoap2 to the .NET style serialization that ASMX services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            httpTransport = new HttpTransportSE(URL);
            try {
                // With debug on, the transport keeps the raw request and response text, which are
                // read just below for logging.
                httpTransport.debug = true;
                httpTransport.call(SOAP_ACTION_PREFIX, envelope);

                response = envelope.getResponse();
                String requestDump = httpTransport.requestDump;
                responseDump = httpTransport.responseDump;

                Log.i("", "Requeste: " + requestDump);
                Log.i("", "Response: " + responseDump);

                // bodyIn is cast without a type check; a fault body or an unexpected shape throws,
                // and that is handled by the catch below.
                SoapObject rootElement = (SoapObject) envelope.bodyIn;

                String temp = rootElement.toString();

                temp = temp.replaceAll(";\\s", ",");
                temp = temp.replaceAll("string=", " ");

                System.out.println("temp" + temp);

                // The first property of the response body holds the list. Each of its children is
                // added as a spinner entry through toString, so three child strings give three
                // entries in the order the service returned them.
                SoapObject root = ((SoapObject) rootElement.getProperty(0));
                System.out.println("root" + root);

                Log.e(">>>>>>>>>>>>>>>>>>", "Root elemtn body: " + rootElement.toString());

                for (int j = 0; j < root.getPropertyCount(); j++) {
                    System.out.println("Enter for");
                    Object property = root.getProperty(j);
                    System.out.println("property@@" + property);
                    OrgTypeal.add(property.toString());
                }
            } catch (Exception e) {
                // Any failure is logged; onPostExecute still runs and builds the spinner from
                // whatever entries were added, and tells the user when there are none.
                Log.e(">>>>>>>>>>>>>>>>>>", "Message: " + e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progrss.dismiss();
            System.out.println("OrgTypeal"+OrgTypeal);
            // An empty list still gets an adapter, so the spinner is shown with no choices along
            // with the toast.
            if (OrgTypeal.isEmpty()) {
                Toast.makeText(RWHConstruction.this, "Unable to get the organisation types, try again", Toast.LENGTH_LONG).show();
            }
            ArrayAdapter<String> OrgType = new ArrayAdapter<String>(RWHConstruction.this, android.R.layout.simple_spinner_dropdown_item, OrgTypeal);
            organizationspinner.setAdapter(OrgType);
            organizationspinner.setOnItemSelectedListener(new CustomorganizationspinnerOnItemSelectedListener());
        }
    }
    public class CustomorganizationspinnerOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
           // organizationtype is only set here, once the list has loaded and the spinner fires; if
           // the list never loads, the intent that saveButton's listener builds carries null for it.
           organizationtype = OrgTypeal.get(position);
        }


        /**
         * Leaves organizationtype at whatever value it held before.
         */
        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }
}
