/*
 * greenDAO entity for a version record keyed by versionCode, with a name and a timestamp, kept in
 * the VERSION table that DaoMaster creates.
 */
package com.bralazo.draw.guess.by.word.model.db.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class Version {

    /**
     * The key maps to the _id column. Being a primitive long it cannot be null, so every record
     * carries the key it was given.
     */
    @Id
    private long versionCode;
    private String versionName;
    private long timestamp;

    /**
     * Constructor with arguments in column order: _id, VERSION_NAME, TIMESTAMP.
     */
    public Version(long versionCode, String versionName, long timestamp) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.timestamp = timestamp;
    }

    public Version() {
    }

    public long getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
