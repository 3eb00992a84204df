/*
 * Binder interface that sends one string request to an ASM service and returns a string reply.
 * Stub runs in the serving process; its onTransact unpacks a call and hands the string to the
 * implementation's sendRequest. Clients obtain an object through asInterface. It returns the local
 * Stub when the binder lives in the same process, and otherwise wraps the binder in Proxy, which
 * packs the string into a Parcel. Both sides must use the same descriptor and transaction code,
 * and must write and read parcel fields in the same order.
 */
package com.dorrotro.android.uaf.asm.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IUafAsmService extends IInterface
{
    public static abstract class Stub extends Binder implements IUafAsmService
    {

        /**
         * Written as the interface token by Proxy and checked by enforceInterface in onTransact,
         * so both ends must agree on it.
         */
        private static final String DESCRIPTOR = "com.dorrotro.android.uaf.asm.service.IUafAsmService";
        /**
         * Code 1 is the first value Binder allows for user-defined transactions.
         */
        static final int TRANSACTION_sendRequest = 1;

        public Stub()
        {
            attachInterface(this, DESCRIPTOR);
        }

        public static IUafAsmService asInterface(IBinder obj)
        {
            if (obj == null)
            {
                return null;
            }

            // queryLocalInterface finds the object only when the binder belongs to this process;
            // calls then go straight to it without parcelling.
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);

            if (iInterface != null && iInterface instanceof IUafAsmService)
            {
                return ((IUafAsmService)iInterface);
            }
            else
            {
                return new Proxy(obj);
            }
        }

        @Override
        public IBinder asBinder()
        {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
        {
            switch (code)
            {
                // Answers the platform's descriptor query with this interface's name.
                case INTERFACE_TRANSACTION:
                {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_sendRequest:
                {
                    // Fails the call if the caller's interface token differs from DESCRIPTOR; the
                    // reads follow Proxy's write order of token, then message.
                    data.enforceInterface(DESCRIPTOR);

                    String cmd = data.readString();

                    String resp = sendRequest(cmd);
                    
                    // writeNoException comes before the result because Proxy calls readException
                    // before readString.
                    reply.writeNoException();
                    reply.writeString(resp);
                    
                    return true;
                }
            }

            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IUafAsmService
        {

            private IBinder mRemote;

            Proxy(IBinder remote)
            {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder()
            {
                return mRemote;
            }

            public String getInterfaceDescriptor()
            {
                return DESCRIPTOR;
            }

            @Override
            public String sendRequest(String message) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result;
                try
                {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(message);
                    // Flags 0 makes the call synchronous, so reply is filled when transact
                    // returns.
                    mRemote.transact(Stub.TRANSACTION_sendRequest, data, reply, 0);
                    // Rethrows an exception the service wrote into the reply; otherwise the result
                    // string follows.
                    reply.readException();
                    result = reply.readString();
                }
                finally
                {
                    // Both parcels are recycled even when transact or readException throws; result
                    // is read before this because a recycled parcel must not be used again.
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }
        }
    }

    String sendRequest(String message) throws RemoteException;
}
