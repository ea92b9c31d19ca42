package com.evdaren.DataStructures;

import java.util.ArrayList;

/**
 * A reply of the web service, parsed by Gson; each request fills one of the lists.
 */
public class WebData {
    public ArrayList<GeneralDS> Classes;
    public ArrayList<SubjectsDS> Institute;
    public ArrayList<SubjectsDS> Subjects;
    public ArrayList<PapersDS> Papers;
}
