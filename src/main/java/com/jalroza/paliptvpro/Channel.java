/*
 * Channel record: ids, name, stream URL, image value, number and position.
 */
package com.jalroza.paliptvpro;

public class Channel {

    public int id;
    public String name;
    public String url;
    public int categoryId;
    public String imageUrl;
    public int number;
    public int position;

}
