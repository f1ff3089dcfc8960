/*
 * A bare holder of one package's id and name; setters fill it and getters read it back unchecked.
 */
package com.gardavel.model;

/** One user package of /packages. */
public class PackageBean {

    private String id, name;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
