/**
 * Holds the UI strings. Load splits a text file on "^" into sections and reads the first section
 * as the comma-separated CN list and the second as the EN list. Current points at the array for
 * the chosen code, and other code reads strings from Current by index. A code that is neither "en"
 * nor "cn" leaves Current unchanged, and a file with fewer than two sections throws.
 */
public class mkLang
{
	public static String[]	All;
	public static String[]	EN;
	public static String[]	CN;
	
	public static String[]	Current;
	public static String	LanguageCode =	"en";
	
	public static void 
	Load(String FileName, String LangCode)
	{
		mkTextFile tf = new mkTextFile(FileName);
		LanguageCode = LangCode;
		
		All		= mkCommon.Split(tf.getText(),"^");
		CN 		= mkCommon.Split(All[0],",");
		EN 		= mkCommon.Split(All[1],",");
		// A first CN entry of exactly three characters is cut to its last two; entries cannot
		// contain commas.
		if(CN[0].length() == 3) CN[0] = CN[0].substring(1,3);
		
		if (LangCode.equals(option.EN))
			Current = EN;
		else if (LangCode.equals(option.CN))
			Current = CN;
		
		tf = null;
	}
	
	public static int GetLanguageId()
	{	
		if (LanguageCode.equals(option.EN))
			return 0;
		else if (LanguageCode.equals(option.CN))
			return 1;
		
		// Unknown codes map to 0, the same id as English.
		return 0;
	}
	
	public static class option
	{
		public static final String EN = "en";
		public static final String CN = "cn";
	}
}
