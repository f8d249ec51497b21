/*
 * Maps the Issue model onto a Realm table named "class_Issue" with 17 columns keyed by product_id.
 * initTable creates that table with a search index and primary key on product_id. validateTable
 * checks an existing table against the expected schema and fills the static column indices that
 * every getter and setter reads, so it must succeed before any proxy is used. JSON import (object
 * or stream) and copyOrUpdate, copy and update move data from JSON or an unmanaged Issue into a
 * managed row, and copyOrUpdate decides whether to overwrite a row found by product_id or create a
 * new one. equals and hashCode identify an object by Realm path, table name and row index, not by
 * field values.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.evmerix.android.api.content.Issue;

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

/**
 * Realm proxy implementation for Issue.
 */
public class IssueRealmProxy extends com.evmerix.android.api.content.Issue implements RealmObjectProxy {

    /**
     * Column positions in the table, one per persisted field, shared by every proxy instance;
     * validateTable sets all of them by looking each column up by name, and they stay 0 until it
     * has run.
     */
    private static long INDEX_PRODUCT_ID;
    private static long INDEX_NAME;
    private static long INDEX_DESCRIPTION;
    private static long INDEX_AVAILABLE_FROM;
    private static long INDEX_IS_AVAILABLE;
    private static long INDEX_MAGDATA_VERSION;
    private static long INDEX_PROOFING;
    private static long INDEX_IS_COMPATIBLE;
    private static long INDEX_IS_FREE;
    private static long INDEX_IS_PURCHASE;
    private static long INDEX_PUBLISHED_AT;
    private static long INDEX_THUMBNAIL;
    private static long INDEX_VERSION;
    private static long INDEX_CURRENTVERSION;
    private static long INDEX_INSTALLEDMD5;
    private static long INDEX_NEXTMD5;
    private static long INDEX_CONTENTORIGIN;
    /**
     * Map from field name to column index; validateTable assigns a new map on each call and
     * getColumnIndices hands it out, so it is null before the first validation.
     */
    private static Map<String, Long> columnIndices;

    /**
     * Table name for the Issue schema; initTable and validateTable repeat the same literal, so a
     * rename has to change all three places together.
     */
    private final static String TABLE_NAME = "class_Issue";
    /**
     * Field names in the same order initTable creates the columns; validateTable walks this list
     * to resolve and record each column index, and the list is wrapped unmodifiable so callers of
     * getFieldNames cannot alter it.
     */
    private final static List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("product_id");
        fieldNames.add("name");
        fieldNames.add("description");
        fieldNames.add("available_from");
        fieldNames.add("is_available");
        fieldNames.add("magdata_version");
        fieldNames.add("proofing");
        fieldNames.add("is_compatible");
        fieldNames.add("is_free");
        fieldNames.add("is_purchase");
        fieldNames.add("published_at");
        fieldNames.add("thumbnail");
        fieldNames.add("version");
        fieldNames.add("currentVersion");
        fieldNames.add("installedMd5");
        fieldNames.add("nextMd5");
        fieldNames.add("contentOrigin");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Reads the primary-key column of the bound row after checking the owning Realm; copyOrUpdate
     * and createOrUpdateUsingJsonObject find rows by this value.
     */
    @Override
    public String getProduct_id() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_PRODUCT_ID);
    }

    /**
     * Writes the key column directly, so changing it changes which row later key lookups in
     * copyOrUpdate or JSON updates will match.
     */
    @Override
    public void setProduct_id(String value) {
        realm.checkIfValid();
        row.setString(INDEX_PRODUCT_ID, value);
    }

    @Override
    public String getName() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_NAME);
    }

    @Override
    public void setName(String value) {
        realm.checkIfValid();
        row.setString(INDEX_NAME, value);
    }

    @Override
    public String getDescription() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_DESCRIPTION);
    }

    @Override
    public void setDescription(String value) {
        realm.checkIfValid();
        row.setString(INDEX_DESCRIPTION, value);
    }

    /**
     * The INTEGER column holds a full long, so this value comes back without narrowing.
     */
    @Override
    public long getAvailable_from() {
        realm.checkIfValid();
        return (long) row.getLong(INDEX_AVAILABLE_FROM);
    }

    @Override
    public void setAvailable_from(long value) {
        realm.checkIfValid();
        row.setLong(INDEX_AVAILABLE_FROM, value);
    }

    @Override
    public boolean is_available() {
        realm.checkIfValid();
        return (boolean) row.getBoolean(INDEX_IS_AVAILABLE);
    }

    @Override
    public void setIs_available(boolean value) {
        realm.checkIfValid();
        row.setBoolean(INDEX_IS_AVAILABLE, value);
    }

    /**
     * The INTEGER column is read as a long and cast to int, keeping only the low 32 bits; a stored
     * 4294967297 (2^32 + 1) would come back as 1, while values written through the setter always
     * fit.
     */
    @Override
    public int getMagdata_version() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_MAGDATA_VERSION);
    }

    /**
     * The int widens to long on write, so every int value round-trips unchanged through the
     * getter.
     */
    @Override
    public void setMagdata_version(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_MAGDATA_VERSION, value);
    }

    /**
     * Boolean columns like this one are read and written as native booleans with no conversion.
     */
    @Override
    public boolean isProofing() {
        realm.checkIfValid();
        return (boolean) row.getBoolean(INDEX_PROOFING);
    }

    @Override
    public void setProofing(boolean value) {
        realm.checkIfValid();
        row.setBoolean(INDEX_PROOFING, value);
    }

    @Override
    public boolean is_compatible() {
        realm.checkIfValid();
        return (boolean) row.getBoolean(INDEX_IS_COMPATIBLE);
    }

    @Override
    public void setIs_compatible(boolean value) {
        realm.checkIfValid();
        row.setBoolean(INDEX_IS_COMPATIBLE, value);
    }

    @Override
    public boolean is_free() {
        realm.checkIfValid();
        return (boolean) row.getBoolean(INDEX_IS_FREE);
    }

    @Override
    public void setIs_free(boolean value) {
        realm.checkIfValid();
        row.setBoolean(INDEX_IS_FREE, value);
    }

    @Override
    public boolean is_purchase() {
        realm.checkIfValid();
        return (boolean) row.getBoolean(INDEX_IS_PURCHASE);
    }

    @Override
    public void setIs_purchase(boolean value) {
        realm.checkIfValid();
        row.setBoolean(INDEX_IS_PURCHASE, value);
    }

    /**
     * Stored as a long in an INTEGER column, like available_from, so the full range survives a
     * round trip.
     */
    @Override
    public long getPublished_at() {
        realm.checkIfValid();
        return (long) row.getLong(INDEX_PUBLISHED_AT);
    }

    @Override
    public void setPublished_at(long value) {
        realm.checkIfValid();
        row.setLong(INDEX_PUBLISHED_AT, value);
    }

    /**
     * String columns such as this one return whatever the row holds; copy and update write ""
     * instead of null, so rows filled by them never hold null here.
     */
    @Override
    public String getThumbnail() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_THUMBNAIL);
    }

    @Override
    public void setThumbnail(String value) {
        realm.checkIfValid();
        row.setString(INDEX_THUMBNAIL, value);
    }

    /**
     * Same int narrowing as magdata_version: the long column value is cast to int on read.
     */
    @Override
    public int getVersion() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_VERSION);
    }

    @Override
    public void setVersion(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_VERSION, value);
    }

    /**
     * Also narrowed from the long column to int; the setter below widens it back.
     */
    @Override
    public int getCurrentVersion() {
        realm.checkIfValid();
        return (int) row.getLong(INDEX_CURRENTVERSION);
    }

    @Override
    public void setCurrentVersion(int value) {
        realm.checkIfValid();
        row.setLong(INDEX_CURRENTVERSION, value);
    }

    /**
     * Plain string column; the name is used as-is for the column and for the JSON key in both
     * import methods.
     */
    @Override
    public String getInstalledMd5() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_INSTALLEDMD5);
    }

    @Override
    public void setInstalledMd5(String value) {
        realm.checkIfValid();
        row.setString(INDEX_INSTALLEDMD5, value);
    }

    @Override
    public String getNextMd5() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_NEXTMD5);
    }

    @Override
    public void setNextMd5(String value) {
        realm.checkIfValid();
        row.setString(INDEX_NEXTMD5, value);
    }

    @Override
    public String getContentOrigin() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(INDEX_CONTENTORIGIN);
    }

    @Override
    public void setContentOrigin(String value) {
        realm.checkIfValid();
        row.setString(INDEX_CONTENTORIGIN, value);
    }

    /**
     * Creates the class_Issue table with all 17 columns when it is absent, adds a search index on
     * product_id and then makes product_id the primary key, both of which validateTable later
     * requires. If the table already exists it is returned as it is, with no check of its columns
     * or types.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        // hasTable is tested first because getTable is called on both paths; only when the table
        // was absent does the code go on to add columns to the table getTable returns.
        if (!transaction.hasTable("class_Issue")) {
            Table table = transaction.getTable("class_Issue");
            // Columns are added in FIELD_NAMES order, but accessors do not depend on that order
            // because validateTable resolves every index by name.
            table.addColumn(ColumnType.STRING, "product_id");
            table.addColumn(ColumnType.STRING, "name");
            table.addColumn(ColumnType.STRING, "description");
            table.addColumn(ColumnType.INTEGER, "available_from");
            table.addColumn(ColumnType.BOOLEAN, "is_available");
            table.addColumn(ColumnType.INTEGER, "magdata_version");
            table.addColumn(ColumnType.BOOLEAN, "proofing");
            table.addColumn(ColumnType.BOOLEAN, "is_compatible");
            table.addColumn(ColumnType.BOOLEAN, "is_free");
            table.addColumn(ColumnType.BOOLEAN, "is_purchase");
            table.addColumn(ColumnType.INTEGER, "published_at");
            table.addColumn(ColumnType.STRING, "thumbnail");
            table.addColumn(ColumnType.INTEGER, "version");
            table.addColumn(ColumnType.INTEGER, "currentVersion");
            table.addColumn(ColumnType.STRING, "installedMd5");
            table.addColumn(ColumnType.STRING, "nextMd5");
            table.addColumn(ColumnType.STRING, "contentOrigin");
            // The search index is requested through the column index of product_id, which exists
            // at this point because it was the first column added above.
            table.addSearchIndex(table.getColumnIndex("product_id"));
            table.setPrimaryKey("product_id");
            return table;
        }
        return transaction.getTable("class_Issue");
    }

    /**
     * Checks an existing class_Issue table against the expected schema and throws
     * RealmMigrationNeededException at the first mismatch, each message carrying the Realm file
     * path. On success it has rebuilt columnIndices and set every INDEX_ field, which the
     * accessors depend on.
     */
    public static void validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Issue")) {
            // A missing table fails straight away, before any column is inspected.
            throw new RealmMigrationNeededException(transaction.getPath(), "The Issue class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_Issue");
        // The count must be exactly 17, so extra columns fail as well as missing ones; a table
        // with 18 columns reports "expected 17 but was 18".
        if (table.getColumnCount() != 17) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 17 but was " + table.getColumnCount());
        }
        // Snapshot of name to type for columns 0 to 16; since the count was just confirmed as 17,
        // every column is read, and the type checks below consult this map.
        Map<String, ColumnType> columnTypes = new HashMap<String, ColumnType>();
        for (long i = 0; i < 17; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // A fresh map replaces whatever an earlier validation stored; a listed field whose lookup
        // returns -1 throws before it is put, so the map only ever receives real indices.
        columnIndices = new HashMap<String, Long>();
        for (String fieldName : getFieldNames()) {
            long index = table.getColumnIndex(fieldName);
            if (index == -1) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Field '" + fieldName + "' not found for type Issue");
            }
            columnIndices.put(fieldName, index);
        }

        // Each index is looked up by name, so the accessors work whatever order the columns have
        // in the file; none can be -1 here because the loop above already threw for missing
        // fields.
        INDEX_PRODUCT_ID = table.getColumnIndex("product_id");
        INDEX_NAME = table.getColumnIndex("name");
        INDEX_DESCRIPTION = table.getColumnIndex("description");
        INDEX_AVAILABLE_FROM = table.getColumnIndex("available_from");
        INDEX_IS_AVAILABLE = table.getColumnIndex("is_available");
        INDEX_MAGDATA_VERSION = table.getColumnIndex("magdata_version");
        INDEX_PROOFING = table.getColumnIndex("proofing");
        INDEX_IS_COMPATIBLE = table.getColumnIndex("is_compatible");
        INDEX_IS_FREE = table.getColumnIndex("is_free");
        INDEX_IS_PURCHASE = table.getColumnIndex("is_purchase");
        INDEX_PUBLISHED_AT = table.getColumnIndex("published_at");
        INDEX_THUMBNAIL = table.getColumnIndex("thumbnail");
        INDEX_VERSION = table.getColumnIndex("version");
        INDEX_CURRENTVERSION = table.getColumnIndex("currentVersion");
        INDEX_INSTALLEDMD5 = table.getColumnIndex("installedMd5");
        INDEX_NEXTMD5 = table.getColumnIndex("nextMd5");
        INDEX_CONTENTORIGIN = table.getColumnIndex("contentOrigin");

        // product_id is checked in order for presence, STRING type, primary-key status and search
        // index, and each failure has its own message.
        if (!columnTypes.containsKey("product_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'product_id'");
        } else if (columnTypes.get("product_id") != ColumnType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'product_id'");
        }
        // getPrimaryKey returns a column index, so this passes only when the primary key is
        // exactly the product_id column.
        if (table.getPrimaryKey() != table.getColumnIndex("product_id")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'product_id'");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("product_id"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'product_id'");
        }
            // Every remaining field is checked for presence and for the column type initTable
            // creates; the message names the Java type the field expects, such as 'int' for an
            // INTEGER column read as int.
            if (!columnTypes.containsKey("name")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'name'");
            } else if (columnTypes.get("name") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'name'");
            }
            if (!columnTypes.containsKey("description")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'description'");
            } else if (columnTypes.get("description") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'description'");
            }
            // Both long and int fields map to INTEGER, so a long field and an int field pass the
            // same type check.
            if (!columnTypes.containsKey("available_from")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'available_from'");
            } else if (columnTypes.get("available_from") != ColumnType.INTEGER) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'long' for field 'available_from'");
            }
            if (!columnTypes.containsKey("is_available")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'is_available'");
            } else if (columnTypes.get("is_available") != ColumnType.BOOLEAN) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'is_available'");
            }
            if (!columnTypes.containsKey("magdata_version")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'magdata_version'");
            } else if (columnTypes.get("magdata_version") != ColumnType.INTEGER) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'magdata_version'");
            }
            if (!columnTypes.containsKey("proofing")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'proofing'");
            } else if (columnTypes.get("proofing") != ColumnType.BOOLEAN) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'proofing'");
            }
            if (!columnTypes.containsKey("is_compatible")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'is_compatible'");
            } else if (columnTypes.get("is_compatible") != ColumnType.BOOLEAN) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'is_compatible'");
            }
            if (!columnTypes.containsKey("is_free")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'is_free'");
            } else if (columnTypes.get("is_free") != ColumnType.BOOLEAN) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'is_free'");
            }
            if (!columnTypes.containsKey("is_purchase")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'is_purchase'");
            } else if (columnTypes.get("is_purchase") != ColumnType.BOOLEAN) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'boolean' for field 'is_purchase'");
            }
            if (!columnTypes.containsKey("published_at")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'published_at'");
            } else if (columnTypes.get("published_at") != ColumnType.INTEGER) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'long' for field 'published_at'");
            }
            if (!columnTypes.containsKey("thumbnail")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'thumbnail'");
            } else if (columnTypes.get("thumbnail") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'thumbnail'");
            }
            if (!columnTypes.containsKey("version")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'version'");
            } else if (columnTypes.get("version") != ColumnType.INTEGER) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'version'");
            }
            if (!columnTypes.containsKey("currentVersion")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'currentVersion'");
            } else if (columnTypes.get("currentVersion") != ColumnType.INTEGER) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'int' for field 'currentVersion'");
            }
            if (!columnTypes.containsKey("installedMd5")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'installedMd5'");
            } else if (columnTypes.get("installedMd5") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'installedMd5'");
            }
            if (!columnTypes.containsKey("nextMd5")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'nextMd5'");
            } else if (columnTypes.get("nextMd5") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'nextMd5'");
            }
            if (!columnTypes.containsKey("contentOrigin")) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'contentOrigin'");
            } else if (columnTypes.get("contentOrigin") != ColumnType.STRING) {
                throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'contentOrigin'");
            }
    }

    public static String getTableName() {
        return TABLE_NAME;
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Null until validateTable has run; a later validation assigns a new map, so a caller keeps
     * whichever map was current when it asked.
     */
    public static Map<String,Long> getColumnIndices() {
        return columnIndices;
    }

    /**
     * Builds or updates a managed Issue from a JSONObject. With update true and a non-null
     * product_id it looks that key up and, on a hit, binds a fresh proxy to the found row; in
     * every other case a new object is created. Each field is then written only when json.isNull
     * is false, so a missing or null key leaves the column at its existing or default value. For
     * example, {"product_id":"a","name":null} with an existing row "a" only rewrites product_id to
     * "a".
     */
    public static com.evmerix.android.api.content.Issue createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        com.evmerix.android.api.content.Issue obj = null;
        if (update) {
            Table table = realm.getTable(com.evmerix.android.api.content.Issue.class);
            long pkColumnIndex = table.getPrimaryKey();
            // org.json treats a missing key and an explicit null alike here, so either one skips
            // the lookup and the update falls through to creating a new object.
            if (json.isNull("product_id")) {
                } else {
                    // findFirstString returns -1 when no row holds this key, which leaves obj null
                    // and leads to creation below.
                    long rowIndex = table.findFirstString(pkColumnIndex, json.getString("product_id"));
                    if (rowIndex != -1L) {
                        // The proxy is bound by setting its realm and row fields directly instead
                        // of going through createObject, so no new row is added on a hit.
                        obj = new io.realm.IssueRealmProxy();
                        obj.realm = realm;
                        obj.row = table.getUncheckedRow(rowIndex);
                    }
                }
            }
        // Reached both with update false and on a missed lookup; the new object has no key yet
        // until product_id is written just below.
        if (obj == null) {
            obj = realm.createObject(com.evmerix.android.api.content.Issue.class);
        }
        // product_id is written on the update path too, where it equals the value that located the
        // row.
        if (json.isNull("product_id")) {
        } else {
            obj.setProduct_id((java.lang.String) json.getString("product_id"));
        }
        if (json.isNull("name")) {
        } else {
            obj.setName((java.lang.String) json.getString("name"));
        }
        if (json.isNull("description")) {
        } else {
            obj.setDescription((java.lang.String) json.getString("description"));
        }
        if (json.isNull("available_from")) {
        } else {
            // getLong, getInt and getBoolean throw JSONException when a value cannot be coerced,
            // and fields written before the failing one stay set on the object.
            obj.setAvailable_from((long) json.getLong("available_from"));
        }
        if (json.isNull("is_available")) {
        } else {
            obj.setIs_available((boolean) json.getBoolean("is_available"));
        }
        if (json.isNull("magdata_version")) {
        } else {
            obj.setMagdata_version((int) json.getInt("magdata_version"));
        }
        if (json.isNull("proofing")) {
        } else {
            obj.setProofing((boolean) json.getBoolean("proofing"));
        }
        if (json.isNull("is_compatible")) {
        } else {
            obj.setIs_compatible((boolean) json.getBoolean("is_compatible"));
        }
        if (json.isNull("is_free")) {
        } else {
            obj.setIs_free((boolean) json.getBoolean("is_free"));
        }
        if (json.isNull("is_purchase")) {
        } else {
            obj.setIs_purchase((boolean) json.getBoolean("is_purchase"));
        }
        if (json.isNull("published_at")) {
        } else {
            obj.setPublished_at((long) json.getLong("published_at"));
        }
        if (json.isNull("thumbnail")) {
        } else {
            obj.setThumbnail((java.lang.String) json.getString("thumbnail"));
        }
        if (json.isNull("version")) {
        } else {
            obj.setVersion((int) json.getInt("version"));
        }
        if (json.isNull("currentVersion")) {
        } else {
            obj.setCurrentVersion((int) json.getInt("currentVersion"));
        }
        if (json.isNull("installedMd5")) {
        } else {
            obj.setInstalledMd5((java.lang.String) json.getString("installedMd5"));
        }
        if (json.isNull("nextMd5")) {
        } else {
            obj.setNextMd5((java.lang.String) json.getString("nextMd5"));
        }
        if (json.isNull("contentOrigin")) {
        } else {
            obj.setContentOrigin((java.lang.String) json.getString("contentOrigin"));
        }
        return obj;
    }

    /**
     * Always creates a new object, with no primary-key lookup, and fills it while reading a single
     * JSON object token by token. Names are matched exactly, and a null token is consumed with
     * skipValue so the reader moves past it and the field keeps its default. Field order in the
     * stream does not matter, and a repeated name overwrites the earlier value.
     */
    public static com.evmerix.android.api.content.Issue createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        // The object is created before any token is read, so a read that fails part-way leaves a
        // partly filled object behind.
        com.evmerix.android.api.content.Issue obj = realm.createObject(com.evmerix.android.api.content.Issue.class);
        // The reader must sit at the start of an object; beginObject and the closing endObject
        // consume its braces and leave the reader just after the object.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("product_id")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    // Each branch peeks first because nextString and the other typed reads do not
                    // accept a NULL token.
                    obj.setProduct_id((java.lang.String) reader.nextString());
                }
            } else if (name.equals("name")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    obj.setName((java.lang.String) reader.nextString());
                }
            } else if (name.equals("description")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    obj.setDescription((java.lang.String) reader.nextString());
                }
            } else if (name.equals("available_from")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    obj.setAvailable_from((long) reader.nextLong());
                }
            } else if (name.equals("is_available")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    obj.setIs_available((boolean) reader.nextBoolean());
                }
            } else if (name.equals("magdata_version")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    // JsonReader.nextInt fails when the number is not integral or does not fit in
                    // an int, so an oversized version value aborts the whole read.
                    obj.setMagdata_version((int) reader.nextInt());
                }
            } else if (name.equals("proofing")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    obj.setProofing((boolean) reader.nextBoolean());
                }
            } else if (name.equals("is_compatible")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    obj.setIs_compatible((boolean) reader.nextBoolean());
                }
            } else if (name.equals("is_free")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    obj.setIs_free((boolean) reader.nextBoolean());
                }
            } else if (name.equals("is_purchase")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    obj.setIs_purchase((boolean) reader.nextBoolean());
                }
            } else if (name.equals("published_at")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    obj.setPublished_at((long) reader.nextLong());
                }
            } else if (name.equals("thumbnail")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    obj.setThumbnail((java.lang.String) reader.nextString());
                }
            } else if (name.equals("version")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    obj.setVersion((int) reader.nextInt());
                }
            } else if (name.equals("currentVersion")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    obj.setCurrentVersion((int) reader.nextInt());
                }
            } else if (name.equals("installedMd5")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    obj.setInstalledMd5((java.lang.String) reader.nextString());
                }
            } else if (name.equals("nextMd5")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    obj.setNextMd5((java.lang.String) reader.nextString());
                }
            } else if (name.equals("contentOrigin")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else {
                    obj.setContentOrigin((java.lang.String) reader.nextString());
                }
            } else {
                // Unknown names have their whole value skipped, including nested objects or
                // arrays, so extra JSON keys do not derail the reader.
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * Returns the object unchanged when it already belongs to a Realm with the same path.
     * Otherwise, with update true, it requires a non-null product_id, looks that key up, and
     * either overwrites the matching row through update or, on a miss, falls back to copy; with
     * update false it always copies. The cache records each source object against the managed
     * proxy created or found for it.
     */
    public static com.evmerix.android.api.content.Issue copyOrUpdate(Realm realm, com.evmerix.android.api.content.Issue object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        // Only the path is compared, so an object managed by another Realm file is treated like an
        // unmanaged one and copied.
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        } else {
            com.evmerix.android.api.content.Issue realmObject = null;
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.getTable(com.evmerix.android.api.content.Issue.class);
                long pkColumnIndex = table.getPrimaryKey();
                // A null key is rejected only on the update path; with update false copy passes
                // the null key straight to createObject.
                if (object.getProduct_id() == null) {
                    throw new IllegalArgumentException("Primary key value must not be null.");
                }
                long rowIndex = table.findFirstString(pkColumnIndex, object.getProduct_id());
                if (rowIndex != -1L) {
                    realmObject = new io.realm.IssueRealmProxy();
                    realmObject.realm = realm;
                    realmObject.row = table.getUncheckedRow(rowIndex);
                    // The cache entry is added before update runs, mapping the caller's object to
                    // the proxy bound to the existing row.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } else {
                    // A miss clears canUpdate so this same call creates a new row through copy
                    // instead of updating.
                    canUpdate = false;
                }
            }
            if (canUpdate) {
                return update(realm, realmObject, object, cache);
            } else {
                return copy(realm, object, update, cache);
            }
        }
    }

    /**
     * Creates a row keyed by the source's product_id, records it in cache before any field is
     * copied, then writes every field from the source. Null strings become "", so a source with a
     * null thumbnail produces a row whose thumbnail is "".
     */
    public static com.evmerix.android.api.content.Issue copy(Realm realm, com.evmerix.android.api.content.Issue newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        // The key is passed at creation, which is where the primary-key column first receives its
        // value.
        com.evmerix.android.api.content.Issue realmObject = realm.createObject(com.evmerix.android.api.content.Issue.class, newObject.getProduct_id());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        // product_id is written once more after creation; for a non-null key this rewrites the
        // same value.
        realmObject.setProduct_id(newObject.getProduct_id() != null ? newObject.getProduct_id() : "");
        realmObject.setName(newObject.getName() != null ? newObject.getName() : "");
        realmObject.setDescription(newObject.getDescription() != null ? newObject.getDescription() : "");
        // Primitive fields are copied as they are, with no null handling needed.
        realmObject.setAvailable_from(newObject.getAvailable_from());
        realmObject.setIs_available(newObject.is_available());
        realmObject.setMagdata_version(newObject.getMagdata_version());
        realmObject.setProofing(newObject.isProofing());
        realmObject.setIs_compatible(newObject.is_compatible());
        realmObject.setIs_free(newObject.is_free());
        realmObject.setIs_purchase(newObject.is_purchase());
        realmObject.setPublished_at(newObject.getPublished_at());
        realmObject.setThumbnail(newObject.getThumbnail() != null ? newObject.getThumbnail() : "");
        realmObject.setVersion(newObject.getVersion());
        realmObject.setCurrentVersion(newObject.getCurrentVersion());
        realmObject.setInstalledMd5(newObject.getInstalledMd5() != null ? newObject.getInstalledMd5() : "");
        realmObject.setNextMd5(newObject.getNextMd5() != null ? newObject.getNextMd5() : "");
        realmObject.setContentOrigin(newObject.getContentOrigin() != null ? newObject.getContentOrigin() : "");
        return realmObject;
    }

    /**
     * Overwrites every column except product_id on an already-bound proxy with the source's
     * values, turning null strings into "", and returns that same proxy. product_id is left
     * untouched because the row was found by that value in copyOrUpdate.
     */
    static com.evmerix.android.api.content.Issue update(Realm realm, com.evmerix.android.api.content.Issue realmObject, com.evmerix.android.api.content.Issue newObject, Map<RealmObject, RealmObjectProxy> cache) {
        realmObject.setName(newObject.getName() != null ? newObject.getName() : "");
        realmObject.setDescription(newObject.getDescription() != null ? newObject.getDescription() : "");
        realmObject.setAvailable_from(newObject.getAvailable_from());
        realmObject.setIs_available(newObject.is_available());
        realmObject.setMagdata_version(newObject.getMagdata_version());
        realmObject.setProofing(newObject.isProofing());
        realmObject.setIs_compatible(newObject.is_compatible());
        realmObject.setIs_free(newObject.is_free());
        realmObject.setIs_purchase(newObject.is_purchase());
        realmObject.setPublished_at(newObject.getPublished_at());
        realmObject.setThumbnail(newObject.getThumbnail() != null ? newObject.getThumbnail() : "");
        realmObject.setVersion(newObject.getVersion());
        realmObject.setCurrentVersion(newObject.getCurrentVersion());
        realmObject.setInstalledMd5(newObject.getInstalledMd5() != null ? newObject.getInstalledMd5() : "");
        realmObject.setNextMd5(newObject.getNextMd5() != null ? newObject.getNextMd5() : "");
        realmObject.setContentOrigin(newObject.getContentOrigin() != null ? newObject.getContentOrigin() : "");
        return realmObject;
    }

    /**
     * Returns "Invalid object" when the object is no longer valid, otherwise one line listing each
     * field as {name:value} separated by commas in column order, with null strings printed as the
     * text null, for example "Issue = [{product_id:a},{name:null},...]".
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // Tested first so that the getters below, which each check the owning Realm, are only
        // called while the object is valid.
        if (!isValid()) { return "Invalid object"; }
        StringBuilder stringBuilder = new StringBuilder("Issue = [");
        stringBuilder.append("{product_id:");
        stringBuilder.append(getProduct_id() != null ? getProduct_id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(getName() != null ? getName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{description:");
        stringBuilder.append(getDescription() != null ? getDescription() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{available_from:");
        stringBuilder.append(getAvailable_from());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{is_available:");
        stringBuilder.append(is_available());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{magdata_version:");
        stringBuilder.append(getMagdata_version());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{proofing:");
        stringBuilder.append(isProofing());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{is_compatible:");
        stringBuilder.append(is_compatible());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{is_free:");
        stringBuilder.append(is_free());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{is_purchase:");
        stringBuilder.append(is_purchase());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{published_at:");
        stringBuilder.append(getPublished_at());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{thumbnail:");
        stringBuilder.append(getThumbnail() != null ? getThumbnail() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{version:");
        stringBuilder.append(getVersion());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{currentVersion:");
        stringBuilder.append(getCurrentVersion());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{installedMd5:");
        stringBuilder.append(getInstalledMd5() != null ? getInstalledMd5() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{nextMd5:");
        stringBuilder.append(getNextMd5() != null ? getNextMd5() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{contentOrigin:");
        stringBuilder.append(getContentOrigin() != null ? getContentOrigin() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Combines Realm path, table name and row index, starting from 17 with the usual 31
     * multiplier, so proxies bound to the same row hash alike whatever their field values.
     */
    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        // A null path or table name contributes 0 instead of failing.
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into 32 bits by XOR of its high and low halves; index 5
        // contributes 5, since its high half is 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * True only for another instance of exactly this class bound to the same Realm path, table
     * name and row index, the same inputs hashCode uses; field values are never compared, so two
     * rows holding identical data are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass comparison rejects plain Issue objects and subclasses, so an unmanaged Issue
        // never equals a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        IssueRealmProxy aIssue = (IssueRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aIssue.realm.getPath();
        // Null-tolerant comparison: two null paths count as equal, and a null on one side only
        // does not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aIssue.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Compared last, after the cheaper checks on path and table name have passed.
        if (row.getIndex() != aIssue.row.getIndex()) return false;

        return true;
    }

}
