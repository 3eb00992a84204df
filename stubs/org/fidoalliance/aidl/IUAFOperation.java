// Stand-in for the FIDO UAF Android client API (FIDO Alliance specification, no published
// artifact): the binder interface of a UAF client's FIDO_OPERATION service.
package org.fidoalliance.aidl;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A binder interface with one call, process. The Proxy writes the descriptor, a presence flag, the
 * Intent and then the listener's binder, and waits for the reply. Stub.onTransact reads them back
 * in that same order, so both sides must change together.
 */
public interface IUAFOperation extends IInterface {
    void process(Intent uafRequest, IUAFResponseListener uafResponseListener) throws RemoteException;

    abstract class Stub extends Binder implements IUAFOperation {
        static final String DESCRIPTOR = "org.fidoalliance.aidl.IUAFOperation";
        static final int TRANSACTION_process = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IUAFOperation asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof IUAFOperation ? (IUAFOperation) local : new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_process) {
                data.enforceInterface(DESCRIPTOR);
                Intent intent = data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null;
                process(intent, IUAFResponseListener.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IUAFOperation {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void process(Intent uafRequest, IUAFResponseListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(uafRequest != null ? 1 : 0);
                    if (uafRequest != null) {
                        uafRequest.writeToParcel(data, 0);
                    }
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_process, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
