package com.evdaren;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.evdaren.Activities.BoardsActivity;
import com.evdaren.Activities.MainActivity;
import com.evdaren.Activities.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 1: the splash routes to the first screen. */
public class StartTest extends AppTest {

    @Test
    public void splashRoutesToMainScreenOrToSavedBoard() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        next(MainActivity.class);

        RuntimeEnvironment.getApplication().getSharedPreferences(SplashActivity.MY_PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putString("InstituteID", "21").apply();
        Robolectric.buildActivity(SplashActivity.class).setup();
        next(BoardsActivity.class);
        assertEquals("21", BoardsActivity.boardID);
    }
}
