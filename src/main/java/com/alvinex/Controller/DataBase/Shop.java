package com.alvinex.Controller.DataBase;

/**
 * One history row: name is the quote, time the "dd:MM:yyyy" day it was recorded.
 */
public class Shop {

    String name;
    String time;

    public Shop(String name, String time) {
        this.name = name;
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }
}
