/*
 * Wraps a list of TabDataProperty entries in a serializable, JSON-friendly object. The list starts
 * out empty rather than null, so the getter returns null only after setTabDataProperties(null).
 */
package com.talbelix.disaster.mobile.model.vo;

import com.talbelix.disaster.mobile.utils.BeanUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.map.annotate.JsonSerialize;

@JsonSerialize(include = JsonSerialize.Inclusion.NON_EMPTY)
public class TabDataContent implements Serializable {

    private static final long serialVersionUID = 1982971528583077331L;

    /**
     * The annotation records the element class for reflection, since the generic type is erased at
     * runtime.
     */
    private @BeanUtil.ClassType(clazz = TabDataProperty.class)
    List<TabDataProperty> tabDataProperties = new ArrayList<TabDataProperty>();

    public TabDataContent() {

    }


    public List<TabDataProperty> getTabDataProperties() {
        return tabDataProperties;
    }

    public void setTabDataProperties(List<TabDataProperty> tabDataProperties) {
        this.tabDataProperties = tabDataProperties;
    }


}
