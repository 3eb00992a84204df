/*
 * Captures a Throwable as plain strings when constructed: its message, its class's simple name and
 * its full printed stack trace. The ExceptionResponse getters then return these strings unchanged.
 */
package com.cyvaren.mobile.sdk.capture.extraction;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * @exclude
 * Default implementation of ExceptionResponse.
 */

public class ExceptionResponseImpl implements ExceptionResponse
{
   String       exceptionMessageText = "";
   String       exceptionTypeName    = "";
   String       messageText          = "";
   String       stackTraceText       = "";
   ExceptionResponse innerExceptionValue = null;

   public ExceptionResponseImpl ( Throwable throwable )
   {
      // Throwable.getMessage() may return null, so exceptionMessage() can return null instead of
      // the empty default; a null throwable throws NullPointerException here.
      exceptionMessageText = throwable.getMessage();
      exceptionTypeName    = throwable.getClass().getSimpleName();

      StringWriter sw = new StringWriter();
      // The trace is printed into an in-memory StringWriter rather than to a stream, so the whole
      // text is kept as one string.
      ThrowableExtension.printStackTrace( throwable, new PrintWriter(sw));
      stackTraceText = sw.toString();
   }

   @Override
   public String exceptionMessage()
   {
      return exceptionMessageText;
   }

   @Override
   public String exceptionType()
   {
      return exceptionTypeName;
   }

   @Override
   public String message()
   {
      return messageText;
   }

   @Override
   public String stackTrace()
   {
      return stackTraceText;
   }

   @Override
   public ExceptionResponse innerException()
   {
      return innerExceptionValue;
   }
}
