/** Stand-in for afinal's FinalDb: a small reflection ORM over SQLite (tables made on first use, getters/setters used when present). */
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.google.gson.Gson;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.PropertyObject;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class FinalDb {

    private static final String TAG = "FinalDb";
    private static final Gson GSON = new Gson();
    private static final Map<String, FinalDb> DAOS = new HashMap<String, FinalDb>();
    private static final Map<Class<?>, TableInfo> TABLES = new ConcurrentHashMap<Class<?>, TableInfo>();

    private final SQLiteDatabase db;
    private final boolean debug;
    private final Set<String> checkedTables = new HashSet<String>();

    public interface DbUpdateListener {
        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    public static class DaoConfig {
        private Context context;
        private String dbName = "afinal.db";
        private int dbVersion = 1;
        private boolean debug;
        private DbUpdateListener dbUpdateListener;

        public void setContext(Context context) {
            this.context = context;
        }

        public void setDbName(String dbName) {
            this.dbName = dbName;
        }

        public void setDbVersion(int dbVersion) {
            this.dbVersion = dbVersion;
        }

        public void setDebug(boolean debug) {
            this.debug = debug;
        }

        /** Called on a version upgrade; without one, every table is dropped and made again on use. */
        public void setDbUpdateListener(DbUpdateListener dbUpdateListener) {
            this.dbUpdateListener = dbUpdateListener;
        }
    }

    /** One handle per database file; the first config for a file is the one kept. */
    public static synchronized FinalDb create(DaoConfig config) {
        String path = config.context.getDatabasePath(config.dbName).getPath();
        FinalDb dao = DAOS.get(path);
        if (dao == null || !dao.db.isOpen()) {
            dao = new FinalDb(config);
            DAOS.put(path, dao);
        }
        return dao;
    }

    public static FinalDb create(Context context, String dbName, boolean debug, int dbVersion,
            DbUpdateListener listener) {
        DaoConfig config = new DaoConfig();
        config.setContext(context);
        config.setDbName(dbName);
        config.setDebug(debug);
        config.setDbVersion(dbVersion);
        config.setDbUpdateListener(listener);
        return create(config);
    }

    private FinalDb(final DaoConfig config) {
        debug = config.debug;
        db = new SQLiteOpenHelper(config.context.getApplicationContext(), config.dbName, null, config.dbVersion) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                if (config.dbUpdateListener != null) {
                    config.dbUpdateListener.onUpgrade(db, oldVersion, newVersion);
                } else {
                    dropTables(db);
                }
            }
        }.getWritableDatabase();
    }

    private static void dropTables(SQLiteDatabase db) {
        List<String> names = new ArrayList<String>();
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'"
                + " AND name NOT LIKE 'sqlite_%' AND name != 'android_metadata'", null)) {
            while (c.moveToNext()) {
                names.add(c.getString(0));
            }
        }
        for (String name : names) {
            db.execSQL("DROP TABLE \"" + name + "\"");
        }
    }

    /** Inserts the entity (a row with the same id is replaced); a 0 integer id is assigned by SQLite and set back. */
    public void save(Object entity) {
        TableInfo table = table(entity.getClass());
        ContentValues values = table.values(entity);
        Object id = table.id.get(entity);
        boolean autoId = table.id.isInteger() && (id == null || ((Number) id).longValue() == 0);
        if (autoId) {
            values.remove(table.id.column);
        }
        log("save " + table.name + " " + values);
        // Afinal's save runs a plain INSERT, so a row whose id already exists makes it fail. Here
        // CONFLICT_REPLACE overwrites that row instead.
        long rowId = db.insertWithOnConflict(table.name, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        // Afinal's save does not write the new id back into the entity; its saveBindId does that.
        // This stub's save sets the id back whenever SQLite assigned one.
        if (autoId && rowId != -1) {
            table.id.set(entity, table.id.field.getType() == long.class || table.id.field.getType() == Long.class
                    ? (Object) rowId : (Object) (int) rowId);
        }
    }

    public void saveEntities(Object[] entities) {
        db.beginTransaction();
        try {
            for (Object entity : entities) {
                save(entity);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Writes every column of the row with the entity's id. */
    public void update(Object entity) {
        TableInfo table = table(entity.getClass());
        ContentValues values = table.values(entity);
        values.remove(table.id.column);
        log("update " + table.name + " " + values);
        db.update(table.name, values, table.id.column + " = ?", new String[] {String.valueOf(table.id.get(entity))});
    }

    public void deleteById(Class<?> clazz, Object id) {
        TableInfo table = table(clazz);
        log("delete " + table.name + " id " + id);
        db.delete(table.name, table.id.column + " = ?", new String[] {String.valueOf(id)});
    }

    /** A null where deletes every row. */
    public void deleteByWhere(Class<?> clazz, String where) {
        TableInfo table = table(clazz);
        log("delete " + table.name + " where " + where);
        db.delete(table.name, where, null);
    }

    public <T> T findById(Object id, Class<T> clazz) {
        TableInfo table = table(clazz);
        List<T> rows = query(clazz, table.id.column + " = ?", new String[] {String.valueOf(id)}, null);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public <T> List<T> findAll(Class<T> clazz, String orderBy) {
        return query(clazz, null, null, orderBy);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String where, String orderBy) {
        return query(clazz, where, null, orderBy);
    }

    private <T> List<T> query(Class<T> clazz, String where, String[] args, String orderBy) {
        TableInfo table = table(clazz);
        log("query " + table.name + " where " + where + " order by " + orderBy);
        List<T> rows = new ArrayList<T>();
        try (Cursor c = db.query(table.name, null, where, args, null, null, orderBy)) {
            while (c.moveToNext()) {
                rows.add(table.read(clazz, c));
            }
        }
        return rows;
    }

    /** The class's table info, with its table made if this handle has not yet done so. */
    private TableInfo table(Class<?> clazz) {
        TableInfo table = TABLES.get(clazz);
        if (table == null) {
            table = new TableInfo(clazz);
            TABLES.put(clazz, table);
        }
        synchronized (checkedTables) {
            if (checkedTables.add(table.name)) {
                log(table.createSql);
                db.execSQL(table.createSql);
            }
        }
        return table;
    }

    private void log(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }

    /** Table name, id column and columns of an entity class. */
    private static class TableInfo {
        final String name;
        final Column id;
        final List<Column> columns = new ArrayList<Column>();
        final String createSql;

        TableInfo(Class<?> clazz) {
            Table annotation = clazz.getAnnotation(Table.class);
            name = annotation != null ? annotation.name() : clazz.getName().replace('.', '_');
            Column idColumn = null;
            for (Field field : clazz.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isAnnotationPresent(Transient.class)
                        || !(Column.isBasic(field.getType()) || field.isAnnotationPresent(PropertyObject.class))) {
                    continue;
                }
                Column column = new Column(clazz, field);
                columns.add(column);
                if (field.isAnnotationPresent(Id.class)) {
                    idColumn = column;
                }
            }
            // Without @Id, a field named _id or id is the key.
            for (String idName : new String[] {"_id", "id"}) {
                for (Column column : columns) {
                    if (idColumn == null && column.column.equals(idName)) {
                        idColumn = column;
                    }
                }
            }
            if (idColumn == null) {
                throw new IllegalArgumentException(clazz + " has no @Id, _id or id field");
            }
            id = idColumn;
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(name).append("\" (");
            for (Column column : columns) {
                if (column != columns.get(0)) {
                    sql.append(", ");
                }
                sql.append('"').append(column.column).append("\" ").append(column.sqlType());
                if (column == id) {
                    sql.append(id.isInteger() ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
            }
            createSql = sql.append(')').toString();
        }

        ContentValues values(Object entity) {
            ContentValues values = new ContentValues();
            for (Column column : columns) {
                column.put(values, column.get(entity));
            }
            return values;
        }

        <T> T read(Class<T> clazz, Cursor c) {
            try {
                Constructor<T> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                T entity = constructor.newInstance();
                for (Column column : columns) {
                    int index = c.getColumnIndex(column.column);
                    if (index >= 0 && !c.isNull(index)) {
                        column.set(entity, column.read(c, index));
                    }
                }
                return entity;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot build " + clazz, e);
            }
        }
    }

    /** One stored field: read and written through its getter/setter when the class has them. */
    private static class Column {
        final Field field;
        final String column;
        final boolean json;
        private final Method getter;
        private final Method setter;

        Column(Class<?> clazz, Field field) {
            this.field = field;
            field.setAccessible(true);
            // The column name is always the field name. Afinal takes the column given in @Property
            // or @Id when there is one, but this stub's annotations have no column member, so they
            // cannot rename it.
            column = field.getName();
            json = field.isAnnotationPresent(PropertyObject.class);
            String suffix = Character.toUpperCase(column.charAt(0)) + column.substring(1);
            Method get = method(clazz, "get" + suffix);
            if (get == null && (field.getType() == boolean.class || field.getType() == Boolean.class)) {
                get = method(clazz, "is" + suffix);
            }
            getter = get != null && get.getReturnType() == field.getType() ? get : null;
            setter = method(clazz, "set" + suffix, field.getType());
        }

        private static Method method(Class<?> clazz, String name, Class<?>... params) {
            try {
                return clazz.getMethod(name, params);
            } catch (NoSuchMethodException e) {
                return null;
            }
        }

        static boolean isBasic(Class<?> type) {
            return type == String.class || type == Date.class || type == int.class || type == Integer.class
                    || type == long.class || type == Long.class || type == short.class || type == Short.class
                    || type == boolean.class || type == Boolean.class || type == double.class
                    || type == Double.class || type == float.class || type == Float.class;
        }

        boolean isInteger() {
            Class<?> type = field.getType();
            return type == int.class || type == Integer.class || type == long.class || type == Long.class;
        }

        String sqlType() {
            Class<?> type = field.getType();
            if (json || type == String.class) {
                return "TEXT";
            }
            return type == double.class || type == Double.class || type == float.class || type == Float.class
                    ? "REAL" : "INTEGER";
        }

        /** The getter's value, or the field's when there is no getter or it throws. */
        Object get(Object entity) {
            try {
                if (getter != null) {
                    try {
                        return getter.invoke(entity);
                    } catch (ReflectiveOperationException e) {
                        Log.w(TAG, "getter of " + field + " failed, reading the field", e);
                    }
                }
                return field.get(entity);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        /** Through the setter, or straight into the field when there is none or it throws. */
        void set(Object entity, Object value) {
            try {
                if (setter != null) {
                    try {
                        setter.invoke(entity, value);
                        return;
                    } catch (ReflectiveOperationException e) {
                        Log.w(TAG, "setter of " + field + " failed, writing the field", e);
                    }
                }
                field.set(entity, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        void put(ContentValues values, Object value) {
            if (value == null) {
                values.putNull(column);
            } else if (json) {
                values.put(column, GSON.toJson(value));
            } else if (value instanceof Date) {
                values.put(column, ((Date) value).getTime());
            } else if (value instanceof Boolean) {
                values.put(column, (Boolean) value ? 1 : 0);
            } else if (value instanceof Double || value instanceof Float) {
                values.put(column, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                values.put(column, ((Number) value).longValue());
            } else {
                values.put(column, value.toString());
            }
        }

        Object read(Cursor c, int index) {
            Class<?> type = field.getType();
            if (json) {
                return GSON.fromJson(c.getString(index), field.getGenericType());
            } else if (type == String.class) {
                return c.getString(index);
            } else if (type == Date.class) {
                return new Date(c.getLong(index));
            } else if (type == int.class || type == Integer.class) {
                return c.getInt(index);
            } else if (type == long.class || type == Long.class) {
                return c.getLong(index);
            } else if (type == short.class || type == Short.class) {
                return c.getShort(index);
            } else if (type == boolean.class || type == Boolean.class) {
                return c.getInt(index) != 0;
            } else if (type == double.class || type == Double.class) {
                return c.getDouble(index);
            }
            return c.getFloat(index);
        }
    }
}
