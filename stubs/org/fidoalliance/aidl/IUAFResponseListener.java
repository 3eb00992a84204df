// Stand-in for the FIDO UAF Android client API (FIDO Alliance specification, no published
// artifact): the binder listener a UAF client answers through.
package org.fidoalliance.aidl;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IUAFResponseListener extends IInterface {
    void onResult(Intent uafResponse) throws RemoteException;

    abstract class Stub extends Binder implements IUAFResponseListener {
        static final String DESCRIPTOR = "org.fidoalliance.aidl.IUAFResponseListener";
        static final int TRANSACTION_onResult = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IUAFResponseListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IUAFResponseListener ? (IUAFResponseListener) local : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onResult) {
                data.enforceInterface(DESCRIPTOR);
                onResult(data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IUAFResponseListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onResult(Intent uafResponse) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(uafResponse != null ? 1 : 0);
                    if (uafResponse != null) {
                        uafResponse.writeToParcel(data, 0);
                    }
                    // The call is sent with FLAG_ONEWAY and no reply parcel, so the caller does
                    // not wait for onResult to run and no remote exception comes back; onTransact
                    // matches this by writing nothing to reply.
                    remote.transact(TRANSACTION_onResult, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
