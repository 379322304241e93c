/*
 * Percent-encodes a string for a query: UTF-8 bytes in the unreserved set pass through, and every
 * other byte becomes %XX in upper-case hex.
 */
import java.io.IOException;

public class mkUrlEncoder
{
  public static String Encode(String s)
  {
    String unreserved = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_.~";
    char[] hex = "0123456789ABCDEF".toCharArray();

    StringBuffer sb = new StringBuffer();

    byte[] utfBytes = null;
    try
    {
      utfBytes = s.getBytes("UTF-8");
    }
    catch (IOException ue)
    {}

    for (int i = 0; i < utfBytes.length; i++)
    {
      byte current = utfBytes[i];
      if (unreserved.indexOf(current) >= 0)
      {
        sb.append((char) current);
      }
      else
      {
        // Masking after the shift also handles negative bytes: é (C3 A9) gives %C3%A9, and a space
        // gives %20.
        sb.append('%').append(hex[current >> 4 & 0x0F]).append(hex[current & 0x0F]);
      }
    }
    return sb.toString();
  }
}
