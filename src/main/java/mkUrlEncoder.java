import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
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
      ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
      DataOutputStream ds = new DataOutputStream(byteStream);
      ds.writeUTF(s);
      utfBytes = byteStream.toByteArray();
    }
    catch (IOException ue)
    {}

    // skip the two-byte length prefix written by writeUTF
    for (int i = 2; i < utfBytes.length; i++)
    {
      byte current = utfBytes[i];
      if (unreserved.indexOf(current) >= 0)
      {
        sb.append((char) current);
      }
      else
      {
        sb.append('%').append(hex[current >> 4 & 0x0F]).append(hex[current & 0x0F]);
      }
    }
    return sb.toString();
  }
}
