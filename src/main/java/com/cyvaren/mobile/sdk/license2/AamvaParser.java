/*
 * Reads the header of decoded licence barcode text and cuts out the driver-licence or ID subfile.
 * getRegionDetails stores the text and runs parse, whose steps must stay in order because each one
 * sets the offsets the next one reads: header end, jurisdiction, version, subfile marker, then
 * subfile data. Results live in instance fields, so each call overwrites the previous ones and
 * returns this same object. Malformed input surfaces as a RuntimeException wrapping a
 * ParseException.
 */
package com.cyvaren.mobile.sdk.license2;

import java.text.ParseException;

import javax.inject.Inject;

import com.cyvaren.mobile.sdk.region.RegionDetails;
import com.cyvaren.mobile.sdk.region.RegionDetailsProvider;

public class AamvaParser implements RegionDetails, RegionDetailsProvider
{
  private int headerEnd;
  private int subfileOffset;
  private int entryCountOffset;
  private int jurisdictionCode;
  private int aamvaVersion;
  private int subfileIndex;
  private String subfileType;
  private String subfileData;
  private String rawText;
  private int indexWidth;

  @Inject
  public AamvaParser()
  {
    indexWidth = 2;
  }

  @Override
  public RegionDetails getRegionDetails(final String text)
  {
    rawText = text;
    parse();
    return this;
  }

  @Override
  public int getJurisdictionCode()
  {
    return jurisdictionCode;
  }

  @Override
  public int getVersion()
  {
    return aamvaVersion;
  }

  @Override
  public String getSubfileData()
  {
    return subfileData;
  }

  private void parse() {
    locateHeader();
    readJurisdiction();
    readVersion();
    locateSubfile(headerEnd);
    readSubfileData();
  }

  private void locateHeader() {
    int pos = rawText.indexOf("AAMVA");
    if (pos < 0)
      pos = rawText.indexOf("ANSI");
    if (pos < 0)
      throwParseError("Unexpected File Type", -1);
    String header = rawText.substring(pos, pos + 5);
    // Counts only letters and spaces among the five characters from the match, so "AAMVA" and
    // "ANSI " give 5 while "ANSI6" gives 4; the header ends there.
    headerEnd = pos + header.replaceAll("[^a-zA-Z ]*", "").length();
  }

  private void readJurisdiction() {
    // The six characters after the header are parsed as the jurisdiction code, and the version
    // field starts right after them.
    subfileOffset = headerEnd + 6;
    jurisdictionCode = getInt(headerEnd, subfileOffset);
  }

  private void readVersion() {
    // The version is the two characters after the jurisdiction code; if they are not numeric,
    // getInt throws before the fallback below can run.
    indexWidth = 2;
    entryCountOffset = subfileOffset + indexWidth;
    aamvaVersion = getInt(subfileOffset, entryCountOffset);
    // Older headers carry no version field; shift the following offsets back by one.
    if (!hasNumericVersion()) {
      aamvaVersion = 0;
      indexWidth--;
      entryCountOffset--;
    }
  }

  private boolean hasNumericVersion() {
    String value = rawText.substring(entryCountOffset, entryCountOffset + 2);
    try {
      Integer.parseInt(value);
    } catch (NumberFormatException ignored) {
      return false;
    }
    return true;
  }

  /**
   * Scans forward one character per recursive call, case-insensitively, and stops at the first
   * "DL" or "ID"; reaching the end of the text throws.
   */
  private void locateSubfile(int pos) {
    if (pos + 2 > rawText.length())
      throw new RuntimeException("Parser error", new ParseException("Could not locate DL or ID SubFile header", -1));

    String marker = rawText.substring(pos, pos + 2);
    if (marker.equalsIgnoreCase("DL") || marker.equalsIgnoreCase("ID")) {
      subfileIndex = pos;
      subfileType = marker;
      return;
    }
    locateSubfile(pos + 1);
  }

  private void readSubfileData() {
    // A later copy of the marker is taken as the data start; without one, the four digits after
    // the marker give the start offset. For example, "DL00410278" gives start 41 and length 278,
    // and the end is clipped to the text length.
    int next = rawText.indexOf(subfileType, subfileIndex + 2);
    if (next < 0)
      next = getInt(subfileIndex + 2, subfileIndex + 6);
    int dataLength = getInt(subfileIndex + 6, subfileIndex + 10);
    final int min = Math.min(next + dataLength, rawText.length());

    subfileData = rawText.substring(next, min);

    // Drops the leading marker so the first line begins with an element code.
    if (subfileData.startsWith(subfileType))
      subfileData = subfileData.substring(2).trim();
  }

  private int getInt(int startAt, int endAt) {
    final String value = rawText.substring(startAt, endAt);
    try {
      return Integer.parseInt(value);
    } catch (NumberFormatException e) {
      throwParseError(e.getMessage(), startAt);
      return 0;
    }
  }

  private void throwParseError(String message, int index) {
    throw new RuntimeException("Parser error", new ParseException(message, index));
  }
}
