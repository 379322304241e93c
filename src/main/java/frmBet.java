/*
 * Bet entry as text: one TextField holds the bet lines, the buy-format line first (as mkTable's
 * row 0 holds it), then one bet line per line in mkTableEx's form. Bet sends them to bet3.aspx
 * as mkTableEx does and opens the receipt.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class frmBet extends Form implements CommandListener
{
	private SDK168 Sys;
	private Displayable PreScreen, CurrentPage;
	private String mHeader, mCurrency;
	private TextField tfBet;
	/**
	 * When mIsRebuy is set, the receipt of a successful bet returns to mEntryScreen instead of
	 * this form, and a frmReprint there is given the new page number.
	 */
	public boolean mIsRebuy = false;
	public Displayable mEntryScreen;

	/**
	 * cmdBet can be built here, but cmdBack is built in the constructor because its label depends
	 * on PreScreen.
	 */
	private Command cmdBack, cmdBet = new Command(mkSystem.Language.Current[46], Command.ITEM, 1);

	public frmBet(SDK168 Sys, Displayable PreScreen, String Title, String Header, String Currency, String BetFormat)
	{
		super(Title);
		this.Sys = Sys;
		this.PreScreen = PreScreen;
		CurrentPage = this;
		mHeader = Header;
		mCurrency = Currency;

		// Back is labelled with language entry 104 when this form was opened from frmMenu, and
		// with entry 5 otherwise.
		if (PreScreen instanceof frmMenu)
			cmdBack = new Command(mkSystem.Language.Current[104], Command.ITEM, 2);
		else
			cmdBack = new Command(mkSystem.Language.Current[5], Command.ITEM, 2);

		// Holds up to 1000 characters of any input, so every bet line shares that limit with the
		// buy-format line.
		tfBet = new TextField(mHeader, "", 1000, TextField.ANY);
		ResetBet();
		append(tfBet);

		addCommand(cmdBack);
		addCommand(cmdBet);
		setCommandListener(this);
		mkSystem.Dpy(Sys, this);
	}

	/**
	 * Leaves only the buy-format line: "D\n", or "#" plus mkDate.DD of the parsed draw date, for
	 * example "#15\n".
	 */
	private void ResetBet()
	{
		if (mkSystem.Setting.BuyFormat.equals("D"))
			tfBet.setString("D\n");
		else
			tfBet.setString("#" + mkDate.DD(mkDate.Parse2(mkSystem.DrawDate)) + "\n");
	}

	public void LoadBetString(String BetString)
	{
		// Strips carriage returns so that the field holds "\n"-only lines; BetProc turns them back
		// into "\r\n" before sending.
		tfBet.setString(mkCommon.Replace(BetString, "\r", ""));
	}

	public void FocusOnTextField()
	{
		Display.getDisplay(Sys).setCurrentItem(tfBet);
	}

	public void commandAction(Command c, Displayable d)
	{
		if (c == cmdBack)
		{
			mkSystem.Dpy(Sys, PreScreen);
			CurrentPage = null;
		}
		else if (c == cmdBet)
		{
			// The loading screen is shown first; BetProc then runs on its own thread and calls
			// Loading.Stop once the reply has arrived.
			Loading.Start(Sys, CurrentPage);
			new Thread()
			{
				public void run()
				{
					BetProc();
				}
			}.start();
		}
	}

	private void BetProc()
	{
		// "\r" is removed before "\n" becomes "\r\n", so existing "\r\n" pairs do not turn into
		// "\r\r\n". For example, "#15\n1234#2" is sent as "#15\r\n1234#2".
		String Bet = mkCommon.Replace(mkCommon.Replace(tfBet.getString(), "\r", ""), "\n", "\r\n");
		// The buy format is read from the text's first character, so a hand-edited first line wins
		// over the setting ResetBet used.
		String BuyFormat = Bet.startsWith("D") ? "D" : "#";
		mkWeb mWeb = new mkWeb();
		String s = mWeb.Parse("bet3.aspx?id=" + mHeader + "&currency=" + mCurrency + "&buyFormat=" + BuyFormat + "&bet=" + mkUrlEncoder.Encode(Bet) + "&remarks=", mkSystem.GetCommonQueryValue());
		mWeb = null;
		Loading.Stop();
		// The reply "SER_01" is handled as a server timeout, and nothing else is parsed.
		if (s.equals("SER_01"))
		{
			mkSystem.ServerTimeout(Sys, CurrentPage);
			return;
		}
		// The reply is split on ";": five fields on success, two fields ("0" and a message) on
		// refusal, and any other count shows the generic error, entry 105.
		String[] data = mkCommon.Split(s, ";");
		if (data.length == 5)
		{
			// status, order id, content, phone number, page number
			if (data[0].equals("1"))
			{
				mkSystem.LastPage = Integer.parseInt(data[4]);
				// The receipt's back target defaults to this form and becomes mEntryScreen for a
				// rebuy.
				Displayable pre = CurrentPage;
				if (mIsRebuy)
				{
					pre = mEntryScreen;
					if (pre instanceof frmReprint)
						((frmReprint) pre).mPageNo.setString(data[4]);
				}
				mkResit mobj = new mkResit();
				mkResit.Collection mResitColl = mobj.new Collection();
				mobj.mContent = data[2];
				mobj.mCurrency = mCurrency;
				mobj.mOrderId = data[1];
				mobj.mStatus = "1";
				mobj.mBetString = "";
				mResitColl.Add(mobj);
				frmReceipt f = new frmReceipt(Sys, pre, mkSystem.Language.Current[92], frmReceipt.MODE.BUY);
				f.mResitColl = mResitColl;
				f.mPages = mResitColl.GetContentArray();
				f.mId = mHeader;
				f.mCurrency = mCurrency;
				f.mOrderId = data[1];
				f.mPhoneNo = data[3];
				f.mStatus = 0;
				f.Load(data[2]);
				// Runs only after the receipt is loaded, so a refused bet keeps the typed lines
				// for correction.
				ResetBet();
			}
		}
		else if (data.length == 2)
		{
			// Shows the server's message over this form.
			if (data[0].equals("0"))
				mkSystem.Dpy(Sys, new Msgbox(mkSystem.Language.Current[8], data[1], "ERROR"), this);
		}
		else
			mkSystem.Dpy(Sys, new Msgbox(mkSystem.Language.Current[8], mkSystem.Language.Current[105], "ERROR"), this);
	}
}
