/*
 * An AsyncTask that copies the bytes at a URL into a file in the app's external "PastPapers"
 * directory, named after the URL's last path segment, and then records a GeneralDS row for it. The
 * row combines StaticData.classId and className with the board and subject found by id in
 * AllBoards and SubjectsList. It also takes the year, id and name of the paper in PapersList whose
 * ImageName, with spaces as %20, equals the URL. StaticData.downloadfinish is false from
 * onPreExecute until onPostExecute, which shows a Toast for success or failure.
 */
package com.evdaren.JavaClasses;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.evdaren.DataStructures.GeneralDS;
import com.evdaren.DataStructures.PapersDS;
import com.evdaren.DataStructures.PastPapersListDS;
import com.evdaren.DataStructures.StaticData;
import com.evdaren.DataStructures.SubjectsDS;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Downloads a paper's file into the app's storage, then records it in ALLINFO with the class,
 * board, subject and year in use, so that offline mode shows it. Run as execute(url), the URL
 * with spaces as %20.
 */
public class DownloadImage extends AsyncTask<String, Void, Boolean> {

    private final Context context;

    public DownloadImage(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        StaticData.downloadfinish = false;
    }

    @Override
    protected Boolean doInBackground(String... urls) {
        // A URL ending in paper%201.jpg is saved as "paper 1.jpg", since getLastPathSegment
        // decodes the escape; two URLs with the same last segment write to the same file.
        File file = new File(context.getExternalFilesDir("PastPapers"), Uri.parse(urls[0]).getLastPathSegment());
        // Both streams close when the block exits, on success or on error.
        try (InputStream in = new URL(urls[0]).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // A partial file is removed and nothing is recorded, so a failed download leaves no
            // row.
            file.delete();
            return false;
        }
        // Runs on the background thread after the copy, so the database write also stays off the
        // main thread.
        record(urls[0], file.getPath());
        return true;
    }

    private void record(String url, String path) {
        GeneralDS data = new GeneralDS();
        // parseInt throws if classId is not a number; with the default "2" the row gets class 2.
        data.setClassID(Integer.parseInt(StaticData.classId));
        data.setClassName(StaticData.className);
        SubjectsDS board = find(StaticData.AllBoards, StaticData.boardId);
        data.setBoardID(board.getId());
        data.setBoardName(board.getName());
        data.setBoardLogo(board.getLogo());
        SubjectsDS subject = find(StaticData.SubjectsList, StaticData.subjectID);
        data.setSubjectID(subject.getId());
        data.setSubjectName(subject.getName());
        data.setSubjectLogo(subject.getLogo());
        for (PapersDS year : StaticData.PapersList) {
            for (PastPapersListDS paper : year.getPastPapers()) {
                // Every year is scanned and a later match overwrites an earlier one; with no
                // match, Year and PastPaperName stay null and PastPaperID stays 0.
                if (paper.getImageName().replace(" ", "%20").equals(url)) {
                    data.setYear(year.getYear());
                    data.setPastPaperID(paper.getID());
                    data.setPastPaperName(paper.getName());
                }
            }
        }
        data.setPastPaperPath(path);
        new DatabaseHandler(context).addPaperInfo(data);
    }

    /**
     * The board or subject with this id among the loaded ones; one with only the id if none is.
     */
    private static SubjectsDS find(ArrayList<SubjectsDS> list, String id) {
        for (SubjectsDS item : list) {
            if (String.valueOf(item.getId()).equals(id)) {
                return item;
            }
        }
        // Keeps the id when the lists lack the entry, so id "5" gives SubjectsDS(5, null, null);
        // an id that is not a number throws instead.
        return new SubjectsDS(Integer.parseInt(id), null, null);
    }

    @Override
    protected void onPostExecute(Boolean done) {
        // Reset on the main thread, so anything waiting on this flag sees it only once the
        // download and its row are done.
        StaticData.downloadfinish = true;
        Toast.makeText(context, done ? "Paper Downloaded" : "Download Failed", Toast.LENGTH_LONG).show();
    }
}
