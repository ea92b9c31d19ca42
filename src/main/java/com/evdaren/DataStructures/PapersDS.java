package com.evdaren.DataStructures;

import java.util.ArrayList;

/**
 * A year and its papers, as the web service groups them.
 */
public class PapersDS {
    private String Year;
    private ArrayList<PastPapersListDS> PastPapers;

    public PapersDS(String year, ArrayList<PastPapersListDS> pastPapers) {
        Year = year;
        PastPapers = pastPapers;
    }

    public String getYear() { return Year; }
    public ArrayList<PastPapersListDS> getPastPapers() { return PastPapers; }
}
