/*
 * Tests the online path from subjects to a paper. A subject tap loads its years, and a year tap
 * shows that year's papers and selects only that year. An empty reply or a reply of "{}" shows the
 * error Snackbar, and its Retry resends the same subject. Opening a paper loads its URL with the
 * space escaped, and sharing sends that same URL.
 */
package com.evdaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ListView;

import com.evdaren.Activities.PaperDetailsActivity;
import com.evdaren.Activities.PapersActivity;
import com.evdaren.Activities.SubjectsActivity;
import com.evdaren.DataStructures.PastPapersListDS;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Online: subjects, papers by year, opening and sharing a paper. */
public class PapersTest extends AppTest {

    /**
     * The space in the paper's file name appears as %20, which is how both the WebView and the
     * share intent receive it.
     */
    private static final String PHYSICS_2019 = "http://m.pastpapers.example/papers/physics%202019.png";

    /**
     * The papers list holds PastPapersListDS items, so the name is read through a cast.
     */
    private static String firstPaper(PapersActivity papers) {
        return ((PastPapersListDS) ((ListView) papers.findViewById(R.id.papers_Rv)).getItemAtPosition(0)).getName();
    }

    @Test
    public void subjectTapLoadsItsYearsAndAnEmptyReplyOffersRetry() {
        SubjectsActivity subjects = subjects();
        RecyclerView list = subjects.findViewById(R.id.classes_Rv);
        // An empty body fails, so the subject tap ends in the error Snackbar.
        service.reply = "";
        tap(list, 2);
        shows(subjects, "Error Retrieving Data");
        service.reply = null;
        // The request count is noted first, so the next request must be the one Retry sends.
        int sent = service.requests.size();
        click(subjects, "Retry");
        until(() -> service.requests.size() == sent + 1);
        // Row 2 is the subject with id 102, and Retry sends that same subject again.
        assertTrue(service.requests.get(sent).contains("SubjectId=102"));

        tap(list, 0);
        PapersActivity papers = next(PapersActivity.class);
        // Physics has two years, and the first year's first paper is shown at once.
        assertEquals(2, ((RecyclerView) papers.findViewById(R.id.years_Rv)).getAdapter().getItemCount());
        assertEquals("Physics 2019", firstPaper(papers));
    }

    @Test
    public void yearTapShowsItsPapersAndSubjectTapReloadsAfterABadReply() {
        PapersActivity papers = papers(0);
        RecyclerView years = papers.findViewById(R.id.years_Rv);
        tap(years, 1);
        assertEquals("Physics 2018", firstPaper(papers));
        // idle() lets the layout run, so the year rows reflect the new selection: only the tapped
        // year is selected.
        idle();
        assertTrue(years.findViewHolderForAdapterPosition(1).itemView.isSelected());
        assertFalse(years.findViewHolderForAdapterPosition(0).itemView.isSelected());

        // "{}" parses but holds no papers, which is handled like a failed request.
        service.reply = "{}";
        tap((RecyclerView) papers.findViewById(R.id.classes_Rv), 1);
        shows(papers, "Error Retrieving Data");
        service.reply = null;
        click(papers, "Retry");
        // Retry repeats the Chemistry request and opens a new papers screen.
        assertEquals("Chemistry 2019", firstPaper(next(PapersActivity.class)));
    }

    @Test
    public void paperTapOpensItsEscapedUrl() {
        PaperDetailsActivity details = details();
        assertEquals("Physics 2019", details.getSupportActionBar().getTitle());
        assertEquals(PHYSICS_2019, shadowOf((WebView) details.findViewById(R.id.fullimageview)).getLastLoadedUrl());
    }

    @Test
    public void shareSendsThePaperUrl() {
        details().findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Share wraps a plain-text send intent in a chooser, and the URL travels as EXTRA_TEXT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals(PHYSICS_2019, send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
