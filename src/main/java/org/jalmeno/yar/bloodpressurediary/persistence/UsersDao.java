/*
 * Reads and writes users through the content provider's users URI and turns cursor rows into User
 * objects via extractUsersFromCursor. Inserts and updates send only the name, while lookups select
 * both id and name. Deleting a user also broadcasts to AlarmBroadcastReceiver.
 */
package org.jalmeno.yar.bloodpressurediary.persistence;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.jalmeno.yar.bloodpressurediary.BloodPressureDiary;
import org.jalmeno.yar.bloodpressurediary.broadcastreceiver.AlarmBroadcastReceiver;
import org.jalmeno.yar.bloodpressurediary.model.User;

public class UsersDao extends DataAccessObject {
    public static final String KEY_ID = "_id";
    public static final String KEY_NAME = "name";

    /**
     * The projection used by every query here; makeUserFromCursor reads both columns by name.
     */
    public static final String[] ALL_PROPERTIES = new String[]{ KEY_ID, KEY_NAME };

    /**
     * Only the name is sent, so the identifier is left to the provider or table to assign.
     */
    public void addUser(User newUser) {
        getContentResolver().insert(BloodPressureDiaryContentProvider.getUsersUri(), makeUserContentValues(newUser));
    }

    private ContentValues makeUserContentValues(User user) {
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, user.getName());
        return values;
    }

    /**
     * Returns null when no row matches the id; if several match, the first is taken.
     */
    public User getUserById(int identifier) {
        Cursor cursor = getContentResolver().query(BloodPressureDiaryContentProvider.getUsersUri(),
                ALL_PROPERTIES, KEY_ID + "=?", new String[] { String.valueOf(identifier) }, null);

        List<User> userList = extractUsersFromCursor(cursor);

        return userList.isEmpty() ? null : userList.get(0);
    }

    /**
     * Sorted by ascending id, lowest id first.
     */
    public ArrayList<User> getAllUsers() {
        Cursor cursor = getContentResolver().query(BloodPressureDiaryContentProvider.getUsersUri(),
                ALL_PROPERTIES, null, null, KEY_ID + " ASC");

        return extractUsersFromCursor(cursor);
    }

    /**
     * Returns true only when exactly one row changed; a missing id gives zero rows and false.
     */
    public boolean updateUser(User updatedUser) {
        int affectedRowsNumber = getContentResolver().update(BloodPressureDiaryContentProvider.getUsersUri(),
                makeUserContentValues(updatedUser), KEY_ID + "=?",
                new String[] { String.valueOf(updatedUser.getIdentifier()) });
        return affectedRowsNumber == 1;
    }

    public boolean deleteUser(User user) {
        return deleteUserById(user.getIdentifier());
    }

    /**
     * Returns true only if exactly one row was deleted.
     */
    public boolean deleteUserById(int identifier) {
        int affectedRowsNumber = getContentResolver().delete(BloodPressureDiaryContentProvider.getUsersUri(),
                KEY_ID + "=?", new String[] { String.valueOf(identifier) });

        // Reschedules the reminders (the receiver cancels the alarm of a removed user) whether or
        // not a row was actually deleted.
        BloodPressureDiary.getAppContext().sendBroadcast(new Intent(BloodPressureDiary.getAppContext(), AlarmBroadcastReceiver.class));

        return affectedRowsNumber == 1;
    }

    /**
     * Loads and builds every user just to count them.
     */
    public int getUsersCount() {
        return getAllUsers().size();
    }

    /**
     * Walks the cursor from the first row, and an empty cursor yields an empty list. If a row
     * throws ParseException or CursorIndexOutOfBoundsException, the method returns the users read
     * so far at once and skips the later rows.
     */
    protected ArrayList<User> extractUsersFromCursor(Cursor cursor) {
        ArrayList<User> userList = new ArrayList<>();

        if(cursor.moveToFirst()) {
            do {
                try {
                    userList.add(makeUserFromCursor(cursor));
                } catch (ParseException | CursorIndexOutOfBoundsException e) {
                    return userList;
                }
            } while (cursor.moveToNext());
        }

        cursor.close();
        return userList;
    }

    /**
     * The id comes back as a string and is parsed with Integer.parseInt.
     */
    private User makeUserFromCursor(Cursor cursor) throws ParseException {
        return new User(Integer.parseInt(getColumnValue(cursor, KEY_ID)),
                getColumnValue(cursor, KEY_NAME));
    }
}
