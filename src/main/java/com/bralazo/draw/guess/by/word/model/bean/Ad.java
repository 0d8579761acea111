/*
 * Plain data holder for a custom ad, with a no-argument constructor and getters and setters, the
 * shape Firestore's object mapping works with.
 */
package com.bralazo.draw.guess.by.word.model.bean;

/**
 * A custom ad read from Firestore: icon_url is a path in the storage bucket, packageName the
 * Google Play id of the advertised app.
 */
public class Ad {
    private int id;
    private String name;
    private String desc;
    /**
     * The mapper takes property names from the getters and setters, so getIcon_url and setIcon_url
     * pair with the key icon_url.
     */
    private String icon_url;
    private String packageName;

    /**
     * Lets the mapper create an instance before it fills the fields through the setters.
     */
    public Ad() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
