package com.evdaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evdaren.Activities.BoardsActivity;
import com.evdaren.Activities.MainActivity;
import com.evdaren.Activities.PaperDetailsActivity;
import com.evdaren.Activities.PapersActivity;
import com.evdaren.Activities.SplashActivity;
import com.evdaren.Activities.SubjectsActivity;
import com.evdaren.DataStructures.StaticData;
import com.evdaren.Fragments.SubListDialog;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import webservice.WebService;

/**
 * What the tests share: the web service stand-in, the app's static state reset, and the steps a
 * user takes from the main screen on.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static WebService service;

    @BeforeClass
    public static void startService() throws IOException {
        service = WebService.start();
    }

    @AfterClass
    public static void stopService() {
        service.stop();
    }

    @Before
    public void resetState() {
        StaticData.SubList.clear();
        StaticData.AllBoards.clear();
        StaticData.SubjectsList.clear();
        StaticData.PapersList.clear();
        StaticData.AllPapers = new ArrayList<>();
        StaticData.classId = "2";
        StaticData.className = StaticData.boardId = StaticData.subjectID = StaticData.SubjectName = null;
        StaticData.first = StaticData.offlinemode = false;
        StaticData.downloadfinish = true;
        SplashActivity.fromSavedInstitute = false;
        BoardsActivity.boardID = null;
        service.requests.clear();
        service.reply = null;
        // As a user who granted the download's permissions, so that no prompt opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Idles the main looper, where the app's callbacks arrive, until the condition holds (10 s at most). */
    protected static void until(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Waits for the app to start activities, checks the class of the one on top and starts it. */
    protected static <T extends Activity> T next(Class<T> type) {
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs what the main looper has due, the next frame's layout included. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    protected static void tap(RecyclerView list, int position) {
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    protected static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Clicks the view that shows this text on the activity's screen, or the row that holds it. */
    protected static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Waits until the activity's screen shows this text. */
    protected static void shows(Activity activity, String text) {
        until(() -> find(activity.getWindow().getDecorView(), text) != null);
    }

    /** The view under root that shows this text, or null. */
    protected static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** On this main screen: Select Class; returns the dialog of classes. */
    protected static SubListDialog classes(MainActivity main) {
        main.findViewById(R.id.select_class).performClick();
        until(() -> main.getSupportFragmentManager().findFragmentByTag("classes") != null);
        return (SubListDialog) main.getSupportFragmentManager().findFragmentByTag("classes");
    }

    /** On a new main screen: Select Class, then the class at this row of the dialog. */
    protected static SubListDialog pickClass(int row) {
        SubListDialog dialog = classes(Robolectric.buildActivity(MainActivity.class).setup().get());
        tap((ListView) dialog.getView().findViewById(R.id.listView), row);
        return dialog;
    }

    /** From the main screen to the subjects of the Lahore board of class 2. */
    protected static SubjectsActivity subjects() {
        pickClass(1);
        BoardsActivity boards = next(BoardsActivity.class);
        tap((RecyclerView) boards.findViewById(R.id.classes_Rv), 0);
        return next(SubjectsActivity.class);
    }

    /** On to the papers of the subject at this row. */
    protected static PapersActivity papers(int row) {
        tap((RecyclerView) subjects().findViewById(R.id.classes_Rv), row);
        return next(PapersActivity.class);
    }

    /** The row of the paper at this position on the papers screen. */
    protected static View paperRow(Activity papers, int position) {
        ListView list = papers.findViewById(R.id.papers_Rv);
        return list.getAdapter().getView(position, null, list);
    }

    /** Opens the first paper of the first year of Physics. */
    protected static PaperDetailsActivity details() {
        paperRow(papers(0), 0).performClick();
        return next(PaperDetailsActivity.class);
    }

    /**
     * Downloads the paper of each of the two years on this papers screen (Physics), turns on
     * Offline Mode on the main screen and starts the app again; returns the subjects it opens.
     */
    protected static SubjectsActivity offline(PapersActivity papers) {
        for (int year = 0; year < 2; year++) {
            tap((RecyclerView) papers.findViewById(R.id.years_Rv), year);
            paperRow(papers, 0).performClick();
            next(PaperDetailsActivity.class).findViewById(R.id.download).performClick();
            until(() -> StaticData.downloadfinish);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.offline).performClick();
        Robolectric.buildActivity(SplashActivity.class).setup();
        return next(SubjectsActivity.class);
    }
}
