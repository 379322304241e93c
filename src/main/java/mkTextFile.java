/*
 * Reads a bundled resource into a string and keeps it, so getText can return it converted through
 * mkCodec.
 */
import java.io.InputStream;

public class mkTextFile
{
  private String text_;

  public mkTextFile()
  {
  }

  public mkTextFile(String resource_name)
  {
    text_ = Load(resource_name);
  }

  public String Load(String resource_name)
  {
    InputStream input_stream = this.getClass().getResourceAsStream(resource_name);
    StringBuffer temp = new StringBuffer();

    try
    {
      int ch;
      // Each byte becomes one char, so multi-byte text stays undecoded until getText.
      while ((ch = input_stream.read()) != -1)
      {
        temp.append((char) ch);
      }

      text_ = temp.toString();
      input_stream.close();
      input_stream = null;
    }
    catch (Exception ex)
    {
      return "";
    }

    return text_;
  }

  public String getText()
  {
    return mkCodec.ASCIItoUTF8(text_);
  }
}
