/*
 * Binder interface through which one side queries and sets a shared login session and forwards SIT
 * requests, possibly to another process, plus a version number. A server subclasses Stub and
 * implements the fifteen methods. A client turns the IBinder it receives into an IHelperLibrary
 * with Stub.asInterface. Each Proxy method writes the interface token and its arguments into a
 * Parcel, calls transact with the method's code, and reads the reply. Stub.onTransact checks the
 * token, reads the arguments in the same order, calls the real method and writes the reply, so
 * codes and read/write order must match exactly on both sides.
 */
package com.valsaro.tmoid.helperlib.impl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.valsaro.tmoid.helperlib.sit.internal.AkaAuthAPIRequest;
import com.valsaro.tmoid.helperlib.sit.internal.AkaAuthAPIResponse;
import com.valsaro.tmoid.helperlib.sit.internal.ManageConnectivityAPIRequest;
import com.valsaro.tmoid.helperlib.sit.internal.ManageConnectivityAPIResponse;
import com.valsaro.tmoid.helperlib.sit.internal.ManagePushTokenAPIRequest;
import com.valsaro.tmoid.helperlib.sit.internal.ManagePushTokenAPIResponse;
import com.valsaro.tmoid.helperlib.sit.internal.MsisdnDataAPIRequest;
import com.valsaro.tmoid.helperlib.sit.internal.MsisdnDataAPIResponse;
import com.valsaro.tmoid.helperlib.sit.internal.SitAPIRequest;
import com.valsaro.tmoid.helperlib.sit.internal.SitAPIResponse;

/**
 * The helper library's AIDL interface (IHelperLibrary.aidl), in the form the aidl tool writes it:
 * the SSO session shared between apps, and the SIT requests. Version 1.
 */
public interface IHelperLibrary extends IInterface {

  /** Local-side IPC implementation stub class. */
  abstract class Stub extends Binder implements IHelperLibrary {
    /**
     * Identifies the interface on both sides. Proxy writes it as the token of every call, and
     * onTransact enforces it and returns it for INTERFACE_TRANSACTION, so changing it breaks peers
     * that still use the old value.
     */
    private static final String DESCRIPTOR = "com.valsaro.tmoid.helperlib.impl.IHelperLibrary";

    /**
     * Registers this object as the local implementation under DESCRIPTOR, which lets
     * queryLocalInterface in asInterface hand it back directly to callers in the same process.
     */
    public Stub() {
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Casts an IBinder object into an IHelperLibrary interface, generating a proxy if needed.
     */
    public static IHelperLibrary asInterface(IBinder obj) {
      // A null binder gives null instead of a proxy, so callers must check the result.
      if ((obj == null)) {
        return null;
      }
      // If the binder is a local Stub attached under DESCRIPTOR, that object is returned and calls
      // skip parceling altogether. Otherwise every call goes through a Proxy wrapping the remote
      // binder.
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin != null) && (iin instanceof IHelperLibrary))) {
        return ((IHelperLibrary) iin);
      }
      return new Proxy(obj);
    }

    /**
     * The Stub is its own binder; Proxy returns the remote binder it wraps instead.
     */
    @Override
    public IBinder asBinder() {
      return this;
    }

    /**
     * Dispatches one incoming call by its code. Every branch but INTERFACE_TRANSACTION first
     * enforces the interface token, then reads the arguments, runs the method, and writes
     * writeNoException before any result, because Proxy calls readException before it reads the
     * result. Returning true marks the code as handled.
     */
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      String descriptor = DESCRIPTOR;
      switch (code) {
        // Answers the standard interface query with the descriptor, with no token check.
        case INTERFACE_TRANSACTION: {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_isAuthenticated: {
          data.enforceInterface(descriptor);
          boolean _result = this.isAuthenticated();
          reply.writeNoException();
          // A boolean travels as an int, 1 or 0, and Proxy treats any non-zero value as true.
          reply.writeInt(((_result) ? (1) : (0)));
          return true;
        }
        case TRANSACTION_getAuthenticatedUserIdentifier: {
          data.enforceInterface(descriptor);
          String _result = this.getAuthenticatedUserIdentifier();
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_logout: {
          data.enforceInterface(descriptor);
          this.logout();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_manageConnectivity: {
          data.enforceInterface(descriptor);
          // A leading int marks whether an argument is present. With 0 the client passed null, and
          // null reaches the implementation. Otherwise the request is rebuilt from the rest of the
          // Parcel by its CREATOR. Each Parcelable argument below follows the same pattern.
          ManageConnectivityAPIRequest _arg0 = (0 != data.readInt()) ? ManageConnectivityAPIRequest.CREATOR.createFromParcel(data) : null;
          ManageConnectivityAPIResponse _result = this.manageConnectivity(_arg0);
          reply.writeNoException();
          // Mirrors the argument encoding: a 1 followed by the object, or a lone 0 for a null
          // result, which Proxy turns back into null. PARCELABLE_WRITE_RETURN_VALUE tells
          // writeToParcel that the object is a return value.
          if ((_result != null)) {
            reply.writeInt(1);
            _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          } else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_requestMsisdnData: {
          data.enforceInterface(descriptor);
          MsisdnDataAPIRequest _arg0 = (0 != data.readInt()) ? MsisdnDataAPIRequest.CREATOR.createFromParcel(data) : null;
          MsisdnDataAPIResponse _result = this.requestMsisdnData(_arg0);
          reply.writeNoException();
          if ((_result != null)) {
            reply.writeInt(1);
            _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          } else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_managePushToken: {
          data.enforceInterface(descriptor);
          ManagePushTokenAPIRequest _arg0 = (0 != data.readInt()) ? ManagePushTokenAPIRequest.CREATOR.createFromParcel(data) : null;
          ManagePushTokenAPIResponse _result = this.managePushToken(_arg0);
          reply.writeNoException();
          if ((_result != null)) {
            reply.writeInt(1);
            _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          } else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_requestSit: {
          data.enforceInterface(descriptor);
          SitAPIRequest _arg0 = (0 != data.readInt()) ? SitAPIRequest.CREATOR.createFromParcel(data) : null;
          SitAPIResponse _result = this.requestSit(_arg0);
          reply.writeNoException();
          if ((_result != null)) {
            reply.writeInt(1);
            _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          } else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_requestEapAkaToken: {
          data.enforceInterface(descriptor);
          AkaAuthAPIRequest _arg0 = (0 != data.readInt()) ? AkaAuthAPIRequest.CREATOR.createFromParcel(data) : null;
          AkaAuthAPIResponse _result = this.requestEapAkaToken(_arg0);
          reply.writeNoException();
          if ((_result != null)) {
            reply.writeInt(1);
            _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          } else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_setSessionId: {
          data.enforceInterface(descriptor);
          // Strings need no presence flag, because writeString and readString carry null as well.
          String _arg0 = data.readString();
          this.setSessionId(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getSessionId: {
          data.enforceInterface(descriptor);
          String _result = this.getSessionId();
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_setSessionTtl: {
          data.enforceInterface(descriptor);
          String _arg0 = data.readString();
          this.setSessionTtl(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getSessionTtl: {
          data.enforceInterface(descriptor);
          String _result = this.getSessionTtl();
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_setFirstName: {
          data.enforceInterface(descriptor);
          String _arg0 = data.readString();
          this.setFirstName(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_getFirstName: {
          data.enforceInterface(descriptor);
          String _result = this.getFirstName();
          reply.writeNoException();
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getVersion: {
          data.enforceInterface(descriptor);
          int _result = this.getVersion();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        // Codes not matched above go to Binder.onTransact, which handles the system codes and
        // returns false for any code it does not know.
        default:
          return super.onTransact(code, data, reply, flags);
      }
    }

    /**
     * Client-side implementation used when the binder is not a local Stub. Each method obtains two
     * pooled Parcels, writes the token and its arguments, transacts, rethrows any exception the
     * service reported, and reads the result. Both Parcels are recycled in finally, so they return
     * to the pool even when transact throws.
     */
    private static class Proxy implements IHelperLibrary {
      private final IBinder mRemote;

      Proxy(IBinder remote) {
        mRemote = remote;
      }

      @Override
      public IBinder asBinder() {
        return mRemote;
      }

      /**
       * Not part of IHelperLibrary; it returns the same descriptor the Stub uses.
       */
      public String getInterfaceDescriptor() {
        return DESCRIPTOR;
      }

      @Override
      public boolean isAuthenticated() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Flags 0 make this a two-way call that blocks until the other side has written its
          // reply.
          mRemote.transact(Stub.TRANSACTION_isAuthenticated, _data, _reply, 0);
          // Rethrows an exception the implementation reported through the reply before any result
          // bytes are read, matching writeNoException coming first in onTransact.
          _reply.readException();
          _result = (0 != _reply.readInt());
        } finally {
          // The reply is recycled before the data, in every method, and both happen even when
          // transact or readException throws.
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public String getAuthenticatedUserIdentifier() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getAuthenticatedUserIdentifier, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readString();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public void logout() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // No result comes back, but the call still waits for the reply so readException can
          // surface a failure on the other side.
          mRemote.transact(Stub.TRANSACTION_logout, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public ManageConnectivityAPIResponse manageConnectivity(ManageConnectivityAPIRequest request) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        ManageConnectivityAPIResponse _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Writes the presence int that onTransact reads first, so a null request reaches the
          // implementation as null rather than failing here.
          if ((request != null)) {
            _data.writeInt(1);
            request.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          mRemote.transact(Stub.TRANSACTION_manageConnectivity, _data, _reply, 0);
          _reply.readException();
          // Reads the presence int written by onTransact and rebuilds the response only when it is
          // non-zero, so a null result stays null.
          _result = (0 != _reply.readInt()) ? ManageConnectivityAPIResponse.CREATOR.createFromParcel(_reply) : null;
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public MsisdnDataAPIResponse requestMsisdnData(MsisdnDataAPIRequest request) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        MsisdnDataAPIResponse _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((request != null)) {
            _data.writeInt(1);
            request.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          mRemote.transact(Stub.TRANSACTION_requestMsisdnData, _data, _reply, 0);
          _reply.readException();
          // Same presence check as manageConnectivity, with MsisdnDataAPIResponse.CREATOR
          // rebuilding the object from the reply.
          _result = (0 != _reply.readInt()) ? MsisdnDataAPIResponse.CREATOR.createFromParcel(_reply) : null;
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public ManagePushTokenAPIResponse managePushToken(ManagePushTokenAPIRequest request) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        ManagePushTokenAPIResponse _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((request != null)) {
            _data.writeInt(1);
            request.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          mRemote.transact(Stub.TRANSACTION_managePushToken, _data, _reply, 0);
          _reply.readException();
          _result = (0 != _reply.readInt()) ? ManagePushTokenAPIResponse.CREATOR.createFromParcel(_reply) : null;
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public SitAPIResponse requestSit(SitAPIRequest request) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        SitAPIResponse _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((request != null)) {
            _data.writeInt(1);
            request.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          mRemote.transact(Stub.TRANSACTION_requestSit, _data, _reply, 0);
          _reply.readException();
          // A null SitAPIResponse is possible here whenever the implementation returned null, so
          // callers must check before use.
          _result = (0 != _reply.readInt()) ? SitAPIResponse.CREATOR.createFromParcel(_reply) : null;
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public AkaAuthAPIResponse requestEapAkaToken(AkaAuthAPIRequest request) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        AkaAuthAPIResponse _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          if ((request != null)) {
            _data.writeInt(1);
            request.writeToParcel(_data, 0);
          } else {
            _data.writeInt(0);
          }
          mRemote.transact(Stub.TRANSACTION_requestEapAkaToken, _data, _reply, 0);
          _reply.readException();
          _result = (0 != _reply.readInt()) ? AkaAuthAPIResponse.CREATOR.createFromParcel(_reply) : null;
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public void setSessionId(String sessionId) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // A null sessionId is carried as well, and onTransact reads it back with readString
          // before passing it on.
          _data.writeString(sessionId);
          mRemote.transact(Stub.TRANSACTION_setSessionId, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public String getSessionId() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getSessionId, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readString();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public void setSessionTtl(String sessionTtl) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The TTL travels as a String in both directions, not as a number.
          _data.writeString(sessionTtl);
          mRemote.transact(Stub.TRANSACTION_setSessionTtl, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public String getSessionTtl() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getSessionTtl, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readString();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public void setFirstName(String firstName) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeString(firstName);
          mRemote.transact(Stub.TRANSACTION_setFirstName, _data, _reply, 0);
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public String getFirstName() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getFirstName, _data, _reply, 0);
          _reply.readException();
          _result = _reply.readString();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }

      @Override
      public int getVersion() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          mRemote.transact(Stub.TRANSACTION_getVersion, _data, _reply, 0);
          _reply.readException();
          // The version comes back as a plain int, read with readInt in the same order onTransact
          // wrote it.
          _result = _reply.readInt();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
    }

    /**
     * Call codes run upward from FIRST_CALL_TRANSACTION in declaration order. Stub and Proxy both
     * use them, and both processes must agree, so renumbering an existing code breaks peers built
     * with the old numbers.
     */
    static final int TRANSACTION_isAuthenticated = (IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_getAuthenticatedUserIdentifier = (IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_logout = (IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_manageConnectivity = (IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_requestMsisdnData = (IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_managePushToken = (IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_requestSit = (IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_requestEapAkaToken = (IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_setSessionId = (IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_getSessionId = (IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_setSessionTtl = (IBinder.FIRST_CALL_TRANSACTION + 10);
    static final int TRANSACTION_getSessionTtl = (IBinder.FIRST_CALL_TRANSACTION + 11);
    static final int TRANSACTION_setFirstName = (IBinder.FIRST_CALL_TRANSACTION + 12);
    static final int TRANSACTION_getFirstName = (IBinder.FIRST_CALL_TRANSACTION + 13);
    /**
     * The highest code in use, FIRST_CALL_TRANSACTION plus 14, for fifteen calls in all.
     */
    static final int TRANSACTION_getVersion = (IBinder.FIRST_CALL_TRANSACTION + 14);
  }

  boolean isAuthenticated() throws RemoteException;

  String getAuthenticatedUserIdentifier() throws RemoteException;

  /**
   * Takes no arguments and returns nothing; the reply carries only a possible exception.
   */
  void logout() throws RemoteException;

  /**
   * This and the next three methods each send a Parcelable request that may be null and may return
   * null, which is encoded as a lone 0.
   */
  ManageConnectivityAPIResponse manageConnectivity(ManageConnectivityAPIRequest request) throws RemoteException;

  MsisdnDataAPIResponse requestMsisdnData(MsisdnDataAPIRequest request) throws RemoteException;

  ManagePushTokenAPIResponse managePushToken(ManagePushTokenAPIRequest request) throws RemoteException;

  SitAPIResponse requestSit(SitAPIRequest request) throws RemoteException;

  AkaAuthAPIResponse requestEapAkaToken(AkaAuthAPIRequest request) throws RemoteException;

  /**
   * Session id, TTL and first name are each a setter and getter pair of strings, and each crosses
   * the binder with writeString and readString.
   */
  void setSessionId(String sessionId) throws RemoteException;

  String getSessionId() throws RemoteException;

  void setSessionTtl(String sessionTtl) throws RemoteException;

  String getSessionTtl() throws RemoteException;

  void setFirstName(String firstName) throws RemoteException;

  String getFirstName() throws RemoteException;

  int getVersion() throws RemoteException;
}
