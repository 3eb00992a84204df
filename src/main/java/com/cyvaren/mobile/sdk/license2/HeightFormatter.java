/*
 * Turns a licence height into the text form feet-dash-two-digit-inches, for example "5-10". Inch
 * values are converted directly, centimetre values are rounded to inches and passed through the
 * same method again, and unitless digits are read as feet followed by inches. Null, empty or
 * unparseable input is returned unchanged.
 */
package com.cyvaren.mobile.sdk.license2;

import android.annotation.SuppressLint;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

import com.cyvaren.mobile.sdk.region.LocalizationLookup;

@SuppressLint("DefaultLocale")
public class HeightFormatter implements LocalizationLookup
{
  private static final double CM_PER_INCH = 2.54;

  @Inject
  public HeightFormatter()
  {
  }

  @Override
  public String lookupLocalizedName(final String height)
  {
    try
    {
      String localizedHeight = height;

      final int length = localizedHeight != null ? localizedHeight.length() : 0;

      if (length > 0)
      {
        if (StringUtils.containsIgnoreCase(localizedHeight, "in"))
        {
          // The unit check matches "in" anywhere, ignoring case; 72 inches gives 72 / 12 = 6 feet
          // and 72 % 12 = 0, so the result is "6-00".
          final int inches = Integer.parseInt(normalizeDigits(localizedHeight));
          final int remainingInches = inches % 12;
          localizedHeight = String.format("%d-%02d", inches / 12, remainingInches);
        }
        else if (StringUtils.containsIgnoreCase(localizedHeight, "cm"))
        {
          final int cm = Integer.parseInt(normalizeDigits(localizedHeight));
          // For example, 183 cm / 2.54 = 72.05, which rounds to 72, and the recursive call formats
          // "072 IN" as "6-00".
          final int inches = (int)Math.round(cm / CM_PER_INCH);
          localizedHeight = lookupLocalizedName(String.format("%03d IN", inches));
        }
        else
        {
          // No unit: first digit is feet, the rest inches
          final String digits = normalizeDigits(localizedHeight);
          // For "510", the feet digit is "5" and the inches are "10", giving "5-10"; a leading 0,
          // as in "072", is read as total inches and sent through the inch branch instead.
          final String feet = digits.substring(0, 1);
          final String inches = digits.substring(1);
          final int ft = Integer.parseInt(feet);
          final int in = Integer.parseInt(inches);
          if (ft <= 0)
            localizedHeight = lookupLocalizedName(localizedHeight + "IN");
          else
            localizedHeight = String.format("%d-%02d", ft, in);
        }
      }
      return localizedHeight;
    }
    catch (Exception ignored)
    {
    }
    return height;
  }

  /**
   * Strips every non-digit and zero-pads to three places: "5'10\"" gives "510" and "72" gives
   * "072"; input with no digits throws NumberFormatException, which the caller's catch turns into
   * the unchanged input.
   */
  private static String normalizeDigits(final String source)
  {
    return String.format("%03d", Integer.parseInt(source.replaceAll("[^0-9]", "")));
  }
}
