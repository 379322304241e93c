/*
 * Sends a transfer of the entered amount for the id in tfUid, checked with a numeric password. The
 * caller fills tfUid and tfBalance through their public fields. An item state listener shows the
 * OK command only while the password field is non-empty. OK starts the loading screen and runs
 * Transfer on a worker thread. On success, Transfer opens a review screen and sets its total to
 * the old balance plus the amount.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

public class frmTransfer extends Form {
    SDK168 Sys;
    public Displayable PreScreen;
    Displayable CurrentPage;
    
    
    Command cmdBack;
    private TextField tfAmount;
    private TextField tfPass;
    
    /**
     * Both fields are uneditable, so only code can set them, and Transfer reads both.
     */
    public TextField tfUid;
    public TextField tfBalance;
    
    Command cmdOk;
        
    public frmTransfer(SDK168 sys, Displayable prescr) {
        super("");
        
        this.Sys = sys;
        this.PreScreen = prescr;
        this.CurrentPage = this;

        this.tfUid = new TextField(mkSystem.Language.Current[2] + ":", "", 25, TextField.UNEDITABLE);
        this.tfBalance = new TextField(mkSystem.Language.Current[76] + ":", "", 25, TextField.UNEDITABLE);
        // DECIMAL input, so the amount text can be passed to Double.parseDouble after a successful
        // transfer.
        this.tfAmount = new TextField(mkSystem.Language.Current[77] + ":", "", 25, TextField.DECIMAL);
        this.tfPass = new TextField(mkSystem.Language.Current[3] + ":", "", 25, TextField.NUMERIC|TextField.PASSWORD);

        this.cmdBack = new Command(mkSystem.Language.Current[5], Command.CANCEL, 1);
        this.cmdOk = new Command(mkSystem.Language.Current[32], Command.OK, 1);

        setTitle(mkSystem.Language.Current[32]);
        
        append(tfUid);
        append(tfBalance);
        append(tfAmount);
        append(tfPass);        
        
        // Only Back is added here; OK is added and removed by the item state listener.
        addCommand(cmdBack);
        setCommandListener(Listener);
        
        setItemStateListener(new ItemStateListener()
        {
            public void itemStateChanged(Item item)
            {
                // Only listen for text field change.
                if (!(item instanceof TextField))
                    return;
                
                // Show the ok button only while a password is entered.
                removeCommand(cmdOk);

                // Removing OK first and then adding it back keeps at most one copy. For example,
                // typing the first digit adds OK, and clearing the field removes it again.
                if(!"".equals(tfPass.getString())) {
                    addCommand(cmdOk);
                }
            }
        });
                
        mkSystem.Dpy(sys, this);
        // Focus starts on the amount, since the id and balance cannot be edited.
        Display.getDisplay(sys).setCurrentItem(tfAmount);
    }

    public CommandListener Listener = new CommandListener() {
        public void commandAction(Command c, Displayable d) {
            if(c == cmdBack) {
                mkSystem.Dpy(Sys, frmTransfer.this.PreScreen);                
                CurrentPage = null;
            }else if(c == cmdOk) {
                Loading.Start(Sys, CurrentPage);      
                
                new Thread() {
                    public void run() {
                        Transfer();
                    }
                }.start();
            }
        }
    };

    final void Transfer() { 
        String msg = "";
        
        // The password is not placed in the URL; it goes to GetCommonQueryValue instead.
        String strResp = new mkWeb().Parse("transferIP.jsp?id=" + tfUid.getString() +
                                           "&transfer=" + tfAmount.getString(), mkSystem.GetCommonQueryValue(tfPass.getString()));
        Loading.Stop();
        
        if(!strResp.equals("SER_01")) {
            String field[] = mkCommon.Split(strResp, ";");
            String result = "";
            
            // These guards stop short replies from failing: with one field, msg stays "", and with
            // no fields, result stays "" and leads to the error box.
            if(field.length > 0)
                result = field[0];

            if(field.length > 1)
                msg = field[1];
                
            if(result.equals("1")) {
                // Commas are stripped before parsing. For example, a balance of "1,250.50" and an
                // amount of "100" give 1350.5.
                double oldBalance = Double.parseDouble(mkCommon.Replace(tfBalance.getString(), ",", ""));
                double balance = oldBalance + Double.parseDouble(tfAmount.getString());                    

                frmContent content = new frmContent(Sys, CurrentPage, mkSystem.Language.Current[32], frmContent.MODE.REVIEW);
                content.Load(msg);
                // Set after Load, on the frmContent instance created just above.
                content.mTotal = balance;
            }else {
                Msgbox tmp = new Msgbox(mkSystem.Language.Current[8], msg, "ERROR");                    
                mkSystem.Dpy(Sys, tmp, this);
                tmp = null;
            }
        }else {
            // "SER_01" hands this form to the server-timeout handler.
            mkSystem.ServerTimeout(this.Sys, this.CurrentPage);
        }
    }
}
