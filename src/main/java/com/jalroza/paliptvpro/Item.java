/*
 * Plain bean holding an id, a name and an image string, each read and written through its own
 * getter and setter.
 */
package com.jalroza.paliptvpro;

public class Item {
    private int id;
    private String name;
    private String image;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }
}
