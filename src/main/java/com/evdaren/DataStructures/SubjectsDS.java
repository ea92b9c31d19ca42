package com.evdaren.DataStructures;

/**
 * A subject, or a board (institute): id, name and logo.
 */
public class SubjectsDS {
    private int ID;
    private String Name, Logo;

    public SubjectsDS(int id, String name, String logo) {
        ID = id;
        Name = name;
        Logo = logo;
    }

    public int getId() { return ID; }
    public String getName() { return Name; }
    public String getLogo() { return Logo; }
}
