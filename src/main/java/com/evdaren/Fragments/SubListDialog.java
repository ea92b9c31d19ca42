/*
 * Shows a full-screen, untitled dialog that lists the classes held in StaticData.SubList and walks
 * the user from a chosen class towards its subjects. Tapping a row stores that class in StaticData
 * and asks the web service for the class's institutes. If more than one institute comes back,
 * BoardsActivity opens. If exactly one comes back, its id is stored as boardId and a second
 * request fetches that institute's subjects, opening SubjectsActivity when any arrive. Both
 * requests share the progressDialog field and leave their results in StaticData lists, so classId
 * must be set before boardsService and boardId before subjectsService.
 */
package com.evdaren.Fragments;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import com.evdaren.Activities.BoardsActivity;
import com.evdaren.Activities.SubjectsActivity;
import com.evdaren.Adapters.ClassesAdapter;
import com.evdaren.DataStructures.StaticData;
import com.evdaren.DataStructures.WebData;
import com.evdaren.R;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class SubListDialog extends DialogFragment
{
    ImageView imageView;
    ListView listView;
    ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.sublist_dialog, container, false);

        imageView = view.findViewById(R.id.close);
        listView = view.findViewById(R.id.listView);
        // The adapter and the click handler both work on the shared StaticData.SubList, so a click
        // at position i reads the same entry the row shows.
        ClassesAdapter adapter = new ClassesAdapter(getActivity(), StaticData.SubList);
        listView.setAdapter(adapter);

        imageView.setOnClickListener(v -> {
            dismiss();

        });
        listView.setOnItemClickListener((adapterView, itemView, i, l) -> {

            // Appending "" turns the class id into the String form that StaticData.classId holds
            // and that the request parameter sends.
            StaticData.classId = StaticData.SubList.get(i).getClassID() + "";
            StaticData.className = StaticData.SubList.get(i).getClassName();

            // boardsService reads classId from StaticData, so both assignments above must run
            // first.
            boardsService();
        });


        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature has to be requested before content is added, so it is set here while
        // the dialog is being built and before the inflated view is attached.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public void onStart()
    {

        super.onStart();
        Dialog dialog = getDialog();
        // The window exists only once the dialog is created, so the full-screen size and
        // transparent background are applied in onStart rather than in onCreateDialog.
        if (dialog != null) {

            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        }
    }

    private void boardsService()
    {
        // Each call creates a new non-cancelable ProgressDialog and replaces the field, so the
        // user cannot back out while the request is pending.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Getting Boards/Institutes...");
        progressDialog.show();

        String url = "http://m.pastpapers.example/API/PastPaper/PastPaperFunction.asmx/GetAllInstituteByClassID";
        // Clearing first means the list holds only institutes for the class just chosen, not ones
        // left from an earlier selection.
        StaticData.AllBoards.clear();

        RequestParams params = new RequestParams();
        params.put("ClassID", StaticData.classId);
        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.get(url, params, new TextHttpResponseHandler()
        {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                // On failure only the spinner closes, AllBoards stays empty and no screen opens.
                if (progressDialog != null)
                {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString)
            {
                if (progressDialog != null)
                {
                    progressDialog.dismiss();
                }
                // The parsed response replaces StaticData.serviceCall, and its Institute entries
                // are appended to the list that was just cleared.
                StaticData.serviceCall = WebData.parse(new Gson(), responseString);
                StaticData.AllBoards.addAll(StaticData.serviceCall.Institute);
                // An empty result opens nothing. With three institutes, BoardsActivity starts;
                // with one, the board list is skipped and subjectsService runs.
                if (!StaticData.AllBoards.isEmpty())
                {
                    if (StaticData.AllBoards.size() != 1)
                    {
                        Intent intent = new Intent(getActivity(), BoardsActivity.class);
                        startActivity(intent);
                    }
                    else
                    {
                        // Only one board: skip the board list and go straight to its subjects
                        StaticData.boardId = String.valueOf(StaticData.AllBoards.get(0).getId());
                        subjectsService();
                    }
                }


            }
        });

    }

    private void subjectsService()
    {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Getting Subjects...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        String url = "http://m.pastpapers.example/API/PastPaper/PastPaperFunction.asmx/GetAllSubjectsByInstituteIDClassIDAndTheirIcons";

        StaticData.SubjectsList.clear();

        RequestParams params = new RequestParams();

        // boardId was set by the single-institute branch of boardsService, and classId by the row
        // click.
        params.put("InstituteID", StaticData.boardId);


        params.put("ClassID", StaticData.classId);


        AsyncHttpClient httpClient = new AsyncHttpClient();
        httpClient.get(url, params, new TextHttpResponseHandler()
        {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                if (progressDialog != null)
                {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString)
            {

                if (progressDialog != null)
                {
                    progressDialog.dismiss();
                }
                // The list is cleared again in the callback, so it holds only this response's
                // subjects.
                StaticData.SubjectsList.clear();

                StaticData.serviceCall = WebData.parse(new Gson(), responseString);
                StaticData.SubjectsList.addAll(StaticData.serviceCall.Subjects);


                if (!StaticData.SubjectsList.isEmpty())
                {
                    Intent intent = new Intent(getActivity(), SubjectsActivity.class);
                    startActivity(intent);
                }

            }
        });


    }
}
