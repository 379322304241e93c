/*
 * Shows receipt pages on a canvas, with a phone-number field on top and a set of commands (print,
 * SMS, void, rebuy, search, back) that changes with the mode and with what has been typed. Load
 * shows the first page; in BUY mode it also prints and sends the SMS on its own. Left and right
 * keys move through the pages in mResitColl and mPages, both indexed by mCurrentPage; in the
 * history modes, going past the last page starts a thread that calls SendPage to fetch and append
 * the next page. Voiding goes through PASS mode: the typed text must equal the user's password
 * before Void is offered, and Void then marks the page as voided and switches to REVIEW.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public class frmReceipt extends mkPage implements CommandListener 
{
	/**
	 * Used only as the outer instance that the inner Collection needs to be created.
	 */
	public mkResit mResit = new mkResit();
	/**
	 * One entry per page; SendPage rebuilds mPages from it, so the same index picks a page's text
	 * in both.
	 */
	public mkResit.Collection mResitColl = mResit.new Collection();
	public boolean mIsMultiPage = false;
		
	public String mCurrency = "";
	public String mFindCurrency = "";//the currency the first page was asked for: the next pages are asked for it too
	public String mId = "";
	public String mDrawDate = "";
	public String mOrderId = "";
	public String mBetString = "";
	public String mPhoneNo = "";
	public String mVoidMessage = "";
	/**
	 * SendPage asks for index mNextCounter + 1 and increments it only on a success reply, so a
	 * failed request asks for the same index again next time.
	 */
	public int mNextCounter = 0;
	/**
	 * The right key fetches more only while mCurrentPage < mMaxPage - 1; for example, with
	 * mMaxPage 3 fetches happen from pages 0 and 1 only.
	 */
	public int mMaxPage = 0;
	public String mDateType = "";
	public String mBetFormat = "";
	
	private SDK168 Sys = null;
	private Displayable CurrentPage = null;
	private Displayable PreScreen = null;
	
	/**
	 * The typed text decides which commands are shown; in PASS mode it holds the password compared
	 * with mkSystem.User.fPass.
	 */
	private TextBox mPhone = new TextBox(5, 2, getWidth(), 0, true);
	
	int mMode = MODE.NORMAL;
	
	private Command cmdBack = new Command(mkSystem.Language.Current[5], Command.CANCEL, 1);
	private Command cmdClear = new Command(mkSystem.Language.Current[94], Command.CANCEL, 1);
	private Command cmdSearch = new Command(mkSystem.Language.Current[53], Command.ITEM, 1);
	private Command cmdPrint = new Command(mkSystem.Language.Current[61], Command.ITEM, 2);
	private Command cmdSms = new Command(mkSystem.Language.Current[62], Command.ITEM, 2);
	public Command cmdVoid = new Command(mkSystem.Language.Current[63], Command.ITEM, 3);
	private Command cmdRebuy = new Command(mkSystem.Language.Current[64], Command.ITEM, 4);
	private Command cmdSearch2 = new Command(mkSystem.Language.Current[102], Command.ITEM, 5);
	
	/**
	 * Only stores state and the title; commands and display are set up later, when Load is called.
	 */
	public frmReceipt(SDK168 tSys, Displayable tPreScr, String title, int tMode)
	{
		Sys = tSys;
		PreScreen = tPreScr;
		CurrentPage = this;
		
		setTitle(title);
		mDrag.mColor = Color.Blue;
		mSi.mFont = mkSystem.mFont;
		
		// 0 means the page is not voided; 1 draws the void background and void message in paint.
		mStatus = 0;
			
		mMode = tMode;
	}
	
	public void Load(String tPageContent)
	{
		// mCurrentPage is 0-based, so the first of three pages is titled 1/3.
		if(mIsMultiPage)
			setTitle(Integer.toString(mCurrentPage + 1) + "/" + Integer.toString(mPages.length) + " " + mkSystem.Language.Current[129]);
		
		mContent = tPageContent;
		
		if(mMode == MODE.REPRINT)
		{
			addCommand(cmdVoid);
			addCommand(cmdRebuy);
		}
		else if(mMode == MODE.BUY)
			addCommand(cmdVoid);
		else if(mMode == MODE.PASS)
			mPhone.mMode = 3;
		
		if(mMode != MODE.NORMAL && mMode != MODE.PASS)
		{//模式0和3不显示列印和簡訊
			addCommand(cmdPrint);
			addCommand(cmdSms);
		}
		
		addCommand(cmdBack);
		
		if(mMode != MODE.PASS)
			addCommand(cmdSearch2);
	
		setCommandListener(this);
		
		mkSystem.Dpy(Sys, this);
		
		if(mMode == MODE.BUY)
		{
			// Prints only when the auto setting parses true and a printer URL is set.
			if(mkCommon.ParseBool(mkPrinter.GetAutoStatus()) && !"".equals(mkPrinter.GetUrl()))
			{//自动列印
				mkPrinter prnt = new mkPrinter();
			
				prnt.Print(mContent);
				
				prnt = null;
			}
			
			
			// The server record in StoreSms is started even when SMS permission is off; only the
			// actual send depends on SmsStatus.
			if(!"".equals(mPhoneNo))
			{//自动手机
				String tPhone = mPhoneNo;
				
				if(mkSystem.Setting.SmsStatus.equals("1"))
				{//检查短信设定权限
					mkSms sms = new mkSms(Sys, tPhone, mkCodec.UTF8toASCII(mContent));
					
					sms.Send();
					
					sms = null;
				}
					
				// Keeps the network call off the thread that runs Load.
				Thread tSmsThread = new Thread()
				{
					public void run()
					{
						StoreSms(mPhoneNo, mOrderId);
					}
				};
				
				tSmsThread.start();
				
				tSmsThread = null;
			}
		}
	}
	
	private boolean ISClearKey(int keyCode)
	{
		if(keyCode == -8)
			return true;
		else
			return false;
	}
	
	/**
	 * Drops every command, empties the phone field and installs the review set; Void is not added
	 * here, so callers add it for pages that are not voided.
	 */
	private void ChangeReviewMode()
	{
		RemoveAllCommand();
		
		mPhone.Empty();
		
		mPhone.mMode = 4;
		
		mMode = MODE.REVIEW;
		
		addCommand(cmdPrint);
		addCommand(cmdSms);
		addCommand(cmdSearch2);
		addCommand(cmdRebuy);
		addCommand(cmdBack);
		
		Reset();
	}
	
	/**
	 * Leaves only Back; Void comes back only when ChangeCommandPriority sees the typed text equal
	 * the user's password.
	 */
	private void ChangePassMode()
	{
		RemoveAllCommand();
		
		mPhone.Empty();
		
		mPhone.mMode = 3;
		
		mMode = MODE.PASS;
		
		addCommand(cmdBack);
		
		Reset();
	}
	
	/**
	 * With an empty field, cmdSearch takes the place of cmdSearch2, except in PASS mode.
	 */
	private void ChangeOnFocusMode()
	{
		mPhone.mOnFocus = true;
		
		if(mPhone.CurrentString.equals(""))
		{//号码空白
			removeCommand(cmdSearch2);
			if(mMode != MODE.PASS)
				addCommand(cmdSearch);
		}
	}
	
	private void ChangeOnBlurMode()
	{
		mPhone.mOnFocus = false;
		
		removeCommand(cmdSearch);
		if(mMode != MODE.PASS)
			addCommand(cmdSearch2);
	}
	
	/**
	 * MIDP ignores removeCommand for a command that is not on the screen, so this can run in any
	 * mode.
	 */
	private void RemoveAllCommand()
	{
		removeCommand(cmdPrint);
		removeCommand(cmdSms);
		removeCommand(cmdVoid);
		removeCommand(cmdRebuy);
		removeCommand(cmdSearch);
		removeCommand(cmdSearch2);
		removeCommand(cmdBack);
		removeCommand(cmdClear);
	}
	
	/**
	 * Rebuilt on every edit. An empty field gives Back, Search, Print and SMS; typed text gives
	 * Clear, Back, SMS, Print and Search2. In PASS mode only Back and Clear are left, plus Void
	 * when the text matches the password. AssignCommand then adds mode extras; MIDP ignores adding
	 * a command that is already present.
	 */
	public void ChangeCommandPriority()
	{		
		RemoveAllCommand();
		
		if(mPhone.CurrentString.equals(""))
		{//号码空白
			addCommand(cmdBack);

			if(mMode != MODE.PASS)
			{
				addCommand(cmdSearch);
				addCommand(cmdPrint);
				addCommand(cmdSms);
			}
		}
		else
		{//输入号码
			addCommand(cmdClear);
			addCommand(cmdBack);
			
			if(mMode != MODE.PASS)
			{
				addCommand(cmdSms);
				addCommand(cmdPrint);
				
				addCommand(cmdSearch2);
			}
			else
			{
				if(mPhone.CurrentString.equals(mkSystem.User.fPass))
					addCommand(cmdVoid);
			}
		}
		
		AssignCommand();
	}
	
	public void AssignCommand()
	{
		if(mMode == MODE.BUY)
			addCommand(cmdVoid);
		else if(mMode == MODE.REPRINT)
		{
			addCommand(cmdVoid);
			addCommand(cmdRebuy);
		}
		else if(mMode == MODE.REVIEW)
		{
			// Void is offered only for pages that are not voided; for example, status "3" sets
			// mStatus to 1 and hides it.
			if(mStatus != 1)
				addCommand(cmdVoid);
			addCommand(cmdRebuy);
		}
	}
	
	/**
	 * Goes back to the first slice and takes focus off the phone field.
	 */
	private void Reset()
	{
		mCurrentSlice = 0;
		
		ChangeOnBlurMode();
	}
	
	/**
	 * Runs on a worker thread. Sends the phone number and order id to smsIP.jsp; apart from
	 * "SER_01", the reply is split on ';', and only a two-part reply with status "0" shows its
	 * notice in an info box.
	 */
	final void StoreSms(String tPhone, String tOrderId)
	{
		mkWeb web = null;
		
		String tResult = "";
		
		web = new mkWeb();
		
		tResult = web.Parse("smsIP.jsp?" +
				"smsno=" + tPhone + "&orderId=" + tOrderId
				
				, mkSystem.GetCommonQueryValue());
		
		web = null;
		
		if(tResult.equals("SER_01"))
		{//SERVER出錯
		}
		else
		{
			String[] arr = mkCommon.Split(tResult, ";");
			
			if(arr.length == 3)
			{
				String tStatus = arr[0];//0: Failed, 1: Success
				
				if(tStatus.equals("1"))
				{//短信儲存成功
				}
			}
			else if(arr.length == 2)
			{
				String tStatus = arr[0];
				String tNotice = arr[1];
				
				if(tStatus.equals("0"))
				{
					Msgbox msgbox = new Msgbox(mkSystem.Language.Current[45], 
							tNotice, "INFO");
		
					mkSystem.Dpy(Sys, msgbox, CurrentPage);
					
					msgbox = null;
				}
				else if(tStatus.equals("1"))
				{//短信儲存成功
				}		
			}
		}
	}
	
	/**
	 * All three endpoints get index mNextCounter + 1 and mDateType. "SER_01" goes to the timeout
	 * handler. A three-part reply with status "1" appends its third part as a page; two parts with
	 * status "0" show the notice as an error; any other part count shows a generic error; other
	 * statuses show nothing.
	 */
	final void SendPage(String tCurrency, String tId, String tDrawDate, int tLoadType)//0: Order, 1: Number, 2: Void history
	{
		mkWeb web = null;
		
		String tResult = "";
		
		web = new mkWeb();
		
		switch(tLoadType)
		{
		case 0:		
			tResult = web.Parse("lastTicketIP2.jsp?" +
					"id=" + tId + "&drawDate=" + tDrawDate + "&currency=" + tCurrency + "&index=" + Integer.toString(mNextCounter + 1)
					+ "&pageNo=" + "&dateType=" + mDateType
					
					, mkSystem.GetCommonQueryValue());
			break;
			
		case 1:
			tResult = web.Parse("searchNumberIP2.jsp?" +
					"id=" + tId + "&drawDate=" + tDrawDate + "&drawType=" + "&currency=" + tCurrency + "&number=" + "&index=" + Integer.toString(mNextCounter + 1)
					+ "&dateType=" + mDateType

					, mkSystem.GetCommonQueryValue());
			break;
		
		case 2:
			tResult = web.Parse("voidHistoryIP.jsp?" +
					"id=" + tId + "&drawDate=" + tDrawDate + "&currency=" + tCurrency + "&index=" + Integer.toString(mNextCounter + 1)
					+ "&pageNo=" + "&dateType=" + mDateType
					
					, mkSystem.GetCommonQueryValue());
			break;
		}
		web = null;
		
		// Closes the indicator started before this thread ran, ahead of any result screen on every
		// path.
		Loading.Stop();
		
		if(tResult.equals("SER_01"))
		{//SERVER出錯
			mkSystem.ServerTimeout(Sys, CurrentPage);
		}
		else
		{
			String[] arr = mkCommon.Split(tResult, ";");
			
			if(arr.length == 3)
			{
				String tStatus = arr[0];//"1" Success
				String tNotice = arr[2];
				
				if(tStatus.equals("1"))
				{			
					//结果成功
					
					mNextCounter++;
									
					//添加页面
						
					mCurrentPage++;//从0开始
					
					// mCurrentPage was advanced first, so the get below reads the entry at the new
					// index, and mPages is rebuilt so its length follows the collection.
					mResitColl.AppendPages(tNotice);
					
					mPages = mResitColl.GetContentArray();
					
					//显示当前页
					mkResit tResit = mResitColl.get(mCurrentPage);
					mContent = tResit.mContent;
							
					mCurrency = tResit.mCurrency;
					
					mOrderId = tResit.mOrderId;
					
					// Status "3" is a voided ticket; for example, "3" gives 1 and "1" gives 0.
					mStatus = tResit.mStatus.equals("3")?1:0;
					
					mBetString = tResit.mBetString;
					
					setTitle(Integer.toString(mCurrentPage + 1) + "/" + Integer.toString(mPages.length) + " " + mkSystem.Language.Current[129]);
					
					mkSystem.Dpy(Sys, this);
					
					tResit = null;
										
					repaint();
				}
			}
			else if(arr.length == 2)
			{
				String tStatus = arr[0];
				String tNotice = arr[1];
				
				if(tStatus.equals("0"))
				{
					Msgbox msgbox = new Msgbox(mkSystem.Language.Current[8], 
							tNotice, "ERROR");
			
					mkSystem.Dpy(Sys, msgbox, this);
					
					msgbox = null;
				}		
			}
			else
			{
				Msgbox msgbox = new Msgbox(mkSystem.Language.Current[8], 
						mkSystem.Language.Current[105], "ERROR");
		
				mkSystem.Dpy(Sys, msgbox, this);
				
				msgbox = null;
			}
		}
	}
	
	/**
	 * Runs on a worker thread from cmdVoid in PASS mode; replies are parsed as in SendPage.
	 */
	final void Void(String tId, String tOrderId)
	{
		mkWeb web = null;
		
		String tResult = "";
		
		web = new mkWeb();
		
		tResult = web.Parse("voidResitIP2.jsp?" +
				"id=" + tId + "&orderId=" + tOrderId
				
				, mkSystem.GetCommonQueryValue());
		
		web = null;
		
		Loading.Stop();
		
		if(tResult.equals("SER_01"))
		{//SERVER出錯
			mkSystem.ServerTimeout(Sys, CurrentPage);
		}
		else
		{
			String[] arr = mkCommon.Split(tResult, ";");
			
			if(arr.length == 3)
			{
				String tStatus = arr[0];
				String tNotice = arr[2];
				
				if(tStatus.equals("1"))
				{
					//更新当前页面的数据
					
					ChangeReviewMode();
					ChangeOnBlurMode();
					
					// After ChangeReviewMode, Void is not re-added, since this page is now voided.
					mkResit tResit = mResitColl.get(mCurrentPage);
					
					tResit.mContent = tNotice;
					tResit.mStatus = "3";
					
					mContent = tResit.mContent;
					// paint reads mPages, not mContent, so the new text must go there too.
					mPages[mCurrentPage] = tResit.mContent;
					
					mStatus = tResit.mStatus.equals("3")?1:0;
					
					mkSystem.Dpy(Sys, this);
					
					tResit = null;
				}
			}
			else if(arr.length == 2)
			{
				String tStatus = arr[0];
				String tNotice = arr[1];
				
				if(tStatus.equals("0"))
				{
					Msgbox msgbox = new Msgbox(mkSystem.Language.Current[8], 
							tNotice, "ERROR");
			
					mkSystem.Dpy(Sys, msgbox, this);
					
					msgbox = null;
				}
			}
			else
			{
				Msgbox msgbox = new Msgbox(mkSystem.Language.Current[8], 
						mkSystem.Language.Current[105], "ERROR");
		
				mkSystem.Dpy(Sys, msgbox, this);
				
				msgbox = null;
			}
		}
	}
	
	/**
	 * Content and slices are rebuilt on each repaint. PASS mode puts a prompt line before the
	 * page, and a voided page gets mVoidMessage first. Only the current slice is drawn, with a
	 * scroll bar in proportion to it.
	 */
	protected void paint(Graphics g)
	{			
		mBg.Fill(g, 0, 0, getWidth(), getHeight(), mStatus==1?Color.VoidBG:Color.White);
		
		mBar.DrawLine(g, getWidth() - 5, -1, 5, getHeight() + 1);
		
		String tContent = "";
		
		// With no pages the text stays empty.
		if(mPages.length > 0)
			tContent = mPages[mCurrentPage];
		
		if(mMode == MODE.PASS && !"".equals(tContent))
			tContent = mkSystem.Language.Current[89] + "\n" + tContent;
		
		if(mStatus == 1 && !"".equals(mVoidMessage))
		{
			tContent = mVoidMessage + "\n" + tContent;
		}
		
		tContent = mkCommon.AppendNoticeTag(mkCommon.AssignNoticeTag(tContent));
		
		mSlices = GetSlices(tContent);
		
		mPhone.Draw(g, mStatus);
		
		if(mSlices.length > 0)
		{
			mSi.mStatus = mStatus;
			mSi.Draw(g, mSlices[mCurrentSlice], mMargin, mVSpace, mBg.Width, mBar.Width, mRMargin, 1);
		
			// For example, 4 slices, slice 1 and height 320 give a bar 2 * 320 / 4 = 160 high.
			mDrag.DrawLine(g, getWidth() - 5, -1, 5, (mCurrentSlice + 1) * getHeight() / mSlices.length);
			
			mDrag.Fill();
		}
	}

	/**
	 * The clear key and 0-9, # and * edit the phone field and rebuild commands. Left and right
	 * move the caret while the field has focus, and change pages otherwise. Up and down scroll
	 * slices; up from slice 0 moves focus to the field.
	 */
	public void keyPressed(int KeyCode)
	{	
		int KeyStatus = getGameAction(KeyCode);
		
		if(mPhone.ISClearKey(KeyCode))
		{//删除单个字符
			mPhone.ClearChar();
			
			mPhone.UpdateCaretPosition();
			
			mPhone.mOnFocus = true;
			
			ChangeCommandPriority();
		}
		else if((KeyCode >= Canvas.KEY_NUM0 && KeyCode <= Canvas.KEY_NUM9) || (KeyCode == Canvas.KEY_POUND) || KeyCode == Canvas.KEY_STAR)
		{//輸入 0~9 # *
			// At most 15 characters; further keys are dropped, but focus and commands are still
			// refreshed.
			if(mPhone.CurrentString.length() < 15)
				mPhone.WriteKeyPressed(KeyCode);
				
			mPhone.mOnFocus = true;
			
			ChangeCommandPriority();
		}
		else if(KeyStatus == Canvas.LEFT)
		{
			if(mPhone.mOnFocus)
			{//输入状态
				if(mPhone.CaretIndex > 0)
				{
					mPhone.CaretIndex--;
					
					mPhone.UpdateCaretPosition();
				}
			}
			else
			{
				
				if(mCurrentPage <= 0)
					return;
				
				mCurrentPage--;
				
				mCurrentSlice = 0;
				
				mkResit tResit = mResitColl.get(mCurrentPage);
							
				mContent = tResit.mContent;
								
				mCurrency = tResit.mCurrency;
				
				mOrderId = tResit.mOrderId;
				
				mStatus = tResit.mStatus.equals("3")?1:0;
				
				mBetString = tResit.mBetString;
				
				setTitle(Integer.toString(mCurrentPage + 1) + "/" + Integer.toString(mPages.length) + " " + mkSystem.Language.Current[129]);
				
				tResit = null;
				
				// The history modes keep the commands from Load; other modes switch to review
				// commands, with Void only for a page that is not voided.
				if(mMode != MODE.HISTORY_VOID && mMode != MODE.HISTORY)
				{
					ChangeReviewMode();
					ChangeOnBlurMode();
				
					if(mStatus != 1)
						addCommand(cmdVoid);
				}
			}
		}
		else if(KeyStatus == Canvas.RIGHT)
		{
			if(mPhone.mOnFocus)
			{//输入状态
				if(mPhone.CaretIndex < mPhone.CurrentText.length())
				{
					mPhone.CaretIndex++;
						
					mPhone.UpdateCaretPosition();
				}
			}
			else
			{
				if(mCurrentPage >= (mPages.length - 1))
				{//超过最后一页
					
					if(mMode == MODE.HISTORY_VOID || mMode == MODE.HISTORY)
					{//从服务器获取下一页
						// The Loading started here is stopped inside SendPage, which also
						// repaints, so the return below skips the repaint.
						if(mCurrentPage < (mMaxPage - 1))
						{
							Loading.Start(Sys, CurrentPage);
							
							Thread tPageThread = new Thread()
							{
								public void run()
								{
									if(mMode == MODE.HISTORY)
										SendPage(mFindCurrency, mId, mDrawDate, 0);
									else if(mMode == MODE.HISTORY_VOID)
										SendPage(mFindCurrency, mId, mDrawDate, 2);
								}
							};
							tPageThread.start();
							
							tPageThread = null;
						}
					}
					
					return;
				}
				mCurrentPage++;
				
				mCurrentSlice = 0;
				
				mkResit tResit = mResitColl.get(mCurrentPage);
							
				mContent = tResit.mContent;
								
				mCurrency = tResit.mCurrency;
				
				mOrderId = tResit.mOrderId;
				
				mStatus = tResit.mStatus.equals("3")?1:0;
				
				mBetString = tResit.mBetString;
				
				setTitle(Integer.toString(mCurrentPage + 1) + "/" + Integer.toString(mPages.length) + " " + mkSystem.Language.Current[129]);
				
				tResit = null;
				
				if(mMode != MODE.HISTORY_VOID && mMode != MODE.HISTORY)
				{
					ChangeReviewMode();
					ChangeOnBlurMode();
				
					if(mStatus != 1)
						addCommand(cmdVoid);
				}
			}
		}
		else if(KeyStatus == Canvas.UP)
		{
			if(mCurrentSlice > 0)
			{
				mCurrentSlice--;
				
				ChangeOnBlurMode();
			}
			else if(mCurrentSlice == 0)
			{
				// At slice 0 the first press focuses the field, and a second press wraps to the
				// last slice.
				if(!mPhone.mOnFocus)
					ChangeOnFocusMode();
				else
				{
					mCurrentSlice = mSlices.length - 1;
				
					ChangeOnBlurMode();
				}
			}
		}
		else if(KeyStatus == Canvas.DOWN)
		{
			// Down always takes focus off the field, then scrolls unless already on the last
			// slice.
			ChangeOnBlurMode();
			
			if(mCurrentSlice < ((mSlices.length) - 1))
				mCurrentSlice++;
		}
		
		repaint();
	}

	public void commandAction(Command c, Displayable d) 
	{
		if(c == cmdBack)
		{
			// Going back to a frmBet also puts focus on its text field.
			if(PreScreen instanceof frmBet)
			{
				frmBet tTemp = (frmBet)PreScreen;
				
				mkSystem.Dpy(Sys, PreScreen);
				
				tTemp.FocusOnTextField();
				
				tTemp = null;
			}
			else
				mkSystem.Dpy(Sys, PreScreen);
			
			CurrentPage = null;
		}
		else if(c == cmdSms)
		{
			// Final so the anonymous thread below may read it.
			final String tPhone = mPhone.CurrentString;
			
			if(!"".equals(tPhone))
			{
				if(mkSystem.Setting.SmsStatus.equals("1"))
				{//检查短信设定权限
					mkSms sms = new mkSms(Sys, tPhone, mkCodec.UTF8toASCII(mContent));
					
					sms.Send();
					
					sms = null;
				}
					
				Thread tSmsThread = new Thread()
				{
					public void run()
					{
						StoreSms(tPhone, mOrderId);
					}
				};
				
				tSmsThread.start();
				
				tSmsThread = null;
			}
		}
		else if(c == cmdPrint)
		{
			mkPrinter prnt = new mkPrinter();
			
			prnt.Print(mContent);
			
			prnt = null;
		}
		else if(c == this.cmdClear)
		{
			mPhone.ClearChar();
			
			mPhone.UpdateCaretPosition();
			
			mPhone.mOnFocus = true;
			
			ChangeCommandPriority();
			
			repaint();
		}
		else if(c == cmdSearch || c == cmdSearch2)
		{	
			// Passes this screen's own TextBox object, not a copy.
			frmPhoneEntry tTemp = new frmPhoneEntry(Sys, this);
			
			tTemp.mPhone = mPhone;
		}
		else if(c == cmdVoid)
		{	
			// In PASS mode, Void is only on screen after the password matched; the other modes
			// first switch to PASS.
			if(mMode == MODE.PASS)
			{//验证密码中
				Loading.Start(Sys, CurrentPage);
			
				Thread tVoidThread = new Thread()
				{
					public void run()
					{
						Void(mId, mOrderId);
					}
				};
				
				tVoidThread.start();
				
				tVoidThread = null;
			}
			else if(mMode == MODE.REPRINT || mMode == MODE.BUY || mMode == MODE.REVIEW)
			{
				ChangePassMode();
				
				repaint();
			}
		}
		else if(c == cmdRebuy)
		{
			// The form is chosen by GetBetForm: "0" mkTable, "1" mkTableEx, "2" frmBet, and any
			// other value does nothing. Each gets mBetString and returns to PreScreen.
			String tTitle = mkSystem.Language.Current[130] + " (" + mCurrency + ")";
			
			if(mkBet.GetBetForm().equals("0"))
			{
				mkTable tTable = new mkTable(Sys, CurrentPage, tTitle, mId, mCurrency);
			
				tTable.LoadBetString(mBetString);
				
				tTable.mIsRebuy = true;
				tTable.mEntryScreen = PreScreen;
				
				tTable = null;
			}
			else if(mkBet.GetBetForm().equals("1"))
			{
				mkTableEx tTable = new mkTableEx(Sys, CurrentPage, tTitle, mId, mCurrency, mBetFormat);
			
				tTable.LoadBetString(mBetString);
				
				tTable.mIsRebuy = true;
				tTable.mEntryScreen = PreScreen;
				
				tTable = null;
			}
			else if(mkBet.GetBetForm().equals("2"))
			{
				frmBet tBet = new frmBet(Sys, CurrentPage, tTitle, mId, mCurrency, mBetFormat);
			
				tBet.LoadBetString(mBetString);
				
				tBet.mIsRebuy = true;
				tBet.mEntryScreen = PreScreen;
				
				tBet = null;
			}
		}
	}
	
}
