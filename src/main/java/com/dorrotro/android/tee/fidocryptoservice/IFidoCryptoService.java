package com.dorrotro.android.tee.fidocryptoservice;

/** Interface for execution inside TEE
 */
public interface IFidoCryptoService extends android.os.IInterface {

	/** Implementation of IFidoCryptoService
	 * This routes incoming binder calls to the local implementation
     */
    abstract class Stub extends android.os.Binder implements IFidoCryptoService {
    	
		 private static final java.lang.String DESCRIPTOR = "com.dorrotro.android.tee.fidocryptoservice.IFidoCryptoService";
		/** Transaction ID */
		static final int TRANSACTION_process = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_processMatcher = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
		
		public Stub() {
			this.attachInterface((IFidoCryptoService) this, DESCRIPTOR);
		}
		
		/** Static helper method to cast a IBinder into an implementation of IFidoCryptoService
		 * If we are in the same process, return the local IFidoCryptoService so there will be no IPC 
		 * @param retObject original IBinder
		 * @return IFidoCryptoService implementation
		 */
		public static IFidoCryptoService asInterface(android.os.IBinder retObject) {
			if ((retObject == null)) {
				return null;
			}
			android.os.IInterface iin = (android.os.IInterface) retObject.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IFidoCryptoService))) {
				return ((IFidoCryptoService) iin);
			}
			return new Proxy(retObject);
		}
		
		public android.os.IBinder asBinder()
		{
			return this;
		}
		
		/** Verify the interface token and route the call to the local implementation
		 * @see com.dorrotro.android.tee.fidocryptoservice.IFidoCryptoService
		 */
		@Override 
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
			switch (code) {
				
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}
				
				case TRANSACTION_process: {
					data.enforceInterface(DESCRIPTOR);
					java.lang.String _arg0;
					_arg0 = data.readString();
					java.lang.String _result = this.process(_arg0);
					reply.writeNoException();
					reply.writeString(_result);
					return true;
				}
				
				case TRANSACTION_processMatcher: {
					data.enforceInterface(DESCRIPTOR);
					byte _arg0 = data.readByte();
					byte _arg1[] = data.createByteArray();
					java.lang.String _result = this.processMatcher(_arg0, _arg1);
					reply.writeNoException();
					reply.writeString(_result);
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}
		
		private static class Proxy implements IFidoCryptoService {
			
			private android.os.IBinder mRemote;
			
			/** Construct a new proxy to this IBinder (object is in another process) */
			Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}
			
			/** @return mRemote
			 * @see com.dorrotro.android.tee.fidocryptoservice.IFidoCryptoService
			 */
			@Override public android.os.IBinder asBinder() {
				return mRemote;
			}
			
			public java.lang.String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}
			
			/** Send the call to the remote IFidoCryptoService implementation through the IBinder
			 * @see com.dorrotro.android.tee.fidocryptoservice.IFidoCryptoService
			 */
			@Override 
			 public java.lang.String process(java.lang.String rawCommand) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				java.lang.String _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(rawCommand);
					mRemote.transact(Stub.TRANSACTION_process, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readString();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
			
			@Override 
			 public java.lang.String processMatcher(byte type, byte[] challenge) 
			 throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				java.lang.String _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeByte(type);
					_data.writeByteArray(challenge);
					mRemote.transact(Stub.TRANSACTION_processMatcher, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readString();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}
    }
	
	java.lang.String process(java.lang.String rawCommand) throws android.os.RemoteException;
	java.lang.String processMatcher(byte type, byte[] challenge) throws android.os.RemoteException;
}
