/*
 * Offers a two-entry implicit list for choosing the display language. Selecting an entry loads
 * that language table from LANG.txt and opens the login form, and Back exits the application.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class frmLanguage extends List {
     private SDK168 Sys = null;
     private Displayable CurrentPage;
     private Command cmdBack = new Command("Back", Command.CANCEL, 1);
     public CommandListener Listener = new CommandListener(){
        public void commandAction(Command cmd, Displayable disp) {  
            if(cmd == cmdBack){
                mkSystem.DestroyApp(Sys);
            }
            // Index 0 loads "en" and index 1 loads "cn"; the login form opens after any selection.
            if(cmd == List.SELECT_COMMAND){
                if(getSelectedIndex() == 0){
                    mkSystem.Language.Load("LANG.txt","en");
                }else if(getSelectedIndex() == 1){
                    mkSystem.Language.Load("LANG.txt","cn");
                }
                new frmLogin(Sys,CurrentPage);
            }
        }
    };
    
    public frmLanguage(SDK168 sys){
        super("",List.IMPLICIT);
        Sys = sys; 
        CurrentPage = this;
        setTitle("Ver 1.1.0.13");
        append("English", mkImage.Create("/images/uk_flag.GIF"));
        append(mkSystem.Language.CN[0], mkImage.Create("/images/china_flag.GIF"));
        addCommand(cmdBack);
        setCommandListener(Listener);
        mkSystem.Dpy(sys,this);
    }
}
