/*
 * Maps AppData objects onto rows of a string-only table named class_AppData, where each getter and
 * setter reads or writes the row at a column index held in a static field. initTable creates the
 * table with eight string columns and bundle_id as an indexed primary key. validateTable checks an
 * existing table against that layout and fills the shared static column indices, so it must run
 * before any accessor is used. The JSON and copy helpers create or find rows through the Realm and
 * then fill them through the setters, while equals and hashCode identify an object by Realm path,
 * table name and row index.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.evmerix.android.config.AppData;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnType;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppDataRealmProxy extends AppData implements RealmObjectProxy {

    /**
     * Column positions shared by every instance; they stay 0 until validateTable assigns them from
     * the table's actual layout, so accessors called earlier would all address column 0.
     */
    private static long INDEX_BUNDLE_ID;
    private static long INDEX_MAGDATA_VERSION;
    private static long INDEX_SCALE;
    private static long INDEX_IDIOM;
    private static long INDEX_TIMEZONE;
    private static long INDEX_BUNDLE_VERSION;
    private static long INDEX_UDID;
    private static long INDEX_DISPLAY;

    /**
     * Name-to-index map rebuilt by each validateTable call; getColumnIndices returns null before
     * the first call.
     */
    private static Map<String, Long> columnIndices;
    /**
     * Field names in column order; wrapped unmodifiable so callers of getFieldNames cannot change
     * the list validateTable iterates.
     */
    private static final List<String> FIELD_NAMES;
    static {
         List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("bundle_id");
        fieldNames.add("magdata_version");
        fieldNames.add("scale");
        fieldNames.add("idiom");
        fieldNames.add("timezone");
        fieldNames.add("bundle_version");
        fieldNames.add("udid");
        fieldNames.add("display");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    @Override
    public String getBundle_id() {
        // Checks the owning Realm before reading the row; every accessor below follows this same
        // check-then-access pattern using its own INDEX_ field.
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_BUNDLE_ID);
    }

    @Override
    public void setBundle_id(String value) {
        realm.checkIfValid();
        // Writes straight into the stored row, so, as with every setter here, the change goes to
        // the Realm row rather than to a Java field.
        row.setString(INDEX_BUNDLE_ID, (String) value);
    }

    @Override
    public String getMagdata_version() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_MAGDATA_VERSION);
    }

    @Override
    public void setMagdata_version(String value) {
        realm.checkIfValid();
        row.setString(INDEX_MAGDATA_VERSION, (String) value);
    }

    @Override
    public String getScale() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_SCALE);
    }

    @Override
    public void setScale(String value) {
        realm.checkIfValid();
        row.setString(INDEX_SCALE, (String) value);
    }

    @Override
    public String getIdiom() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_IDIOM);
    }

    @Override
    public void setIdiom(String value) {
        realm.checkIfValid();
        row.setString(INDEX_IDIOM, (String) value);
    }

    @Override
    public String getTimezone() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_TIMEZONE);
    }

    @Override
    public void setTimezone(String value) {
        realm.checkIfValid();
        row.setString(INDEX_TIMEZONE, (String) value);
    }

    @Override
    public String getBundle_version() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_BUNDLE_VERSION);
    }

    @Override
    public void setBundle_version(String value) {
        realm.checkIfValid();
        row.setString(INDEX_BUNDLE_VERSION, (String) value);
    }

    @Override
    public String getUdid() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_UDID);
    }

    @Override
    public void setUdid(String value) {
        realm.checkIfValid();
        row.setString(INDEX_UDID, (String) value);
    }

    @Override
    public String getDisplay() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_DISPLAY);
    }

    @Override
    public void setDisplay(String value) {
        realm.checkIfValid();
        row.setString(INDEX_DISPLAY, (String) value);
    }

    /**
     * Creates the table only when absent: eight string columns in FIELD_NAMES order, then a search
     * index on bundle_id before it is made the primary key. An existing table is returned as-is
     * without checking its columns; validateTable does that.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if(!transaction.hasTable("class_AppData")) {
            Table table = transaction.getTable("class_AppData");
            table.addColumn(ColumnType.STRING, "bundle_id");
            table.addColumn(ColumnType.STRING, "magdata_version");
            table.addColumn(ColumnType.STRING, "scale");
            table.addColumn(ColumnType.STRING, "idiom");
            table.addColumn(ColumnType.STRING, "timezone");
            table.addColumn(ColumnType.STRING, "bundle_version");
            table.addColumn(ColumnType.STRING, "udid");
            table.addColumn(ColumnType.STRING, "display");
            table.addSearchIndex(table.getColumnIndex("bundle_id"));
            table.setPrimaryKey("bundle_id");
            return table;
        }
        return transaction.getTable("class_AppData");
    }

    /**
     * Throws RealmMigrationNeededException on the first mismatch found, checking in this order:
     * table present, exactly eight columns, every field name resolvable, then each field's type,
     * with bundle_id also required to be the primary key and indexed. Static indices are assigned
     * only after all names resolve.
     */
    public static void validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_AppData")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The AppData class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_AppData");
        if (table.getColumnCount() != 8) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 8 but was " + table.getColumnCount());
        }
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        // Records the type of each of the eight columns by position; the count check above
        // guarantees indices 0 to 7 exist.
        for (long i = 0; i < 8; i++) {
          columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        columnIndices = new HashMap<String, Long>();
        for(String fieldName : getFieldNames()) {
            long index = table.getColumnIndex(fieldName);
            // getColumnIndex returns -1 for a name the table lacks, for example a renamed column,
            // which is reported here before any type check runs.
            if (index == -1) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type AppData");
            }
            columnIndices.put(fieldName, index);
        }

        // Indices are taken by name, not by position in FIELD_NAMES, so a table whose columns are
        // in another order still maps each accessor to the right column.
        INDEX_BUNDLE_ID = table.getColumnIndex("bundle_id");
        INDEX_MAGDATA_VERSION = table.getColumnIndex("magdata_version");
        INDEX_SCALE = table.getColumnIndex("scale");
        INDEX_IDIOM = table.getColumnIndex("idiom");
        INDEX_TIMEZONE = table.getColumnIndex("timezone");
        INDEX_BUNDLE_VERSION = table.getColumnIndex("bundle_version");
        INDEX_UDID = table.getColumnIndex("udid");
        INDEX_DISPLAY = table.getColumnIndex("display");

        if (!columnTypes.containsKey("bundle_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'bundle_id'");
        }
        if (columnTypes.get("bundle_id") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'bundle_id'");
        }
        // Compares the table's primary key column with bundle_id's column; a table with no primary
        // key or a different one fails here.
        if (table.getPrimaryKey() != table.getColumnIndex("bundle_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'bundle_id'");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("bundle_id"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'bundle_id'");
        }
        if (!columnTypes.containsKey("magdata_version")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'magdata_version'");
        }
        if (columnTypes.get("magdata_version") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'magdata_version'");
        }
        if (!columnTypes.containsKey("scale")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'scale'");
        }
        if (columnTypes.get("scale") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'scale'");
        }
        if (!columnTypes.containsKey("idiom")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'idiom'");
        }
        if (columnTypes.get("idiom") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'idiom'");
        }
        if (!columnTypes.containsKey("timezone")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'timezone'");
        }
        if (columnTypes.get("timezone") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'timezone'");
        }
        if (!columnTypes.containsKey("bundle_version")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'bundle_version'");
        }
        if (columnTypes.get("bundle_version") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'bundle_version'");
        }
        if (!columnTypes.containsKey("udid")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'udid'");
        }
        if (columnTypes.get("udid") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'udid'");
        }
        if (!columnTypes.containsKey("display")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'display'");
        }
        if (columnTypes.get("display") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'display'");
        }
    }

    public static String getTableName() {
        return "class_AppData";
    }

    /**
     * Returns the shared unmodifiable list, not a copy.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Returns the map built by the most recent validateTable call, or null if none has run.
     */
    public static Map<String,Long> getColumnIndices() {
        return columnIndices;
    }

    @SuppressWarnings("cast")
    public static AppData createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        AppData obj = null;
        // With update, a row whose bundle_id equals the JSON value is reused by wrapping it in a
        // new proxy; with no bundle_id or no match, a new object is created below. Example: update
        // true and bundle_id "a" already stored at row 3, so the proxy points at row 3 and its
        // fields are overwritten from the JSON.
        if (update) {
            Table table = realm.getTable(AppData.class);
            long pkColumnIndex = table.getPrimaryKey();
            if (!json.isNull("bundle_id")) {
                long rowIndex = table.findFirstString(pkColumnIndex, json.getString("bundle_id"));
                if (rowIndex != -1L) {
                    obj = new io.realm.AppDataRealmProxy();
                    obj.realm = realm;
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        if (obj == null) {
            // Created without a key value; bundle_id is set afterwards from the JSON if present.
            obj = realm.createObject(AppData.class);
        }
        // JSONObject.isNull is true both for a missing key and an explicit null, so absent fields
        // leave the object's current value unchanged rather than clearing it.
        if (!json.isNull("bundle_id")) {
            obj.setBundle_id((String) json.getString("bundle_id"));
        }
        if (!json.isNull("magdata_version")) {
            obj.setMagdata_version((String) json.getString("magdata_version"));
        }
        if (!json.isNull("scale")) {
            obj.setScale((String) json.getString("scale"));
        }
        if (!json.isNull("idiom")) {
            obj.setIdiom((String) json.getString("idiom"));
        }
        if (!json.isNull("timezone")) {
            obj.setTimezone((String) json.getString("timezone"));
        }
        if (!json.isNull("bundle_version")) {
            obj.setBundle_version((String) json.getString("bundle_version"));
        }
        if (!json.isNull("udid")) {
            obj.setUdid((String) json.getString("udid"));
        }
        if (!json.isNull("display")) {
            obj.setDisplay((String) json.getString("display"));
        }
        return obj;
    }

    public static AppData createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Always creates a new object, never looking up an existing bundle_id, and fills it while
        // reading tokens in stream order.
        AppData obj = realm.createObject(AppData.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // A known name whose value is null falls through to skipValue, which consumes the null
            // token; unknown names are skipped the same way, so the reader stays aligned on the
            // next name.
            if (name.equals("bundle_id") && reader.peek() != JsonToken.NULL) {
                obj.setBundle_id((String) reader.nextString());
            } else if (name.equals("magdata_version") && reader.peek() != JsonToken.NULL) {
                obj.setMagdata_version((String) reader.nextString());
            } else if (name.equals("scale") && reader.peek() != JsonToken.NULL) {
                obj.setScale((String) reader.nextString());
            } else if (name.equals("idiom") && reader.peek() != JsonToken.NULL) {
                obj.setIdiom((String) reader.nextString());
            } else if (name.equals("timezone") && reader.peek() != JsonToken.NULL) {
                obj.setTimezone((String) reader.nextString());
            } else if (name.equals("bundle_version") && reader.peek() != JsonToken.NULL) {
                obj.setBundle_version((String) reader.nextString());
            } else if (name.equals("udid") && reader.peek() != JsonToken.NULL) {
                obj.setUdid((String) reader.nextString());
            } else if (name.equals("display") && reader.peek() != JsonToken.NULL) {
                obj.setDisplay((String) reader.nextString());
            } else {
                reader.skipValue();
            }
        }
        // Consumes the closing brace so the caller's reader is positioned after this object.
        reader.endObject();
        return obj;
    }

    public static AppData copyOrUpdate(Realm realm, AppData object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        // An object already attached to a Realm at the same path is returned untouched, with no
        // copy and no cache entry.
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        AppData realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(AppData.class);
            long pkColumnIndex = table.getPrimaryKey();
            // Lookup by key needs a value, so update mode rejects a null bundle_id before
            // searching.
            if (object.getBundle_id() == null) {
                throw new IllegalArgumentException("Primary key value must not be null.");
            }
            long rowIndex = table.findFirstString(pkColumnIndex, object.getBundle_id());
            if (rowIndex != -1L) {
                realmObject = new io.realm.AppDataRealmProxy();
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                // Cached before fields are written so the source maps to its stored counterpart.
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                // No stored row matches, so the object is inserted as a new row instead.
                canUpdate = false;
            }
        }
        if (canUpdate) {
            return update(realm, realmObject, object, cache);
        } else {
            return copy(realm, object, update, cache);
        }
    }

    public static AppData copy(Realm realm, AppData newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        // The row is created with the key value first, then the source is recorded in the cache.
        // Every null field is stored as an empty string: a source with scale null ends up with
        // scale "".
        AppData realmObject = realm.createObject(AppData.class, newObject.getBundle_id());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setBundle_id(newObject.getBundle_id() != null ? newObject.getBundle_id() : "");
        realmObject.setMagdata_version(newObject.getMagdata_version() != null ? newObject.getMagdata_version() : "");
        realmObject.setScale(newObject.getScale() != null ? newObject.getScale() : "");
        realmObject.setIdiom(newObject.getIdiom() != null ? newObject.getIdiom() : "");
        realmObject.setTimezone(newObject.getTimezone() != null ? newObject.getTimezone() : "");
        realmObject.setBundle_version(newObject.getBundle_version() != null ? newObject.getBundle_version() : "");
        realmObject.setUdid(newObject.getUdid() != null ? newObject.getUdid() : "");
        realmObject.setDisplay(newObject.getDisplay() != null ? newObject.getDisplay() : "");
        return realmObject;
    }

    /**
     * bundle_id is not written because realmObject was found by that same value; the other seven
     * fields are overwritten, with null replaced by an empty string.
     */
    static AppData update(Realm realm, AppData realmObject, AppData newObject, Map<RealmObject,RealmObjectProxy> cache) {
        realmObject.setMagdata_version(newObject.getMagdata_version() != null ? newObject.getMagdata_version() : "");
        realmObject.setScale(newObject.getScale() != null ? newObject.getScale() : "");
        realmObject.setIdiom(newObject.getIdiom() != null ? newObject.getIdiom() : "");
        realmObject.setTimezone(newObject.getTimezone() != null ? newObject.getTimezone() : "");
        realmObject.setBundle_version(newObject.getBundle_version() != null ? newObject.getBundle_version() : "");
        realmObject.setUdid(newObject.getUdid() != null ? newObject.getUdid() : "");
        realmObject.setDisplay(newObject.getDisplay() != null ? newObject.getDisplay() : "");
        return realmObject;
    }

    @Override
    public String toString() {
        // An object for which isValid is false prints a fixed text instead of reading its row.
        // Otherwise the output looks like AppData = [{bundle_id:a},{magdata_version:1},...] with
        // the remaining fields in the same form.
        if (!isValid()) return "Invalid object";
        StringBuilder stringBuilder = new StringBuilder("AppData = [");
        stringBuilder.append("{bundle_id:");
        stringBuilder.append(getBundle_id());
        stringBuilder.append("},");
        stringBuilder.append("{magdata_version:");
        stringBuilder.append(getMagdata_version());
        stringBuilder.append("},");
        stringBuilder.append("{scale:");
        stringBuilder.append(getScale());
        stringBuilder.append("},");
        stringBuilder.append("{idiom:");
        stringBuilder.append(getIdiom());
        stringBuilder.append("},");
        stringBuilder.append("{timezone:");
        stringBuilder.append(getTimezone());
        stringBuilder.append("},");
        stringBuilder.append("{bundle_version:");
        stringBuilder.append(getBundle_version());
        stringBuilder.append("},");
        stringBuilder.append("{udid:");
        stringBuilder.append(getUdid());
        stringBuilder.append("},");
        stringBuilder.append("{display:");
        stringBuilder.append(getDisplay());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Hashes identity, not field values: Realm path, table name and row index, combined as 31
        // * result + part starting from 17, so two proxies on the same row hash equally.
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into an int: index 5 gives 5, while index 4294967297 gives
        // 4294967296 after the XOR, which casts to 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class match, so a plain AppData instance never equals a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        AppDataRealmProxy aAppData = (AppDataRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aAppData.realm.getPath();
        // Two proxies are equal only when they point at the same row index of the same table in a
        // Realm at the same path; field values are not compared.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aAppData.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aAppData.row.getIndex()) return false;

        return true;
    }

}
