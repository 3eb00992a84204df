/*
 * Turns barcode content into data fields for a region and class. The image path checks the image
 * and the region/class match, scans the image, and sends the scanned value to the shared parse
 * step. The text path sends raw text straight to that step. Parsing decodes the text when the
 * decoder reports it as encoded, then asks the field lookup for fields, so both paths share
 * decoding and error mapping. Results and failures come back as Bolts tasks.
 */
package com.cyvaren.mobile.sdk.di;

import bolts.Continuation;
import bolts.Task;

import com.cyvaren.kmc.ken.engines.data.BarCodeResult;
import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk.barcode.BarCodeScanner;
import com.cyvaren.mobile.sdk.support.Decoder;
import com.cyvaren.mobile.sdk.extract.id.DataField;
import com.cyvaren.mobile.sdk.pipeline.FieldExtractionService;
import com.cyvaren.mobile.sdk.pipeline.FieldLookup;

import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Inject;

public class BarCodeDataFieldParser implements FieldExtractionService {
  private final BarCodeScanner barCodeReader;
  private final FieldLookup fieldParser;
  private final Decoder base64Decoder;

  @Inject
  public BarCodeDataFieldParser(BarCodeScanner reader,
                                FieldLookup parser,
                                Decoder base64Decoder) {
    // A missing dependency fails here, with its parameter name in the message, rather than later
    // on first use.
    checkNotNull(reader, "reader");
    checkNotNull(parser, "parser");
    checkNotNull(base64Decoder, "base64Decoder");
    this.barCodeReader = reader;
    this.fieldParser = parser;
    this.base64Decoder = base64Decoder;
  }

  private static void checkNotNull(Object arg, String name) {
    if (arg == null) {
      throw new IllegalArgumentException(name + " cannot be null");
    }
  }

  @Override
  public Task<List<DataField>> extractFields(final String region, final String classId, Image copy) {
    // A null image or a region and class the lookup does not match yields a completed task holding null,
    // not a fault.
    if (copy != null && this.fieldParser.isMatch(region, classId)) {
        Task<BarCodeResult> barcodeTask = barCodeReader.scanBarCodes(copy, region, classId);
        // onSuccess runs the continuation only when the scan succeeded; a faulted or cancelled
        // scan passes through to the returned task without parsing.
        return barcodeTask.onSuccess(new Continuation<BarCodeResult, List<DataField>>() {
          @Override
          public List<DataField> then(Task<BarCodeResult> task) throws Exception {
            BarCodeResult result = task.getResult();
            if (result == null) {
              // A successful scan that yields a null result becomes a faulted task, so on this
              // path callers see an error rather than a null list.
              throw new KmcRuntimeException(ErrorInfo.KMC_BC_NO_BARCODE_FOUND);
            }
            return parseData(region, classId, result.getValue());
          }
        });
    }
    return Task.forResult(null);
  }

  @Override
  public Task<List<DataField>> extractFieldsFromText(final String region, final String classId, final String text) {
    // Task.call captures any exception from parsing, so failures reach the caller as a faulted
    // task instead of being thrown from this method.
    return Task.call(new Callable<List<DataField>>() {
      @Override
      public List<DataField> call() throws Exception {
        return parseData(region, classId, text);
      }
    });
  }

  private List<DataField> parseData(String region, String classId, String text) {
    // Only text the decoder reports as encoded is decoded; other text goes to the lookup
    // unchanged.
    if(base64Decoder.isEncoded(text)){
      text = base64Decoder.decode(text);
    }
    try {
      return this.fieldParser.lookupFields(region, classId, null, text);
    } catch (KmcRuntimeException kmcRte) {
      // SDK exceptions keep their own error code; any other failure from the lookup is wrapped as
      // an invalid-barcode-string error with the cause attached.
      throw kmcRte;
    } catch (Exception e) {
      throw new KmcRuntimeException(ErrorInfo.KMC_CL_INVALID_BARCODE_STRING, e);
    }
  }
}
