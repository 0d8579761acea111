/*
 * Reads questions and drawings from a read-only SQLite file. query opens the file on every call
 * and counts the questions. If the number is in range, it reads the question's reward and the
 * drawing for (question, index), then reports one outcome. getWorks lists the names of earlier
 * questions along with the total. Neither method keeps state between calls apart from the path.
 */
package com.bralazo.draw.guess.by.word.model.db;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.bralazo.draw.guess.by.word.model.db.bean.Reward;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the bundled draw_data.db (tables question(id, name, gold, tip_index) and
 * drawing(question_id, idx, data)) from where Utils.copyFileFromAssets puts it.
 * Callbacks run on the calling thread; all but onStart, and onFailure on a SQLite error, run
 * after the database is closed.
 */
public class DataDaoUtils {

    private String path;

    public DataDaoUtils(Context context) {
        // A fixed path under the app's data directory, written without a leading slash. The file
        // has to be in place before any query runs.
        path = "data/data/" + context.getPackageName() + "/databases/draw_data.db";
    }

    public void query(long question, long index, DBCallback callback) {
        callback.onStart();
        long count;
        Reward reward = null;
        String data = null;
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
            // Question numbers are compared with this count. With 100 rows, numbers 0 to 99 are
            // looked up, and 100 or more reports onClearance.
            count = DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM question", null);
            if (question < count) {
                Cursor cursor = db.rawQuery("SELECT gold, tip_index FROM question WHERE id = ?",
                        new String[]{String.valueOf(question)});
                // A question without gold has no reward.
                if (cursor.moveToFirst() && !cursor.isNull(0)) {
                    reward = new Reward(cursor.getLong(0), cursor.getLong(1));
                }
                cursor.close();
                cursor = db.rawQuery("SELECT data FROM drawing WHERE question_id = ? AND idx = ?",
                        new String[]{String.valueOf(question), String.valueOf(index)});
                // Only the first matching drawing row is used.
                if (cursor.moveToFirst()) {
                    data = cursor.getString(0);
                }
                cursor.close();
            }
        } catch (SQLiteException e) {
            callback.onFailure();
            return;
        } finally {
            if (db != null) {
                db.close();
            }
        }

        // count is always set when this line runs: the catch returns, and any other exception
        // leaves the method.
        if (question >= count) {
            callback.onClearance();
        } else if (data == null) {
            // Missing question or drawing: DataManager asks the server.
            callback.onFailure();
        } else {
            // The reward goes out before onSuccess, so the receiver already has it when the
            // drawing arrives.
            if (reward != null) {
                callback.onReward(reward);
            }
            callback.onSuccess(data);
        }
    }

    /**
     * Reports the total number of questions and the names of the questions before `question`.
     */
    public void getWorks(long question, DBCallback.worksCallback callback) {
        callback.onStart();
        long count;
        Map<Integer, String> works = new HashMap<>();
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
            count = DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM question", null);
            Cursor cursor = db.rawQuery("SELECT name FROM question WHERE id < ? ORDER BY id",
                    new String[]{String.valueOf(question)});
            while (cursor.moveToNext()) {
                // The current map size is used as the key, so keys run 0, 1, 2 in id order
                // whatever the actual ids are.
                works.put(works.size(), cursor.getString(0));
            }
            cursor.close();
        } catch (SQLiteException e) {
            callback.onFailure();
            return;
        } finally {
            if (db != null) {
                db.close();
            }
        }
        // count covers the whole table, not just the names listed. For example, question 3 with
        // 100 rows gives a total of 100 and three names.
        callback.onSuccess(count, works);
    }
}
