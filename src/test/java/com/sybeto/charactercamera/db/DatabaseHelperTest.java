/*
 * Checks the local SQLite store. It runs under the plain framework Application, so only the
 * database classes run, not the app's own startup. DatabaseHelper must create tb_userInfo with
 * platformName and userName columns. UserDao must store a phone number and later say whether a
 * given number was stored.
 */
package com.sybeto.charactercamera.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DatabaseHelperTest {
    @Test
    public void createsTheUserTable() {
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues v = new ContentValues();
        v.put("platformName", "QQ");
        v.put("userName", "ann");
        db.insert("tb_userInfo", null, v);
        // The row is read back by platform through a bound parameter, showing both columns exist
        // and hold what was inserted.
        Cursor c = db.rawQuery("select userName from tb_userInfo where platformName = ?", new String[]{"QQ"});
        c.moveToFirst();
        assertEquals("ann", c.getString(0));
        c.close();
    }

    @Test
    public void keepsHistoryNumbers() {
        UserDao dao = new UserDao(RuntimeEnvironment.getApplication());
        dao.insertHostpyNumber("+8613800000001");
        assertTrue(dao.checkHistoryNumber("+8613800000001"));
        // A number that was never inserted must be reported absent, so the check is a real lookup
        // and not always true.
        assertFalse(dao.checkHistoryNumber("+8613800000002"));
    }
}
