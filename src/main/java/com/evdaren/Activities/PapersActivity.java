/*
 * Lists past papers for the chosen subject: a vertical list of subjects, a horizontal row of years
 * and the papers of the selected year, all read from StaticData lists and this class's static
 * papers and selected fields. Tapping a subject rebuilds StaticData.PapersList, offline by
 * grouping StaticData.AllPapers by year and online through the request in papersService, and then
 * starts a fresh PapersActivity whose onCreate reads the new lists. StaticData.first tells that
 * new instance to reset papers to the first year, and tapping a year swaps in that year's papers.
 * Pressing back twice within four seconds ends the process.
 */
package com.evdaren.Activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evdaren.Adapters.BoardsRecycler;
import com.evdaren.Adapters.PapersAdapter;
import com.evdaren.Adapters.YearsRecycler;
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

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class PapersActivity extends AppCompatActivity {
    ActionBar actionBar;
    Toolbar toolbar;
    CoordinatorLayout coordinatorLayout;
    ListView papersLv;
    YearsRecycler yearsRecycler;
    PapersAdapter adapterPapers;
    /**
     * Backing list of the papers adapter, shared by every instance because it is static; its
     * contents are replaced in place rather than the list being reassigned.
     */
    static ArrayList<PastPapersListDS> papers = new ArrayList<>();
    RecyclerView subjectsRV;
    BoardsRecycler subjectsRecycler;
    ProgressDialog progressDialog;
    Snackbar snackbar;
    Menu menu;
    TextView textView;
    /**
     * Index of the year currently shown, reset to 0 for a fresh subject and set on each year tap.
     */
    public static int selected;
    /**
     * Counts back presses in the current four-second window, so it is only ever 0 or 1.
     */
    int back = 0;
   String  name;
   public  static String boardID;
    RecyclerView recyclerViewYear;
    /**
     * Sent unchanged as the ClassId parameter of every papers request.
     */
    int ClassId = 2;

    /**
     * SplashActivity.fromSavedInstitute decides which screen's board id is sent with the papers
     * request.
     */
    public String BOARDID(){
        if (SplashActivity.fromSavedInstitute) {
         return   BoardsActivity.boardID;
        }
        else
            return StaticData.boardId;
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_papers);

        coordinatorLayout = findViewById(R.id.coordinatorlayout);
        recyclerViewYear = findViewById(R.id.years_Rv);
        toolbar = findViewById(R.id.toolbar);
        papersLv = findViewById(R.id.papers_Rv);
        textView = findViewById(R.id.txt1);
        textView.setText(StaticData.SubjectName + " - "+ "11th Class");
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();

        subjectsRV = findViewById(R.id.classes_Rv);
        // Each section is built only when its list has data; an empty list leaves that
        // RecyclerView without an adapter.
        if (!StaticData.SubjectsList.isEmpty()) {
            setView();
        }

        if (actionBar !=null){
            actionBar.setTitle(StaticData.SubjectName);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDefaultDisplayHomeAsUpEnabled(true);
        }

        if (!StaticData.PapersList.isEmpty())
            setViewpaper();

        // Relies on PapersList holding at least one year whenever first is set, since it reads
        // get(0). Clearing first makes later recreations keep the current papers.
        if (StaticData.first) {
            selected = 0;
            papers.clear();
            papers.addAll(StaticData.PapersList.get(0).getPastPapers());
            StaticData.first = false;
        }
        // When first is false, papers still holds whatever the previous instance or the last year
        // tap put there.
        adapterPapers = new PapersAdapter(PapersActivity.this, papers);
        papersLv.setAdapter(adapterPapers);

    }
    private void setViewpaper() {
        yearsRecycler = new YearsRecycler(StaticData.PapersList, getApplicationContext());
        recyclerViewYear.setAdapter(yearsRecycler);
        recyclerViewYear.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        // On a year tap, selected is updated before notifyDataSetChanged so the row redraws
        // against the new index, then the papers list is refilled from that year.
        yearsRecycler.setOnListItemClickedListener((position, data) -> {
           selected = position;
            yearsRecycler.notifyDataSetChanged();
            papers.clear();
            papers.addAll(StaticData.PapersList.get(position).getPastPapers());
            // A new adapter is set on each tap instead of notifying the old one, which rebinds the
            // ListView to the refilled shared list.
            adapterPapers = new PapersAdapter(PapersActivity.this, papers);
            papersLv.setAdapter(adapterPapers);
        });
    }

    public void resume(){
        Intent intent = new Intent(this,SplashActivity.class);
        startActivity(intent);
        finish();
    }

    private void initializeAd() {
        String TEST_DEVICE_ID = "B3EEABB8EE11C2BE770B684D95219ECB";
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(TEST_DEVICE_ID)
                .build();

    }
    private void setView() {
        subjectsRecycler = new BoardsRecycler(StaticData.SubjectsList,getApplicationContext());
        subjectsRV.setAdapter(subjectsRecycler);
        subjectsRV.setLayoutManager(new LinearLayoutManager(PapersActivity.this, LinearLayoutManager.VERTICAL, false));
        // Offline, the tap builds PapersList locally from AllPapers. Online, it defers to
        // papersService.
        subjectsRecycler.setOnListItemClickedListener((position, data) -> {
            if (StaticData.offlinemode){
                StaticData.PapersList.clear();
                int id = StaticData.SubjectsList.get(position).getId();
                StaticData.subjectID = String.valueOf(id);
                int check ;
                // collect the distinct years of the selected subject's papers
                ArrayList<String> years = new ArrayList<>();
                // A year is skipped when it is already collected. For example, with "2019"
                // collected, a later "2019 Annual" is still added. Years keep their first-seen order.
                for(int a = 0; StaticData.AllPapers.size()>a;a++)
                {
                    if (StaticData.AllPapers.get(a).getSubjectID() == id){
                        if (!years.isEmpty()) {
                            check = 0;
                            for (int b = 0; years.size() > b; b++)
                                if (StaticData.AllPapers.get(a).getYear().equals(years.get(b)))
                                    check = 1;

                            if (check == 0)
                                years.add(StaticData.AllPapers.get(a).getYear());
                        }
                        else
                            years.add(StaticData.AllPapers.get(a).getYear());
                    }
                }
                // check is reused here as the year index. Each year scans all of AllPapers, so for
                // subject 5 with papers A(2018), B(2019) and C(2018), years is [2018, 2019] and
                // PapersList becomes 2018:{A, C}, 2019:{B}.
                for (check=0;years.size()>check;check++){
                    ArrayList<PastPapersListDS> pastPaps = new ArrayList<>();
                    for (int b = 0; StaticData.AllPapers.size()>b;b++){
                        if (StaticData.AllPapers.get(b).getSubjectID() == id){
                            // A paper is put under the year that equals its own, so "2019"
                            // papers do not land under "2019 Annual".
                            if (years.get(check).equals(StaticData.AllPapers.get(b).getYear())){
                                pastPaps.add(new PastPapersListDS(StaticData.AllPapers.get(b).getPastPaperID(),
                                        StaticData.AllPapers.get(b).getPastPaperName(),
                                        StaticData.AllPapers.get(b).getPastPaperPath()));
                            }
                        }
                    }
                    // One PapersDS is added per year in first-seen order, and each has at least
                    // one paper because every year was taken from a matching paper.
                    StaticData.PapersList.add(new PapersDS(years.get(check),pastPaps));
                }
                StaticData.SubjectName = StaticData.SubjectsList.get(position).getName();
                if (!StaticData.PapersList.isEmpty()) {
                        // first is set only when there are years, so the stacked new instance can
                        // safely reset to year 0.
                        StaticData.first = true;
                        Intent intent = new Intent(PapersActivity.this,PapersActivity.class);
                        intent.putExtra("Class",name);
                        startActivity(intent);
                }
                else
                {
                    // Retry here goes through papersService, the online request for the tapped
                    // subject, even though this branch is offline.
                    snackbar = Snackbar.make(coordinatorLayout,"Error Retrieving Data",Snackbar.LENGTH_INDEFINITE).setActionTextColor(getResources().getColor(R.color.md_white_1000)).setAction("Retry", v -> papersService());
                    snackbar.show();
                }
            }else {
                // first is set before the request so that the instance started on success opens on
                // year 0.
                StaticData.first = true;
                StaticData.subjectID = String.valueOf(StaticData.SubjectsList.get(position).getId());
                StaticData.SubjectName = StaticData.SubjectsList.get(position).getName();
                papersService();
            }
        });
    }
    private void papersService() {
        progressDialog = new ProgressDialog(PapersActivity.this);
        // The dialog cannot be cancelled, so the screen stays blocked until onFailure or onSuccess
        // dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Getting Past Papers...");
        progressDialog.show();

        RequestParams requestParams = new RequestParams();
        requestParams.put("ClassId",ClassId);
        // Board, subject and class together select the papers, and BOARDID() picks which screen's
        // board id is used.
        requestParams.put("BoardId",BOARDID());
        requestParams.put("SubjectId", StaticData.subjectID);

        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.get("http://m.pastpapers-portal.example/API/PastPaper/PastPaperFunction.asmx/GetGetYearWithPastPaperByClassIdBoardIdSubjectId", requestParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (progressDialog!=null)
                    progressDialog.dismiss();

                // Retry repeats the same request with the same StaticData.subjectID.
                snackbar = Snackbar.make(coordinatorLayout,"Error Retrieving Data",Snackbar.LENGTH_INDEFINITE).setActionTextColor(getResources().getColor(R.color.md_white_1000)).setAction("Retry", v -> papersService());
                snackbar.show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (progressDialog!=null)
                    progressDialog.dismiss();

                Gson gson = new Gson();
                // PapersList is cleared before the parsed Papers are copied in, so years from the
                // previous subject do not remain.
                StaticData.PapersList.clear();
                StaticData.serviceCall = WebData.parse(gson, responseString);
                StaticData.PapersList.addAll(StaticData.serviceCall.Papers);

                if (!StaticData.PapersList.isEmpty()) {
                    // A new instance is stacked on top of this one and reads the refreshed static
                    // lists in its onCreate.
                    Intent intent = new Intent(PapersActivity.this,PapersActivity.class);
                    startActivity(intent);
                }
                else
                {
                    snackbar = Snackbar.make(coordinatorLayout,"Error Retrieving Data",Snackbar.LENGTH_INDEFINITE).setActionTextColor(getResources().getColor(R.color.md_white_1000)).setAction("Retry", v -> papersService());
                    snackbar.show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The first press only warns and opens a four-second window in which a second press ends
        // the app.
        if (back == 0) {
            Toast.makeText(PapersActivity.this, "Press Back Again to Exit.", Toast.LENGTH_LONG).show();
            back++;
            Thread thread = new Thread() {

                @Override
                public void run() {
                    try {
                        synchronized (this) {
                            // The helper thread waits 4000 ms and then resets back, so a press
                            // after that shows the warning again.
                            wait(4000);
                        }
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                    back = 0;
                }
            };

            thread.start();
        }else {
            // The task is moved to the back before the process is killed and exit is called, so
            // the app ends without going through the earlier screens.
            moveTaskToBack(true);
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }
}
