package com.dorrotro.android.client.utils;

import android.util.Base64;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Class to log FIDO communication messages: UAF requests and responses,
 * messages between the SDK and an ASM, and authenticator commands and responses.
 */
public final class ConformanceTest
{
  private static final String logTag = ConformanceTest.class.getSimpleName();
  /**
   * Seeded with the current time so request IDs from separate runs are unlikely to repeat within
   * one log.
   */
  private static final AtomicLong requestCounter;
  private static final Map<Short,String> commandNames;

  private enum Module { Uaf, Asm, Authnr }
  private enum MessageType { Req, Resp }

  static
  {
    commandNames = new HashMap<>();
    // Known authenticator command codes; any other code is logged as four hex digits.
    commandNames.put((short) 13313, "GetInfo");
    commandNames.put((short) 13314, "Register");
    commandNames.put((short) 13315, "Sign");
    commandNames.put((short) 13316, "Deregister");
    commandNames.put((short) 13318, "Settings");
    commandNames.put((short) 13319, "Manage");
    commandNames.put((short) 13320, "AddAuthnr");

    // Seed the request counter with the current time in ms.
    requestCounter = new AtomicLong(System.currentTimeMillis());
  }

  /**
   * Log a UAF protocol request.
   * @see #LogResponse(String, String)
   * @param messageName the name of the message, such as "Dereg" (or an abbreviation).
   * @param message the request message
   * @return a {@link String} representing the request, which can be used with {@link #LogResponse(String, String)}
   *          to help in the logging tools.
   */
  public static String LogUafRequest(String messageName, String message)
  {
    String requestId = formatRequestId(Module.Uaf, messageName);
    Logger.v(formatMessageTag(requestId, MessageType.Req), message);
    return requestId;
  }

  /**
   * Log a request from the communication between the SDK and the ASM.
   * @see #LogResponse(String, String)
   * @param messageName the name of the message, such as "Dereg" (or an abbreviation).
   * @param message the request message
   * @return a {@link String} representing the request, which can be used with {@link #LogResponse(String, String)}
   *          to help in the logging tools.
   */
  public static String LogAsmRequest(String messageName, String message)
  {
    String requestId = formatRequestId(Module.Asm, messageName);
    Logger.v(formatMessageTag(requestId, MessageType.Req), message);
    return requestId;
  }

  /**
   * Log an authenticator command.
   * @see #LogResponse(String, byte[])
   * @param commandCode the command code; known codes are logged by name, others in hex.
   * @param message the request message
   * @return a {@link String} representing the request, which can be used with {@link #LogResponse}
   *          to help in the logging tools.
   */
  public static String LogAuthnrRequest(short commandCode, byte[] message)
  {
    Module module = Module.Authnr;
    String messageName = commandNames.get(commandCode);
    if (messageName == null)
      messageName = String.format("%04x",commandCode);
    String requestId = formatRequestId(module, messageName);
    // URL-safe Base64 without padding or line breaks keeps each binary message on one log line.
    Logger.v(formatMessageTag(requestId, MessageType.Req), Base64.encodeToString(message, Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_PADDING));
    return requestId;

  }

  /**
   * Log a response to a message
   * @see #LogUafRequest(String, String)
   * @param requestId the {@link String} representing the request, as returned by {@link #LogUafRequest(String, String)}
   *                  or {@link #LogAuthnrRequest(short, byte[])}
   * @param message the message to be logged.
   */
  public static void LogResponse(String requestId, String message)
  {
    Logger.v(formatMessageTag(requestId,MessageType.Resp), message);
  }

  /**
   * Log a response to a message
   * @see #LogAuthnrRequest(short, byte[])
   * @param requestId the {@link String} representing the request, as returned by
   *                  {@link #LogUafRequest(String, String)} or {@link #LogAuthnrRequest(short, byte[])}
   * @param message the message to be logged.
   */
  public static void LogResponse(String requestId, byte[] message)
  {
    Logger.v(formatMessageTag(requestId,MessageType.Resp), Base64.encodeToString(message, Base64.NO_WRAP | Base64.URL_SAFE | Base64.NO_PADDING));
  }

  /**
   * Get a unique (among our messages) request ID to use for logging
   * @param module     the module that is sending the request
   * @param messageName the name of the message being sent.
   * @return   a unique ID for the request
   */
  private static String formatRequestId(Module module, String messageName)
  {
    // The counter is shared by all modules, so IDs are unique within the process. For example,
    // Authnr, Sign and counter 26 give "Authnr.Sign.1a".
    return String.format("%s.%s.%x", module, messageName, requestCounter.incrementAndGet());
  }

  /**
   * Format a tag for use as the logged message tag
   * @param requestId the return value from a request call (which is the same for all calls in a transaction)
   * @param messageType whether the message is a request or a response
   * @return the mesageTag
   */
  private static String formatMessageTag(String requestId, MessageType messageType)
  {
    // For example, "ConformanceTest.Authnr.Sign.1a.Req". The response reuses the requestId and
    // ends in ".Resp", so request and response can be paired in the log.
    return String.format("%s.%s.%s", logTag, requestId, messageType);

  }

}
