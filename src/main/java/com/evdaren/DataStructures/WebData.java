package com.evdaren.DataStructures;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

/**
 * A reply of the web service, parsed by Gson; each request fills one of the lists, and a list the
 * reply leaves out stays empty.
 */
public class WebData {
    public ArrayList<GeneralDS> Classes = new ArrayList<>();
    public ArrayList<SubjectsDS> Institute = new ArrayList<>();
    public ArrayList<SubjectsDS> Subjects = new ArrayList<>();
    public ArrayList<PapersDS> Papers = new ArrayList<>();

    /**
     * The reply in this text; an empty reply when the text is empty or not JSON, so that the
     * caller finds no rows and offers its retry.
     */
    public static WebData parse(Gson gson, String json) {
        try {
            WebData data = gson.fromJson(json, WebData.class);
            return data != null ? data : new WebData();
        } catch (JsonSyntaxException e) {
            return new WebData();
        }
    }
}
