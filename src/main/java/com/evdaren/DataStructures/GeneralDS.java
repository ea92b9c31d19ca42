/*
 * A plain holder with a getter and a setter for each of its twelve fields. The fields keep
 * capitalized names, which Gson matches to the reply's keys when it fills WebData.Classes.
 */
package com.evdaren.DataStructures;

/**
 * One downloaded paper with its class, board and subject, as DatabaseHandler stores it in ALLINFO.
 * The web service's class list fills ClassID and ClassName alone.
 */
public class GeneralDS {
    /**
     * The ids are ints, so a class entry that lacks one holds 0; so does the paper id that
     * DownloadImage records when no paper matches the URL.
     */
    private int ClassID, BoardID, SubjectID, PastPaperID;
    /**
     * Strings left unset stay null; DownloadImage leaves the board or subject name and logo null
     * when that entry is not in the loaded lists.
     */
    private String ClassName, BoardName, BoardLogo, SubjectName, SubjectLogo, Year, PastPaperName, PastPaperPath;

    public int getClassID() { return ClassID; }
    public void setClassID(int classID) { ClassID = classID; }
    public int getBoardID() { return BoardID; }
    public void setBoardID(int boardID) { BoardID = boardID; }
    public int getSubjectID() { return SubjectID; }
    public void setSubjectID(int subjectID) { SubjectID = subjectID; }
    public int getPastPaperID() { return PastPaperID; }
    public void setPastPaperID(int pastPaperID) { PastPaperID = pastPaperID; }
    public String getClassName() { return ClassName; }
    public void setClassName(String className) { ClassName = className; }
    public String getBoardName() { return BoardName; }
    public void setBoardName(String boardName) { BoardName = boardName; }
    public String getBoardLogo() { return BoardLogo; }
    public void setBoardLogo(String boardLogo) { BoardLogo = boardLogo; }
    public String getSubjectName() { return SubjectName; }
    public void setSubjectName(String subjectName) { SubjectName = subjectName; }
    public String getSubjectLogo() { return SubjectLogo; }
    public void setSubjectLogo(String subjectLogo) { SubjectLogo = subjectLogo; }
    public String getYear() { return Year; }
    public void setYear(String year) { Year = year; }
    public String getPastPaperName() { return PastPaperName; }
    public void setPastPaperName(String pastPaperName) { PastPaperName = pastPaperName; }
    /**
     * DownloadImage sets this to the path of the downloaded file on the device.
     */
    public String getPastPaperPath() { return PastPaperPath; }
    public void setPastPaperPath(String pastPaperPath) { PastPaperPath = pastPaperPath; }
}
