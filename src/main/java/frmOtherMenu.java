/*
 * Shows a localized menu of six entries (and up to three more by the login's show-flags) with icons and routes each choice either to another form
 * or to a background server request. Selecting an entry is matched by its text against entries of
 * mkSystem.Language.Current, so the list text and the handler branches must use the same indices.
 * Request branches share one pattern: start the loading indicator, call a page through mkWeb on a
 * new thread, stop the indicator, then split the reply on ";" and show a message box or a result
 * screen. Sys, PreScreen and CurrentPage are set by the constructor and read by the listener and
 * every thread; Back returns to PreScreen.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class frmOtherMenu extends List
{
	/**
	 * Handle passed to every mkSystem.Dpy call and to each child form and message box opened from
	 * this menu.
	 */
	SDK168 Sys;
	/**
	 * Screen shown again when Back is pressed; supplied by the caller of the constructor.
	 */
	Displayable PreScreen;
	/**
	 * Set to this in the constructor and handed to child forms and message boxes as their return
	 * screen; Back sets it to null.
	 */
	Displayable CurrentPage;
	Command cmdBack;
	/**
	 * Built during field initialization, before the constructor body runs, but it reads cmdBack,
	 * Sys and the other fields only when a command fires, so they are set by then.
	 */
	public CommandListener Listener = new CommandListener() {
		public void commandAction(Command c, Displayable s) {
			if(c==cmdBack)
			{
				// Back goes to the stored previous screen, not to whatever screen was shown before
				// this menu last became current.
				mkSystem.Dpy(Sys,PreScreen);
				CurrentPage=null;
			}
			// An IMPLICIT list delivers SELECT_COMMAND as soon as an item is chosen; the branches
			// below compare the chosen text, so if two language entries held the same text, the
			// first matching branch would win.
			if (c == SELECT_COMMAND) 
			{
				String selection = getString(getSelectedIndex());
				if(selection.equals(mkSystem.Language.Current[114]))
				{
					new frmMean(Sys,CurrentPage);
				}
				else if(selection.equals(mkSystem.Language.Current[24]))  //管理金鑰
				{
					new frmPassword(Sys,CurrentPage);
				}
				else if(selection.equals(mkSystem.Language.Current[115])) //熱門號碼
				{
					// The indicator starts on the event thread before the request thread, so it
					// shows at once, while the blocking web call runs off the event thread.
					Loading.Start(Sys,CurrentPage);
					new Thread(){
						public void run()
						{
							mkWeb web=new mkWeb();
							String Url="hotnumber.jsp?";
							String QueryValue=mkSystem.GetCommonQueryValues();
							
							// Parse returns the reply text, which is reused in the Url variable;
							// "SER_01" marks a server with no response and goes to the shared
							// timeout handler.
							Url=web.Parse(Url,QueryValue);
							web=null;
							// Stopped before any branch, so the indicator closes whatever the
							// outcome, including the timeout case.
							Loading.Stop();
							if(Url.equals("SER_01"))//伺服器無回應
							{
								mkSystem.ServerTimeout(Sys,CurrentPage);
							}
							else if(Url.equals(""))
							{
								// An empty reply is reported as information, using the text in
								// entry 127, rather than as an error.
								Msgbox box=new Msgbox(mkSystem.Language.Current[45],mkSystem.Language.Current[127],"INFO");
								mkSystem.Dpy(Sys, box, CurrentPage);
								box=null;
							}
							else
							{
								String Status="";
								// Replies have the form status;message;payload. For example,
								// "0;Busy" shows "Busy", and "1;x;abc" uses "abc" while ignoring
								// "x"; fields that are missing fall back to "".
								String Fields[]=mkCommon.Split(Url,";");
								// Guards the case of an empty split result, so Status stays "" and
								// the request falls through to the generic error branch.
								if(Fields.length>0)Status=Fields[0];
								if(Status.equals("0")) //失敗
								{
									String Detail="";
									if(Fields.length>1)Detail=Fields[1];
									Msgbox box=new Msgbox(mkSystem.Language.Current[45],Detail,"INFO");
									mkSystem.Dpy(Sys, box, CurrentPage);
									box=null;
								}
								else if(Status.equals("1")) //成功
								{
									String Detail="";
									// On success only the third field is the content; with just
									// "1;x", Detail stays "" and an empty content screen is
									// loaded.
									if(Fields.length>2)Detail=Fields[2];
									// frmContent takes the menu text of entry 115 as its title and
									// receives the payload through Load.
									new frmContent(Sys,CurrentPage,mkSystem.Language.Current[115],frmContent.MODE.NORMAL).Load(Detail);
								}
								else //其他問題
								{
									// Any status other than "0" or "1", such as "2" or "", shows
									// the generic error from entry 105.
									Msgbox box=new Msgbox(mkSystem.Language.Current[8],mkSystem.Language.Current[105],"ERROR");
									mkSystem.Dpy(Sys, box, CurrentPage);
									box=null;
								}
							}
						}
					}.start();
				}
				else if(selection.equals(mkSystem.Language.Current[116])) //字型設定
				{
					new frmPrintFont(Sys,CurrentPage);
				}
				else if(selection.equals(mkSystem.Language.Current[25])) //個人投注設定
				{
					// Users at level "PL" or "SP" with an empty downline collection get the bet
					// customization screen; every other case gets the user list. All three paths
					// request the same member.jsp?bet=1 page.
					if(mkSystem.User.mLevel.equals("PL")||mkSystem.User.mLevel.equals("SP"))
					{
						if(mkSystem.DownlineColl.IsEmpty())
						{
							Loading.Start(Sys,CurrentPage);
							new Thread(){
								public void run()
								{
									mkWeb web=new mkWeb();
									String Url="member.jsp?bet=1";
									String QueryValue=mkSystem.GetCommonQueryValue();
									
									Url=web.Parse(Url,QueryValue);
									web=null;
									Loading.Stop();
									if(Url.equals("SER_01"))//伺服器無回應
									{
										mkSystem.ServerTimeout(Sys,CurrentPage);
									}
									else
									{
										String Status="";
										String Fields[]=mkCommon.Split(Url,";");
										if(Fields.length>0)Status=Fields[0];
										if(Status.equals("0")) //失敗
										{
											String Detail="";
											if(Fields.length>1)Detail=Fields[1];
											Msgbox box=new Msgbox(mkSystem.Language.Current[8],Detail,"ERROR");
											mkSystem.Dpy(Sys, box, CurrentPage);
											box=null;
										}
										else if(Status.equals("1")) //成功
										{
											String Detail="";
											if(Fields.length>2)Detail=Fields[2];
											// The payload is parsed into one mkDownline by
											// LoadBetCustomInfo and handed to
											// frmBetCustomize.Load.
											mkDownline down=new mkDownline();
											down.LoadBetCustomInfo(Detail);
											new frmBetCustomize(Sys,CurrentPage).Load(down);
											down=null;
										}
										else //其他問題
										{
											Msgbox box=new Msgbox(mkSystem.Language.Current[8],mkSystem.Language.Current[105],"ERROR");
											mkSystem.Dpy(Sys, box, CurrentPage);
											box=null;
										}
									}
								}
							}.start();
						}
						else
						{
							Loading.Start(Sys,CurrentPage);
							new Thread(){
								public void run()
								{
									mkWeb web=new mkWeb();
									String Url="member.jsp?bet=1";
									String QueryValue=mkSystem.GetCommonQueryValue();
									
									Url=web.Parse(Url,QueryValue);
									web=null;
									Loading.Stop();
									if(Url.equals("SER_01"))//伺服器無回應
									{
										mkSystem.ServerTimeout(Sys,CurrentPage);
									}
									else
									{
										String Status="";
										String Fields[]=mkCommon.Split(Url,";");
										if(Fields.length>0)Status=Fields[0];
										if(Status.equals("0")) //失敗
										{
											String Detail="";
											if(Fields.length>1)Detail=Fields[1];
											Msgbox box=new Msgbox(mkSystem.Language.Current[8],Detail,"ERROR");
											mkSystem.Dpy(Sys, box, CurrentPage);
											box=null;
										}
										else if(Status.equals("1")) //成功
										{
											String Detail="";
											if(Fields.length>2)Detail=Fields[2];
											mkDownline Downline=new mkDownline();
											// Collection is an inner class of mkDownline, so an
											// outer instance Downline is created only to build it.
											mkDownline.Collection DownlineColl=Downline.new Collection();
											DownlineColl.Load2(Detail);
											// Load2 parses this reply format, and mode 0 is passed
											// to frmUserList; the other list entries pair Load3
											// with mode 3 and Load4 with mode 4.
											new frmUserList(Sys,CurrentPage,frmUserList.MODE.CUSTOM).Load(DownlineColl);
											DownlineColl=null;
										}
										else //其他問題
										{
											Msgbox box=new Msgbox(mkSystem.Language.Current[8],mkSystem.Language.Current[105],"ERROR");
											mkSystem.Dpy(Sys, box, CurrentPage);
											box=null;
										}
									}
								}
							}.start();
						}
					}
					else
					{
						// Levels other than "PL" and "SP" skip the collection check and go
						// straight to the user list flow.
						Loading.Start(Sys,CurrentPage);
						new Thread(){
							public void run()
							{
								mkWeb web=new mkWeb();
								String Url="member.jsp?bet=1";
								String QueryValue=mkSystem.GetCommonQueryValue();
								
								Url=web.Parse(Url,QueryValue);
								web=null;
								Loading.Stop();
								if(Url.equals("SER_01"))//伺服器無回應
								{
									mkSystem.ServerTimeout(Sys,CurrentPage);
								}
								else
								{
									String Status="";
									String Fields[]=mkCommon.Split(Url,";");
									if(Fields.length>0)Status=Fields[0];
									if(Status.equals("0")) //失敗
									{
										String Detail="";
										if(Fields.length>1)Detail=Fields[1];
										Msgbox box=new Msgbox(mkSystem.Language.Current[8],Detail,"ERROR");
										mkSystem.Dpy(Sys, box, CurrentPage);
										box=null;
									}
									else if(Status.equals("1")) //成功
									{
										String Detail="";
										if(Fields.length>2)Detail=Fields[2];
										mkDownline Downline=new mkDownline();
										mkDownline.Collection DownlineColl=Downline.new Collection();
										DownlineColl.Load2(Detail);
										new frmUserList(Sys,CurrentPage,frmUserList.MODE.CUSTOM).Load(DownlineColl);
										DownlineColl=null;
									}
									else //其他問題
									{
										Msgbox box=new Msgbox(mkSystem.Language.Current[8],mkSystem.Language.Current[105],"ERROR");
										mkSystem.Dpy(Sys, box, CurrentPage);
										box=null;
									}
								}
							}
						}.start();
					}
				}
				else if(selection.equals(mkSystem.Language.Current[31]))
				{
					// Same request pattern against member3.jsp, with the payload parsed by Load3
					// and shown in frmUserList mode 3.
					Loading.Start(Sys,CurrentPage);
					new Thread(){
						public void run()
						{
							mkWeb web=new mkWeb();
							String Url="member3.jsp?";
							String QueryValue=mkSystem.GetCommonQueryValues();
							
							Url=web.Parse(Url,QueryValue);
							web=null;
							Loading.Stop();
							if(Url.equals("SER_01"))//伺服器無回應
							{
								mkSystem.ServerTimeout(Sys,CurrentPage);
							}
							else
							{
								String Status="";
								String Fields[]=mkCommon.Split(Url,";");
								if(Fields.length>0)Status=Fields[0];
								if(Status.equals("0")) //失敗
								{
									String Detail="";
									if(Fields.length>1)Detail=Fields[1];
									Msgbox box=new Msgbox(mkSystem.Language.Current[8],Detail,"ERROR");
									mkSystem.Dpy(Sys, box, CurrentPage);
									box=null;
								}
								else if(Status.equals("1")) //成功
								{
									String Detail="";
									if(Fields.length>2)Detail=Fields[2];
									mkDownline Downline=new mkDownline();
									mkDownline.Collection DownlineColl=Downline.new Collection();
									DownlineColl.Load3(Detail);
									new frmUserList(Sys,CurrentPage,frmUserList.MODE.ACC_MANAGER).Load(DownlineColl);
									DownlineColl=null;
								}
								else //其他問題
								{
									Msgbox box=new Msgbox(mkSystem.Language.Current[8],mkSystem.Language.Current[105],"ERROR");
									mkSystem.Dpy(Sys, box, CurrentPage);
									box=null;
								}
							}
						}
					}.start();
				}
				else if(selection.equals(mkSystem.Language.Current[32]))     //分層轉帳
				{
					// Same request pattern against transferMember.jsp, with the payload parsed by
					// Load4 and shown in frmUserList mode 4.
					Loading.Start(Sys,CurrentPage);
					new Thread(){
						public void run()
						{
							mkWeb web=new mkWeb();
							String Url="transferMember.jsp?";
							String QueryValue=mkSystem.GetCommonQueryValues();
							
							Url=web.Parse(Url,QueryValue);
							web=null;
							Loading.Stop();
							if(Url.equals("SER_01"))//伺服器無回應
							{
								mkSystem.ServerTimeout(Sys,CurrentPage);
							}
							else
							{
								String Status="";
								String Fields[]=mkCommon.Split(Url,";");
								if(Fields.length>0)Status=Fields[0];
								if(Status.equals("0")) //失敗
								{
									String Detail="";
									if(Fields.length>1)Detail=Fields[1];
									Msgbox box=new Msgbox(mkSystem.Language.Current[8],Detail,"ERROR");
									mkSystem.Dpy(Sys, box, CurrentPage);
									box=null;
								}
								else if(Status.equals("1")) //成功
								{
									String Detail="";
									if(Fields.length>2)Detail=Fields[2];
									mkDownline Downline=new mkDownline();
									mkDownline.Collection DownlineColl=Downline.new Collection();
									DownlineColl.Load4(Detail);
									new frmUserList(Sys,CurrentPage,frmUserList.MODE.TRANSFER).Load(DownlineColl);
									DownlineColl=null;
								}
								else //其他問題
								{
									Msgbox box=new Msgbox(mkSystem.Language.Current[8],mkSystem.Language.Current[105],"ERROR");
									mkSystem.Dpy(Sys, box, CurrentPage);
									box=null;
								}
							}
						}
					}.start();
				}
				else if(selection.equals(mkSystem.Language.Current[22]))    //尋找印表機
				{
					// Opens directly with no server call, as do the entries for 114, 24 and 116.
					new frmBluetoothList(Sys,CurrentPage);
				}
				else if(selection.equals(mkSystem.Language.Current[117])) //使用說明
				{
					// Follows the same flow as the entry for 115, including the empty-reply info
					// box, but calls help.jsp and titles the content screen with entry 117.
					Loading.Start(Sys,CurrentPage);
					new Thread(){
						public void run()
						{
							mkWeb web=new mkWeb();
							String Url="help.jsp?";
							String QueryValue=mkSystem.GetCommonQueryValues();
							
							Url=web.Parse(Url,QueryValue);
							web=null;
							Loading.Stop();
							if(Url.equals("SER_01"))//伺服器無回應
							{
								mkSystem.ServerTimeout(Sys,CurrentPage);
							}
							else if(Url.equals(""))
							{
								Msgbox box=new Msgbox(mkSystem.Language.Current[45],mkSystem.Language.Current[127],"INFO");
								mkSystem.Dpy(Sys, box, CurrentPage);
								box=null;
							}
							else
							{
								String Status="";
								String Fields[]=mkCommon.Split(Url,";");
								// Prints the field count and the status to the console for this
								// entry only; the display logic does not depend on them.
								System.out.println("help:"+Fields.length);
								if(Fields.length>0)Status=Fields[0];
								System.out.println("help:"+Status);
								if(Status.equals("0")) //失敗
								{
									String Detail="";
									if(Fields.length>1)Detail=Fields[1];
									Msgbox box=new Msgbox(mkSystem.Language.Current[45],Detail,"INFO");
									mkSystem.Dpy(Sys, box, CurrentPage);
									box=null;
								}
								else if(Status.equals("1")) //成功
								{
									String Detail="";
									if(Fields.length>2)Detail=Fields[2];
									new frmContent(Sys,CurrentPage,mkSystem.Language.Current[117],frmContent.MODE.NORMAL).Load(Detail);
								}
								else //其他問題
								{
									Msgbox box=new Msgbox(mkSystem.Language.Current[8],mkSystem.Language.Current[105],"ERROR");
									mkSystem.Dpy(Sys, box, CurrentPage);
									box=null;
								}
							}
						}
					}.start();
				}
			}
		}
	};
	/**
	 * Builds the list, wires Back and the listener, then shows itself, so creating an instance is
	 * enough to open the menu.
	 */
	public frmOtherMenu(SDK168 lsdk,Displayable displayable)
	{
		// The list starts with an empty title, which is replaced at once by the localized entry
		// 21.
		super("",List.IMPLICIT);
		setTitle(mkSystem.Language.Current[21]);
		Sys=lsdk;
		PreScreen=displayable;
		CurrentPage=this;
		// The append order sets only the on-screen order; the handler works by text, so reordering
		// these lines does not change routing.
		append(mkSystem.Language.Current[114], mkImage.Create("/images/means.png"));
		append(mkSystem.Language.Current[24], mkImage.Create("/images/keys.png"));
		append(mkSystem.Language.Current[115], mkImage.Create("/images/red_word.png"));
		append(mkSystem.Language.Current[116], mkImage.Create("/images/config.png"));
		// Bet settings, accounts and transfer only when the login reply's show-flags allow them.
		if(mkSystem.Setting.ShowSetting.equals("1"))append(mkSystem.Language.Current[25], mkImage.Create("/images/config.png"));
		if(mkSystem.Setting.ShowManager.equals("1"))append(mkSystem.Language.Current[31], mkImage.Create("/images/phone_book.png"));
		if(mkSystem.Setting.ShowTransfer.equals("1"))append(mkSystem.Language.Current[32], mkImage.Create("/images/key.png"));
		append(mkSystem.Language.Current[22], mkImage.Create("/images/search_printer.png"));
		append(mkSystem.Language.Current[117], mkImage.Create("/images/help.png"));
		// Back uses the CANCEL type with priority 1 and the localized label from entry 5.
		cmdBack=new Command(mkSystem.Language.Current[5],Command.CANCEL,1);
		addCommand(cmdBack);
		setCommandListener(Listener);
		// Shown last, after the items, the command and the listener are in place, so the user
		// never sees a partly built menu.
		mkSystem.Dpy(lsdk, this);
	}
	
}
