package com.galdedex.iphone11keyboard.voicekeyboard.adapter;

import java.util.List;

/**
 * One row of ExpandableRecyclerView: type 0 is a tone's header, type 1 its row of actions.
 * invisibleChildren holds the removed child while the header is collapsed, and is null while
 * it is expanded.
 */
public class Item {
    public int type;
    public String dText;
    public String fileName;
    public List<Item> invisibleChildren;

    public Item(int type, String dText, String fileName) {
        this.type = type;
        this.dText = dText;
        this.fileName = fileName;
    }
}
