/**
 * Holds the signed-in account's credentials and profile. Clear empties the login and profile
 * fields and sets mStatus to 0, but leaves fPass as it is. mkLevel lists two-letter level codes,
 * with NONE empty.
 */
public class mkUser
{
  public class mkLevel
  {
    public static final String NONE       = "";

    public static final String ADMIN      = "AD";
    public static final String SENIOR     = "SM";
    public static final String MASTER     = "MS";

    public static final String AGENT      = "AG";
    public static final String PLAYER     = "PL";
    public static final String SUBPLAYER  = "SP";
  }

  public String mLoginId;
  public String mPass;
  public String fPass = "1234";
  public int    mStatus;
  public String mLevel;
  public String mName;
  public String mComm;

  public mkUser()
  {
    Clear();
  }

  public void Clear()
  {
    mLoginId = "";
    mPass    = "";
    mStatus  = 0;
    mLevel   = "";
    mName    = "";
    mComm    = "";
  }
}
