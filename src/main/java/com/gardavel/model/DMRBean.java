/*
 * Holds a money-transfer provider's name, display and validation messages, and minimum and maximum
 * amounts as strings, set by whoever parses the server list. Readers must parse the amounts, and
 * fields not set are null.
 */
package com.gardavel.model;

/** A money-transfer provider's entry of /operators: its name, messages and amount limits. */
public class DMRBean {

    private String name, displaymessage, validationmessage, minamt, maxamt;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDisplaymessage() { return displaymessage; }
    public void setDisplaymessage(String displaymessage) { this.displaymessage = displaymessage; }
    public String getValidationmessage() { return validationmessage; }
    public void setValidationmessage(String validationmessage) { this.validationmessage = validationmessage; }
    /**
     * minamt and maxamt are text, and nothing here checks that minamt stays below maxamt.
     */
    public String getMinamt() { return minamt; }
    public void setMinamt(String minamt) { this.minamt = minamt; }
    public String getMaxamt() { return maxamt; }
    public void setMaxamt(String maxamt) { this.maxamt = maxamt; }
}
