/*
 * Shows one past paper, taking its location and title from the "URL" and "name" intent extras. In
 * offline mode the location is a local file path shown in a zoomable image, with the action row
 * and ad hidden. Online, the location is loaded into a WebView whose WebClientClass keeps a
 * progress dialog up while the page loads, and the ad and the download/share row are shown.
 * Download asks for any missing runtime permissions and then hands pdfUrl to DownloadImage. Share
 * sends the same pdfUrl as plain text through a chooser.
 */
package com.evdaren.Activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evdaren.DataStructures.StaticData;
import com.evdaren.JavaClasses.DownloadImage;
import com.evdaren.JavaClasses.TouchImageView;
import com.evdaren.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class PaperDetailsActivity extends AppCompatActivity implements View.OnClickListener {
    WebView webView;
    ImageView download, share;
    ImageView favourite;
    /**
     * Holds a local file path in offline mode, or a web URL with spaces encoded as %20 online;
     * share and download both use this same value.
     */
    String pdfUrl;
    String title;
    TouchImageView fullImage;
    Menu menu;
    RelativeLayout upp_menu;
    private AdView mAdView;
    ActionBar actionBar;
    CoordinatorLayout coordinatorLayout;
    Toolbar toolbar;
    @SuppressLint({"RestrictedApi", "SetJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paper_details);

        coordinatorLayout = findViewById(R.id.coordinatorlayout);
        mAdView = findViewById(R.id.ad_view);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();

        pdfUrl = getIntent().getStringExtra("URL");
        title =  getIntent().getStringExtra("name");

        if (actionBar !=null){
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDefaultDisplayHomeAsUpEnabled(true);
        }

        webView = findViewById(R.id.fullimageview);
        download = findViewById(R.id.download);
        upp_menu = findViewById(R.id.sub_menu);
        fullImage = findViewById(R.id.fullimageview1);
        share = findViewById(R.id.share);

        download.setOnClickListener(this);
        share.setOnClickListener(this);

        // Overview mode plus a wide viewport make the page open fitted to the screen width, and
        // the zoom settings let the user enlarge it.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        CookieManager.getInstance().setAcceptCookie(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.requestFocus();

        // StaticData.offlinemode is a global flag set elsewhere, so the same intent extra is read
        // as either a file path or a URL.
        if (StaticData.offlinemode) {
            fullImage.setVisibility(View.VISIBLE);
            upp_menu.setVisibility(View.GONE);
            mAdView.setVisibility(View.GONE);
            // Drawable.createFromPath returns null when the file cannot be decoded, which leaves
            // the image view empty.
            fullImage.setImageDrawable(Drawable.createFromPath(pdfUrl));
        }
        else {
            // Only spaces are encoded, so "Paper 2019.pdf" becomes "Paper%202019.pdf" and every
            // other character is passed through as is.
            pdfUrl = pdfUrl.replace(" ", "%20");
            initializeAd();
            upp_menu.setVisibility(View.VISIBLE);
            fullImage.setVisibility(View.GONE);

            // The client is installed before loadUrl so the first onPageStarted already shows the
            // loading dialog.
            WebClientClass webViewClient = new WebClientClass();
            webView.setWebViewClient(webViewClient);
            webView.loadUrl(pdfUrl);
        }
    }

    private void initializeAd() {
        String TEST_DEVICE_ID = "B3EEABB8EE11C2BE770B684D95219ECB";

        // addTestDevice makes the listed device receive test ads; other devices get normal ad
        // requests.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(TEST_DEVICE_ID)
                .build();

        mAdView.loadAd(adRequest);
    }

    /**
     * Restarts the app from SplashActivity and closes this screen so it is not left on the back
     * stack.
     */
    public void resume(){
        Intent intent = new Intent(this,SplashActivity.class);
        startActivity(intent);
        finish();
    }
    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()){

            case R.id.download:
                // checkPermissions() starts the download itself
                checkPermissions();
                break;
            case R.id.share:
                Intent i=new Intent(android.content.Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                i.putExtra(Intent.EXTRA_TEXT, pdfUrl);
                startActivity(Intent.createChooser(i, "Share using"));
                break;
        }
    }

    private void checkPermissions() {
        // Below API 23 permissions are granted at install time, so only newer devices build a
        // runtime request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            List<String> permissions = new ArrayList<String>();
            if(checkSelfPermission(Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED){
                permissions.add(Manifest.permission.INTERNET);
            }
            if(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            // Only permissions not yet granted are requested; if WRITE_EXTERNAL_STORAGE alone is
            // missing, the array has one element, and request code 1 identifies this request.
            if(permissions.size()>0){
                String[] permissionsA = new String[permissions.size()];
                for(int b = 0;b<permissionsA.length;b++){
                    permissionsA[b] = permissions.get(b);
                }
                requestPermissions(permissionsA,1);
            }
        }

        // requestPermissions returns at once, so the download task starts in the same call without
        // waiting for onRequestPermissionsResult.
        new DownloadImage(PaperDetailsActivity.this).execute(pdfUrl);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is empty when the request was cancelled
        if(grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED){
            // Only the first result decides the toast; with READ and WRITE requested, a denied
            // WRITE alone shows nothing.
            Toast.makeText(getApplicationContext(),"Grant Permission to Download PastPaper",Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Each client owns one ProgressDialog made with the activity context. It is shown on every
     * page start, redirects included, and dismissed when a page finishes.
     */
    public class WebClientClass extends WebViewClient {
        ProgressDialog pd = new ProgressDialog(PaperDetailsActivity.this);
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            pd.setMessage("Loading Paper..");
            pd.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            pd.dismiss();
        }
    }
}
