/*
 * Tree node of relations: an id from the constructor, a division and an int through setters, and a
 * child list that starts empty. With no setter for the list, children are added by mutating the
 * list the getter returns, which is the object's own list.
 */
package com.talbelix.disaster.mobile.model.vo;

import com.talbelix.disaster.mobile.utils.BeanUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 授权关系 (administrative relation node) with its child relations; the list starts empty.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_EMPTY)
public class CreditionRelation implements Serializable {

    private static final long serialVersionUID = 4030283857460798273L;

    private String creditionRelationId;

    private CivilRegionalism civilRegionalism;

    /**
     * An int, so it reads 0 until set.
     */
    private int crforVillage;

    /**
     * The annotation names CreditionRelation as the element type, which the list's generic type
     * does not carry at run time; NON_EMPTY also drops the list from JSON while it is empty.
     */
    @BeanUtil.ClassType(clazz = CreditionRelation.class)
    private List<CreditionRelation> creditionRelations = new ArrayList<CreditionRelation>();

    public CreditionRelation() {

    }

    public CreditionRelation(String creditionRelationId) {
        this.creditionRelationId = creditionRelationId;
    }

    public String getCreditionRelationId() {
        return creditionRelationId;
    }

    public CivilRegionalism getCivilRegionalism() {
        return civilRegionalism;
    }

    public void setCivilRegionalism(CivilRegionalism civilRegionalism) {
        this.civilRegionalism = civilRegionalism;
    }

    public int getCrforVillage() {
        return crforVillage;
    }

    public void setCrforVillage(int crforVillage) {
        this.crforVillage = crforVillage;
    }

    public List<CreditionRelation> getCreditionRelations() {
        return creditionRelations;
    }

}
