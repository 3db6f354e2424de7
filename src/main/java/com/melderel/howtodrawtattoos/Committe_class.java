package com.melderel.howtodrawtattoos;

public class Committe_class {

    public String Member_id;

    public Committe_class() {
        // Holds an asset folder name; empty until read from the database.
        Member_id = "";
    }

}
