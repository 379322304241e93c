/*
 * Lets the user pick a date, one of two date types, a currency filter and an optional id, and then
 * fetch bet history from the server in one of two forms. The constructor builds the fields and
 * commands. Either send command goes through CallProcess, which shows a loading screen and runs
 * Send on a new thread. Send builds a query for one of two server pages and splits the
 * semicolon-separated reply. It then opens a receipt view, a content view or an error box over
 * this form. CurrentPage and the field items are shared between the event handler and the worker
 * thread.
 */
import java.util.Date;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

public class frmBetHistory extends Form{
	public ChoiceGroup mCurrency;
	DateField mToday;
	ChoiceGroup mCgDateType;
	public StringItem mId = new StringItem("", "");
	/**
	 * Labels for the two exclusive date-type options. The selected index, 0 or 1, is sent as the
	 * dateType query value.
	 */
	private String[] mDateType = { mkLang.Current[88],mkLang.Current[80]};
	private Displayable PreScreen;
	private Displayable CurrentPage;
	private SDK168 Sys;
	//Command
	private Command cmdBack;
	private Command cmdSend;
	private Command cmdSend2;
	public frmBetHistory(SDK168 lsdk, Displayable parent)
	{
		super("");
		Sys = lsdk;
		PreScreen = parent;
		CurrentPage = this;
		
		setTitle(mkLang.Current[15]);
		mToday = new DateField("", DateField.DATE);
		mCgDateType = new ChoiceGroup("", Choice.EXCLUSIVE, mDateType, null);
		mCurrency = new ChoiceGroup("", Choice.POPUP, mkSystem.Setting.Currency, null);
		append(mId);
		Date date = mkDate.Parse2(mkSystem.DrawDate);
		mToday.setDate(date);
		
		append(mToday);
		
		// Inserts an extra entry at index 0 that stands for no currency filter. When it is
		// selected, CallProcess sends an empty currency.
		mCurrency.insert(0, mkLang.Current[81], null); 
		
		append(mCgDateType);
		append(mCurrency);
		
		//Init menu
		cmdBack = new Command(mkLang.Current[5], Command.CANCEL, 1);
		cmdSend = new Command(mkLang.Current[85], Command.OK, 1);
		cmdSend2= new Command(mkLang.Current[86], Command.OK, 2);
		addCommand(cmdBack);
		addCommand(cmdSend);
		addCommand(cmdSend2);
		setCommandListener(Listener);
		
		mCurrency.setSelectedIndex(0, true);
		
		mkSystem.Dpy(lsdk, this);
		Display.getDisplay(Sys).setCurrentItem(mToday);
	}
	//Command handler
	public CommandListener Listener = new CommandListener() {
		public void commandAction(Command c, Displayable s) {
			if (c == cmdBack) {
				mkSystem.Dpy(Sys, PreScreen);
				CurrentPage = null;
			} else if (c == cmdSend) {
				CallProcess(0);
			}else if(c == cmdSend2)
			{
				CallProcess(1);
			}
		}
	};
	
	/**
	 * proc is 0 for cmdSend and 1 for cmdSend2. The loading screen starts on the calling thread,
	 * and the fields are read and sent on the new thread.
	 */
	private void CallProcess(final int proc)
	{
		Loading.Start(Sys, CurrentPage);
		Thread mThread = new Thread() {
			public void run() {String currency = "";String id = mkSystem.User.mLoginId;String choiceString = mCurrency.getString(mCurrency.getSelectedIndex());
						if (!choiceString.equals(mkLang.Current[81])) {currency = mCurrency.getString(mCurrency.getSelectedIndex());}
						// Any text typed into mId replaces the logged-in user's id in the query.
						if(!"".equals(mId.getText())){ id = mId.getText();}
						Send(currency, id,mkDate.GetCommonDateFormat(mToday.getDate()), proc,Integer.toString(mCgDateType.getSelectedIndex()));
				}};
		mThread.start();
	}
	
	/**
	 * proc 0 queries the receipt page and proc 1 the number search page. Any other proc leaves
	 * sret empty, and no request is made.
	 */
	final void Send(String currency, String id, String drawDate, int proc,String dateType) {
		String sret = "";
		mkWeb mWeb = new mkWeb();
		if(proc==0)
		{
			sret = mWeb.Parse("resitIP1.jsp?id=" + id +"&drawDate=" + drawDate +"&currency=" + currency+ "&index=0&pageNo=" + "&dateType="+dateType,
					mkSystem.GetCommonQueryValue());
		}else if(proc==1)
		{
			sret = mWeb.Parse("searchNumberIP1.jsp?id=" + id +"&drawDate=" + drawDate +"&drawType=&currency=" + currency+ "&number=&index=0" + "&dateType="+dateType,
			mkSystem.GetCommonQueryValue());
		}
		
		mWeb = null;
				Loading.Stop();
				// The reply "SER_01" is handled as a server timeout and skips all parsing.
				if (!sret.equals("SER_01")) {
					// A reply such as "1;3;X" splits into status "1", max page "3" and content
					// "X". Two parts mean status and message, and any other count shows a generic
					// error.
					String[] ret = mkCommon.Split(sret, ";");
					if (ret.length == 3) {
						String mRet = ret[0];
						String mMaxPage = ret[1];
						String mContent = ret[2];
						System.out.println("resitAD1" + mMaxPage);
						if (mRet.equals("1")) {
							if(proc ==0)
							{
								mkResit mResit = new mkResit();
								mkResit.Collection mResitColl = mResit.new Collection();
								mResitColl.LoadPages(mContent);
								// With no pages, mResit stays the newly built empty object, so the
								// fields copied below come from it.
								if (mResitColl.Count() > 0) {
									mResit = mResitColl.get(0);
								}

								// When an id was typed, going back from the result returns to the
								// previous screen rather than this form. CurrentPage is also
								// cleared further down.
								Displayable screen = "".equals(mId.getText()) ? CurrentPage : PreScreen;
								frmReceipt page = new frmReceipt(Sys, screen, mkLang.Current[15],
										frmReceipt.MODE.HISTORY);
								page.mResitColl = mResitColl;
								page.mPages = mResitColl.GetContentArray();
								page.mId = id;
								page.mCurrency = mResit.mCurrency;
								page.mFindCurrency = currency;
								page.mDrawDate = drawDate;
								page.mOrderId = mResit.mOrderId;
								page.mBetString = mResit.mBetString;
								// Status "3" maps to 1, and any other status maps to 0.
								page.mStatus = mResit.mStatus.equals("3") ? 1 : 0;
								page.mDateType = dateType;
								if (mResitColl.Count() > 1) {
									page.mIsMultiPage = true;
								}
								// An empty max page leaves the receipt page's own mMaxPage value
								// unchanged.
								if (!"".equals(mMaxPage)) {
									page.mMaxPage = Integer.parseInt(mMaxPage);
								}
								page.Load(mResit.mContent);
							}else if(proc ==1){
								Displayable Screen= "".equals(mId.getText()) ? CurrentPage : PreScreen;
								frmContent page = new frmContent(Sys,Screen,mkLang.Current[15],
										frmContent.MODE.HISTORY_NUMBER);
								page.Load(mContent);
								page.mId = id;
								page.mCurrency = currency;
								page.mDrawDate = drawDate;
								page.mDateType = dateType;
							}
							if (!"".equals(mId.getText())) {CurrentPage = null;}
						}
					} else if (ret.length == 2) {
						String mRet = ret[0];
						String mMessage = ret[1];
						// Only status "0" shows the message. Any other status in a two-part reply
						// shows nothing.
						if (mRet.equals("0")) {
							Msgbox msg = new Msgbox(mkLang.Current[8], mMessage, "ERROR");
							mkSystem.Dpy(Sys, msg, this);msg = null;
						}
					} else {
						Msgbox msg = new Msgbox(mkLang.Current[8],mkLang.Current[105], "ERROR");
						mkSystem.Dpy(Sys, msg, this);
						msg = null;
					}
				} else {
					mkSystem.ServerTimeout(Sys, CurrentPage);
				}
	}
}
