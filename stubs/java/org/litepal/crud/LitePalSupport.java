// Stands in for LitePal's model base class: save() inserts the object's fields (bound values)
// into its class's table and sets the new row's id back on it.
package org.litepal.crud;

import android.content.ContentValues;

import org.litepal.LitePal;

import java.lang.reflect.Field;

public class LitePalSupport {
    public long id;

    public boolean save() {
        try {
            ContentValues values = new ContentValues();
            for (Field f : LitePal.fields(getClass())) {
                Object v = f.get(this);
                if (v == null) values.putNull(f.getName());
                else values.put(f.getName(), v instanceof Boolean ? ((Boolean) v ? "1" : "0") : v.toString());
            }
            // Always inserts; LitePal updates an already-saved row instead.
            id = LitePal.getDatabase().insert(LitePal.table(getClass()), null, values);
            return id != -1;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
