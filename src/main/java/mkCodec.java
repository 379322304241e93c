/*
 * Converts between text whose characters are the bytes of UTF-8 (as mkTextFile reads a file)
 * and the real characters.
 */
import java.io.UnsupportedEncodingException;

public class mkCodec
{
  public static String ASCIItoUTF8(String text)
  {
    byte[] bytes = new byte[text.length()];
    for (int i = 0; i < bytes.length; i++)
    {
      bytes[i] = (byte) text.charAt(i);
    }

    try
    {
      return new String(bytes, "UTF-8");
    }
    catch (UnsupportedEncodingException ex)
    {
      return text;
    }
  }

  public static String UTF8toASCII(String text)
  {
    StringBuffer temp = new StringBuffer();

    try
    {
      byte[] bytes = text.getBytes("UTF-8");
      for (int i = 0; i < bytes.length; i++)
      {
        temp.append((char) (bytes[i] & 0xFF));
      }
    }
    catch (UnsupportedEncodingException ex)
    {
      return text;
    }

    return temp.toString();
  }
}
