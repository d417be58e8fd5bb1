/*
 * Plain contact record with a name, optional id, phone numbers each tagged with a type label, an
 * avatar file, and favorite and selection flags.
 */
package com.welromex.content.object;

import java.io.File;
import java.util.List;

public class Contact {
    public String id;
    public boolean isFavorite = false;
    public int type;
    public String name;
    public List<NumberPhone> numberPhones;
    public File avatart;
    public boolean selected = false;

    /**
     * The name-only constructor sets type to 1. The id-and-name constructor leaves type at its
     * default of 0.
     */
    public Contact(String name) {
        this.name = name;
        this.type = 1;
    }

    public Contact(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static class NumberPhone {

        public String type;

        public String number;

        public NumberPhone(String type, String number) {
            this.type = type;
            this.number = number;
        }
    }
}
