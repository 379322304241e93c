/*
 * Shows a form with one text field that sends its text to the server and displays the reply. The
 * item listener offers OK only while the field holds text. OK shows a loading screen and runs the
 * request on a background thread. That thread handles the semicolon-separated reply by showing a
 * message or opening frmContent with the returned content, and Back returns to the previous
 * screen.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

public class frmMean extends Form{

  //Page Variable
  SDK168 Sys;
  Displayable PreScreen;
  /**
   * Return screen for dialogs, loading and content; it is cleared on Back.
   */
  Displayable CurrentPage;

  //Compoment
  TextField tfInput;

  //Command variable
  Command cmdBack;
  /**
   * Not added in the constructor; only the item listener adds it.
   */
  Command cmdOk;

  //Contructor
  public frmMean(SDK168 lsdk,Displayable PreScreen)
  {
    super("");
    //Component init
    tfInput=new TextField(mkLang.Current[128]+":","",50, TextField.ANY);


    cmdBack=new Command(mkLang.Current[5], Command.CANCEL, 1);
    cmdOk=new Command(mkLang.Current[53], Command.OK, 1);

    Sys=lsdk;
    this.PreScreen=PreScreen;
    CurrentPage=this;
    this.setTitle(mkLang.Current[114]);
    this.append(tfInput);
    this.addCommand(cmdBack);
    this.setCommandListener(Listener);
    this.setItemStateListener(new ItemStateListener() {
      public void itemStateChanged(Item item) {
        // The text field is the only item on the form, so the cast holds.
        TextField tf = (TextField) item;
        // Example: typing "5" adds OK, and deleting back to empty removes it; per MIDP, adding a
        // command that is already present has no effect.
        if(!"".equals(tf.getString())){
            frmMean.this.addCommand(cmdOk);
        }else{
            frmMean.this.removeCommand(cmdOk);
        }
      }
    });

    mkSystem.Dpy(lsdk,this);
    Display.getDisplay(lsdk).setCurrentItem(tfInput);
  }

  //Command Lisstener
  public CommandListener Listener=new CommandListener()
  {
    public void commandAction(Command cmd, Displayable disp)
    {
      if(cmd==cmdBack)
      {
        mkSystem.Dpy(Sys, PreScreen);
        CurrentPage = null;
        return;
      }
      else if(cmd==cmdOk)
      {
        Loading.Start(Sys, CurrentPage);

        new Thread()
        {
            public void run()
            {
                String message="";
                String[] result;
                Msgbox dialog;
                
                mkWeb web = new mkWeb();
                // The input is sent untrimmed through mkUrlEncoder.Encode, and the common query
                // values are passed as a second argument to Parse.
                String body = "meanIP.jsp?number=" + mkUrlEncoder.Encode(tfInput.getString());
                message=web.Parse(body, mkSystem.GetCommonQueryValue());
                body=null;
                web=null;
                // Loading is stopped before any branch, so each outcome replaces the loading
                // screen.
                Loading.Stop();
                if(message.equals("SER_01"))
                {
                    //Timeout
                    mkSystem.ServerTimeout(Sys, CurrentPage);
                    return;
                }else if(message.equals("")){
                    // An empty reply shows a fixed informational message.
                    dialog=new Msgbox(mkLang.Current[45],mkLang.Current[127],"INFO");
                    mkSystem.Dpy(Sys, dialog,CurrentPage);
                    dialog=null;
                    return;
                }

                String error_no="";
                result=mkCommon.Split(message, ";");
                if(result.length>0)error_no=result[0];

                // Code "0" shows the server text from the second field as information rather than
                // as an error.
                if(error_no.equals("0"))
                {
                    message="";
                    if(result.length>1)message=result[1];
                    dialog=new Msgbox(mkLang.Current[45],message,"INFO");
                    mkSystem.Dpy(Sys, dialog,CurrentPage);
                    dialog=null;
                    return;
                }
                else if(error_no.equals("1"))
                { //Success
                    // Code "1" takes the content from the third field and skips the second; if it
                    // is missing, the content is empty.
                    String content="";
                    if(result.length>2)content=result[2];
                    new frmContent(Sys, CurrentPage, mkLang.Current[114], frmContent.MODE.NORMAL).Load(content);
                    return;
                }
                else
                {
                    // Any other code gets the generic failure message.
                    dialog=new Msgbox(mkLang.Current[8], mkLang.Current[105],"ERROR");
                    mkSystem.Dpy(Sys, dialog,CurrentPage);
                    dialog=null;
                    return;
                }
            }
        }.start();
      }
    }
  };
  
}
