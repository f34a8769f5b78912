/*
 * Holds region names and their codes for a spinner, as two lists matched by index.
 */
package com.talbelix.disaster.mobile.province.register;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner model: region names and their codes, as parallel lists.
 */
public class TerminalCode {

    /**
     * Entry i here is the display name of code i in the code list.
     */
    private List<String> name = new ArrayList<>();

    private List<String> code = new ArrayList<>();

    public List<String> getName() {
        return name;
    }

    public void setName(List<String> name) {
        this.name = name;
    }

    public List<String> getCode() {
        return code;
    }

    /**
     * Replaces the whole list, so the caller keeps both lists the same length and in the same
     * order.
     */
    public void setCode(List<String> code) {
        this.code = code;
    }
}
