/*
 * Holds one row of the songs table as plain strings, carried between SongHelper and its callers.
 * The four-argument constructor is the one used for inserts: id stays null there, and insertData
 * never writes it, so the database assigns the key.
 */
package com.galdedex.iphone11keyboard.voicekeyboard.database;

public class Songs {
    String id;
    String rawName;
    /**
     * Backs getshowName and setshowName, while rawName backs getName and setName.
     */
    String originalName;
    String category;
    /**
     * SongHelper writes "1" here to mark a favourite and "0" to clear it. New songs start at "0".
     */
    String favourite;

    public Songs() {

    }

    public Songs(String id, String name, String category, String favourite, String showName) {
        this.id = id;
        this.rawName = name;
        this.category = category;
        this.favourite = favourite;
        this.originalName = showName;

    }

    public Songs(String name, String category, String favourite,String showName) {
        this.rawName = name;
        this.category = category;
        this.favourite = favourite;
        this.originalName = showName;

    }



    public String getID(){
        return this.id;
    }

    public void setID(String id){
        this.id = id;
    }

    public void setshowName(String showName){
        this.originalName = showName;
    }

    public String getshowName(){
        return this.originalName;
    }

    public String getName(){
        return this.rawName;
    }

    public void setName(String name){
        this.rawName = name;
    }

    public String getCategory(){
        return this.category;
    }

    public void setCategory(String category){
        this.category = category;
    }

    public String getFavourite(){
        return this.favourite;
    }

    public void setFavourite(String favourite){
        this.favourite = favourite;
    }


}
