/*
 * Holds the application's shared state in static fields, such as the user, language, record store,
 * settings and request id. It also offers helpers that use that state: picking the server host
 * from stored records, switching screens on the MIDlet's display, and building the login query
 * parameters. RMS must be set before GetDomain runs, and User and Language before any query
 * builder runs, because all three start as null.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;

public final class mkSystem
{
  public static final String Version  = "1.1.0.13";
  public static final String Name     = "SG";

  /**
   * Fallback host for GetDomain when the stored server index is outside 0 to 2, and the base that
   * a stored pin is put in front of.
   */
  public static String       Domain   = "app.service-host.example";

  private static final String Domain1 = "app.service-host.example";

  private static final String Domain2 = "app.service-host.example";

  private static final String Domain3 = "app.service-host.example";

  public static final String HostDomain = "www.service-host.example/";

  public static final String SubUrlPath = "/318/";

  public static final String DownloadURL = "M318.jad";

  /**
   * Resolved once, when the class is first loaded.
   */
  public static Font         mFont      = mkFont.GetFont();

  public static String       ReqId      = "";
  
  public static String		 SubDomain  = "";
  public static String		 DrawDate  = "";
  public static String		 News	   = "";

  public static mkLang Language      = null;

  public static mkRMS        RMS        = null;

  public static mkUser       User       = null;

  public static mkDownline.Collection DownlineColl = null;
  
  public static mkSetting	 Setting    = null;

  public static int          LastPage   = 1;

  /**
   * Reads record rms_server as an integer index, where an empty record counts as 0: 0 picks
   * Domain2, 1 picks Domain1, 2 picks Domain3, and anything else keeps Domain. A non-empty rms_pin
   * overrides that choice; for example, pin abc gives abc, a dot, then Domain.
   */
  public static String GetDomain()
  {
    int ptype = 0;
    if (!"".equals(RMS.GetRecords("rms_server"))) 
       ptype = Integer.parseInt(RMS.GetRecords("rms_server"));
    
    // pick the server stored in the record store
    String pdomain = Domain; 
    if(ptype==0)
    	pdomain = Domain2; 
    else if (ptype==1)
    	pdomain = Domain1;
    else if (ptype==2)
    	pdomain = Domain3;
    if (!"".equals(RMS.GetRecords("rms_pin"))) 
    	pdomain = RMS.GetRecords("rms_pin") + "." + Domain;
  	return pdomain;
  }
  
  public static void Dpy(SDK168 midlet, Displayable d)
  {
    System.gc();
    Display.getDisplay(midlet).setCurrent(d);
  }

  /**
   * The box is shown first, and the display moves to d once it is dismissed.
   */
  public static void Dpy(final SDK168 midlet, final Msgbox msgbox, final Displayable d)
  {
    System.gc();
    // Through the display's queue, so the box comes after the screen changes asked for before it.
    Display.getDisplay(midlet).callSerially(new Runnable()
    {
      public void run()
      {
        Display.getDisplay(midlet).setCurrent(msgbox, d);
      }
    });
  }

  public static void DestroyApp(SDK168 midlet)
  {
    midlet.destroyApp(true);
  }

  public static void Download(SDK168 midlet)
  {
    try
    {
      midlet.platformRequest("http://dl.files-host.example/M318.jad");
      DestroyApp(midlet);
    }
    catch (Exception ex)
    {
    }
  }

  /**
   * The leading ampersand lets this follow other parameters; login and password are URL-encoded,
   * but the request id is not.
   */
  public static String GetCommonQueryValue()
  {
    return "&user=" + mkUrlEncoder.Encode(User.mLoginId)
         + "&pass=" + mkUrlEncoder.Encode(User.mPass)
         + "&reqId=" + ReqId
         + "&lang=" + Integer.toString(Language.GetLanguageId());
  }

  public static String GetCommonQueryValue(String pass)
  {
    return "&user=" + mkUrlEncoder.Encode(User.mLoginId)
         + "&pass=" + mkUrlEncoder.Encode(pass)
         + "&reqId=" + ReqId
         + "&lang=" + Integer.toString(Language.GetLanguageId());
  }

  /**
   * Same parameters without the leading ampersand, for starting a query string.
   */
  public static String GetCommonQueryValues()
  {
    return "user=" + mkUrlEncoder.Encode(User.mLoginId)
         + "&pass=" + mkUrlEncoder.Encode(User.mPass)
         + "&reqId=" + ReqId
         + "&lang=" + Integer.toString(Language.GetLanguageId());
  }

  public static void ServerTimeout(SDK168 midlet, Displayable d)
  {
    Dpy(midlet, new Msgbox(Language.Current[8],Language.Current[44],"ERROR"), d);
    d = null;
  }
}
