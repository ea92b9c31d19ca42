package com.evdaren.DataStructures;

/**
 * One past paper: its id, name and the address of its image (a URL online, a local file offline).
 * Url is what DatabaseHandler keeps for a favourite.
 */
public class PastPapersListDS {
    private int ID;
    private String Name, ImageName, Url;

    public PastPapersListDS() {
    }

    public PastPapersListDS(int id, String name, String imageName) {
        ID = id;
        Name = name;
        ImageName = imageName;
    }

    public int getID() { return ID; }
    public void setID(int id) { ID = id; }
    public String getName() { return Name; }
    public void setName(String name) { Name = name; }
    public String getImageName() { return ImageName; }
    public String getUrl() { return Url; }
    public void setUrl(String url) { Url = url; }
}
