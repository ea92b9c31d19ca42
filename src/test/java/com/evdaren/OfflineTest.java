/*
 * Tests downloading a paper and then using the app offline. The first test downloads through
 * PaperDetailsActivity and checks the ALLINFO row field by field and the saved file byte for byte.
 * It then checks that a failed download adds no row. The remaining tests use AppTest.offline to
 * download both Physics years and restart in offline mode. They check that subjects are listed
 * once, that years are grouped without any web request, that a paper opens from its local file,
 * and that the image pinch-zooms.
 */
package com.evdaren;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Matrix;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.evdaren.Activities.PaperDetailsActivity;
import com.evdaren.Activities.PapersActivity;
import com.evdaren.Activities.SplashActivity;
import com.evdaren.Activities.SubjectsActivity;
import com.evdaren.DataStructures.GeneralDS;
import com.evdaren.DataStructures.PastPapersListDS;
import com.evdaren.DataStructures.StaticData;
import com.evdaren.JavaClasses.DatabaseHandler;
import com.evdaren.JavaClasses.DownloadImage;
import com.evdaren.JavaClasses.TouchImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

/** Downloading a paper, and the offline start, subjects, papers and opening that read it. */
public class OfflineTest extends AppTest {

    @Test
    public void downloadKeepsTheFileAndRecordsThePaperAndMissingFileAddsNoRow() throws Exception {
        PaperDetailsActivity details = details();
        details.findViewById(R.id.download).performClick();
        // downloadfinish returns to true when the download ends, and until keeps idling the main
        // looper until it does.
        until(() -> StaticData.downloadfinish);
        assertEquals("Paper Downloaded", ShadowToast.getTextOfLatestToast());
        ArrayList<GeneralDS> rows = new DatabaseHandler(details).getPaperInfo();
        assertEquals(1, rows.size());
        GeneralDS row = rows.get(0);
        // Every id and name in the row comes from the Physics 2019 paper that details() opened.
        assertEquals(2, row.getClassID());
        assertEquals(20, row.getBoardID());
        assertEquals("Lahore Board", row.getBoardName());
        assertEquals(100, row.getSubjectID());
        assertEquals("Physics", row.getSubjectName());
        assertEquals("physics.png", row.getSubjectLogo());
        assertEquals("2019", row.getYear());
        assertEquals(1000, row.getPastPaperID());
        assertEquals("Physics 2019", row.getPastPaperName());
        // The bytes on disk must equal the file the web service serves, so the stored path points
        // to the whole image.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/webservice/papers/physics 2019.png")),
                Files.readAllBytes(Paths.get(row.getPastPaperPath())));

        // The service has no file for this name, so the download fails; the toast says so and the
        // row count stays at 1.
        new DownloadImage(details).execute("http://m.pastpapers.example/papers/none.png");
        until(() -> StaticData.downloadfinish);
        assertEquals("Download Failed", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new DatabaseHandler(details).getPaperInfo().size());
    }

    @Test
    public void offlineStartListsEachDownloadedSubjectOnce() {
        // Both downloaded years belong to Physics, yet the subject appears only once.
        SubjectsActivity subjects = offline(papers(0));
        assertEquals(1, ((RecyclerView) subjects.findViewById(R.id.classes_Rv)).getAdapter().getItemCount());
        assertEquals("Physics", StaticData.SubjectsList.get(0).getName());
    }

    @Test
    public void offlineSubjectShowsEachDownloadedYearWithoutRequests() {
        SubjectsActivity subjects = offline(papers(0));
        // This hand-made row has the year "2019 Annual", which starts with "2019", so grouping
        // must compare whole year strings.
        GeneralDS annual = new GeneralDS();
        annual.setClassID(2);
        annual.setBoardID(20);
        annual.setSubjectID(100);
        annual.setYear("2019 Annual");
        annual.setPastPaperName("Physics 2019 Annual");
        new DatabaseHandler(subjects).addPaperInfo(annual);
        // The splash runs again so the added row is read from the database.
        Robolectric.buildActivity(SplashActivity.class).setup();
        subjects = next(SubjectsActivity.class);
        // Requests are cleared here, so any request from now on fails the final check.
        service.requests.clear();
        tap((RecyclerView) subjects.findViewById(R.id.classes_Rv), 0);
        PapersActivity papers = next(PapersActivity.class);
        showsEachYearOnce(papers);
        assertEquals("Physics 2019", ((PastPapersListDS) ((ListView) papers.findViewById(R.id.papers_Rv)).getItemAtPosition(0)).getName());
        // Picking a subject on the papers screen must rebuild the years from the database as well.
        tap((RecyclerView) papers.findViewById(R.id.classes_Rv), 0);
        showsEachYearOnce(next(PapersActivity.class));
        assertTrue(service.requests.isEmpty());
    }

    /** Years in the order downloaded, "2019 Annual" apart from "2019", each with its own paper. */
    private static void showsEachYearOnce(PapersActivity papers) {
        // There are three years: the two downloaded ones plus the added row.
        assertEquals(3, ((RecyclerView) papers.findViewById(R.id.years_Rv)).getAdapter().getItemCount());
        String[] years = {"2019", "2018", "2019 Annual"};
        for (int i = 0; i < 3; i++) {
            assertEquals(years[i], StaticData.PapersList.get(i).getYear());
            assertEquals(1, StaticData.PapersList.get(i).getPastPapers().size());
        }
        assertEquals("Physics 2019 Annual", StaticData.PapersList.get(2).getPastPapers().get(0).getName());
    }

    @Test
    public void offlinePaperOpensFromItsFileAndPinchZooms() {
        tap((RecyclerView) offline(papers(0)).findViewById(R.id.classes_Rv), 0);
        paperRow(next(PapersActivity.class), 0).performClick();
        PaperDetailsActivity details = next(PaperDetailsActivity.class);
        // Offline, the "URL" extra is a path to the downloaded file rather than a web address.
        assertTrue(new File(details.getIntent().getStringExtra("URL")).isFile());
        TouchImageView image = details.findViewById(R.id.fullimageview1);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertNotNull(image.getDrawable());

        // This is a pinch: the fingers start at (100,100) and (150,150), about 70.7 px apart. Each
        // step moves the first finger 10 px toward the origin and the second 40 px outward. At
        // step 5 they are at (50,50) and (350,350), about 424 px apart, a sixfold spread. The test
        // asks only for a scale above 1.5.
        long time = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(touch(time, MotionEvent.ACTION_DOWN, 100, 100));
        // The second finger's index, 1, is shifted into the action's pointer-index bits, which
        // marks it as the finger going down.
        image.dispatchTouchEvent(touch(time, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 100, 150, 150));
        for (int step = 1; step <= 5; step++) {
            image.dispatchTouchEvent(touch(time + 20 * step, MotionEvent.ACTION_MOVE, 100 - 10 * step, 100 - 10 * step, 150 + 40 * step, 150 + 40 * step));
        }
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        // MSCALE_X is the image matrix's horizontal scale, which starts below 1.5 before the
        // pinch.
        assertTrue(values[Matrix.MSCALE_X] > 1.5f);
    }

    /** A touch event with one finger at each x, y pair. */
    private static MotionEvent touch(long time, int action, float... xy) {
        // Each pointer takes one x, y pair, so n values give n / 2 pointers.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < properties.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids equal their indexes, which keeps each finger the same pointer across the
            // DOWN, POINTER_DOWN and MOVE events.
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
        }
        // Down time and event time are the same; the meta state, button state, device id, edge
        // flags and flags are 0, the precision is 1, and the source is the touchscreen.
        return MotionEvent.obtain(time, time, action, properties.length, properties, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }
}
