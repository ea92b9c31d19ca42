/*
 * Runs the first screen: an offline checkbox and a button that loads the classes. The checkbox is
 * stored as the string "true" or "false" under "isChecked" in the default shared preferences each
 * time it changes. The button calls classesService, which shows a progress dialog and requests
 * every class. Parsed classes go into StaticData.SubList before SubListDialog is shown under the
 * tag "classes". A failed request or an empty list shows a Snackbar whose Retry runs
 * classesService again.
 */
package com.evdaren.Activities;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.widget.CheckBox;

import com.evdaren.DataStructures.StaticData;
import com.evdaren.DataStructures.WebData;
import com.evdaren.Fragments.SubListDialog;
import com.evdaren.R;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * The first screen when no board is saved. "Select Class" loads the classes into
 * StaticData.SubList and shows them in SubListDialog; "Offline Mode" stores "isChecked" as "true"
 * or "false" in the default preferences, where the splash reads it.
 */
public class MainActivity extends AppCompatActivity {

    CoordinatorLayout coordinatorLayout;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        coordinatorLayout = findViewById(R.id.coordinatorlayout);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        CheckBox offline = findViewById(R.id.offline);
        // The flag is stored as text, so it is compared with "true"; a missing key reads as
        // "false" and leaves the box unchecked.
        offline.setChecked(preferences.getString("isChecked", "false").equals("true"));
        // apply() writes in the background, and each toggle is stored as soon as it happens.
        offline.setOnCheckedChangeListener((button, checked) ->
                preferences.edit().putString("isChecked", String.valueOf(checked)).apply());

        findViewById(R.id.select_class).setOnClickListener(view -> classesService());
    }

    private void classesService() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Getting Classes...");
        progressDialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        // Unlike the subjects request, this one sends no parameters.
        client.get("http://m.pastpapers.example/API/PastPaper/PastPaperFunction.asmx/GetAllClasses", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                progressDialog.dismiss();
                showError();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                progressDialog.dismiss();
                StaticData.serviceCall = WebData.parse(new Gson(), responseString);
                // Clearing first keeps classes from an earlier load out of the dialog.
                StaticData.SubList.clear();
                StaticData.SubList.addAll(StaticData.serviceCall.Classes);
                // The dialog opens only once SubList is filled; an empty list goes to the same
                // error as a failed request.
                if (!StaticData.SubList.isEmpty()) {
                    new SubListDialog().show(getSupportFragmentManager(), "classes");
                } else {
                    showError();
                }
            }
        });
    }

    private void showError() {
        // The Snackbar stays on screen until the user acts, and Retry repeats the whole classes
        // request.
        Snackbar.make(coordinatorLayout, "Error Retrieving Data", Snackbar.LENGTH_INDEFINITE)
                .setActionTextColor(getResources().getColor(R.color.md_white_1000))
                .setAction("Retry", view -> classesService())
                .show();
    }
}
