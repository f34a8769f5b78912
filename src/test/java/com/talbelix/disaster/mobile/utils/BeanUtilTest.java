/*
 * Tests of BeanUtil.mapToBean and beanTobean on the value objects, with input built the same way a
 * reply would be: JSON text read by Jackson's ObjectMapper into plain Maps, Lists and boxed
 * numbers. They cover nested objects, lists of child beans, unknown keys, and numbers given as
 * numbers or as text on BigDecimal and String fields. They also cover a null list, a payload left
 * untyped, a null map and a copy that is a separate object.
 */
package com.talbelix.disaster.mobile.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talbelix.disaster.mobile.model.vo.CreditionRelation;
import com.talbelix.disaster.mobile.model.vo.IndexItem;
import com.talbelix.disaster.mobile.model.vo.Report;
import com.talbelix.disaster.mobile.model.vo.ResultSet;

import java.math.BigDecimal;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;

/** Server replies (read by Jackson into Maps, as RestfulUtil does) mapped onto the value objects. */
public class BeanUtilTest {

    /**
     * Single quotes become double quotes so the JSON can be written without escapes. As a result,
     * no test value may contain an apostrophe.
     */
    private static Map<?, ?> json(String text) throws Exception {
        return new ObjectMapper().readValue(text.replace('\'', '"'), Map.class);
    }

    @Test
    public void relationTreeMapsWithItsChildrenAndLevel() throws Exception {
        // The unknown key must be skipped, not fail the mapping. The nested civilRegionalism and
        // the creditionRelations list are built as beans at each level.
        CreditionRelation relation = BeanUtil.mapToBean(CreditionRelation.class, json(
                "{'creditionRelationId':'cr-100','crforVillage':1,'unknownKey':'x',"
                        + "'civilRegionalism':{'civilRegionalismName':'示例省','civilRegionalismLevel':{'civilRegionalismLevelNumber':2}},"
                        + "'creditionRelations':[{'creditionRelationId':'cr-110','crforVillage':0,"
                        + "'civilRegionalism':{'civilRegionalismName':'甲市'},'creditionRelations':[]}]}"));
        assertEquals("cr-100", relation.getCreditionRelationId());
        assertEquals(1, relation.getCrforVillage());
        assertEquals("示例省", relation.getCivilRegionalism().getCivilRegionalismName());
        // LoginHandler compares this text with the auth_level entries
        assertEquals("2", relation.getCivilRegionalism().getCivilRegionalismLevel().getCivilRegionalismLevelNumber().toString());
        CreditionRelation child = relation.getCreditionRelations().get(0);
        assertEquals("甲市", child.getCivilRegionalism().getCivilRegionalismName());
        // An empty JSON array gives an empty list, not null.
        assertTrue(child.getCreditionRelations().isEmpty());
    }

    @Test
    public void reportMapsItemValuesAndSubReportsWithNumbersCoerced() throws Exception {
        Report report = BeanUtil.mapToBean(Report.class, json(
                "{'reportId':'r-1','reportCount':2,'disaster':{'disasterId':'d-1','disasterStartTime':'2026-01-02 03:04:05',"
                        + "'disasterKind':{'disasterKindId':'1','disasterKindOrderNumber':1}},"
                        + "'actionList':{'actionListId':'al-1','reportStage':{'reportStageName':'初报'}},"
                        + "'reportItemValues':[{'indexItem':{'indexItemId':'ii-A008','indexItemCode':'A008','indexItemOrderNumber':'3'},'reportItemValue':'1200'}],"
                        + "'reports':[{'reportId':'r-2','reportItemValues':[{'reportItemValue':12.5}],'reports':null}]}"));
        // reportCount arrives from Jackson as the integer 2 and is stored as BigDecimal 2.
        assertEquals(new BigDecimal(2), report.getReportCount());
        assertEquals("1", report.getDisaster().getDisasterKind().getDisasterKindId());
        assertEquals("初报", report.getActionList().getReportStage().getReportStageName());
        IndexItem item = report.getReportItemValues().get(0).getIndexItem();
        assertEquals("A008", item.getIndexItemCode());
        // The order number is given as the text '3' and is still converted to BigDecimal 3.
        assertEquals(new BigDecimal(3), item.getIndexItemOrderNumber());
        assertEquals("1200", report.getReportItemValues().get(0).getReportItemValue());
        Report sub = report.getReports().get(0);
        assertEquals("r-2", sub.getReportId());
        // The JSON number 12.5 on the String field reportItemValue becomes the text "12.5".
        assertEquals("12.5", sub.getReportItemValues().get(0).getReportItemValue());
        // a null list in the reply leaves the list empty, as callers use it unchecked
        assertTrue(sub.getReports().isEmpty());
    }

    @Test
    public void envelopeKeepsItsPayloadAndNullMapGivesNull() throws Exception {
        ResultSet resultSet = BeanUtil.mapToBean(ResultSet.class,
                json("{'optResult':true,'optMsg':'ok','errorMsg':null,'resultSet':{'reportId':'r-9'}}"));
        assertTrue(resultSet.isOptResult());
        // The resultSet payload has no bean type, so it stays the Map Jackson produced.
        assertEquals("r-9", ((Map<?, ?>) resultSet.getResultSet()).get("reportId"));
        // A null map yields null rather than an empty bean.
        assertNull(BeanUtil.mapToBean(Report.class, null));
    }

    @Test
    public void beanTobeanCopiesIntoANewBean() throws Exception {
        IndexItem item = new IndexItem("ii-A008", "A008");
        item.setIndexItemOrderNumber(BigDecimal.ONE);
        // The copy is a new IndexItem: code and order number carry over, while naming the copy
        // leaves the original's name null.
        IndexItem copy = BeanUtil.beanTobean(item, IndexItem.class);
        copy.setIndexItemName("受灾人口");
        assertEquals("A008", copy.getIndexItemCode());
        assertEquals(BigDecimal.ONE, copy.getIndexItemOrderNumber());
        assertNull(item.getIndexItemName());
    }
}
