// Stand-in for the KT olleh in-app SDK's net.ResDIList: an item list answer (records as given).
package com.kt.olleh.inapp.net;

import java.util.Vector;

public class ResDIList extends Response {
    private final Vector<ResDIListRecord> record;

    public ResDIList(Vector<ResDIListRecord> record) {
        this.record = record;
    }

    public Vector<ResDIListRecord> getRecord() {
        return record;
    }
}
