/*
 * Shows a block of server-produced text in a form whose items and commands depend on a mode set at
 * construction, and lets the user print it, send it by SMS, void it, rebuy it or page through
 * history. The constructor fixes title and mode and installs an item listener, then Load lays out
 * the form and displays it. The command listener dispatches each command, and the Next and Void
 * commands run SendPage or Void on a worker thread. Those methods parse a semicolon-separated
 * reply and update mContent. mIndex and mVector are the shared paging state; ChangePassMode and
 * ChangeReviewMode switch the mode later.
 */
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public  class frmContent extends Form{
    SDK168 Sys; 
    Displayable PreScreen;
    Displayable CurrentPage;
    /**
     * Written into the user list entry when Back returns through a transfer screen.
     */
    public double mTotal = 0;
    public String mCurrency="";
    public String mId = "";
    public String mDrawDate = "";
    public String mOrderId = "";
    public String mBetString = "";
    public String mPhoneNo = "";
    public String mDateType = "";
    public StringItem mContent = new StringItem("","");
    private Font mFont = mkSystem.mFont;
    /**
     * In PASS mode its text is compared with mkSystem.User.fPass to reveal the void command; both
     * text fields accept up to 25 characters with the PHONENUMBER constraint.
     */
    private TextField tfPass = new TextField(mkSystem.Language.Current[60] +":","",25,TextField.PHONENUMBER);
    TextField tfSMS = new TextField(mkSystem.Language.Current[60] + ":","",25,TextField.PHONENUMBER);
    /**
     * Chooses the layout in Load and the behaviour of both listeners; it can change after Load
     * through ChangePassMode or ChangeReviewMode.
     */
    int mMode = MODE.NORMAL;
    /**
     * Position of the shown page inside mVector, which caches page texts in fetch order; Load
     * stores the first page as element 0.
     */
    int mIndex=0;
    Vector mVector = new Vector();
    Command cmdBack = new Command(mkSystem.Language.Current[5], Command.CANCEL, 1);
    Command cmdPrint = new Command(mkSystem.Language.Current[61], Command.ITEM, 1);
    Command cmdSms = new Command(mkSystem.Language.Current[62], Command.ITEM, 1);
    public Command cmdVoid = new Command(mkSystem.Language.Current[63], Command.ITEM, 2);
    Command cmdRebuy = new Command(mkSystem.Language.Current[64], Command.ITEM, 2);
    Command cmdNext = new Command(mkSystem.Language.Current[65], Command.ITEM, 1);
    Command cmdPre = new Command(mkSystem.Language.Current[66], Command.ITEM, 1);
    public CommandListener Listener = new CommandListener(){
	public void commandAction(Command cmd, Displayable disp) {
            if(cmd == cmdBack){
                // When the previous screen is a transfer form, the list behind it is relabelled
                // with the selected user's id and mTotal before it is shown; this casts the
                // transfer form's PreScreen to frmUserList.
                if(PreScreen instanceof frmTransfer){                                                  
                    frmUserList ListPage = (frmUserList)((frmTransfer)PreScreen).PreScreen;  
                    String Uid = ListPage.mDownlineColl.get(ListPage.getSelectedIndex()).mId;
                    ListPage.set(ListPage.getSelectedIndex(), Uid +  " - " + Double.toString(mTotal), null);
                    mkSystem.Dpy(Sys,ListPage);
                    ListPage = null;
                    
                }else{
                    mkSystem.Dpy(Sys,PreScreen);
                }
                CurrentPage = null;
            }else if(cmd == cmdSms){
                String Phone = tfSMS.getString();
                // An empty phone field sends nothing; the text is converted with
                // mkCodec.UTF8toASCII before sending.
                if(!"".equals(Phone)){
                    mkSms Msp = new mkSms(Sys,Phone,mkCodec.UTF8toASCII(mContent.getText()));
                    Msp.Send();
                    Msp = null;
                }
            }else if(cmd == cmdPrint){
                mkPrinter mkprn = new mkPrinter();
                mkprn.Print(mContent.getText()); 
                mkprn = null;
            }else if(cmd == cmdNext){
                // Only at the last cached page is a new one requested: with 3 cached pages and
                // mIndex 2 the server is asked, while with mIndex 0 cached element 1 is shown.
                if((mVector.size() - 1) == mIndex){
                    // at the last cached page: fetch the next one from the server
                    Loading.Start(Sys,CurrentPage);
                    // The request runs off the UI thread behind the Loading screen, which SendPage
                    // stops; load type 0, 1 or 2 follows the HISTORY, HISTORY_NUMBER or
                    // HISTORY_VOID mode.
                    Thread t = new Thread(){
                        public void run(){
                            if(mMode == MODE.HISTORY)SendPage(mCurrency,mId,mDrawDate,0);
                            else if(mMode == MODE.HISTORY_NUMBER)SendPage(mCurrency,mId,mDrawDate,1);
                            else if(mMode == MODE.HISTORY_VOID)SendPage(mCurrency,mId,mDrawDate,2);
                            VerifyPreButton();
                        }
                    };
                    t.start();
                }else{
                    if((mIndex + 1) < mVector.size()){
                        mContent.setText(mVector.elementAt(mIndex + 1).toString());
                        mIndex++;
                        VerifyPreButton();
                    }
                }
            }else if(cmd == cmdPre){
                // Moves back only while mIndex is above 0, so element 0 is the first page.
                if((mIndex - 1) < mVector.size() && mIndex > 0){
                    mContent.setText(mVector.elementAt(mIndex - 1).toString());
                    mIndex--;
                    VerifyPreButton();
                }
            }else if(cmd == cmdVoid){
                    // Voiding takes two steps: in REPRINT or BUY mode the first press switches to
                    // PASS mode, and in PASS mode, where the command is shown only after a
                    // matching password, the void request is sent.
                    if(mMode == MODE.PASS){
                        Loading.Start(Sys,CurrentPage);
                        Thread t = new Thread(){
                            public void run(){
                                Void(mId,mOrderId);
                            }
                        };
                        t.start();
                    }else if(mMode == MODE.REPRINT || mMode == MODE.BUY){
                        ChangePassMode();
                    }  
            }else if(cmd == cmdRebuy){
                // Builds a table preloaded with mBetString, flagged as a rebuy and given PreScreen
                // as its entry screen.
                mkTable tbl = new mkTable(Sys,CurrentPage,mkSystem.Language.Current[130] + " (" + mCurrency + ")",mId,mCurrency);
                tbl.LoadBetString(mBetString);
                tbl.mIsRebuy = true;
                tbl.mEntryScreen = PreScreen;
            }
        }
    };
    
    /**
     * Only sets state; Load must be called afterwards to fill and display the form.
     */
    public frmContent(SDK168 sys,Displayable preScreen,String title,int mode){
	super("");
        setTitle(title);
	Sys = sys;
        PreScreen = preScreen;
        CurrentPage = this;
        mMode = mode;
	mContent.setFont(mFont);
        setItemStateListener(new ItemStateListener(){
            public void itemStateChanged(Item itm) {
                if(mMode == MODE.NORMAL)return;
                if(!(itm instanceof TextField))return;
                // The void command is removed on every edit and re-added only while the field
                // equals the stored password exactly.
                if(mMode == MODE.PASS){
                    removeCommand(cmdVoid);
                    if(mkSystem.User.fPass.equals(((TextField)itm).getString())){
                        frmContent.this.addCommand(cmdVoid);
                    }
                }else{
                    // In other modes each SMS field edit rebuilds the commands; both branches add
                    // the same set, with Next, and Pre when mIndex > 0, only in the history modes.
                    removeCommand(cmdNext);
                    removeCommand(cmdPre);
                    removeCommand(cmdPrint);
                    removeCommand(cmdSms);                  
                    if(!"".equals(((TextField)itm).getString())){
                        frmContent.this.addCommand(cmdSms);
                        frmContent.this.addCommand(cmdPrint);
                        if(mMode == MODE.HISTORY || mMode == MODE.HISTORY_NUMBER || mMode == MODE.HISTORY_VOID){
                            frmContent.this.addCommand(cmdNext);
                            if(mIndex > 0){
                                frmContent.this.addCommand(cmdPre);
                            }
                        }
                    }else{
                        if(mMode == MODE.HISTORY || mMode == MODE.HISTORY_NUMBER || mMode == MODE.HISTORY_VOID){
                            frmContent.this.addCommand(cmdNext);
                            if(mIndex > 0){
                                frmContent.this.addCommand(cmdPre);
                            }
                        }
                        frmContent.this.addCommand(cmdPrint);
                        frmContent.this.addCommand(cmdSms);
                    }
                }
            }
        });
    }
    
    /**
     * Fills the form for the current mode, adds commands and the listener, and displays the form;
     * mPhoneNo must be set before this call for BUY mode to use it.
     */
    public void Load(String content){
	mContent.setText(content);
        if(mMode == MODE.REPRINT){
            append(tfSMS);
            append(mContent);
            addCommand(cmdVoid);
            addCommand(cmdRebuy);
        }else if( mMode == MODE.PASS){
            append(tfPass);
            append(mContent);
        }else{
            if(mMode == MODE.NORMAL){
                append(mContent);
            }else{
                append(mContent);
                append(tfSMS);
                if(mMode == MODE.BUY)addCommand(cmdVoid);
                // The first history page becomes element 0 of mVector, matching mIndex 0.
                if(mMode == MODE.HISTORY || mMode == MODE.HISTORY_VOID || mMode == MODE.HISTORY_NUMBER){
                    mVector.addElement(mContent.getText());
                    addCommand(cmdNext);
                }
            }
        }
        // Print and SMS are offered in every mode except NORMAL and PASS.
        if(mMode != MODE.NORMAL && mMode != MODE.PASS){
             addCommand(cmdPrint);
             addCommand(cmdSms); 
        }
	addCommand(cmdBack);
	setCommandListener(Listener);
        mkSystem.Dpy(Sys,this);
        // BUY mode acts right after display: it prints when the printer's auto status parses true
        // and its URL is non-empty, and it fills the SMS field and sends when mPhoneNo is set.
        if(mMode == MODE.BUY){
            if(mkCommon.ParseBool(mkPrinter.GetAutoStatus()) && !"".equals(mkPrinter.GetUrl())){
                mkPrinter mkprn = new mkPrinter();
                mkprn.Print(mContent.getText());
                mkprn = null;
            }
            if(!"".equals(mPhoneNo)){
                tfSMS.insert(mPhoneNo, tfSMS.size());
                mkSms Msp = new mkSms(Sys,mPhoneNo,mkCodec.UTF8toASCII(mContent.getText()));
                Msp.Send();
                Msp = null;
            }
        }
    }
    
    /**
     * Requests page mIndex + 1. A reply of "SER_01" is handled as a server timeout. Otherwise the
     * reply is split on ";": three fields with flag "1" append the third field as a page, advance
     * mIndex and show it, while two fields with flag "0" show the second field in an error box.
     * Any other field count shows a generic error. For example, from mIndex 0 it asks for index=1,
     * and on success mVector holds 2 pages and mIndex is 1.
     */
    final void SendPage(String Currency,String Uid,String DrawDate,int LoadType){
        String Result = "";
        mkWeb mkwb = null;
        mkwb = new mkWeb();
        if(LoadType == 0){
            Result = mkwb.Parse("lastTicketIP2.jsp?id=" + Uid + "&drawDate=" + DrawDate + "&currency=" + Currency + "&index=" + Integer.toString(mIndex + 1) + "&pageNo=",mkSystem.GetCommonQueryValue());
        }else if(LoadType == 1){
            Result = mkwb.Parse("searchNumberIP2.jsp?id=" + Uid + "&drawDate=" + DrawDate + "&drawType=&currency=" + Currency + "&number=&index=" + Integer.toString(mIndex + 1) + "&dateType=" + mDateType ,mkSystem.GetCommonQueryValue());
        }else if(LoadType == 2){
            Result = mkwb.Parse("voidHistoryIP.jsp?id=" + Uid + "&drawDate=" + DrawDate + "&currency=" + Currency + "&index=" + Integer.toString(mIndex + 1) + "&pageNo=",mkSystem.GetCommonQueryValue());
        }
        mkwb = null;
        // Stopped as soon as the request returns, whatever the reply.
        Loading.Stop();
        if(!Result.equals("SER_01")){ 
            String Fields[] = mkCommon.Split(Result,";");
            if(Fields.length == 3){
                String success = Fields[0];
                String message = Fields[2];
                if(success.equals("1")){
                    mIndex++;
                    mVector.addElement(message);
                    mContent.setText(message);
                    mkSystem.Dpy(Sys,this);
                }           
            }else if(Fields.length == 2){
                String success = Fields[0];
                String message = Fields[1];
                if(success.equals("0")){
                    Msgbox msgerror = new Msgbox(mkSystem.Language.Current[8],message,"ERROR");
                    mkSystem.Dpy(Sys,msgerror,this);
                    msgerror = null;
                }
            }else{
                Msgbox msgerror = new Msgbox(mkSystem.Language.Current[8],mkSystem.Language.Current[105],"ERROR");
                mkSystem.Dpy(Sys,msgerror,this);
                msgerror = null;
            }
        }else{
            mkSystem.ServerTimeout(Sys,CurrentPage);
        }
    }
    
    /**
     * Uses the same reply format as SendPage; on success the form switches to REVIEW mode and
     * shows the server's message in place of the old content.
     */
    final void Void(String Uid,String orderId){
        String Result = "";
        mkWeb mkwb = null;
        mkwb = new mkWeb();
        Result = mkwb.Parse("voidResitIP.jsp?id=" + Uid + "&orderId=" + orderId ,mkSystem.GetCommonQueryValue());
        mkwb = null;
        Loading.Stop();
        if(!Result.equals("SER_01")){ 
            String Fields[] = mkCommon.Split(Result,";");
            if(Fields.length == 3){
                String success = Fields[0];
                String message = Fields[2];
                if(success.equals("1")){
                    ChangeReviewMode();
                    mContent.setText(message);
                    mkSystem.Dpy(Sys,this);
                }           
            }else if(Fields.length == 2){
                String success = Fields[0];
                String message = Fields[1];
                if(success.equals("0")){
                    Msgbox msgerror = new Msgbox(mkSystem.Language.Current[8],message,"ERROR");
                    mkSystem.Dpy(Sys,msgerror,this);
                    msgerror = null;
                }
            }else{
                Msgbox msgerror = new Msgbox(mkSystem.Language.Current[8],mkSystem.Language.Current[105],"ERROR");
                mkSystem.Dpy(Sys,msgerror,this);
                msgerror = null;
            }
        }else{
            mkSystem.ServerTimeout(Sys,CurrentPage);
        }
    }
    
    /**
     * Rebuilds the paging command set, offering Pre only when mIndex > 0; this also drops Void and
     * Rebuy.
     */
    final void VerifyPreButton(){
        RemoveAllCommand();
        if(mIndex == 0){
            addCommand(cmdNext);
        }else{
            addCommand(cmdNext);
            addCommand(cmdPre);
        }
        addCommand(cmdPrint);
        addCommand(cmdSms);
    }
    /**
     * Clears all items and commands, leaving the content and SMS field with only Print and SMS
     * besides Back.
     */
    private void ChangeReviewMode(){
        RemoveAllCommand();
        deleteAll();
        mMode = MODE.REVIEW;
        append(mContent);
        append(tfSMS);
        addCommand(cmdPrint);
        addCommand(cmdSms);
    }
    /**
     * Puts the password field above the content and prefixes a prompt line; Void stays hidden
     * until the item listener sees a matching password.
     */
    final void ChangePassMode(){
        RemoveAllCommand();
        deleteAll();
        mMode = MODE.PASS;
        append(tfPass);
        append(mContent);
        mContent.setText(mkSystem.Language.Current[89] + "\n" + mContent.getText());
    }
    /**
     * cmdBack is never removed here, so Back stays available across every mode switch.
     */
    private void RemoveAllCommand(){
        removeCommand(cmdPrint);
        removeCommand(cmdSms);
        removeCommand(cmdVoid);
        removeCommand(cmdRebuy);
        removeCommand(cmdNext);
        removeCommand(cmdPre);
    }
    public static class MODE{
         public static final int NORMAL = 0;
         public static final int BUY = 1;
         public static final int REPRINT = 2;
         public static final int REVIEW = 3;
         public static final int HISTORY = 4;
         public static final int PASS = 5;
         public static final int HISTORY_NUMBER = 6;
         public static final int HISTORY_VOID = 7;
    }
}
