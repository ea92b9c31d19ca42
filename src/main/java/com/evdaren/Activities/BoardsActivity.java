/*
 * Lists the boards held in StaticData.AllBoards and loads the subjects of the chosen board for the
 * class in use. A row tap and an "ID" extra in the starting intent both lead to subjectsService.
 * That method records the board in StaticData.boardId and boardID, shows a progress dialog the
 * user cannot cancel, and sends the request. If the reply holds subjects, they go into
 * StaticData.SubjectsList and SubjectsActivity opens. If the request fails or the list is empty, a
 * Snackbar offers to retry the same board.
 */
package com.evdaren.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evdaren.Adapters.BoardsRecycler;
import com.evdaren.DataStructures.StaticData;
import com.evdaren.DataStructures.WebData;
import com.evdaren.R;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Lists StaticData.AllBoards; a tap loads that board's subjects into SubjectsActivity. Opened with
 * the "ID" extra (a saved institute), it loads that board's subjects at once.
 */
public class BoardsActivity extends AppCompatActivity {

    /**
     * The board in use; SubjectsActivity and PapersActivity send it when
     * SplashActivity.fromSavedInstitute is set.
     */
    public static String boardID;
    /**
     * The Snackbar in showError is anchored here, so the layout must be found in onCreate before
     * any request can fail.
     */
    CoordinatorLayout coordinatorLayout;
    /**
     * Each request stores a new dialog here, and a callback dismisses whatever dialog the field
     * holds when the callback runs.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_papers);
        coordinatorLayout = findViewById(R.id.coordinatorlayout);
        ((TextView) findViewById(R.id.txt1)).setText("Select Your Board");
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("Select Board");

        RecyclerView boardsRV = findViewById(R.id.classes_Rv);
        BoardsRecycler boardsRecycler = new BoardsRecycler(StaticData.AllBoards, this);
        boardsRV.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        boardsRV.setAdapter(boardsRecycler);
        // The list holds board ids as numbers, but the request sends strings, so a board with id
        // 20 is sent as "20".
        boardsRecycler.setOnListItemClickedListener((position, item) -> subjectsService(String.valueOf(item.getId())));

        // An intent that carries "ID" loads that board's subjects at once, with no tap; without
        // the extra the list waits for a tap.
        String id = getIntent().getStringExtra("ID");
        if (id != null) {
            subjectsService(id);
        }
    }

    /**
     * The same request as SubListDialog's, for the given board and the class in use.
     */
    private void subjectsService(String id) {
        // Both statics are set before the request is sent, so they name the new board even when
        // the request fails.
        StaticData.boardId = boardID = id;
        progressDialog = new ProgressDialog(this);
        // The dialog cannot be cancelled, which keeps the user from tapping another board while a
        // request is running.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Getting Subjects...");
        progressDialog.show();

        RequestParams params = new RequestParams();
        params.put("InstituteID", id);
        // StaticData.classId starts as "2", so this request can be sent before any class has been
        // picked.
        params.put("ClassID", StaticData.classId);
        AsyncHttpClient client = new AsyncHttpClient();
        client.get("http://m.pastpapers.example/API/PastPaper/PastPaperFunction.asmx/GetAllSubjectsByInstituteIDClassIDAndTheirIcons", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                progressDialog.dismiss();
                // The retry reuses the same board id that failed.
                showError(id);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                progressDialog.dismiss();
                // The whole parsed reply stays in StaticData.serviceCall, replacing the previous
                // one, and only its Subjects go into SubjectsList.
                StaticData.serviceCall = WebData.parse(new Gson(), responseString);
                // The list is cleared first so it holds only this board's subjects, not those of
                // an earlier board.
                StaticData.SubjectsList.clear();
                StaticData.SubjectsList.addAll(StaticData.serviceCall.Subjects);
                // A reply that parses but has no subjects is handled like a failed request.
                if (!StaticData.SubjectsList.isEmpty()) {
                    startActivity(new Intent(BoardsActivity.this, SubjectsActivity.class));
                } else {
                    showError(id);
                }
            }
        });
    }

    private void showError(String id) {
        // LENGTH_INDEFINITE keeps the message on screen until the user acts, and Retry sends the
        // request again for the same board.
        Snackbar.make(coordinatorLayout, "Error Retrieving Data", Snackbar.LENGTH_INDEFINITE)
                .setActionTextColor(getResources().getColor(R.color.md_white_1000))
                .setAction("Retry", view -> subjectsService(id))
                .show();
    }
}
