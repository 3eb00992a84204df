/*
 * Binder interface with one call, processXmlCommand, which passes a string list and returns an
 * int. asInterface returns the local object when one is registered in the same process, and
 * otherwise wraps the binder in a Proxy. The Proxy writes the interface token and the list into a
 * parcel. onTransact checks the token, calls the implementation and writes back the result and the
 * list, so the list works as an in-out argument.
 */
package com.garletra.android.framework.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IFidoService extends IInterface {

	public static abstract class Stub extends Binder implements IFidoService {

		static final int TRANSACTION_processXmlCommand = 1;

		private static final class Proxy implements IFidoService {

			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public final IBinder asBinder() {
				return remote;
			}

			@Override
			public final int processXmlCommand(List<String> lis) throws RemoteException {

				Parcel dat = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {

					// This token must match the one checked by enforceInterface in onTransact, or
					// the call is rejected.
					dat.writeInterfaceToken("com.garletra.android.framework.service.IFidoService");

					dat.writeStringList(lis);

					remote.transact(TRANSACTION_processXmlCommand, dat, reply, 0);

					reply.readException();

					int result = reply.readInt();

					// Replaces the contents of the caller's list with the list the service sent
					// back, so the service's changes show up in the caller's list.
					reply.readStringList(lis);

					return result;

				} finally {

					// Runs in finally so that both parcels go back to the pool even when transact
					// or readException throws.
					reply.recycle();
					dat.recycle();

				}
			}

		}

		public static IFidoService asInterface(final IBinder b) {
			if (b == null) {
				return null;
			} else {
				final IInterface i = b.queryLocalInterface("com.garletra.android.framework.service.IFidoService");
				return i != null && i instanceof IFidoService ? (IFidoService) i : new Proxy(b);
			}
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {

			switch (code) {

			case INTERFACE_TRANSACTION:

				reply.writeString("com.garletra.android.framework.service.IFidoService");

				return true;

			case TRANSACTION_processXmlCommand:

				data.enforceInterface("com.garletra.android.framework.service.IFidoService");

				final List<String> argv = data.createStringArrayList();

				final int _result = this.processXmlCommand(argv);

				reply.writeNoException();
				reply.writeInt(_result);
				// Written in the same order the proxy reads: exception status, then the int, then
				// the list.
				reply.writeStringList(argv);

				return true;

			}

			// Codes other than the two above go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);

		}
	}

	int processXmlCommand(List<String> parr) throws RemoteException;

}
