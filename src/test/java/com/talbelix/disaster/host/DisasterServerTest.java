package com.talbelix.disaster.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talbelix.disaster.mobile.utils.RestfulUtil;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Before;
import org.junit.Test;

import java.util.Collections;

/** The server replacement's report life cycle, reached by host name through the proxy setting. */
public class DisasterServerTest {

    private static final String API = "http://disaster-server.example/disaster/api/v1/";

    @Before
    public void setUp() {
        TestHost.server().reset();
    }

    private static JsonNode get(String path) throws Exception {
        return new ObjectMapper().readTree(RestfulUtil.getCallRestful(API + path));
    }

    private static JsonNode post(String path, Object body) throws Exception {
        return new ObjectMapper().readTree(RestfulUtil.postCallRestful(API + path, body));
    }

    @Test
    public void reportIsCreatedSubmittedAndRejectedWithItsReason() throws Exception {
        String time = "1700000000000";
        assertFalse(get("auth/demo?password=" + DisasterServer.md5("wrong" + time) + "&time=" + time)
                .get("optResult").asBoolean());
        assertEquals("cr-100", get("auth/demo?password=" + DisasterServer.md5("demo123" + time).toUpperCase()
                + "&time=" + time).path("resultSet").path("creditionRelationId").asText());

        JsonNode report = new ObjectMapper().readTree("{\"disaster\":{\"disasterKind\":{\"disasterKindId\":\"2\"},"
                + "\"disasterStartTime\":\"2024-08-01 00:00:00\"},\"creditionRelation\":{\"creditionRelationId\":\"cr-110\"},"
                + "\"reportItemValues\":[{\"indexItem\":{\"indexItemCode\":\"A008\"},\"reportItemValue\":\"5\"}]}");
        String id = post("reports/once", report).path("resultSet").path("reportId").asText();
        assertEquals(id, get("relations/cr-110/reports/once").path("resultSet").path(0).path("disasterReport").path("reportId").asText());

        assertEquals(id, get("reports/" + id + "/submit-once").path("resultSet").asText());
        assertEquals(0, get("relations/cr-110/reports/once").path("resultSet").size());
        assertTrue(post("reports/receivable", Collections.singletonMap("creditionRelationId", "cr-100")).toString().contains(id));

        post("flows/reject", Collections.singletonList(new ObjectMapper().readTree(
                "{\"flowAction\":{\"flowActionId\":\"fa-" + id + "\"},\"overruleDescription\":\"核实\"}")));
        assertFalse(post("reports/receivable", Collections.singletonMap("creditionRelationId", "cr-100")).toString().contains(id));
        assertEquals("核实", get("flows/fa-" + id + "/overrule").path("resultSet").path("overruleDescription").asText());
        assertFalse(get("flows/fa-" + id + "/receive").get("optResult").asBoolean());
    }
}
