/*
 * Stands in for the BeiDou terminal vendor's AIDL interface com.bdth.bdservice.IBDService (the
 * "com.bdth.service" device service), which is not available here. Only the members the app
 * calls. Stub is an in-process binder: asInterface hands back the binder itself.
 */
package com.bdth.bdservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.bdth.bdservice.data.BD1PositionData;

public interface IBDService extends IInterface {

    BD1PositionData getBD1PositionData() throws RemoteException;

    int[] getBDICInfo() throws RemoteException;

    boolean sendTXSQ(int card, String text, int type) throws RemoteException;

    abstract static class Stub extends Binder implements IBDService {

        private static final String DESCRIPTOR = "com.bdth.bdservice.IBDService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IBDService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IBDService ? (IBDService) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
