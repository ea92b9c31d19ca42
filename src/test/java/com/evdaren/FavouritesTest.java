/*
 * Tests favourites from the user's side, together with the DatabaseHandler rules they depend on.
 * The first test stars a paper online, goes through an offline restart to the Favourites screen,
 * opens the paper, then removes it with a long press. The second writes paper-info rows directly
 * and checks that ids a row lacks read back as 0, and that deleteAll clears paper info but keeps
 * favourites. The third checks that removeFav drops every duplicate row of one ID and leaves other
 * papers alone.
 */
package com.evdaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.widget.ListView;

import com.evdaren.Activities.FavouriteActivity;
import com.evdaren.Activities.PapersActivity;
import com.evdaren.DataStructures.GeneralDS;
import com.evdaren.DataStructures.PastPapersListDS;
import com.evdaren.JavaClasses.DatabaseHandler;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Favourites, and the database rules that favourites and downloads rest on. */
public class FavouritesTest extends AppTest {

    @Test
    public void starredPaperShowsUnderFavouritesOpensAndIsRemoved() {
        PapersActivity papers = papers(0);
        paperRow(papers, 0).findViewById(R.id.favourite).performClick();
        assertEquals("Added to Favourites", ShadowToast.getTextOfLatestToast());

        // offline() downloads both Physics years and restarts in offline mode; the subjects screen
        // it returns shows the "Favourites" entry that is clicked here.
        click(offline(papers), "Favourites");
        FavouriteActivity favourites = next(FavouriteActivity.class);
        ListView list = favourites.findViewById(R.id.papers_Rv);
        assertEquals(1, list.getCount());
        // The adapter is built from name strings, so the item at a position is the paper's name
        // itself.
        assertEquals("Physics 2019", list.getItemAtPosition(0));
        tap(list, 0);
        // The favourite keeps the URL with a plain space, whereas the online details screen loads
        // it as %20.
        assertEquals("http://m.pastpapers.example/papers/physics 2019.png",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("URL"));

        // The long press is sent straight to the listener; a null view is enough because the
        // listener uses only the position.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        assertEquals(0, list.getCount());
        // This checks the database, not only the on-screen list.
        assertTrue(new DatabaseHandler(favourites).getPapers().isEmpty());
    }

    @Test
    public void paperInfoKeepsMissingIdsAtDefaultAndDeleteAllKeepsFavourites() {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        GeneralDS info = new GeneralDS();
        info.setClassID(2);
        info.setBoardID(20);
        info.setSubjectID(100);
        info.setYear("2019");
        info.setPastPaperID(1000);
        info.setPastPaperPath("/papers/physics.png");
        db.addPaperInfo(info);
        // This row is inserted raw with only class and board, so every other column is left unset.
        ContentValues noIds = new ContentValues();
        noIds.put("Classid", 2);
        noIds.put("Boardid", 21);
        db.getWritableDatabase().insert("ALLINFO", null, noIds);

        // Rows come back in insertion order: the full row first, then the sparse one.
        ArrayList<GeneralDS> rows = db.getPaperInfo();
        assertEquals(100, rows.get(0).getSubjectID());
        assertEquals("2019", rows.get(0).getYear());
        assertEquals(1000, rows.get(0).getPastPaperID());
        assertEquals("/papers/physics.png", rows.get(0).getPastPaperPath());
        assertEquals(21, rows.get(1).getBoardID());
        assertEquals(0, rows.get(1).getSubjectID());
        assertEquals(0, rows.get(1).getPastPaperID());

        // deleteAll empties paper info, but this favourite must survive it.
        db.addPapers(new PastPapersListDS(1000, "Physics 2019", "physics.png"));
        db.deleteAll();
        assertTrue(db.getPaperInfo().isEmpty());
        assertEquals(1, db.getPapers().size());
    }

    @Test
    public void removeFavRemovesEveryCopyOfThatPaperAlone() {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        // The same paper is stored twice, so removeFav must delete every copy, not only the first.
        db.addPapers(new PastPapersListDS(1000, "Physics 2019", "physics.png"));
        db.addPapers(new PastPapersListDS(1000, "Physics 2019", "physics.png"));
        db.addPapers(new PastPapersListDS(1001, "Physics 2018", "physics-2018.png"));
        db.removeFav(1000);
        ArrayList<PastPapersListDS> left = db.getPapers();
        assertEquals(1, left.size());
        assertEquals(1001, left.get(0).getID());
    }
}
