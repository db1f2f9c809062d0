/*
 * Shows one bill-history transaction passed in through Intent extras, with its labels in English
 * or Telugu, and can save a screenshot of the screen as a PDF. onCreate reads the extras and binds
 * the views, then chooses the language from the shared Helper.lan_str. onResume makes the same
 * choice again, so a language change made elsewhere is picked up. setValues fills every label from
 * the stored strings and the index field. Tapping the language box flips index and Helper.lan_str
 * together. The save button renders the window into a bitmap and writes it into a timestamped file
 * under Download/HMWSSB-PDF.
 */
package com.zennetec.hmwssb;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BillHistory_ListDetailsActivity extends Activity {
    /**
     * Raw values copied from the launching Intent's extras in onCreate; setValues formats them
     * into the labels again on every language change.
     */
    String Consumption, CurrentReading, OtherCharges, ReadingDate, TransactionDate, TransactionType,
            TransactionAmount, PaymentMode, TransactionNumber, ChargedQty;
    TextView consumptiontext, CurrentReadingtext, OtherChargetext, ReadingDatetext, TransactionDatetext, TransactionTypetext,
            TransactionAmounttext, PaymentModetext, TransactionNumbertext, netpay, date, quantity, headtext, tv_lang;
    String pdfresponse;
    Button pdfbutton;
    RelativeLayout rl_lang;
    Typeface typeface;
    /**
     * Selects the label language for setValues: 0 is English and 1 is Telugu. No other value is
     * ever assigned.
     */
    int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_bill_history__list_details);
        // Installs a VM policy built with no detections or penalties, replacing any VM policy set
        // earlier in the process.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        rl_lang = (RelativeLayout) findViewById(R.id.rl_lang);
        headtext = (TextView) findViewById(R.id.headtext);
        tv_lang = (TextView) findViewById(R.id.tv_lang);

        consumptiontext = (TextView) findViewById(R.id.consumption);
        CurrentReadingtext = (TextView) findViewById(R.id.currentreading);
        OtherChargetext = (TextView) findViewById(R.id.othercharges);
        ReadingDatetext = (TextView) findViewById(R.id.readingdate);
        TransactionDatetext = (TextView) findViewById(R.id.transactiondate);
        TransactionTypetext = (TextView) findViewById(R.id.transactiontype);
        TransactionAmounttext = (TextView) findViewById(R.id.transactionamount);
        PaymentModetext = (TextView) findViewById(R.id.paymentmode);
        TransactionNumbertext = (TextView) findViewById(R.id.transactionnum);
        netpay = (TextView) findViewById(R.id.netpay);
        date = (TextView) findViewById(R.id.date);
        quantity = (TextView) findViewById(R.id.quantity);
        typeface = Typeface.createFromAsset(getAssets(), "segoeui.ttf");
        consumptiontext.setTypeface(typeface);
        CurrentReadingtext.setTypeface(typeface);
        OtherChargetext.setTypeface(typeface);
        ReadingDatetext.setTypeface(typeface);
        TransactionDatetext.setTypeface(typeface);
        TransactionTypetext.setTypeface(typeface);
        TransactionAmounttext.setTypeface(typeface);
        PaymentModetext.setTypeface(typeface);
        TransactionNumbertext.setTypeface(typeface);
        netpay.setTypeface(typeface);
        date.setTypeface(typeface);
        quantity.setTypeface(typeface);


        // getString returns null for a missing key, and most of these values are later trimmed, so
        // any missing extra except PaymentMode, TransactionNumber and ChargedQty throws
        // NullPointerException here or in setValues.
        Consumption = getIntent().getExtras().getString("Consumption");
        CurrentReading = getIntent().getExtras().getString("CurrentReading");
        OtherCharges = getIntent().getExtras().getString("OtherCharges");
        ReadingDate = getIntent().getExtras().getString("ReadingDate");
        TransactionDate = getIntent().getExtras().getString("TransactionDate");
        TransactionType = getIntent().getExtras().getString("TransactionType");
        TransactionAmount = getIntent().getExtras().getString("TransactionAmount");
        PaymentMode = getIntent().getExtras().getString("PaymentMode");
        TransactionNumber = getIntent().getExtras().getString("TransactionNumber");

        ChargedQty = getIntent().getExtras().getString("ChargedQty");

        // Same text as the English labels, joined with newlines; unlike them it leaves PaymentMode
        // and TransactionNumber untrimmed.
        pdfresponse = ("Consumption : " + Consumption.trim() + "\nCurrentReading : " + CurrentReading.trim() + "\nOtherCharges : " + OtherCharges.trim() +
                "\nReadingDate : " + ReadingDate.trim() + "\nTransactionDate : " + TransactionDate.trim() + "\nTransactionType : " + TransactionType.trim() +
                "\nTransactionAmount : " + TransactionAmount.trim() + "\nPaymentMode : " + PaymentMode + "\nTransactionNumber : " + TransactionNumber);

        pdfbutton = (Button) findViewById(R.id.pdfbutton);
        pdfbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                converttopdf();
            }
        });


        // Any value other than "english", ignoring case and surrounding spaces, selects Telugu.
        // The toggle then shows the code of the other language.
        if (Helper.lan_str.trim().equalsIgnoreCase("english")) {
            tv_lang.setText(" తె ");
            index = 0;
        } else {
            tv_lang.setText(" En ");
            index = 1;
        }
        // setValues needs every view and value above already in place, so this call has to stay
        // after the extras are read and pdfbutton is bound.
        setValues(index);

        // Returning true consumes every event in the gesture, so the toggle runs once per tap, on
        // ACTION_UP, and never on the down or move events.
        rl_lang.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v == rl_lang) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {


                        if (index == 0) {

                            index = 1;  //Telugu
                            // Writing the choice back to Helper.lan_str lets onResume here, and
                            // any other code that reads it, keep the same language.
                            Helper.lan_str = "telugu";
                            tv_lang.setText(" En ");
                            setValues(index);
                        } else if (index == 1) {
                            tv_lang.setText(" తె ");
                            Helper.lan_str = "english";
                            index = 0;  //English
                            setValues(index);
                        }

                    }
                }


                return true;
            }
        });
    }

    /**
     * Rewrites every label for the given language: 0 gives English and 1 gives Telugu. Any other
     * value leaves the screen unchanged. Calling it again is harmless, since each call overwrites
     * the same views.
     */
    public void setValues( int index) {

        if (index == 0) {

            headtext.setText("Bill History");
            consumptiontext.setText("Consumption : " + Consumption.trim());
            CurrentReadingtext.setText("CurrentReading : " + CurrentReading.trim());
            OtherChargetext.setText("OtherCharges : " + OtherCharges.trim());
            ReadingDatetext.setText("ReadingDate : " + ReadingDate.trim());
            TransactionDatetext.setText("TransactionDate : " + TransactionDate.trim());
            TransactionTypetext.setText("TransactionType : " + TransactionType.trim());
            TransactionAmounttext.setText("TransactionAmount : " + TransactionAmount.trim());
            PaymentModetext.setText("PaymentMode : " + PaymentMode);
            TransactionNumbertext.setText("TransactionNumber : " + TransactionNumber);
            // Keeps only the part of the transaction date before the first "T", so a value of the
            // form dateTtime shows just the date. A value with no "T" gives a one-element array
            // whose only entry is the whole string.
            String[] dt = TransactionDate.split("T");
            // The summary lines are set only for these two exact, case-sensitive types. For any
            // other type, netpay, date and quantity keep the text they already had.
            if (TransactionType.equals("WaterBillDemand")) {
                netpay.setText("Bill Net pay - " + TransactionAmount);
                date.setText("Date - " + dt[0]);
                quantity.setText("Bill Quantity(KL) - " + ChargedQty);

            } else if (TransactionType.equals("WaterBillCollection")) {
                netpay.setText("Payment Amount - " + TransactionAmount);
                date.setText("Date - " + dt[0]);
                quantity.setText("Payment mode - " + PaymentMode);
            }

            pdfbutton.setText("Save to PDF");
        } else  if (index == 1) {

            headtext.setText("బిల్లు వివరాలు");
            consumptiontext.setText("వాడకం   : " + Consumption.trim());
            CurrentReadingtext.setText("ప్రస్తుత రీడింగ్ : " + CurrentReading.trim());
            OtherChargetext.setText("ఇతర వసూళ్ళు : " + OtherCharges.trim());
            ReadingDatetext.setText("రీడింగ్ తేది : " + ReadingDate.trim());
            TransactionDatetext.setText("లావాదేవీల తేది : " + TransactionDate.trim());
            TransactionTypetext.setText("లావాదేవీల రకం : " + TransactionType.trim());
            TransactionAmounttext.setText("లావాదేవీల మొత్తం : " + TransactionAmount.trim());
            PaymentModetext.setText("చెల్లింపు విధానం : " + PaymentMode);
            TransactionNumbertext.setText("లావాదేవీల నెంబర్ : " + TransactionNumber);
            // Same date split as the English branch, so both languages show the same date part.
            String[] dt = TransactionDate.split("T");
            if (TransactionType.equals("WaterBillDemand")) {
                netpay.setText("చెల్లించవలసిన మొత్తం - " + TransactionAmount);
                date.setText("తేది - " + dt[0]);
                quantity.setText("బిల్లు(KL) - " + ChargedQty);

            } else if (TransactionType.equals("WaterBillCollection")) {
                netpay.setText("చెల్లించిన డబ్బులు - " + TransactionAmount);
                date.setText("తేది - " + dt[0]);
                quantity.setText("చెల్లింపు విధానం - " + PaymentMode);
            }

            pdfbutton.setText("పి.డి.ఎఫ్ లో మార్చుట");

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate on first start as well, so setValues is called twice then. On later
        // resumes it applies any language chosen on another screen while this one was hidden.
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
     * The width and height arguments are not read. The bitmap is always scaled to 500 by 700
     * before it goes into the PDF.
     */
    public void createPDF(Bitmap bitmap, int width, int height) {

        Document document = new Document();

        try {

            // Creates the Download folder, then its HMWSSB-PDF subfolder, on primary external
            // storage when they are missing. The results of mkdirs are not checked.
            String downloadPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download";
            File dir = new File(downloadPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            String pdfFolderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/HMWSSB-PDF";

            File pdfFolder = new File(pdfFolderPath);
            if (!pdfFolder.exists()) {
                pdfFolder.mkdirs();
            }
            Log.d("PDFCreator", "PDF Path: " + pdfFolderPath);
            Date now = new Date();
            // The 24-hour clock down to the second gives each save its own name.
            SimpleDateFormat formatter = new SimpleDateFormat("ddMMyyyyHHmmss");
            String strDate = formatter.format(now);
            // Day, month, year, then the time, all as one digit string, for example BillHistory
            // followed by 14 digits and ".pdf".
            File file = new File(pdfFolder, "BillHistory" + strDate + ".pdf");
            // The writer must be attached before document.open(), and content can only be added
            // after open.
            PdfWriter.getInstance(document, new FileOutputStream(file));
            document.open();

            ByteArrayOutputStream blob = new ByteArrayOutputStream();
            // Stretches the screenshot to a fixed 500 by 700 pixels whatever its aspect ratio. It
            // is then JPEG-encoded at quality 100, so iText receives encoded image bytes rather
            // than a raw Bitmap.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 500, 700, true);
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, blob);
            byte[] bitmapdata = blob.toByteArray();

            Image image = Image.getInstance(bitmapdata);
            image.setAlignment(Image.MIDDLE);
            document.add(image);


        } catch (DocumentException de) {
            Log.e("PDFCreator", "DocumentException:" + de);
        } catch (IOException e) {
            Log.e("PDFCreator", "ioException:" + e);
        } catch (Exception e) {
            Log.e("PDFCreator", "Exception:" + e);
        } finally {
            // Closing in finally runs on success and on failure alike. On success it also finishes
            // the file.
            document.close();
        }


    }


    /**
     * Renders the whole window, status of every view included, at its current pixel size into an
     * ARGB_8888 bitmap and passes it to createPDF. The root view must already be laid out with a
     * non-zero size.
     */
    private void converttopdf() {
        View root = getWindow().getDecorView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        createPDF(bitmap, root.getWidth(), root.getHeight());
    }
}
