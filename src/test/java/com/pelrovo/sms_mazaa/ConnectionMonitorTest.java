/*
 * Checks two ConnectionMonitor queries against a database opened before and closed after each
 * test: the category list for a language and the record that addtoSMS returns.
 */
package com.pelrovo.sms_mazaa;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConnectionMonitorTest {

    private final ConnectionMonitor db = new ConnectionMonitor(RuntimeEnvironment.getApplication());

    @Before
    public void open() {
        db.openDatabse();
    }

    @After
    public void close() {
        db.closeDatabse();
    }

    /**
     * Old and New differ only in their third argument, 10 and 11, and New is expected first;
     * Header, Hidden and the language-2 row must not appear at all.
     */
    @Test
    public void categoriesListPinnedFirstThenNewestWithoutHeadersHiddenOrOtherLanguages() {
        db.addtoCategory(1, "Old", 10, 0, 1);
        db.addtoCategory(1, "New", 11, 0, 1);
        db.addtoCategory(1, "Pinned", 12, 1, 1);
        db.addtoCategory(1, "Header", 13, 2, 1);
        db.addtoCategory(1, "Hidden", 14, 0, 0);
        db.addtoCategory(2, "Other", 15, 0, 1);
        List<String> names = new ArrayList<>();
        for (Category category : db.getAllCategory(1)) {
            names.add(category.getCategory());
        }
        assertEquals(Arrays.asList("Pinned", "New", "Old"), names);
    }

    /**
     * Adding a second SMS must return that SMS, not the first row, with its own id, text and
     * language.
     */
    @Test
    public void anAddedSmsIsReadBackUnderItsOwnId() {
        db.addtoSMS(1, "first", 3, 40);
        SMS added = db.addtoSMS(2, "second", 3, 41);
        assertEquals(41, added.getSms_id());
        assertEquals("second", added.getSms());
        assertEquals(2, added.getLang_id());
    }
}
