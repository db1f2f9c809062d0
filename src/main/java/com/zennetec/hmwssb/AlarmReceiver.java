/*
 * Handles an alarm broadcast by looking up the consumer whose CAN and mobile number are stored in
 * the "temp" preferences, through the GetConsumerInformation SOAP method. The blocking call runs
 * on a worker thread and stores the reply text in responseDumpone. A post back to the receiver's
 * thread then reads that text. An empty reply cancels the repeating alarm and shows a toast.
 * Otherwise the reply is cut into fields, and a notification is posted when the outstanding amount
 * is above 10.
 */
package com.zennetec.hmwssb;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class AlarmReceiver extends BroadcastReceiver {

    NotificationManager notificationManager;
    Notification myNotification;
    /**
     * A fixed id, so each new notification replaces the previous one instead of adding another.
     */
    private static final int MY_NOTIFICATION_ID=1;
    /**
     * Text form of the SOAP reply, set only when the call succeeds and read afterwards by
     * repeatnotify.
     */
    String responseDumpone;
    public final String SOAP_ACTION_PREFIX_ONE = "http://tempuri.org/IRightenSoftRegGrievanceUC/GetConsumerInformation";
    public final String METHOD_ONE = "GetConsumerInformation";
    public final String NAMESPACE_ONE = "http://tempuri.org/";
    AlarmReceiver alarmReceiver;
    String message,phnum,cannumber,name,addresss,address;
    String []cannumsplit=null;

    @Override
    public void onReceive(final Context context, Intent intent) {
        System.out.println("sercive on");
        // The "responseDumpone" extra supplies the notification's body text; a broadcast without
        // extras throws here.
        message = intent.getExtras().getString("responseDumpone");
        SharedPreferences sharedPreferences = context.getSharedPreferences("temp", Context.MODE_PRIVATE);
        // Both values default to null when absent and are sent to the service as given.
        phnum = sharedPreferences.getString("number", null);
        cannumber = sharedPreferences.getString("canst", null);
        // The board is asked on a worker thread; the reply is handled back on the main thread.
        final PendingResult pendingResult = goAsync();
        // A no-argument Handler binds to the looper of the thread running onReceive, so the post
        // below runs there and not on the worker.
        final Handler mainHandler = new Handler();
        new Thread(new Runnable() {
            public void run() {
                // notification() returns only after the call finishes or fails, so responseDumpone
                // is already written when the posted repeatnotify reads it.
                notification();
                mainHandler.post(new Runnable() {
                    public void run() {
                        repeatnotify(context);
                        // finish must come last, after repeatnotify; goAsync keeps the broadcast
                        // alive only until this call.
                        pendingResult.finish();
                    }
                });
            }
        }).start();
}
    public void notification() {

        // permitAll lifts the thread checks for the blocking SOAP call below.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // The property names "can" and "mobileNo" must match the parameter names the service
        // expects.
        SoapObject request = new SoapObject(NAMESPACE_ONE, METHOD_ONE);
        request.addProperty("can", cannumber);
        request.addProperty("mobileNo",phnum);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER10);
        envelope.setOutputSoapObject(request);
        // Serializes the request in the form .NET SOAP services expect.
        envelope.dotNet = true;

        try {
            HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    "https://erp.water-board.example:91/CTL/ERP/EIF/CommonService/IL/IRightenSoftRegGrievanceUC?wsdl");
            Log.i("bodyout", "" + envelope.bodyOut.toString());

            // Blocks until the reply arrives. Any failure, including the cast below, is only
            // printed, which leaves responseDumpone unset so repeatnotify does nothing.
            androidHttpTransport.call(SOAP_ACTION_PREFIX_ONE, envelope);

            SoapObject result = (SoapObject) envelope.bodyIn;
            System.out.println("result :" + result);
            // String.valueOf turns a null body into the text "null". That text holds no "Address",
            // so the split below fails and the catch at the end absorbs it.
            responseDumpone = String.valueOf(result);
            System.out.println("alaramreponseee" +responseDumpone);
        }
        catch (Exception e  ) {


            e.printStackTrace();
        }

    }

    private void repeatnotify(Context context) {
        try {
            if (responseDumpone != null) {

                // This is how ksoap2 prints an empty result, so the stored details match no
                // consumer.
                if (responseDumpone.contains("GetConsumerInformationResult=anyType{}")) {

                    try {
                        // stops the daily reminder that TankerGreviance set for these details
                        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(
                                PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class), 0));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(context, "Enter valid Details", Toast.LENGTH_LONG).show();

                } else {
                    System.out.println("enter else");

                    // Takes the text between the first and second "Address" in the reply. Its
                    // ';'-separated pieces, in order, are address, CAN, category, email, mobile,
                    // name, outstanding amount and pipe size. Each piece keeps its key= prefix;
                    // only the amount has its prefix removed.
                    String[] split_one = responseDumpone.split("Address");
                    System.out.println("splittwo" + split_one[1]);
                    addresss = split_one[1];
                    cannumsplit = addresss.split(";");
                    String address = cannumsplit[0];
                    String can = cannumsplit[1];
                    String catagory = cannumsplit[2];
                    String email = cannumsplit[3];
                    String mobilenum = cannumsplit[4];
                    String name = cannumsplit[5];
                    // Example: the piece " OutstandingAmount=250.5" becomes " 250.5", and
                    // parseDouble ignores the leading space and yields 250.5.
                    String outstandingamount1 = cannumsplit[6].replace("OutstandingAmount=", "");
                    String waterpipesize = cannumsplit[7];

                    Log.d("outstanding amount", "repeatnotify: " + outstandingamount1);
                    // A non-numeric amount throws NumberFormatException, and a reply with fewer
                    // than eight pieces throws on the index. The outer catch logs both, and no
                    // notification is shown.
                    if (outstandingamount1 != null && Double.parseDouble(outstandingamount1) > 10) {


                        Intent intent = new Intent(context, Notificationnew.class);
                        // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request
                        // code 0, so a tap always opens Notificationnew from this latest alert.
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                        myNotification = new NotificationCompat.Builder(context)
                                .setContentTitle("Water Utility Notification!")
                                .setContentText(message)
                                .setTicker("Notification!")
                                .setWhen(System.currentTimeMillis())
                                .setContentIntent(pendingIntent)
                                .setDefaults(Notification.DEFAULT_SOUND)
                                .setAutoCancel(true)
                                .setSmallIcon(R.drawable.logo)
                                .build();

                        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.notify(MY_NOTIFICATION_ID, myNotification);
                    }
                }
            }
        }catch (Exception e){
            // Every parsing or notification failure ends here and is only logged.
            Log.d("exception", "repeatnotify: "+e.toString());

        }

    }


}
