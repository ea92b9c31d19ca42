/*
 * Lists the subjects in StaticData.SubjectsList. When one is tapped, it fills
 * StaticData.PapersList with that subject's papers grouped by year and then opens PapersActivity.
 * In offline mode the groups are built from the StaticData.AllPapers that the splash screen
 * loaded, and a navigation drawer is shown. Online, papersService fetches the groups over HTTP for
 * the fixed class ID, the board from BOARDID() and the subject ID that the click handler stored in
 * StaticData. Back must be pressed twice within about four seconds, and the second press ends the
 * whole process.
 */
package com.evdaren.Activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.TextView;
import android.widget.Toast;

import com.evdaren.Adapters.BoardsRecycler;
import com.evdaren.DataStructures.PapersDS;
import com.evdaren.DataStructures.PastPapersListDS;
import com.evdaren.DataStructures.StaticData;
import com.evdaren.DataStructures.WebData;
import com.evdaren.R;
import com.google.android.gms.ads.AdRequest;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class SubjectsActivity extends AppCompatActivity {

    Toolbar toolbar;
    Drawer navDrawer;
    RecyclerView subjectsRV;
    BoardsRecycler subjectsRecycler;
    String name;
    /**
     * Counts Back presses inside the exit window: at 0 the next press only warns, at 1 it exits.
     * The timer thread in onBackPressed sets it back to 0.
     */
    int back = 0;
    TextView textView;
    /**
     * Sent as ClassId in every papers request; nothing in this class changes it from 2.
     */
    int ClassId = 2;
    ActionBar actionBar;
    CoordinatorLayout coordinatorLayout;
    Snackbar snackbar;
    ProgressDialog progressDialog;
    Menu menu;
    /**
     * Picks the board ID source. It uses the static BoardsActivity.boardID when the splash screen
     * found a saved institute, otherwise StaticData.boardId. papersService sends the result as
     * BoardId.
     */
    public String BOARDID() {

        if (SplashActivity.fromSavedInstitute) {
            return BoardsActivity.boardID;
        } else {
            return StaticData.boardId;
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_papers);
        textView = findViewById(R.id.txt1);
        textView.setText(StaticData.SubjectName);
        // The second lookup overwrites the subject name set just above, so the header reads
        // "Select Your Subject".
        textView = findViewById(R.id.txt1);
        textView.setText("Select Your Subject");
        coordinatorLayout = findViewById(R.id.coordinatorlayout);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Offline mode gets the navigation drawer; online mode shows an Up arrow instead.
            if (StaticData.offlinemode) {
                actionBar.setTitle("Select Subject");
                setNavigationDrawer();
            } else {
                actionBar.setTitle("Select Subject");
                actionBar.setHomeButtonEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDefaultDisplayHomeAsUpEnabled(true);
            }
        }
        subjectsRV = findViewById(R.id.classes_Rv);
        // With an empty subject list no adapter is attached, so the list stays blank and no tap
        // handler exists.
        if (!StaticData.SubjectsList.isEmpty()) {
            setView();
        }
    }

    private void setView() {
        subjectsRecycler = new BoardsRecycler(StaticData.SubjectsList, getApplicationContext());
        subjectsRV.setAdapter(subjectsRecycler);
        subjectsRV.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        subjectsRecycler.setOnListItemClickedListener((position, item) -> {

            // Offline taps group AllPapers locally. Online taps store the chosen subject in
            // StaticData and fetch the groups from the server.
            if (StaticData.offlinemode) {
                // Cleared first so that groups from a previously tapped subject do not carry over.
                StaticData.PapersList.clear();
                int subID = StaticData.SubjectsList.get(position).getId();
                StaticData.subjectID = String.valueOf(subID);
                ArrayList<String> years = new ArrayList<>();
                // Collects the distinct years of the tapped subject's papers, in order of first
                // appearance. For example, with "2015" listed, "2015-A" is still added.
                for (int i = 0; StaticData.AllPapers.size() > i; i++) {
                    if (StaticData.AllPapers.get(i).getSubjectID()==subID) {
                        if (!years.isEmpty()) {
                            boolean check = false;
                            for (int j = 0; years.size() > j; j++) {
                                if (StaticData.AllPapers.get(i).getYear().equals(years.get(j))) {
                                    check = true;
                                }
                            }

                            if (!check) {
                                years.add(StaticData.AllPapers.get(i).getYear());
                            }
                        } else {
                            years.add(StaticData.AllPapers.get(i).getYear());
                        }
                    }
                }
                // Builds one PapersDS per year, with that year's papers in AllPapers order. Papers
                // A (2014), B (2015) and C (2014) give years [2014, 2015] and the groups 2014:[A,
                // C] and 2015:[B]. Each group rescans all of AllPapers.
                for (int j = 0; years.size() > j; j++) {
                    ArrayList<PastPapersListDS> list = new ArrayList<>();
                    for (int i = 0; StaticData.AllPapers.size() > i; i++) {
                        // A paper joins group j when that group's year is the paper's year.
                        if (StaticData.AllPapers.get(i).getSubjectID() ==subID && years.get(j).equals(StaticData.AllPapers.get(i).getYear())) {
                            list.add(new PastPapersListDS(StaticData.AllPapers.get(i).getPastPaperID(), StaticData.AllPapers.get(i).getPastPaperName(), StaticData.AllPapers.get(i).getPastPaperPath()));
                        }
                    }
                    StaticData.PapersList.add(new PapersDS(years.get(j), list));
                }
                StaticData.SubjectName = StaticData.SubjectsList.get(position).getName();
                // When no stored paper matches the subject, an indefinite Snackbar appears, and
                // its Retry runs the network request in papersService.
                if (!StaticData.PapersList.isEmpty()) {
                    StaticData.first = true;
                    Intent i = new Intent(SubjectsActivity.this, PapersActivity.class);
                    i.putExtra("Class", name);
                    startActivity(i);
                } else {
                    snackbar = Snackbar.make(coordinatorLayout, "Error Retrieving Data", Snackbar.LENGTH_INDEFINITE)
                            .setActionTextColor(getResources().getColor(R.color.md_white_1000))
                            .setAction("Retry", view -> papersService());
                    snackbar.show();
                }
            } else {
                StaticData.first = true;
                // papersService reads subjectID from StaticData, so it has to be set before the
                // call below.
                StaticData.subjectID = String.valueOf(StaticData.SubjectsList.get(position).getId());
                StaticData.SubjectName = StaticData.SubjectsList.get(position).getName();
                papersService();
            }
        });
    }

    /**
     * Shows a progress dialog that cannot be cancelled, and it blocks the screen until either
     * callback dismisses it. The client is created on the main thread, and AsyncHttpClient
     * delivers its callbacks there, so the handler updates views directly.
     */
    private void papersService() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Getting Past Papers...");
        progressDialog.show();
        RequestParams params = new RequestParams();
        params.put("ClassId", ClassId);
        // The value depends on SplashActivity.fromSavedInstitute; see BOARDID.
        params.put("BoardId", BOARDID());
        params.put("SubjectId", StaticData.subjectID);
        AsyncHttpClient client = new AsyncHttpClient();
        client.get("http://api.edu-portal.example/API/PastPaper/PastPaperFunction.asmx/GetGetYearWithPastPaperByClassIdBoardIdSubjectId", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Any failure, including a non-2xx status, keeps a Snackbar up until its Retry
                // starts a fresh request with a new dialog.
                snackbar = Snackbar.make(coordinatorLayout, "Error Retrieving Data", Snackbar.LENGTH_INDEFINITE)
                        .setActionTextColor(getResources().getColor(R.color.md_white_1000))
                        .setAction("Retry", view -> papersService());
                snackbar.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Gson gson = new Gson();
                // Clearing before addAll stops repeated calls from appending to an earlier
                // subject's groups. The whole parsed response is also kept in
                // StaticData.serviceCall.
                StaticData.PapersList.clear();
                StaticData.serviceCall = WebData.parse(gson, responseString);
                StaticData.PapersList.addAll(StaticData.serviceCall.Papers);
                // An empty Papers list is treated like a failure and offers the same Retry. Unlike
                // the offline path, this path passes no "Class" extra.
                if (!StaticData.PapersList.isEmpty()) {
                    Intent i = new Intent(SubjectsActivity.this, PapersActivity.class);
                    startActivity(i);
                } else {
                    snackbar = Snackbar.make(coordinatorLayout, "Error Retrieving Data", Snackbar.LENGTH_INDEFINITE)
                            .setActionTextColor(getResources().getColor(R.color.md_white_1000))
                            .setAction("Retry", view -> papersService());
                    snackbar.show();
                }


            }
        });
    }

    private void initializeAd() {

        // Add a test device to show Test Ads
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();
    }

    /**
     * Built only from onCreate in offline mode, where the toolbar has no Up arrow.
     */
    private void setNavigationDrawer() {

        navDrawer = new DrawerBuilder()
                .withActivity(this)
                .withToolbar(toolbar)
                .withHeader(R.layout.navheader)
                .addDrawerItems(new PrimaryDrawerItem().withName(R.string.BackToApp).withIcon(R.drawable.app_logo_small),
                        new DividerDrawerItem(),
                        new SecondaryDrawerItem().withName("Favourites").withIcon(GoogleMaterial.Icon.gmd_album),
                        new SecondaryDrawerItem().withName(R.string.ShareThisApp).withIcon(GoogleMaterial.Icon.gmd_local_laundry_service),
                        new SecondaryDrawerItem().withName(R.string.RateThisApp).withIcon(GoogleMaterial.Icon.gmd_flare),
                        new SecondaryDrawerItem().withName(R.string.VisitWebsite).withIcon(GoogleMaterial.Icon.gmd_subtitles),
                        new SecondaryDrawerItem().withName(R.string.Exit).withIcon(GoogleMaterial.Icon.gmd_close)).
                withOnDrawerItemClickListener((view, position, drawerItem) -> {
                    // Positions count the first item as 1, so the divider is 2, Favourites is 3
                    // and Exit is 7. Case 1 does nothing beyond the drawer's default handling.
                    switch (position) {
                        case 1:
                            break;
                        case 3:
                            startActivity(new Intent(SubjectsActivity.this, FavouriteActivity.class));
                            break;
                        case 4:
                            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                            shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Visit this app on play store  https://play.google.com/store/apps/details?id=com.example.edu.portal");
                            startActivity(Intent.createChooser(shareIntent, "Share using"));
                            break;
                        case 5:
                            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.edu.portal")));
                            break;
                        case 6:
                            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://www.edu-portal.example/")));
                            break;
                        case 7:
                            finish();
                            break;
                    }
                    // Returning false leaves the click unconsumed, so the drawer library applies
                    // its default handling.
                    return false;
                }).build();
        navDrawer.setSelection(-1);
    }

    /**
     * Starts SplashActivity, which re-reads the offline flag and reruns its routing, and finishes
     * this screen.
     */
    public void resume() {
        Intent mainIntent = new Intent(this, SplashActivity.class);
        startActivity(mainIntent);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (back == 0) {
            Toast.makeText(SubjectsActivity.this, "Press Back Again to Exit.", Toast.LENGTH_LONG).show();
            back++;
            // Resets the counter once the window ends. wait must hold the thread's own monitor,
            // and because nothing notifies it, the 4000 ms wait works as a timer.
            Thread t = new Thread() {

                @Override
                public void run() {
                    try {
                        synchronized (this) {
                            wait(4000);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    back = 0;

                }
            };
            t.start();
        } else {
            // A second press inside the window moves the task back and kills the app's process,
            // instead of only finishing this activity.
            moveTaskToBack(true);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }
}
