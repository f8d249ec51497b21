/*
 * Realm model of one issue, keyed by product_id: server fields arrive through the long
 * constructor, while local download state (installed and next md5, current version, origin) is set
 * afterwards through setters.
 */
package com.evmerix.android.api.content;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Issue model class
 */
public class Issue extends RealmObject {

    /*FIELDS*/
    @PrimaryKey
    private String product_id;
    private String name;
    private String description;
    private long available_from;
    private boolean is_available;
    /**
     * DownloadService takes the download version from the request details, not from this field or
     * magdata_version.
     */
    private int version;
    private int magdata_version;
    private boolean proofing;
    private boolean is_compatible;
    private boolean is_free;
    private boolean is_purchase;
    private long published_at;
    private String thumbnail;
    /**
     * Neither constructor sets this field or the three after it, so they stay null or 0 until
     * their setters run.
     */
    private String installedMd5;
    /**
     * DownloadService passes the md5 of the first content item of a download response to
     * Library.updateIssueNextMd5 for this product id.
     */
    private String nextMd5;
    private int currentVersion;
    /**
     * IssueHelper compares this case-insensitively with IssueOrigin.Download or SideLoad, and
     * those checks throw a NullPointerException while it is null.
     */
    private String contentOrigin;

    /**
     * Realm needs a public no-argument constructor to create instances of the model.
     */
    public Issue() {

    }

    /**
     * Parameter order follows field order, and several booleans sit next to each other, so a
     * swapped pair still compiles.
     */
    public Issue(String product_id, String name, String description, long available_from, boolean is_available, int version, int magdata_version, boolean proofing, boolean is_compatible, boolean is_free, boolean is_purchase, long published_at, String thumbnail) {
        this.product_id = product_id;
        this.name = name;
        this.description = description;
        this.available_from = available_from;
        this.is_available = is_available;
        this.version = version;
        this.magdata_version = magdata_version;
        this.proofing = proofing;
        this.is_compatible = is_compatible;
        this.is_free = is_free;
        this.is_purchase = is_purchase;
        this.published_at = published_at;
        this.thumbnail = thumbnail;
    }

    /**
     * product_id is the primary key and is also the value DownloadService puts in the purchase
     * endpoint's path.
     */
    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getAvailable_from() {
        return available_from;
    }

    public void setAvailable_from(long available_from) {
        this.available_from = available_from;
    }

    /**
     * Boolean getters for snake_case fields keep the field name, so this is is_available() and not
     * isIs_available().
     */
    public boolean is_available() {
        return is_available;
    }

    public void setIs_available(boolean is_available) {
        this.is_available = is_available;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getMagdata_version() {
        return magdata_version;
    }

    public void setMagdata_version(int magdata_version) {
        this.magdata_version = magdata_version;
    }

    public boolean isProofing() {
        return proofing;
    }

    public void setProofing(boolean proofing) {
        this.proofing = proofing;
    }

    public boolean is_compatible() {
        return is_compatible;
    }

    public void setIs_compatible(boolean is_compatible) {
        this.is_compatible = is_compatible;
    }

    public boolean is_free() {
        return is_free;
    }

    public void setIs_free(boolean is_free) {
        this.is_free = is_free;
    }

    public boolean is_purchase() {
        return is_purchase;
    }

    public void setIs_purchase(boolean is_purchase) {
        this.is_purchase = is_purchase;
    }

    public long getPublished_at() {
        return published_at;
    }

    public void setPublished_at(long published_at) {
        this.published_at = published_at;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getInstalledMd5() {
        return installedMd5;
    }

    public String getNextMd5() {
        return nextMd5;
    }

    public void setInstalledMd5(String installedMd5) {
        this.installedMd5 = installedMd5;
    }

    public void setNextMd5(String nextMd5) {
        this.nextMd5 = nextMd5;
    }

    public String getContentOrigin() {
        return contentOrigin;
    }

    public void setContentOrigin(String contentOrigin) {
        this.contentOrigin = contentOrigin;
    }

    public int getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(int currentVersion) {
        this.currentVersion = currentVersion;
    }
}
