/*
 * Robolectric tests that walk the app's start-up flow: splash routing, the class list and offline
 * checkbox on the main screen, retry after a failed class load, and picking a class or board until
 * subjects load. The tests read shared static state (StaticData.SubjectsList, StaticData.boardId,
 * BoardsActivity.boardID) and the inherited service field, which one test stops and replaces with
 * a new instance.
 */
package com.evdaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.evdaren.Activities.BoardsActivity;
import com.evdaren.Activities.MainActivity;
import com.evdaren.Activities.SplashActivity;
import com.evdaren.Activities.SubjectsActivity;
import com.evdaren.DataStructures.StaticData;
import com.evdaren.Fragments.SubListDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import webservice.WebService;

/** From the splash to a board's subjects. */
public class StartTest extends AppTest {

    @Test
    public void splashRoutesToMainScreenOrToSavedBoard() {
        // With neither preference set by this test, the splash is expected to open the main
        // screen.
        Robolectric.buildActivity(SplashActivity.class).setup();
        next(MainActivity.class);

        // Offline with nothing downloaded routes as online.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("isChecked", "true").apply();
        Robolectric.buildActivity(SplashActivity.class).setup();
        next(MainActivity.class);

        // InstituteID is stored in the SplashActivity.MY_PREFS_NAME file, not the default
        // preferences, and a saved id sends the splash to boards for that id.
        RuntimeEnvironment.getApplication().getSharedPreferences(SplashActivity.MY_PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putString("InstituteID", "21").apply();
        Robolectric.buildActivity(SplashActivity.class).setup();
        next(BoardsActivity.class);
        assertEquals("21", BoardsActivity.boardID);
        next(SubjectsActivity.class);
        // The subjects loaded for board 21 are expected to start with Mathematics.
        assertEquals("Mathematics", StaticData.SubjectsList.get(0).getName());
    }

    @Test
    public void mainScreenShowsClassesAndStoresOfflineSetting() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = classes(main).getView().findViewById(R.id.listView);
        // Two classes are listed, and position 1 is the second one.
        assertEquals(2, list.getCount());
        assertEquals("11th Class", list.getItemAtPosition(1));

        CheckBox offline = main.findViewById(R.id.offline);
        // Each click toggles the box, and the setting is stored as the string "true" or "false",
        // not as a boolean.
        offline.performClick();
        assertEquals("true", PreferenceManager.getDefaultSharedPreferences(main).getString("isChecked", null));
        offline.performClick();
        assertEquals("false", PreferenceManager.getDefaultSharedPreferences(main).getString("isChecked", null));
    }

    @Test
    public void failedClassesLoadOffersRetry() throws Exception {
        // With the service stopped, the class request fails and the error dialog appears.
        service.stop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.select_class).performClick();
        shows(main, "Error Retrieving Data");
        service = WebService.start();
        click(main, "Retry");
        // Waits until the fragment tagged "classes" is attached, which shows that the retry loaded
        // the list.
        until(() -> main.getSupportFragmentManager().findFragmentByTag("classes") != null);
    }

    @Test
    public void classWithTwoBoardsListsThemAndClassWithOneGoesToItsSubjects() {
        // Class 1 has two boards, so a board list opens, while class 0 has one board and goes
        // straight to its subjects.
        pickClass(1);
        BoardsActivity boards = next(BoardsActivity.class);
        assertEquals(2, ((RecyclerView) boards.findViewById(R.id.classes_Rv)).getAdapter().getItemCount());

        SubListDialog dialog = pickClass(0);
        next(SubjectsActivity.class);
        assertEquals(1, StaticData.SubjectsList.size());
        assertEquals("English", StaticData.SubjectsList.get(0).getName());

        // The dialog is still attached after navigating, and removal is asynchronous, so the test
        // waits before asserting.
        dialog.getView().findViewById(R.id.close).performClick();
        until(() -> !dialog.isAdded());
        assertFalse(dialog.isAdded());
    }

    @Test
    public void boardTapLoadsItsSubjects() {
        SubjectsActivity subjects = subjects();
        // Tapping the board sets both board id fields to the same value.
        assertEquals("20", StaticData.boardId);
        assertEquals("20", BoardsActivity.boardID);
        assertEquals(3, ((RecyclerView) subjects.findViewById(R.id.classes_Rv)).getAdapter().getItemCount());
        assertEquals("Physics", StaticData.SubjectsList.get(0).getName());
    }
}
