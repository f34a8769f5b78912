/*
 * A node in a tree of disaster index items: each item carries an id, a code, a name, a unit, two
 * order numbers and a data type, and its child items sit in indexItems. Every field has a getter
 * and a setter, so the bean can be filled one field at a time. Jackson drops null or empty fields,
 * so a leaf whose child list is null or empty sends no indexItems key at all.
 */
package com.talbelix.disaster.mobile.model.vo;

import com.talbelix.disaster.mobile.utils.BeanUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * 灾害指标项 (also the t_index_item_* row); indexItems holds the children.
 */
@JsonSerialize(include = JsonSerialize.Inclusion.NON_EMPTY)
public class IndexItem implements Serializable {

    /**
     * A fixed serialVersionUID lets serialized items stay readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 5429375426515484477L;

    private String indexItemId;

    private String indexItemCode;

    private String indexItemName;

    private String indexItemUnit;

    /**
     * A BigDecimal keeps whatever scale the order number arrives with, and it may be null where an
     * int would default to 0.
     */
    private BigDecimal indexItemOrderNumber;

    /**
     * This is kept separate from indexItemOrderNumber, and both stay null until they are set.
     */
    private BigDecimal indexItemLocalOrderNumber;

    private DataType dataType;

    /**
     * The list is null until set, unlike the lists in Report and PhotoInfo, and ClassType names
     * IndexItem as its element class.
     */
    @BeanUtil.ClassType(clazz = IndexItem.class)
    private List<IndexItem> indexItems;

    public IndexItem() {

    }

    /**
     * Sets only the id and the code, so the name, unit, order numbers, data type and children stay
     * null.
     */
    public IndexItem(String indexItemId, String indexItemCode) {
        this.indexItemId = indexItemId;
        this.indexItemCode = indexItemCode;
    }

    public String getIndexItemId() {
        return indexItemId;
    }

    public void setIndexItemId(String indexItemId) {
        this.indexItemId = indexItemId;
    }

    public String getIndexItemCode() {
        return indexItemCode;
    }

    public void setIndexItemCode(String indexItemCode) {
        this.indexItemCode = indexItemCode;
    }

    public String getIndexItemName() {
        return indexItemName;
    }

    public void setIndexItemName(String indexItemName) {
        this.indexItemName = indexItemName;
    }

    public String getIndexItemUnit() {
        return indexItemUnit;
    }

    public void setIndexItemUnit(String indexItemUnit) {
        this.indexItemUnit = indexItemUnit;
    }

    public BigDecimal getIndexItemOrderNumber() {
        return indexItemOrderNumber;
    }

    public void setIndexItemOrderNumber(BigDecimal indexItemOrderNumber) {
        this.indexItemOrderNumber = indexItemOrderNumber;
    }

    public BigDecimal getIndexItemLocalOrderNumber() {
        return indexItemLocalOrderNumber;
    }

    public void setIndexItemLocalOrderNumber(BigDecimal indexItemLocalOrderNumber) {
        this.indexItemLocalOrderNumber = indexItemLocalOrderNumber;
    }

    public DataType getDataType() {
        return dataType;
    }

    public void setDataType(DataType dataType) {
        this.dataType = dataType;
    }

    public List<IndexItem> getIndexItems() {
        return indexItems;
    }

    public void setIndexItems(List<IndexItem> indexItems) {
        this.indexItems = indexItems;
    }

}
