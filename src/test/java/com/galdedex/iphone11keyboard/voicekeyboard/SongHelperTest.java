/*
 * Checks the song database helper against the rows that insertSongs seeds before each test. The
 * tests assume 19 songs, all in category "1", and expect one of them to have display name
 * "Marimba" and file name "applering". The favourite flag is read back as the strings "1" and "0".
 * Lookups that match nothing are expected to give null or an empty list rather than throw.
 * getItemByCat is checked to wrap each song in a header item that holds one hidden child copying
 * it.
 */
package com.galdedex.iphone11keyboard.voicekeyboard;

import static org.junit.Assert.*;

import com.galdedex.iphone11keyboard.voicekeyboard.adapter.Item;
import com.galdedex.iphone11keyboard.voicekeyboard.database.SongHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SongHelperTest {
    SongHelper helper;

    @Before
    public void setUp() {
        // Each test depends on seeing exactly the seeded rows, so the asserted counts only hold if
        // insertSongs runs on an empty table.
        helper = new SongHelper(RuntimeEnvironment.getApplication());
        helper.insertSongs();
    }

    @Test
    public void favouritesAreAddedAndRemovedByShowName() {
        // The favourite is set by display name but read back by file name, which shows that both
        // columns address the same row.
        helper.addFavourites("Marimba");
        assertEquals("1", helper.getFavByShowName("Marimba"));
        assertEquals("1", helper.getFavByName("applering"));
        assertEquals(Collections.singletonList("applering"), helper.getNameByFavourites("1"));
        assertEquals(Collections.singletonList("Marimba"), helper.getShowNameByFavourites("1"));
        // 19 seeded songs minus the one favourite leaves 18 rows flagged "0".
        assertEquals(18, helper.getNameByFavourites("0").size());
        helper.removeFavourites("Marimba");
        assertEquals("0", helper.getFavByName("applering"));
        assertTrue(helper.getShowNameByFavourites("1").isEmpty());
    }

    @Test
    public void lookUpsThatMatchNothingGiveNullOrEmpty() {
        assertEquals("applering", helper.getNameByShowName("Marimba"));
        // "Bell" and "bell" are not seeded names, so each single-value lookup returns null.
        assertNull(helper.getNameByShowName("Bell"));
        assertNull(helper.getFavByName("bell"));
        assertNull(helper.getFavByShowName("Bell"));
        // No song is seeded in category "2", so every per-category list comes back empty.
        assertTrue(helper.getNameByCat("2").isEmpty());
        assertTrue(helper.getShowNameByCat("2").isEmpty());
        assertTrue(helper.getItemByCat("2").isEmpty());
        assertTrue(helper.getNameByFavourites("1").isEmpty());
        // deleteAllSongs returns the number of rows removed, here the whole seed of 19. After
        // that, even category "1" builds no items.
        assertEquals(19, (int) helper.deleteAllSongs());
        assertTrue(helper.getAllSongs().isEmpty());
        assertTrue(helper.getItemByCat("1").isEmpty());
    }

    @Test
    public void getItemByCatBuildsOneHeaderWithOneChildPerSong() {
        List<Item> items = helper.getItemByCat("1");
        List<String> names = helper.getNameByCat("1");
        List<String> shows = helper.getShowNameByCat("1");
        // There is one top-level item per song and no separate section header, so 19 songs give 19
        // entries.
        assertEquals(19, items.size());
        for (int i = 0; i < 19; i++) {
            Item item = items.get(i);
            Item child = item.invisibleChildren.get(0);
            assertEquals(0, item.type);
            assertEquals(1, item.invisibleChildren.size());
            assertEquals(1, child.type);
            // The test relies on getItemByCat, getNameByCat and getShowNameByCat returning rows in
            // the same order. fileName is the stored name plus ".mp3", and dText is the display
            // name.
            assertEquals(names.get(i) + ".mp3", item.fileName);
            assertEquals(shows.get(i), item.dText);
            assertEquals(item.fileName, child.fileName);
            assertEquals(item.dText, child.dText);
        }
        // This pins the seed order: the second row is expected to be the xylophone sound.
        assertEquals("xylophone.mp3", items.get(1).fileName);
        assertEquals("Xylophone", items.get(1).dText);
    }
}
