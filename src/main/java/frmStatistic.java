/*
 * Collects the inputs for a statistics query and sends it to the server: an optional id, a date, a
 * date type, a numeric draw type and a currency. The constructor fills and shows the form, but the
 * caller must set mStatsType afterwards, because that value is only read when Send is pressed.
 * Send starts the loading screen and a worker thread, which reads the items and calls Send. Send
 * builds the betStatisticsIP.jsp query and chooses the next screen from how many ';'-separated
 * fields the reply has.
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
import javax.microedition.lcdui.TextField;

public class frmStatistic extends Form {
    SDK168 Sys;
    Displayable PreScreen;
    Displayable CurrentPage;
    
    /**
     * If the caller puts text here, the request uses it in place of the login id; frmStatisticList
     * fills it for user levels other than PL and SP.
     */
    public StringItem mId = new StringItem("", "");
        
    DateField mToday = new DateField(mkSystem.Language.Current[80] + ":", DateField.DATE);
    
    /**
     * These two options go to the server as dateType, using the selected index (0 or 1) rather
     * than the label.
     */
    private String[] mDateType = {mkSystem.Language.Current[88], mkSystem.Language.Current[80]};
    ChoiceGroup mCgDateType = new ChoiceGroup("", Choice.EXCLUSIVE, mDateType, null);
    
    TextField mDrawType = new TextField(mkSystem.Language.Current[82] + ":", "", 25, TextField.NUMERIC);

    /**
     * The choices come from the currency settings, and the constructor later adds one more entry
     * at index 0.
     */
    public ChoiceGroup mCurrency = new ChoiceGroup("", Choice.POPUP, mkSystem.Setting.Currency, null);
    
    /**
     * Sent as statsType and empty until the caller sets it; frmStatisticList sets "B", "F" or "P".
     */
    public String mStatsType = "";
    
    Command cmdBack = new Command(mkSystem.Language.Current[5], Command.CANCEL, 1);
    Command cmdSend = new Command(mkSystem.Language.Current[79], Command.OK, 1);
        
    public frmStatistic(SDK168 sys, Displayable prescr, String title) {
        super("");

        this.Sys = sys;
        this.PreScreen = prescr;
        // Kept so the listener can pass this form to Loading and frmContent as the screen to
        // return to; Back sets it to null.
        this.CurrentPage = this;
        
        setTitle(title);
        
        this.append(mId);
                        
        Date dt = mkDate.Parse2(mkSystem.DrawDate);
        mToday.setDate(dt);
        
        this.append(mToday);
        
        this.append(mCgDateType);
        
        this.append(mDrawType);
                
        // Inserting at 0 moves every configured currency down one place, so the added entry is the
        // default that is selected further down.
        this.mCurrency.insert(0, mkSystem.Language.Current[81], null);
        this.append(mCurrency);
                        
        this.addCommand(cmdBack);
        this.addCommand(cmdSend);
        this.setCommandListener(Listener);
        
        mCurrency.setSelectedIndex(0, true);
                
        // The form is on screen before the constructor returns, so the caller's later field
        // assignments happen while it is already shown.
        mkSystem.Dpy(sys, this);
        Display.getDisplay(Sys).setCurrentItem(mToday);
    }

    public CommandListener Listener = new CommandListener() {
        public void commandAction(Command c, Displayable s) {
            if(c == cmdBack) {
                mkSystem.Dpy(Sys, PreScreen);
                CurrentPage = null;
            }else if(c == cmdSend) {
                Loading.Start(Sys, CurrentPage);      
                
                // The request runs off the UI thread so that commandAction returns at once; Send
                // stops the loading screen.
                new Thread() {
                    public void run() {
                        String currency = "";
                        String id = mkSystem.User.mLoginId;
                        
                        // When the added first entry is selected, currency stays "" and the query
                        // carries "currency=" with no value.
                        if(!mkSystem.Language.Current[81].equals(mCurrency.getString(mCurrency.getSelectedIndex())))
                            currency = mCurrency.getString(mCurrency.getSelectedIndex());
                        
                        if(!"".equals(mId.getText()))
                            id = mId.getText();
                        
                        Send(currency,
                             id,
                             mkDate.GetCommonDateFormat(mToday.getDate()),
                             mDrawType.getString(),
                             Integer.toString(mCgDateType.getSelectedIndex()),
                             mStatsType);
                    }
                }.start();                
            }
        }
    };

    final void Send(String currency, String id, String drawDate, String drawType, String dateType, String statsType) { 
        String msg = "";
        
        // Values are joined into the URL as they are; for example id "u1", drawType "3", currency
        // "", dateType "0" and statsType "B" give
        // "...?id=u1&drawDate=...&drawType=3&currency=&dateType=0&statsType=B".
        String strResp = new mkWeb().Parse("betStatisticsIP.jsp?id="+id+"&drawDate="+drawDate+"&drawType="+drawType+"&currency="+currency+"&dateType="+dateType+"&statsType="+statsType, mkSystem.GetCommonQueryValue());
        Loading.Stop();
        
        // The reply "SER_01" goes to the server-timeout handler; any other reply is split on ';'.
        if(!strResp.equals("SER_01")) {
            String field[] = mkCommon.Split(strResp, ";");
            // With three fields, field[0] is the result and field[2] the content, while field[1]
            // is not read. Only "1" opens the review screen, which returns to this form.
            if(field.length == 3) {
                String result = field[0];
                msg = field[2];
                
                if(result.equals("1")) {
                    new frmContent(this.Sys, this.CurrentPage, this.getTitle(), frmContent.MODE.REVIEW).Load(msg);
                }
            }else if(field.length == 2) {
                String result = field[0];
                msg = field[1];
                
                if(result.equals("0")) {
                    Msgbox tmp = new Msgbox(mkSystem.Language.Current[8], msg, "ERROR");                    
                    mkSystem.Dpy(this.Sys, tmp, this);
                    tmp = null;
                }
            }else {
                Msgbox tmp = new Msgbox(mkSystem.Language.Current[8], mkSystem.Language.Current[105], "ERROR");                    
                mkSystem.Dpy(this.Sys, tmp, this);
                tmp = null;
            }
        }else {
            mkSystem.ServerTimeout(this.Sys, this.CurrentPage);
        }
    }
}
