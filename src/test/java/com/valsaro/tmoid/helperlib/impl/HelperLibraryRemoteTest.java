/*
 * Checks that the helper library's AIDL interface still works when every call is marshalled
 * through parcels. RemoteBinder hides the service's local interface, so
 * IHelperLibrary.Stub.asInterface returns a proxy, and each proxy call reaches the real binder
 * only through transact. The first test runs session calls and a SIT token request through that
 * proxy, with every server URL pointed at a closed local port. The other tests write and read
 * parcels directly, checking how exceptions and an MSISDN request come through the round trip.
 * tearDown stops the SDK.
 */
package com.valsaro.tmoid.helperlib.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.valsaro.tmoid.helperlib.HelperLibraryService;
import com.valsaro.tmoid.helperlib.impl.exception.CommunicationException;
import com.valsaro.tmoid.helperlib.sit.SitErrorType;
import com.valsaro.tmoid.helperlib.sit.SitServerCommunicationErrorException;
import com.valsaro.tmoid.helperlib.sit.Utils;
import com.valsaro.tmoid.helperlib.sit.http.GetMsisdnRequestWith3GppAuth;
import com.valsaro.tmoid.helperlib.sit.http.GetMsisdnResponse;
import com.valsaro.tmoid.helperlib.sit.internal.AkaAuthAPIRequest;
import com.valsaro.tmoid.helperlib.sit.internal.AkaAuthAPIResponse;
import com.valsaro.tmoid.sdk.AgentException;
import com.valsaro.tmoid.sdk.AgentService;
import com.valsaro.tmoid.sdk.PushType;
import com.valsaro.tmoid.sdk.TmoidTestSupport;
import com.valsaro.tmoid.sdk.impl.configuration.ConfigurationEnvironments;
import com.valsaro.tmoid.sdk.impl.util.Environment;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The helper service called from another process: every call crosses as a parcel, failures included. */
@RunWith(RobolectricTestRunner.class)
public class HelperLibraryRemoteTest {

    /** Another process's view of the service's binder: no local interface, only transactions. */
    static class RemoteBinder extends Binder {
        /**
         * The binder returned by the service's onBind; every transaction is forwarded to it.
         */
        private final IBinder service;

        RemoteBinder(IBinder service) {
            this.service = service;
        }

        @Override
        public IInterface queryLocalInterface(String descriptor) {
            // Returning null makes Stub.asInterface wrap this binder in a proxy, so calls are
            // written into parcels instead of going straight to the implementation.
            return null;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Binder.transact hands the proxy's call to this method, which passes the same data
            // and reply parcels on to the service's binder to unmarshal.
            return service.transact(code, data, reply, flags);
        }
    }

    @After
    public void tearDown() {
        TmoidTestSupport.stop();
    }

    @Test
    public void sessionAndSitCallsCrossTheProcessBoundary() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AgentService agentService = TmoidTestSupport.start(PushType.PushNone);
        int closedPort;
        // A server socket on port 0 gets a free port and is closed at once, leaving a port where
        // nothing listens.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // All of the custom environment's URLs, the SIT path included, point at that closed port.
        agentService.getConfiguration().loadCustomEnvironment(app, ConfigurationEnvironments.OTHER,
                new Environment("closed", "http://127.0.0.1:" + closedPort, "http://127.0.0.1:" + closedPort,
                        "http://127.0.0.1:" + closedPort + "/sit"));
        // The intent carries the AIDL interface name as its action; the binder returned is wrapped
        // below.
        IBinder binder = Robolectric.buildService(HelperLibraryService.class).create().get()
                .onBind(new Intent("com.valsaro.tmoid.helperlib.IHelperLibrary"));

        IHelperLibrary remote = IHelperLibrary.Stub.asInterface(new RemoteBinder(binder));
        // A different object: asInterface built a proxy around RemoteBinder.
        assertNotSame(binder, remote);
        assertEquals(HelperLibraryImpl.AIDL_VERSION, remote.getVersion());
        assertFalse(remote.isAuthenticated());
        remote.setFirstName("Alice");
        assertEquals("Alice", remote.getFirstName());
        // Setting a session id makes isAuthenticated true, and logout makes it false again.
        remote.setSessionId("sso-1");
        assertTrue(remote.isAuthenticated());
        remote.logout();
        assertFalse(remote.isAuthenticated());

        // the SIT server cannot be reached: the failure comes back inside the response
        AkaAuthAPIResponse response = remote.requestEapAkaToken(new AkaAuthAPIRequest());
        assertTrue(response.hasErrors());
        // The exception read back from the reply is a CommunicationException with code
        // REMOTE_AGENT.
        assertTrue(response.getAgentException() instanceof CommunicationException);
        assertEquals(AgentException.Code.REMOTE_AGENT, response.getAgentException().getCode());
    }

    @Test
    public void theExceptionSlotOfAParcelReadsBackExceptionsAndNothingElse() throws Exception {
        Parcel parcel = Parcel.obtain();
        // The parcel gets two entries: an exception written by Utils.writeExceptionToParcel, then
        // an int and a byte array that hold a serialized java.util.Date, which is not a Throwable.
        Utils.writeExceptionToParcel(new SitServerCommunicationErrorException(SitErrorType.values()[0], 1003), parcel);
        byte[] date = serialized(new java.util.Date(0));
        parcel.writeInt(date.length);
        parcel.writeByteArray(date);
        // Rewinds to the start before reading.
        parcel.setDataPosition(0);

        Throwable sent = Utils.readExceptionFromParcel(parcel);
        // Each read takes one entry, so this second call reads the Date.
        Throwable notAnException = Utils.readExceptionFromParcel(parcel);
        parcel.recycle();

        assertEquals(1003, ((SitServerCommunicationErrorException) sent).getResponseCode());
        assertTrue(notAnException instanceof CommunicationException);
        // The Date is not returned as an object. It comes back as an InvalidClassException,
        // wrapped as the cause of a CommunicationException; the message shows which cause arrived
        // if the check fails.
        assertTrue(String.valueOf(notAnException.getCause()), notAnException.getCause() instanceof java.io.InvalidClassException);
    }

    @Test
    public void aMsisdnRequestRecreatedFromItsParcelStillMatchesItsReply() {
        GetMsisdnRequestWith3GppAuth request = new GetMsisdnRequestWith3GppAuth("356938035643809", "0310260123456789@realm", "aka-token");
        Parcel parcel = Parcel.obtain();
        // Written and rewound, then read back through CREATOR, the way a receiving process would
        // build it.
        request.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        GetMsisdnRequestWith3GppAuth recreated = GetMsisdnRequestWith3GppAuth.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        // The reply copies the original request's message id and has response code 1000; it is
        // matched against the recreated request, so the message id must survive the parcel.
        GetMsisdnResponse reply = new com.google.gson.Gson().fromJson(
                "{\"message-id\":" + request.getMsisdnRequest().getMessageId() + ",\"response-code\":1000}", GetMsisdnResponse.class);
        assertTrue(reply.matchesRequest(recreated.getMsisdnRequest()));
    }

    /**
     * Java serialization of the object into bytes, used here to put a non-exception where an
     * exception belongs.
     */
    private static byte[] serialized(Object object) throws Exception {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(bytes)) {
            out.writeObject(object);
        }
        return bytes.toByteArray();
    }
}
