/*
 * Runs the front office SOAP calls against a local FrontOfficeStandIn server that each test starts
 * with one user, one destination carrying two index fields and one scan setting, and closes
 * afterwards. The first test registers the device, logs in, reads the destination's index fields
 * and scan settings, starts a job, sends two pages and logs out, then inspects the job the server
 * recorded. The second test checks that a server refusal, a TLS handshake against a plain-text
 * peer and an unreachable server each come back as failed results instead of thrown exceptions.
 */
package com.cyvaren.kmc.klo.logistics.webservice.calls;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyvaren.kmc.klo.logistics.webservice.DeviceServiceResponse;
import com.cyvaren.kmc.klo.logistics.webservice.GetIndexFieldsResponse;
import com.cyvaren.kmc.klo.logistics.webservice.RetrieveScanSettingsResponse;
import com.cyvaren.kmc.klo.logistics.webservice.StartJobResponse;
import com.cyvaren.kmc.klo.logistics.webservice.UserLoginResponse;
import com.cyvaren.kmc.klo.logistics.webservice.WebServiceCallResult;
import com.cyvaren.kmc.klo.logistics.webservice.WscDestination;
import com.cyvaren.kmc.klo.logistics.webservice.WscIndexField;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocketFactory;

import kfs.FrontOfficeStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The SOAP calls behind the front office client, against the front office stand-in. The client
 * itself (FrontOfficeServer) stays behind its LOGISTICS licence check (see LicenseManagerTest).
 */
@RunWith(RobolectricTestRunner.class)
public class FrontOfficeCallsTest {
    private FrontOfficeStandIn server;
    private URL url;

    @Before
    public void startServer() throws Exception {
        server = FrontOfficeStandIn.start();
        server.addUser("JSmith", "secret");
        // The tests read InvoiceNumber at index 0 and Amount at index 1 of the returned field
        // list, the order they are added here.
        server.addDestination("7", "Invoices", "Invoices (AP)")
                .indexField("InvoiceNumber", "string", "")
                .indexField("Amount", "float", "0")
                .scanSetting("OutputColorMode", "1");
        url = new URL(server.url());
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * Logs in with the user name in lower case and checks that the server answers with the stored
     * spelling JSmith, which later calls pass; the first personal shortcut is the one destination
     * set up.
     */
    private WscDestination login() {
        WebServiceCallResult login = UserLogin.loginUser(url, "", "jsmith", "secret", 20000, null);
        assertTrue(login.getErrorMsg(), login.isSuccess());
        UserLoginResponse response = (UserLoginResponse) login.getExtraData();
        assertEquals("JSmith", response.getCorrectCaseUserName());
        return response.getPersonalShortCuts().get(0);
    }

    @Test
    public void registersLogsInReadsTheDocumentTypeSubmitsAndLogsOut() {
        assertTrue(DeviceService.updateDeviceInfo(url, null).isSuccess());
        WscDestination destination = login();
        assertEquals("Invoices", destination.getShortcutName());
        assertEquals("Invoices (AP)", destination.getDisplayValue());

        List<WscIndexField> fields = ((GetIndexFieldsResponse) GetIndexFields
                .getIndexFields(url, destination, "JSmith", "secret", null).getExtraData()).getIndexFields();
        assertEquals("Amount", fields.get(1).getName());
        assertEquals("float", fields.get(1).getDataType());
        RetrieveScanSettingsResponse settings = (RetrieveScanSettingsResponse) RetrieveScanSettings
                .getScanSettings(url, destination, "JSmith", "secret", null).getExtraData();
        assertEquals("OutputColorMode", settings.getScanSettings().get(0).getName());
        assertEquals("1", settings.getScanSettings().get(0).getValue());

        String jobId = ((StartJobResponse) StartJob.startJob(url, "JSmith", "secret", null).getExtraData()).getJobId();
        fields.get(0).setValue("INV-1");
        fields.get(1).setValue("12.50");
        destination.setIndexFields(fields);
        // Pages go with indexes 0 and 1, and only the second carries true; the job read back below
        // is complete, with page 1 holding the bytes 4 and 5.
        assertTrue(SendImage.sendImage(url, destination, "JSmith", "secret", jobId, new byte[] {1, 2, 3}, 0, false, null).isSuccess());
        assertTrue(SendImage.sendImage(url, destination, "JSmith", "secret", jobId, new byte[] {4, 5}, 1, true, null).isSuccess());
        // Reads the server's own record of the job to check what the client transmitted, including
        // the index values set on the fields above.
        FrontOfficeStandIn.Job job = server.jobs.get(jobId);
        assertTrue(job.complete);
        assertArrayEquals(new byte[] {4, 5}, job.images.get(1));
        assertEquals("INV-1", job.indexValues.get("InvoiceNumber"));
        assertEquals("12.50", job.indexValues.get("Amount"));

        assertTrue(UserLogout.logoutUser(url, "", "JSmith", "secret", null).isSuccess());
    }

    @Test
    public void refusalsAndTransportFailuresAreFailedResults() throws Exception {
        WebServiceCallResult wrongPassword = UserLogin.loginUser(url, "", "jsmith", "guess", 20000, null);
        assertFalse(wrongPassword.isSuccess());
        assertEquals("Invalid user name or password", wrongPassword.getErrorMsg());

        // a licence that needs a login: a failure, but the response with its code is handed on
        server.setDeviceResultCode(DeviceService.ERROR_LICENSE_REQUIRES_AUTH);
        WebServiceCallResult registration = DeviceService.updateDeviceInfo(url, null);
        assertFalse(registration.isSuccess());
        // The response data still carries the server's result code, so a caller can tell this
        // refusal apart from other failures.
        assertEquals(DeviceService.ERROR_LICENSE_REQUIRES_AUTH, ((DeviceServiceResponse) registration.getExtraData()).getResultCode());

        // a cancelled job takes no more images
        WscDestination destination = login();
        String jobId = ((StartJobResponse) StartJob.startJob(url, "JSmith", "secret", null).getExtraData()).getJobId();
        assertTrue(SendImage.cancelJob(url, destination, "JSmith", "secret", jobId, null).isSuccess());
        // Sending to the cancelled job is refused even when the page is marked as the last one.
        assertFalse(SendImage.sendImage(url, destination, "JSmith", "secret", jobId, new byte[] {1}, 0, true, null).isSuccess());

        // https to a peer that answers in plain text: a certificate (TLS) failure, through the
        // app's socket factory for that host
        final List<String> hosts = new ArrayList<>();
        // A loopback socket on a free port (0) with a backlog of 1 plays the peer; its thread
        // accepts one connection, writes a bare HTTP status line and closes, so the client's TLS
        // handshake meets plain text.
        try (ServerSocket plain = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            new Thread(() -> {
                try (Socket peer = plain.accept()) {
                    peer.getOutputStream().write("HTTP/1.0 200 OK\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                } catch (IOException ignored) {
                }
            }).start();
            URL https = new URL("https://127.0.0.1:" + plain.getLocalPort() + "/kfs/services");
            // The call asks this lambda for a socket factory for the host; recording the host
            // proves the call went through it, and returning the default factory keeps the
            // handshake itself standard.
            WebServiceCallResult tls = ProfileService.getProfile(https, 5000, host -> {
                hosts.add(host);
                return (SSLSocketFactory) SSLSocketFactory.getDefault();
            });
            assertTrue(tls.getErrorMsg(), tls.isCertificateError());
        }
        // Exactly one factory request was made, for the loopback host taken from the URL.
        assertEquals(List.of("127.0.0.1"), hosts);

        // With the server closed, the same URL refuses connections: the result is a failure but is
        // not reported as a certificate error.
        server.close();
        WebServiceCallResult unreachable = ProfileService.getProfile(url, 5000, null);
        assertFalse(unreachable.isSuccess());
        assertFalse(unreachable.isCertificateError());
    }
}
