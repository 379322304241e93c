/**
 * Holds settings as strings, with defaults set by Clear: show flags are "0", SMS status is "1",
 * the other strings are empty and Currency is null. The bet row count is kept in the "rms_set_row"
 * record store and reads back as "25" when that store is empty. GetBetFormat returns the first
 * entry of BetFormats, or an empty string when the array has no entries.
 */
public class mkSetting{
	public String BuyFormat;
	public String BetMethod;
	public String BetFormat;

	public String ShowBuy;
	public String ShowSetting;
	public String ShowManager;
	public String ShowTransfer;

	public String[] Currency;
	public String NumberOfLine;

	public String Ibox;
	public String DateFormat;

	public String[] BetFormats;
	
	public String SmsStatus;
	
	public mkSetting(){
		Clear();
	}
	
	public void Clear(){
		BuyFormat = "";
		BetMethod = "";
		BetFormat = "";
		ShowBuy = "0";
		ShowSetting = "0";
		ShowManager = "0";
		ShowTransfer = "0";
		Currency = null;
		NumberOfLine = "";
		Ibox = "";
		DateFormat = "";
		SmsStatus = "1";
	}
	
	public static String GetBetRow(){
		return "".equals(mkSystem.RMS.GetRecords("rms_set_row")) ? "25" : mkSystem.RMS.GetRecords("rms_set_row");
	}
	
	public static void SetBetRow(String BetRow){
		mkSystem.RMS.WriteOnce("rms_set_row",BetRow);
	}
	
	public String GetBetFormat(){
		if(BetFormats.length > 0 ){
			return BetFormats[0];
		}
		
		return "";
	}
}
