/*
 * Shows a fixed Facebook page in an in-app WebView when a network is active, and otherwise a long
 * toast asking the user to connect. startWebView installs a WebViewClient that keeps link
 * navigation in the same view and shows a loading dialog while a page loads. It then enables
 * JavaScript and loads the URL. The back key walks the WebView history before leaving the
 * activity.
 */
package com.zennetec.hmwssb;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class Facebook_Page extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_facebook__page);
        // An empty builder detects nothing, so this replaces the process-wide VM policy with one
        // that reports no violations.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        webView = (WebView) findViewById(R.id.webView1);

        ConnectivityManager connMgr = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, and only then is the page
        // skipped.
        if (networkInfo == null) {
            Toast.makeText(Facebook_Page.this, "No Internet Connection , Connect to Internet and try again", Toast.LENGTH_LONG).show();
        } else {
            startWebView("https://m.facebook.com/HMWSSB?tsid=0.9689401993528008&source=typeahead");
        }
    }

    private void startWebView(String url) {

        //If you will not use this method url links are opeen in new browser not in webview
        webView.setWebViewClient(new WebViewClient() {

            // Shared across loads: it is created on the first resource of a page and cleared on
            // finish, so each page load gets one dialog rather than one per resource.
            ProgressDialog progressDialog;
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }


            //Show loader on url load
            @Override
            public void onLoadResource(WebView view, final String url) {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(Facebook_Page.this);
                    progressDialog.setMessage("Loading...");
                    progressDialog.show();
                }
            }

            public void onPageFinished(WebView view, String url) {
                // If a page finishes before any resource created the dialog, progressDialog is
                // null and the resulting exception is caught here.
                try {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });


        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webView.loadUrl(url);
    }

    // Web View Back Action
    @Override
    public void onBackPressed() {

        if (webView.canGoBack()) {
            webView.goBack();
        } else {

            super.onBackPressed();
        }

    }
}
