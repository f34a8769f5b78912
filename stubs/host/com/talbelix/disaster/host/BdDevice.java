/*
 * Stands in for the BeiDou terminal's device service (the vendor's "com.bdth.service", an
 * IBDService), which can't be had here: a card number, a position, and the short messages it was
 * asked to send.
 */
package com.talbelix.disaster.host;

import com.bdth.bdservice.IBDService;
import com.bdth.bdservice.data.BD1PositionData;

import java.util.ArrayList;
import java.util.List;

public class BdDevice extends IBDService.Stub {

    /** One short message the device was asked to send. */
    public static class Message {
        public final int card;
        public final String text;
        public final int type;

        Message(int card, String text, int type) {
            this.card = card;
            this.text = text;
            this.type = type;
        }
    }

    public int card;
    public String lon;
    public String lat;
    public final List<Message> sent = new ArrayList<Message>();

    public BdDevice(int card, String lon, String lat) {
        this.card = card;
        this.lon = lon;
        this.lat = lat;
    }

    @Override
    public synchronized BD1PositionData getBD1PositionData() {
        return new BD1PositionData(lon, lat);
    }

    @Override
    public synchronized int[] getBDICInfo() {
        return new int[]{card};
    }

    @Override
    public synchronized boolean sendTXSQ(int card, String text, int type) {
        sent.add(new Message(card, text, type));
        return true;
    }
}
