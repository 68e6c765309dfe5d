/*
 * Category record: ids, sort order, locked flag, name, image value and its channel list.
 */
package com.jalroza.paliptvpro;

import java.util.ArrayList;
import java.util.List;

public class Category {
    public int id;
    public int parentId;
    public int sortOrder;
    public int locked;
    public String name;
    public String imageUrl;
    public List<Channel> channels = new ArrayList<>();
}
