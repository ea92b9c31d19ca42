package com.evdaren.DataStructures;

import java.util.ArrayList;

/**
 * The state that the screens hand on to each other.
 */
public class StaticData {
    public static final ArrayList<GeneralDS> SubList = new ArrayList<>();
    public static final ArrayList<SubjectsDS> AllBoards = new ArrayList<>();
    public static final ArrayList<SubjectsDS> SubjectsList = new ArrayList<>();
    public static final ArrayList<PapersDS> PapersList = new ArrayList<>();
    /** The downloaded papers; the splash replaces it with the database's. */
    public static ArrayList<GeneralDS> AllPapers = new ArrayList<>();
    public static WebData serviceCall;
    /** The class the papers requests send (ClassId 2) until one is picked. */
    public static String classId = "2";
    public static String className, boardId, subjectID, SubjectName;
    public static String checkOffline = "false";
    public static boolean first, offlinemode, downloadfinish = true;
}
