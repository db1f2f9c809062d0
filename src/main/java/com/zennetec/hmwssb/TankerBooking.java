/*
 * An Android screen for booking a water tanker against a consumer number read from shared
 * preferences. The user picks a capacity, a with-motor choice, a date and a time, then asks for an
 * OTP. The OtpData task sends a SOAP request and keeps the OTP the reply carries in the otp field,
 * and the SMS Retriever may also fill the OTP box. Submit stays disabled until an OTP has been
 * stored and four characters are typed. Its click checks the entered OTP against the stored one
 * and then runs soapdata, which posts the booking and opens TankerEligibility. Both tasks share
 * the responseDump field, and both tasks and setValues write prg_Str.
 */
package com.zennetec.hmwssb;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64InputStream;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Implements the SMSReceiver callback interface so the receiver registered in startSMSListener can
 * hand retrieved messages back to this activity.
 */
public class TankerBooking extends Activity implements SMSReceiver.OTPReceiveListener {

    public final String SOAP_ACTION_PREFIX = "http://tempuri.org/IRightenSoftRegGrievanceUC/RegisterTankerRequestInMobileApp";
    public final String OTP_SOAP_ACTION_PREFIX = "http://tempuri.org/IRightenSoftRegGrievanceUC/VerifyCANMobileNoForOTPTankerBookingInMobileApp";
    public final String METHOD = "RegisterTankerRequestInMobileApp";
    public final String NAMESPACE = "http://tempuri.org/";
    Typeface typeface;
    HttpTransportSE httpTransport;
    Spinner capacityspin;
    TextView textdate, texttankercap, texttankerwithmotor, texttime;
    RadioGroup radioGroup1;
    RadioButton radioButton;
    EditText dateedit, timedit, editOtp;
    Button save, getOtp;
    TextView text2;
    /**
     * otp starts as "-1", and only a reply from OtpData that starts with "1" replaces it. The OTP
     * text watcher and the submit check both read this field.
     */
    String cannumber, otp = "-1";
    /**
     * These fields are filled by the capacity spinner listener and the two button clicks, then
     * read by soapdata on its background thread as request properties.
     */
    String tankercapacitynum, motorst, datest, timest;
    String newDateStr;
    /**
     * Holds the latest raw service reply, or a fallback error text, for whichever task ran last.
     * Each task clears it in onPreExecute so onPostExecute never reads a stale reply.
     */
    String responseDump;
    private SMSReceiver otpReceiver;
    private TextView headtext;
    private TextView textView;
    /**
     * The spinner position selects the capacity code that is sent: position 0 ("5000 Ltrs") maps
     * to "1" and position 1 maps to "2".
     */
    private static final String[] capacities = {
            "5000 Ltrs", "10000 Ltrs"

    };
    RelativeLayout rl_lang;
    TextView tv_lang;
    /**
     * 0 means the English labels are showing and 1 means Telugu; setValues and both tasks'
     * progress titles branch on it.
     */
    int index = 0;
    String prg_Str="";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tanker_booking);
        // A builder with no detections enabled, so this replaces any earlier VM policy with one
        // that reports nothing.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        rl_lang = (RelativeLayout) findViewById(R.id.rl_lang);
        tv_lang = (TextView) findViewById(R.id.tv_lang);
        capacityspin = (Spinner) findViewById(R.id.spintankercapacity);
        dateedit = (EditText) findViewById(R.id.datetime);
        timedit = (EditText) findViewById(R.id.datetime2);
        editOtp = (EditText) findViewById(R.id.edOtp);

        headtext = (TextView) findViewById(R.id.headtext);
        text2 = (TextView) findViewById(R.id.text2);

        texttankercap = (TextView) findViewById(R.id.texttankercap);
        texttankerwithmotor = (TextView) findViewById(R.id.texttankerwithmotor);
        textdate = (TextView) findViewById(R.id.textdate);
        texttime = (TextView) findViewById(R.id.texttime);

        radioGroup1 = (RadioGroup) findViewById(R.id.radioGroup1);
        save = (Button) findViewById(R.id.buttononline);
        getOtp = (Button) findViewById(R.id.getOtp);

        Context context = getApplicationContext();

        // The "temp" preferences file is the one OtpData also reads. "canst" supplies the consumer
        // number sent in both SOAP requests, and the two getString calls before it discard their
        // results.
        SharedPreferences sp1 = context.getSharedPreferences("temp",
                Context.MODE_PRIVATE);
        sp1.getString("namest", null);
        sp1.getString("number", null);

        cannumber = sp1.getString("canst", null);

        typeface = Typeface.createFromAsset(this.getAssets(), "segoeui.ttf");

        headtext.setTypeface(typeface);

        // Non-focusable but clickable, so a tap opens the picker dialog instead of the keyboard,
        // and the text can only come from the pickers.
        dateedit.setFocusable(false);
        dateedit.setClickable(true);
        timedit.setFocusable(false);
        timedit.setClickable(true);

        // The retriever is started before any OTP is requested, so an SMS that arrives after the
        // request can still be caught and auto-filled.
        startSMSListener();


        MyArrayAdapter adapter = new MyArrayAdapter(this);
        capacityspin.setAdapter(adapter);
        // Fires once at setup for the initial selection, which is position 0, so tankercapacitynum
        // is "1" before the user touches the spinner.
        capacityspin.setOnItemSelectedListener(new CustomOnItemSelectedListener());

        getOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datest = dateedit.getText().toString();
                timest = timedit.getText().toString();
                // The same date, range and time checks are repeated in the submit handler. This
                // copy gates the OTP request, so an OTP is never asked for an incomplete booking.
                if (dateedit.length() == 0) {
                    Toast.makeText(TankerBooking.this, "Please select tanker booking date", Toast.LENGTH_SHORT).show();
                } else if (checkDateDiff(datest)) {
                    Toast.makeText(TankerBooking.this, "Booking date should be below one month from current day...", Toast.LENGTH_SHORT).show();
                } else if (timest.length() == 0) {
                    Toast.makeText(TankerBooking.this, "Please select tanker booking time", Toast.LENGTH_SHORT).show();
                } else {
                    new OtpData().execute();
                }
            }
        });

        dateedit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The Calendar starts at the current moment. It first provides today's date as the
                // picker default and the minimum, and is then advanced to give the maximum.
                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(
                        TankerBooking.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // monthOfYear is zero-based, so it is shifted by one. Day and
                                // month are zero-padded to give dd-MM-yyyy; for example day 5 with
                                // month index 2 becomes "05-03-" followed by the year, the layout
                                // checkDateDiff splits on "-".
                                int k = monthOfYear + 1;
                                String d = String.valueOf(dayOfMonth);
                                if (d.length() == 1) {
                                    d = "0" + d;
                                }
                                String m = String.valueOf(k);
                                if (m.length() == 1) {
                                    m = "0" + m;
                                }
                                dateedit.setText(d + "-" + m + "-" + year);
                            }
                        }, year, month, day);
                datePickerDialog.getDatePicker().setMinDate(
                        c.getTimeInMillis());
                // The Calendar is moved 10 days ahead after the minimum is set, so only today
                // through ten days ahead can be picked.
                c.add(Calendar.DAY_OF_MONTH, 10);
                datePickerDialog.getDatePicker().setMaxDate(
                        c.getTimeInMillis());

                datePickerDialog.show();
            }

        });

        timedit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int minute = c.get(Calendar.MINUTE);
                TimePickerDialog timePickerDialog = new TimePickerDialog(TankerBooking.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                        // The dialog runs in 24-hour mode. Both parts are zero-padded to HH:mm, so
                        // hour 9 and minute 5 become "09:05", which soapdata appends after the
                        // date.
                        String h = String.valueOf(hourOfDay);
                        if (h.length() == 1) {
                            h = "0" + h;
                        }
                        String m = String.valueOf(minute);
                        if (m.length() == 1) {
                            m = "0" + m;
                        }
                        timedit.setText(h + ":" + m);

                    }
                }, hour, minute, true);
                timePickerDialog.show();
            }
        });
        editOtp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Compares the string reference, so this branch holds only after OtpData assigns a
                // new string to otp. It then enables Submit once exactly four characters are
                // present; any other length greys it out and disables it again.
                if (otp != "-1" && s.toString().length() == 4) {
                    save.setBackgroundColor(getColor(R.color.app_color));
                    save.setEnabled(true);
                } else {
                    save.setBackgroundColor(getColor(R.color.grey));
                    save.setEnabled(false);
                }
            }
        });

        save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The selected radio id is used only to derive motorst: "1" when radioYes is
                // checked and "0" for any other button.
                hideKeyboard(TankerBooking.this, v);
                // get selected radio button from radioGroup
                int selectedId = radioGroup1.getCheckedRadioButtonId();

                // find the radiobutton by returned id
                radioButton = (RadioButton) findViewById(selectedId);
                radioButton.getText().toString();
                motorst = selectedId == R.id.radioYes ? "1" : "0";

                datest = dateedit.getText().toString();
                timest = timedit.getText().toString();
                if (dateedit.length() == 0) {
                    Toast.makeText(TankerBooking.this, "Please select tanker booking date", Toast.LENGTH_SHORT).show();
                } else if (checkDateDiff(datest)) {
                    Toast.makeText(TankerBooking.this, "Booking date should be below one month from current day...", Toast.LENGTH_SHORT).show();
                } else if (timest.length() == 0) {
                    Toast.makeText(TankerBooking.this, "Please select tanker booking time", Toast.LENGTH_SHORT).show();
                } else if(!otp.equals(editOtp.getText().toString())){
                    Toast.makeText(TankerBooking.this, "Enter Valid Otp", Toast.LENGTH_SHORT).show();
                } else {

                    System.out.println(motorst);
                    System.out.println(tankercapacitynum);
                    System.out.println(datest);
                    System.out.println(timest);

                    // An AsyncTask instance runs only once, so a new one is created for every
                    // submit.
                    soapdata serviceSoapTask = new soapdata();
                    serviceSoapTask.execute();

                }
            }
        });
        // Helper.lan_str is a shared static value, so the language picked on another screen
        // decides the starting labels here. The badge always shows the language you would switch
        // to.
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
            public boolean onTouch(View view, MotionEvent event) {

                // Toggles only on ACTION_UP, so one tap flips the language once. It writes
                // Helper.lan_str so other screens follow, and it returns true to consume every
                // touch on the badge.
                if (view == rl_lang) {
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
     * Registers the receiver for SMS_RETRIEVED_ACTION and then starts the Play services retriever.
     * The success and failure callbacks do nothing, and any exception during setup is only
     * printed.
     */
    private void startSMSListener() {
        try {
            otpReceiver = new SMSReceiver();
            otpReceiver.setOTPListener(this);

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION);
            registerReceiver(otpReceiver, intentFilter);

            SmsRetrieverClient client = SmsRetriever.getClient(this);

            Task<Void> task = client.startSmsRetriever();
            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                }
            });

            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onOTPReceived(String message) {
        // the OTP digits sit at positions 4..7 of the retrieved message
        editOtp.setText(message.substring(4,8));
        // The receiver is unregistered after the first delivered message, so a later SMS cannot
        // overwrite the box.
        if(otpReceiver != null)
            unregisterReceiver(otpReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The receiver may already be unregistered by onOTPReceived, and unregistering twice
            // throws IllegalArgumentException, which is caught here.
            unregisterReceiver(otpReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onOTPReceivedError(String error) {

    }

    @Override
    public void onOTPTimeOut() {

    }

    /**
     * Handles only positions 0 and 1, matching the two entries in capacities; any other position
     * leaves tankercapacitynum unchanged.
     */
    public class CustomOnItemSelectedListener implements
            android.widget.AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                   long id) {
            if (pos == 0) {
                tankercapacitynum = "1";

            } else if (pos == 1) {
                tankercapacitynum = "2";
            }
        }

        public void onNothingSelected(AdapterView<?> arg0) {
        }

    }


    /**
     * Returns true when the booking date should be rejected. The caller expects dd-MM-yyyy text.
     */
    public boolean checkDateDiff(String bookingDate) {
        boolean retFlag = false;
        Calendar bookingDay = Calendar.getInstance();
        // split takes a regex, and the escaped hyphen splits on a plain "-". The fields are set on
        // a Calendar that still holds the current time of day, so only the date part differs from
        // now.
        String[] dateParts = bookingDate.split("\\" + "-");
        System.out.println("dob............." + bookingDate);
        bookingDay.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dateParts[0]));
        bookingDay.set(Calendar.MONTH, Integer.parseInt(dateParts[1]) - 1);
        bookingDay.set(Calendar.YEAR, Integer.parseInt(dateParts[2]));
        Calendar today = Calendar.getInstance();
        today.setTime(new Date());

        // The difference is today minus the booking date. For a date picked three days ahead it is
        // about minus three days, so dayCount is about -3 and yrCount is 0.
        long diff = today.getTime().getTime() - bookingDay.getTime().getTime(); // result in millis

        // Integer division truncates toward zero, so partial days are dropped; yrCount is then
        // dayCount divided by 365, again truncated.
        int dayCount = (int) (diff / (24 * 60 * 60 * 1000));
        System.out.println("diff in days............" + dayCount);
        int yrCount = dayCount / 365;
        System.out.println("diff in yrs............" + yrCount);

        // This branch runs when today is the first of the month, where yrCount must exceed 28;
        // otherwise it must exceed 30. A yrCount of 0 or less, as from the picker's ten-day
        // window, returns false.
        if (((today.get(Calendar.DAY_OF_MONTH)) + 1) == 2) {
            if (yrCount > 28)
                retFlag = true;
        } else {
            if ((yrCount > 30) || (yrCount > 31))
                retFlag = true;
        }
        System.out.println("retFlag.................." + retFlag);
        return retFlag;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the onCreate language check on every resume, so a language change made on
        // another screen shows when the user comes back.
        if(Helper.lan_str.trim().equalsIgnoreCase("english")) {
            tv_lang.setText(" తె ");
            index = 0;
        } else {
            tv_lang.setText(" En ");
            index = 1;
        }
        setValues(index);
    }

    /**
     * Uses the tapped view's window token to close the soft keyboard. A missing manager or view
     * skips the call, and any exception is only printed.
     */
    public void hideKeyboard(Context context, View view) {
        try {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null && view != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets every label, button text and hint in one language, plus the default progress title.
     * Values other than 0 or 1 change nothing.
     */
    public void setValues(int ind) {
        if (ind == 0) {
            text2.setText("Please enter the following");
            texttankercap.setText("Tanker Capacity");
            texttankerwithmotor.setText("Tanker with motor");
            textdate.setText("Required Date");
            texttime.setText("Required Time");
            save.setText("Submit");
            headtext.setText("Book A Tanker");
            dateedit.setHint("Enter Date");
            timedit.setHint("Enter Time");
            prg_Str="Tanker Booking please wait.....";
        } else if (ind == 1) {
            text2.setText("దయచేసి ఈ క్రింద వాటిని నింపండి");
            texttankercap.setText("ట్యాంకర్ సామర్ధ్యం");
            texttankerwithmotor.setText("మోటర్ తో  కలిసిన ట్యాంకర్");
            textdate.setText("కావలిసిన తేదీ");
            texttime.setText("కావలిసిన సమయం");
            save.setText("పంపండి  ");
            headtext.setText("ట్యాంకర్ బుకింగ్");
            dateedit.setHint("తేది ని ఎంటర్ చేయండి");
            timedit.setHint("సమయం ని ఎంటర్ చేయండి");
            prg_Str="దయచేసి వేచి ఉండండి...";
        }
    }

    static class ListContent {
        TextView name;
    }

    /**
     * Supplies the two capacity rows to the spinner. BaseAdapter's drop-down view falls back to
     * getView, so the closed spinner and its list share one row layout.
     */
    public class MyArrayAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyArrayAdapter(TankerBooking context) {
            // Cache the LayoutInflater to avoid asking for a new one each time.
            mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return capacities.length;
        }

        /**
         * Returns the position itself instead of the label. Selection is read through the
         * listener's position, so nothing here looks up an item object.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A ViewHolder keeps a reference to the row's TextView to avoid
            // repeated calls to findViewById().
            ListContent holder;

            // Reuse convertView when available; inflate only when it is null.
            if (convertView == null) {
                // Inflates with no parent, so the row's root layout parameters are not resolved
                // against the spinner.
                convertView = mInflater.inflate(R.layout.my_spinner_style,
                        null);

                holder = new ListContent();
                holder.name = (TextView) convertView.findViewById(R.id.spinnertext);

                convertView.setTag(holder);
            } else {
                holder = (ListContent) convertView.getTag();
            }

            // The position indexes capacities directly and stays in range because getCount returns
            // that array's length.
            holder.name.setText("" + capacities[position]);

            return convertView;
        }

    }


    /**
     * Requests the OTP for the stored consumer number and mobile number. On success the OTP in the
     * reply is kept in otp; otherwise the user is told why and may close the screen.
     */
    public class OtpData extends AsyncTask<Void, Void, Void> {
        ProgressDialog progrss = new ProgressDialog(
                TankerBooking.this);

        SharedPreferences sharedpreferences;
        String phnum;

        /**
         * Runs on the UI thread when the click handler creates the task. The mobile number is read
         * from the same "temp" preferences file onCreate uses, under the "number" key.
         */
        public OtpData() {

            Context context = getApplicationContext();
            sharedpreferences = context.getSharedPreferences("temp",
                    Context.MODE_PRIVATE);
            phnum = sharedpreferences.getString("number", null);
        }

        /**
         * Replaces the shared prg_Str with an OTP-specific title in the current language before
         * showing a non-cancelable progress dialog.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            if(index==0){
                prg_Str="Otp please wait.....";
            }else if(index==1){
                prg_Str="దయచేసి వేచి ఉండండి...";
            }
            progrss.setTitle(prg_Str);
            progrss.setCancelable(false);
            progrss.show();

            responseDump = "";
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // On this worker thread the permit-all policy lifts any StrictMode checks for the
            // network call that follows.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);

            SoapObject request = new SoapObject(NAMESPACE, "VerifyCANMobileNoForOTPTankerBookingInMobileApp");

            request.addProperty("can", cannumber);
            request.addProperty("mobileno", phnum);

            // SOAP 1.1 envelope with dotNet set, so ksoap2 encodes the request the way a .NET
            // service expects; the property names must match the service's parameter names.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
            envelope.setOutputSoapObject(request);
            envelope.dotNet = true;
            try {
                HttpTransportSE transport = new HttpTransportSE("https://erp.zennetec.gov.in:91/CTL/ERP/EIF/CommonService/IL/IRightenSoftRegGrievanceUC?wsdl");
                Log.i("bodyout", "" + envelope.bodyOut.toString());
                transport.call(OTP_SOAP_ACTION_PREFIX, envelope);

                Object result = envelope.getResponse();
                System.out.println("result :" + result);
                responseDump = String.valueOf(result);
                System.out.println("response" + responseDump);
            } catch (Exception e) {
                e.printStackTrace();
                // Any transport or parsing failure becomes this message. onPostExecute then falls
                // into its error branch, because the text does not start with "1".
                responseDump = "Unable to get the OTP, try again";
            }

            return null;

        }


        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progrss.dismiss();

            // A reply starting with "1" is a success. The OTP is taken as the text between the
            // first and second colon, for example "1:<otp>" yields the part after the colon.
            if (responseDump.startsWith("1")) {


                        String[] ResponseFull = responseDump.split(":");
                        String result1 = ResponseFull[1];

                        try {
                            otp = ResponseFull[1];
                            getOtp.setText("Resend Otp");
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
            } else {
                Toast.makeText(TankerBooking.this,responseDump, Toast.LENGTH_LONG).show();
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        TankerBooking.this);

                alertDialogBuilder.setTitle("Tanker Booking");
                alertDialogBuilder.setIcon(R.drawable.canblue);


                // Both a toast and a dialog show the raw reply. Ok closes the activity, and Cancel
                // keeps it open so the user can try again.
                alertDialogBuilder.setMessage(responseDump)
                        .setCancelable(false)
                        .setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {

                                        dialog.cancel();

                                        TankerBooking.this.finish();
                                    }
                                })
                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {

                                        dialog.cancel();
                                    }
                                });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

            }

        }
    }


    /**
     * Posts the booking built from the fields the submit handler filled. On a reply beginning with
     * "result" it opens TankerEligibility; otherwise it shows the reply the same way OtpData does.
     */
    public class soapdata extends AsyncTask<Void, Void, Void> {
        ProgressDialog progrss = new ProgressDialog(TankerBooking.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(index==0){
                prg_Str="Tanker Booking please wait.....";
            }else if(index==1){
                prg_Str="దయచేసి వేచి ఉండండి...";
            }

            progrss.setTitle(prg_Str);
            progrss.setCancelable(false);
            progrss.show();

            // Cleared so that if the call fails before assigning, the check in onPostExecute sees
            // an empty string and takes the error branch.
            responseDump = "";
        }


        @SuppressWarnings("static-access")
        @Override
        protected Void doInBackground(Void... params) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);

            SoapObject request = new SoapObject(NAMESPACE, METHOD);


            // capacity carries the spinner code ("1" or "2") and withMotor carries "1" or "0" from
            // the radio group.
            request.addProperty("can", cannumber);
            request.addProperty("capacity", tankercapacitynum);
            request.addProperty("withMotor", motorst);
            // Date and time are joined by one space, for example "05-03-<year> 09:05", in the
            // dd-MM-yyyy HH:mm layout the two pickers produce.
            request.addProperty("requiredDateTime", datest + " " + timest);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
            envelope.setOutputSoapObject(request);
            envelope.dotNet = true;
            try {
                HttpTransportSE transport = new HttpTransportSE("https://erp.zennetec.gov.in:91/CTL/ERP/EIF/CommonService/IL/IRightenSoftRegGrievanceUC?wsdl");
                Log.i("bodyout", "" + envelope.bodyOut.toString());
                transport.call(SOAP_ACTION_PREFIX, envelope);

                Object result = envelope.getResponse();
                System.out.println("result :" + result);
                responseDump = String.valueOf(result);
                System.out.println("response" + responseDump);
            } catch (Exception e) {
                e.printStackTrace();
                responseDump = "Unable to book the tanker, try again";
            }

            return null;

        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progrss.dismiss();

            // Success is recognised only by the "result" prefix. The value after the first colon
            // is passed on, and the branch on its leading "1" only prints it.
            if (responseDump.startsWith("result")) {


                String[] ResponseFull = responseDump.split(":");
                String result1 = ResponseFull[1];

                if (ResponseFull[1].startsWith("1")) {
                    String cid = ResponseFull[1];
                    System.out.println(cid);
                } else {
                    System.out.println(result1);
                }

                Intent intent = new Intent(TankerBooking.this,
                        TankerEligibility.class);

                // TankerEligibility receives the reply's second colon-separated field under the
                // "secretpin" extra.
                intent.putExtra("secretpin", ResponseFull[1]);
                startActivity(intent);

            } else {
                Toast.makeText(TankerBooking.this,responseDump, Toast.LENGTH_LONG).show();
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        TankerBooking.this);

                alertDialogBuilder.setTitle("Tanker Booking");
                alertDialogBuilder.setIcon(R.drawable.canblue);


                alertDialogBuilder.setMessage(responseDump)
                        .setCancelable(false)
                        .setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {

                                        dialog.cancel();

                                        TankerBooking.this.finish();
                                    }
                                })
                        .setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {

                                        dialog.cancel();
                                    }
                                });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

            }
        }
    }


    /**
     * Parses inputTime with a Joda pattern in the default zone, then converts the result to the
     * device's default time zone. A string that does not match the pattern throws from
     * parseDateTime.
     */
    public static DateTime getItemDate(String inputTime, String pattern) {
        return DateTimeFormat.forPattern(pattern)
                .parseDateTime(inputTime).withZone(DateTimeZone.getDefault());
    }

    /**
     * Base64-decodes the string with no padding and no line wrapping, then reads one
     * Java-serialized object from the bytes. Any decoding or deserialization failure is printed
     * and yields null.
     */
    private Object stringToObject(String encodedObject) {
        try {
            return new ObjectInputStream(new Base64InputStream(
                    new ByteArrayInputStream(encodedObject.getBytes()),
                    android.util.Base64.NO_PADDING | android.util.Base64.NO_WRAP))
                    .readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Formats the date as day, short month name, year and a 12-hour clock time, using the default
     * locale, and returns the text typed as Object.
     */
    private static Object getSOAPDateString(Date myDate) {
        SimpleDateFormat simpledateformat = new SimpleDateFormat(
                "dd-MMM-yyyy hh:mm:ss");
        String sDate = simpledateformat.format(myDate);
        return sDate;
    }

}
