/*
 * Sends one HTTP POST per Parse call to a host chosen at construction and returns the response
 * body as text. Parse splits the built URL at its first question mark, posts the query part as a
 * form-encoded body, reads the reply as UTF-8 and stores it in Content. IsConnect is true during a
 * call and becomes false only on failure. The no-argument constructor takes its host from
 * mkSystem, so the record store must be ready first.
 */
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class mkWeb
{
  public String         Content;
  public String         Domain;
  public String         URL;
  public boolean        IsConnect;
  
  public HttpConnection  HttpCn;

  public void Clear()
  {
    Content   = "";
    Domain    = "";
    URL       = "";
    IsConnect = false;
    if (HttpCn!=null)
    {
      try
      {
        HttpCn.close();
        HttpCn=null;
        System.gc();
      } 
      catch (Exception e){}
    }
  }

  public mkWeb(String domain)
  {
    Clear();

    Domain = domain;
  }
  
  public mkWeb()
  {
    Clear();

    // For example, an empty SubDomain and host h give h/318/, so pages are requested under that
    // path.
    Domain = mkSystem.SubDomain + mkSystem.GetDomain() + mkSystem.SubUrlPath;
  }
  
  public String Parse(String page)
  {
    return Parse(page,"");  
  }

  public String Parse(String page,String data)
  {
    String _response = "";
    HttpCn = null;
    InputStreamReader reader = null;
    IsConnect = true;

    URL = "http://" + Domain + page + data;
    // log without the query string, which carries the credentials
    System.out.println(URL.indexOf("?") >= 0 ? URL.substring(0, URL.indexOf("?")) : URL);
    try
    {
      // the query string is sent as the POST body
      String qs = "";
      if (URL.indexOf("?") >= 0)
      {
        qs = URL.substring(URL.indexOf("?") + 1,URL.length()); 
        URL = URL.substring(0,URL.indexOf("?"));
      }
      HttpCn = (HttpConnection) Connector.open(URL);

      HttpCn.setRequestMethod(HttpConnection.POST);
      HttpCn.setRequestProperty("Content-Type","application/x-www-form-urlencoded"); 
      HttpCn.setRequestProperty("Content-Length", Integer.toString(qs.getBytes().length));
      if(qs.length() > 0)
      {  
    	  OutputStreamWriter out = new OutputStreamWriter(HttpCn.openOutputStream());
        out.write(qs);
        out.flush();
        out.close();
        out = null;
      } 

      reader = new InputStreamReader(HttpCn.openInputStream(), "UTF-8");
      StringBuffer r = new StringBuffer();

      int chars;
      while ((chars = reader.read()) >= 0)
      {
        r.append((char) chars);
      }

      _response = r.toString();

      reader.close();
      reader=null;
    }
    catch (Exception ex)
    {
      // Any exception from connecting, writing or reading yields the marker SER_01 instead of
      // propagating, and that marker is also stored in Content.
      _response = "SER_01";
      IsConnect = false;
    } 
    finally 
    { 
      if (reader!=null)
      {
        try
        {
          reader.close();
        }
        catch (Exception ex)
        { 
        }
      }
      if (HttpCn!=null) 
      { 
        try
        {
          HttpCn.close();
        }
        catch (Exception ex)
        { 
        }
      } 
    } 
    HttpCn = null;
    Content = _response;
    System.out.println(_response);
    return _response;
  }
}
