/*
 * Shows a full-screen splash image for about 2.2 seconds and then routes the user to the next
 * screen. onCreate loads the saved offline flag into StaticData and opens a DatabaseHandler. A
 * background thread then sleeps and hands control back to the UI thread to choose the destination.
 * In offline mode it fills StaticData.AllPapers from the database and derives
 * StaticData.SubjectsList from it; otherwise, or when no papers are stored, callIntent chooses
 * MainActivity or BoardsActivity from the stored institute ID.
 */
package com.evdaren.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evdaren.DataStructures.StaticData;
import com.evdaren.DataStructures.SubjectsDS;
import com.evdaren.JavaClasses.DatabaseHandler;
import com.evdaren.R;

public class SplashActivity extends AppCompatActivity {

    SharedPreferences preferences;
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    /**
     * Set to true only in callIntent when a saved institute ID exists; SubjectsActivity.BOARDID()
     * then takes the board ID from BoardsActivity instead of StaticData.
     */
    public static boolean fromSavedInstitute = false;
    DatabaseHandler db;
    String boardID, ClassID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is built in code: a single image that FIT_XY stretches to fill the screen,
        // ignoring its aspect ratio.
        RelativeLayout relativeLayout = new RelativeLayout(this);
        ImageView view = new ImageView(this);
        view.setImageResource(R.drawable.backscreen);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setAdjustViewBounds(true);
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        relativeLayout.addView(view);
        setContentView(relativeLayout);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        StaticData.downloadfinish = true;
        // The flag is stored as a string in the default preferences and defaults to "false"; the
        // check below uses equals("true"), so any other value counts as online.
        StaticData.checkOffline = preferences.getString("isChecked", "false");
        db = new DatabaseHandler(this);

        // The delay runs off the UI thread. The routing sits in finally and is posted back with
        // runOnUiThread, so it still runs if the sleep is interrupted.
        Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(2200);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (StaticData.checkOffline.equals("true")) {
                                if (boardID == null) {
                                    Intent intent = new Intent(SplashActivity.this, BoardsActivity.class);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(SplashActivity.this, SubjectsActivity.class);
                                    startActivity(intent);
                                }
                                // SubjectsActivity reads offlinemode to show its drawer and to
                                // group papers locally instead of calling the server.
                                StaticData.offlinemode = true;
                                StaticData.AllPapers.clear();
                                StaticData.SubjectsList.clear();
                                StaticData.AllPapers = db.getPaperInfo();
                                if (!StaticData.AllPapers.isEmpty()) {
                                    // Builds the distinct subjects in order of first appearance,
                                    // taking the name and logo from each subject's first paper;
                                    // papers with subject IDs 3, 3, 5 give two subjects, 3 then 5.
                                    for (int i = 0; StaticData.AllPapers.size() > i; i++) {
                                        Boolean check = false;
                                        if (!StaticData.SubjectsList.isEmpty()) {
                                            for (int j = 0; StaticData.SubjectsList.size() > j; j++) {
                                                if (StaticData.AllPapers.get(i).getSubjectID() == StaticData.SubjectsList.get(j).getId()) {
                                                    check = true;
                                                }
                                            }
                                            if (!check) {
                                                StaticData.SubjectsList.add(new SubjectsDS(StaticData.AllPapers.get(i).getSubjectID(), StaticData.AllPapers.get(i).getSubjectName(), StaticData.AllPapers.get(i).getSubjectLogo()));
                                            }
                                        } else {
                                            StaticData.SubjectsList.add(new SubjectsDS(StaticData.AllPapers.get(i).getSubjectID(), StaticData.AllPapers.get(i).getSubjectName(), StaticData.AllPapers.get(i).getSubjectLogo()));
                                        }
                                    }
                                    Intent i = new Intent(getApplicationContext(), SubjectsActivity.class);
                                    startActivity(i);
                                    finish();
                                } else {
                                    // With no stored papers, offline mode falls back to the same
                                    // routing as online mode.
                                    callIntent();
                                }
                            } else {
                                callIntent();
                            }
                        }
                    });
                }
            }
        };
        t.start();
    }


    /**
     * Reads the institute ID from the private "MyPrefsFile" store, not the default preferences
     * used in onCreate. An empty or missing ID opens MainActivity; any other value is passed to
     * BoardsActivity as the "ID" extra. Both branches finish the splash screen.
     */
    private void callIntent() {

        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        String name = prefs.getString("InstituteID", "");
        if (name.equals("")) {
            Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(mainIntent);
            finish();
        } else {
            Intent mainIntent = new Intent(SplashActivity.this, BoardsActivity.class);
            fromSavedInstitute = true;
            mainIntent.putExtra("ID", name);
            startActivity(mainIntent);
            finish();
        }
    }
}
