// Stands in for LitePal's entry point, on Android's SQLite: one table per model class, made from
// its String/int/long/boolean/float/double fields when first used, with an `id` key.
package org.litepal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LitePal {
    private static final List<Class<?>> TYPES = Arrays.asList(String.class, int.class, long.class,
            boolean.class, float.class, double.class);
    private static SQLiteDatabase db;

    public static void initialize(Context context) {
        // This opens a fixed litepal.db at once, while LitePal's initialize only keeps the context
        // and takes the database name and mapped classes from litepal.xml.
        db = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
    }

    public static FluentQuery order(String order) {
        return new FluentQuery(order);
    }

    public static class FluentQuery {
        private final String order;

        FluentQuery(String order) {
            this.order = order;
        }

        public <T> List<T> find(Class<T> cls) {
            List<T> list = new ArrayList<>();
            try (Cursor c = db.rawQuery("SELECT * FROM " + table(cls) + " ORDER BY " + order, null)) {
                Constructor<T> ctor = cls.getDeclaredConstructor();
                ctor.setAccessible(true);
                while (c.moveToNext()) {
                    T t = ctor.newInstance();
                    for (Field f : fields(cls)) {
                        int i = c.getColumnIndexOrThrow(f.getName());
                        Class<?> type = f.getType();
                        f.set(t, type == String.class ? c.getString(i) : type == int.class ? c.getInt(i)
                                : type == long.class ? c.getLong(i) : type == boolean.class ? c.getInt(i) != 0
                                : type == float.class ? c.getFloat(i) : c.getDouble(i));
                    }
                    ((LitePalSupport) t).id = c.getLong(c.getColumnIndexOrThrow("id"));
                    list.add(t);
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
            return list;
        }
    }

    /** The model's stored fields, from its own class up to LitePalSupport. */
    public static List<Field> fields(Class<?> cls) {
        List<Field> list = new ArrayList<>();
        for (; cls != LitePalSupport.class; cls = cls.getSuperclass())
            for (Field f : cls.getDeclaredFields())
                if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic() && TYPES.contains(f.getType())) {
                    f.setAccessible(true);
                    list.add(f);
                }
        return list;
    }

    /** Creates the model's table if missing and gives its name. */
    public static String table(Class<?> cls) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + cls.getSimpleName()
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : fields(cls)) {
            Class<?> t = f.getType();
            sql.append(", ").append(f.getName()).append(t == String.class ? " TEXT"
                    : t == float.class || t == double.class ? " REAL" : " INTEGER");
        }
        db.execSQL(sql.append(")").toString());
        return cls.getSimpleName();
    }

    public static SQLiteDatabase getDatabase() {
        return db;
    }
}
