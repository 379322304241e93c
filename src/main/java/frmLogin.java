/*
 * Builds a login form that collects a user id, password, server choice and PIN, restores saved
 * values from record storage, and logs in on a background thread. The command listener sends OK to
 * LoginProc, which checks the input. LoginProc then calls Login directly, or first calls AutoUrl
 * to fetch a domain when the starred fourth server is chosen with no PIN. Login parses the
 * semicolon-separated reply into the shared mkSystem user, downline and setting objects before
 * opening the menu. Build rebuilds the password field whenever its input type is toggled.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

public class frmLogin extends Form{
    //PAGE VARIABLE
    private SDK168 Sys;
    /**
     * Screen shown again when Back is pressed.
     */
    private Displayable PreScreen;
    /**
     * Holds this form and is passed as the return screen to the loading, timeout and menu screens;
     * it is cleared on Back.
     */
    private Displayable CurrentPage;
    
    //FORM VALUE
    private TextField tfUid;
    /**
     * Created in Build rather than the constructor, because its label and input constraints depend
     * on the stored type flag, so it stays null until Build runs.
     */
    private TextField tfPass;
    private TextField tfPin;
    /**
     * Index 3 is the starred entry; LoginProc looks up the server first when it is chosen with an
     * empty PIN.
     */
    ChoiceGroup mCgDomain;
    

    //COMMAND VARIABLE
    private Command cmdBack;
    private Command cmdOk;
    private Command cmdUuid;
    private Command cmdUpgrade;
    /**
     * Each Build call creates a new instance, labelled with the other input type, so the listener
     * always compares against the current one.
     */
    private Command cmdTfType;    

    //CONSTRUCTOR
    public frmLogin(SDK168 lsdk,Displayable PreScreen)
    {
        super("");
        tfUid=new TextField(mkLang.Current[2]+":","", 25,TextField.EMAILADDR);
        tfPass=null;
        tfPin=new TextField(mkLang.Current[4]+":", "", 25, TextField.NUMERIC);

        mCgDomain = new ChoiceGroup(mkLang.Current[137]+":", Choice.EXCLUSIVE, new String[]{mkLang.Current[137]+" 1",mkLang.Current[137]+" 2",mkLang.Current[137]+" 3","*"+mkLang.Current[137]+" 4" }, null);

        cmdBack=new Command(mkLang.Current[5],Command.CANCEL,1);
        cmdOk=new Command(mkLang.Current[6],Command.ITEM,1);
        cmdUuid=new Command("UUID",Command.ITEM,3);
        cmdUpgrade = new Command(mkLang.Current[96],Command.ITEM,4);
        cmdTfType = null;

        //PAGE SETTING
        Sys=lsdk;
        this.PreScreen=PreScreen;
        CurrentPage=this;
        this.setTitle(mkLang.Current[1]);
        this.addCommand(cmdUpgrade);
        this.addCommand(cmdBack);
        this.addCommand(cmdOk);
        this.addCommand(cmdUuid);
        // Listener is a field initializer, which runs before this constructor body, so it is
        // already set when it is registered here.
        this.setCommandListener(Listener);
        this.setItemStateListener(new ItemStateListener() {
            public void itemStateChanged(Item item) {
                if(item == mCgDomain){
                    // Saves the selected index as text whenever the choice changes, so Build can
                    // select it again on the next visit.
                    mkSystem.RMS.WriteOnce("rms_server",  Integer.toString(mCgDomain.getSelectedIndex()));
                }
            }
        });
        // The form is shown before Build appends its items.
        mkSystem.Dpy(lsdk,this);

        //BUILD FORM
        Build();
    }

    //COMMAND LISTENER
    public CommandListener Listener=new CommandListener()
    {
        public void commandAction(Command cmd, Displayable dis)
        {
            if(cmd==cmdBack)
            {
                mkSystem.Dpy(Sys, PreScreen);
                CurrentPage = null;
            }
            else if(cmd==cmdOk)
            {
                LoginProc();
            }
            else if(cmd==cmdUuid)
            {
                Msgbox dialog;
                String message="";
                message=mkSystem.ReqId;
                if(message.equals(""))
                    message=mkLang.Current[58];

                dialog=new Msgbox(mkLang.Current[45],message,"INFO");
                mkSystem.Dpy(Sys, dialog);
                dialog=null;
            }
            else if(cmd == cmdUpgrade)
            {
                mkSystem.Download(Sys);
            }
            else if(cmd == cmdTfType)
            {
                // Rebuilds the whole form: all items and the old toggle command are removed, the
                // flag flips between "1" and "0", and Build appends a new password field and a new
                // toggle command. Anything typed as the password is lost. Example: a flag other
                // than "1" is written as "1", so the field becomes alphanumeric, labelled "(abc)",
                // and the command now offers "(123)".
                frmLogin fm = (frmLogin) dis;
                fm.deleteAll();
                fm.removeCommand(cmdTfType);
                if(!"1".equals(mkSystem.RMS.GetRecords("rms_pass_tf_type"))){
                    mkSystem.RMS.WriteOnce("rms_pass_tf_type", "1");
                }else{
                    mkSystem.RMS.WriteOnce("rms_pass_tf_type", "0");
                }
                Build();
                // Moves focus to the password field that Build just created.
                Display.getDisplay(Sys).setCurrentItem(tfPass);
            }
        }
    };

    //BUILD FORM
    private void Build()
    {
        this.append(tfUid);
        // A flag of "1" gives PASSWORD|EMAILADDR with an "(abc)" label; any other value gives
        // PASSWORD|NUMERIC with "(123)"; at most 50 characters.
        tfPass = new TextField(mkLang.Current[3]+(mkSystem.RMS.GetRecords("rms_pass_tf_type").equals("1") ? "(abc):" : "(123):"), "", 50, mkSystem.RMS.GetRecords("rms_pass_tf_type").equals("1") ? TextField.PASSWORD|TextField.EMAILADDR : TextField.PASSWORD|TextField.NUMERIC);
        this.append(tfPass);
        this.append(mCgDomain);
        this.append(tfPin);
        
        // An empty stored server selects the first entry; otherwise the stored index is parsed
        // back, so "3" reselects the starred entry.
        if(mkSystem.RMS.GetRecords("rms_server").equals("")){
            mCgDomain.setSelectedIndex(0, true);
        }else{
            mCgDomain.setSelectedIndex(Integer.parseInt(mkSystem.RMS.GetRecords("rms_server")), true);
        }

        cmdTfType = new Command(mkSystem.RMS.GetRecords("rms_pass_tf_type").equals("1") ? mkLang.Current[3]+"(123)" : mkLang.Current[3]+"(abc)",Command.ITEM,4);
        this.addCommand(cmdTfType);
        
        //SET VALUE;
        tfUid.setString("");
        tfUid.insert(mkSystem.RMS.GetRecords("rms_uid"), tfUid.size());
        tfPin.setString("");
        tfPin.insert(mkSystem.RMS.GetRecords("rms_pin"), tfPin.size());
        // When a user id is remembered, focus skips straight to the password field.
        if(!"".equals(mkSystem.RMS.GetRecords("rms_uid")))
        {
            Display.getDisplay(Sys).setCurrentItem(tfPass);
        }
    }
    private void LoginProc()
    {
        final String uid=tfUid.getString().trim();
        final String pass=tfPass.getString().trim();
        final String pin=tfPin.getString().trim();

        // User id and PIN are saved before validation, so they are remembered even when the login
        // is rejected here.
        mkSystem.RMS.WriteOnce("rms_uid", uid);
        mkSystem.RMS.WriteOnce("rms_pin", pin);
        
        // An empty user id or password shows an error over this form and returns before any
        // loading screen or request.
        if(uid.equals("")||pass.equals(""))
        {
            Msgbox dialog;
            dialog=new Msgbox(mkLang.Current[8],mkLang.Current[7],"ERROR");
            mkSystem.Dpy(Sys, dialog,this);
            dialog=null;
            return;
        }
        // The loading screen starts before the worker thread; Login and AutoUrl each call
        // Loading.Stop once a reply arrives.
        Loading.Start(Sys, CurrentPage);
        new Thread()
        {
            public void run()
            {
                // The fourth entry with an empty PIN fetches the domain through AutoUrl, which
                // then calls Login itself; any other combination logs in against the current
                // domain.
                if(mCgDomain.getSelectedIndex() == 3 && pin.equals("")){
                    AutoUrl();
                }else{
                    Login(uid,pass);
                }
            }
        }.start();

    }
    final void Login(final String mLoginId, final String mPass)
    {
        String message="";
        Msgbox dialog;
        String[] result=null;
        mkWeb web = new mkWeb();
        System.out.println("login");
        // Id and password go through mkUrlEncoder.Encode; the request id and language id are
        // appended as further query values.
        String body = "loginIP2.jsp?user=" + mkUrlEncoder.Encode(mLoginId) + "&pass=" + mkUrlEncoder.Encode(mPass) + "&reqId="+ mkSystem.ReqId+"&lang="+Integer.toString(mkLang.GetLanguageId());
        message=web.Parse(body);
        body=null;
        web=null;
        Loading.Stop();
        // "SER_01" is treated as a timeout and handed to ServerTimeout before any parsing.
        if(message.equals("SER_01"))
        {
            //Timeout
            mkSystem.ServerTimeout(Sys, CurrentPage);
            return;
        }

        String error_no="";
        // The first ";"-separated field selects the branch; the password field is cleared for
        // every reply that is not a timeout.
        result=mkCommon.Split(message, ";");
        tfPass.setString("");
        if(result.length>0)error_no=result[0];

        // Code "0" shows the second field, if present, as the error text.
        if(error_no.equals("0"))
        {
            message="";
            if(result.length>1)message=result[1];
            dialog=new Msgbox(mkLang.Current[8], message,"ERROR");
            mkSystem.Dpy(Sys, dialog,this);
            dialog=null;
            return;
        }
        else if(error_no.equals("1"))
        {
            // For code "1", fields 1 to 17 are read by position, each only if present, so a
            // shorter reply leaves the later values as the new mkUser and mkSetting objects hold
            // them. Fields 10 and 14 are further split on commas. Example: "1;2;..." sets a status
            // of 2.
            mkSystem.RMS.WriteOnce("rms_url", mkSystem.Domain);
            mkSystem.User=new mkUser();
            mkSystem.User.mLoginId=mLoginId;
            mkSystem.User.mPass=mPass;
            // Status is the only field converted to an int.
            if(result.length>1)mkSystem.User.mStatus = Integer.parseInt(result[1]);
            if(result.length>2)mkSystem.User.mComm = result[2];
            System.out.println("COMM "+mkSystem.User.mComm);
            if(result.length>3)mkSystem.User.mLevel = result[3];
            if(result.length>4)mkSystem.User.mName = result[4];

            String downline="";
            if(result.length>5)downline = result[5];
            System.out.println("Downline "+downline);
            mkDownline mDL=new mkDownline();
            mkSystem.DownlineColl = mDL.new Collection(downline);

            if(result.length>6)mkSystem.DrawDate = result[6];
            System.out.println("DRAWDATE "+mkSystem.DrawDate);

            mkSystem.Setting=new mkSetting();
            if(result.length>7)mkSystem.Setting.BuyFormat = result[7];
            System.out.println("BUY FORMAT "+mkSystem.Setting.BuyFormat);
            if(result.length>8)mkSystem.Setting.ShowBuy = result[8];
            if(result.length>9)mkSystem.Setting.ShowSetting = result[9];
            if(result.length>10)mkSystem.Setting.Currency = mkCommon.Split(result[10], ",");
            if(result.length>11)mkSystem.Setting.NumberOfLine = result[11];
            if(result.length>12)mkSystem.Setting.ShowManager = result[12];
            if(result.length>13)mkSystem.Setting.ShowTransfer = result[13];
            if(result.length>14)mkSystem.Setting.BetFormats = mkCommon.Split(result[14], ",");
            if(result.length>15)mkSystem.Setting.SmsStatus = result[15];
            if(result.length>16)mkSystem.Setting.Ibox = result[16];
            if(result.length>17)mkSystem.News = result[17];

            // Opens the menu with this form as its previous screen.
            new frmMenu(Sys, CurrentPage);
            System.out.println("news"+mkSystem.News);
            
            return;
        }
        else
        {
            //Login Fail
            dialog=new Msgbox(mkLang.Current[8], mkLang.Current[105],"ERROR");
            // Any other first field gets the generic failure message.
            mkSystem.Dpy(Sys, dialog,this);
            dialog=null;
            return;
        }
    }
    public void AutoUrl()
    {
        String message="";
        String output = "";
        Msgbox dialog;
        // Uses a separate mkWeb bound to the lookup host rather than the current domain.
        mkWeb web=new mkWeb("www.hosts-server.example/");
        message=web.Parse("hosts.jsp?code="+Base64.encode(output));
        output=null;
        web=null;

        Loading.Stop();
        if(message.equals("SER_01"))
        {
            //Timeout
            mkSystem.ServerTimeout(Sys, CurrentPage);
            return;
        }
        else if(message.equals("-1"))
        {
            // "-1" shows a warning and stops without logging in.
            dialog=new Msgbox(mkLang.Current[10], mkLang.Current[138],"WARNING");
            mkSystem.Dpy(Sys, dialog,this);
            dialog=null;
            return;
        }
        else
        {
            // Any other reply is taken as the new domain and saved as rms_url. The login then
            // continues on this same worker thread, with the field values read again.
            mkSystem.Domain = message;
            mkSystem.RMS.WriteOnce("rms_url", mkSystem.Domain);
            Login(tfUid.getString().trim(),tfPass.getString().trim());
        }
    }
}
