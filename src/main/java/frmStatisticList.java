/*
 * Shows an implicit list of three statistics entries. Picking one opens an frmStatistic titled
 * with that entry's text and gives it a stats type letter: B, F or P. Except for users at level PL
 * or SP, the list also copies its mId into the new form. Back returns to the screen that opened
 * the list.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class frmStatisticList extends List {
    private SDK168 Sys;
    private Displayable PreScreen;
    private Displayable CurrentPage;
    
    /**
     * Empty by default, which leaves frmStatistic using the login id; the caller may set it before
     * a selection.
     */
    public String mId = "";

    private Command cmdBack = new Command(mkSystem.Language.Current[5], Command.CANCEL, 1);
        
    public frmStatisticList(SDK168 sys, Displayable prescr) {
        super("", Choice.IMPLICIT);
        
        this.Sys = sys;
        this.PreScreen = prescr;
        this.CurrentPage = this;
        
        setTitle(mkSystem.Language.Current[19]);
        
        append(mkSystem.Language.Current[134], null);
        append(mkSystem.Language.Current[135], null);
        append(mkSystem.Language.Current[136], null);
            
        addCommand(cmdBack);
        setCommandListener(Listener);
        
        mkSystem.Dpy(sys, this);
    }

    public CommandListener Listener = new CommandListener() {
        public void commandAction(Command c, Displayable s) {
            // This check is not joined to the SELECT_COMMAND test by else, but a single command
            // can match only one of them.
            if(c == cmdBack) {
                mkSystem.Dpy(frmStatisticList.this.Sys, frmStatisticList.this.PreScreen);
                CurrentPage = null;
            }
            
            if(c == List.SELECT_COMMAND) {
                // The choice is found by comparing the displayed text with the same Language
                // strings added in the constructor. If two of those strings were equal, the first
                // matching branch would always win.
                String sel = getString(getSelectedIndex());
                
                if(sel.equals(mkSystem.Language.Current[134])) {
                    // frmStatistic shows itself in its constructor, and this list becomes its
                    // return screen.
                    frmStatistic page = new frmStatistic(frmStatisticList.this.Sys, frmStatisticList.this.CurrentPage, sel);
                    
                    // For example, level "PL" leaves the form's id item empty, so its request uses
                    // the login id.
                    if(!mkSystem.User.mLevel.equals("PL") && !mkSystem.User.mLevel.equals("SP")) {
                        page.mId.setText(mId);
                    }
                    
                    // Set after construction, which works because frmStatistic reads it only when
                    // Send is pressed.
                    page.mStatsType = "B";
                }else if(sel.equals(mkSystem.Language.Current[135])) {
                    frmStatistic page = new frmStatistic(frmStatisticList.this.Sys, frmStatisticList.this.CurrentPage, sel);
                    
                    if(!mkSystem.User.mLevel.equals("PL") && !mkSystem.User.mLevel.equals("SP")) {
                        page.mId.setText(mId);
                    }

                    page.mStatsType = "F";
                }else if(sel.equals(mkSystem.Language.Current[136])) {
                    frmStatistic page = new frmStatistic(frmStatisticList.this.Sys, frmStatisticList.this.CurrentPage, sel);
                    
                    if(!mkSystem.User.mLevel.equals("PL") && !mkSystem.User.mLevel.equals("SP")) {
                        page.mId.setText(mId);
                    }
                    
                    page.mStatsType = "P";
                }                
            }
        }
    };
}
