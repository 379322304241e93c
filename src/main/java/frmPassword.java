/*
 * Shows a change-password form with the login id read-only and three numeric masked fields for the
 * old, new and repeated password. On OK the listener strips spaces and checks the entries locally
 * against the cached mkSystem.User.mPass. It then shows the loading screen and starts a worker
 * thread that calls RenewPassword. That method posts the new password through mkWeb, stops the
 * loading screen and turns the semicolon-separated reply into a message box. CurrentPage is
 * cleared whenever the form is left for PreScreen.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class frmPassword extends Form {
  SDK168 Sys;
  Displayable PreScreen, CurrentPage;
  private TextField tfUid;
  TextField tfOld, tfNew, tfVer;
  Command cmdBack, cmdOk;
  public CommandListener Listener;

  public frmPassword(SDK168 lsdk, Displayable preScreen) {
    super("");
    // The login id is display-only and falls back to an empty string when no user is set.
    tfUid = new TextField(mkSystem.Language.Current[2]+":", (mkSystem.User == null) ? "" : mkSystem.User.mLoginId,25,TextField.UNEDITABLE);
    // PASSWORD | NUMERIC masks the input and allows digits only, up to 25 characters; the same
    // holds for the next two fields.
    tfOld = new TextField(mkSystem.Language.Current[40]+":", "",25,TextField.PASSWORD | TextField.NUMERIC);
    tfNew = new TextField(mkSystem.Language.Current[41]+":", "",25,TextField.PASSWORD | TextField.NUMERIC);
    tfVer = new TextField(mkSystem.Language.Current[42]+":", "",25,TextField.PASSWORD | TextField.NUMERIC);

    cmdBack = new Command(mkSystem.Language.Current[5], Command.CANCEL, 1);
    cmdOk = new Command(mkSystem.Language.Current[39], Command.OK, 1);
    // The listener reads Sys and PreScreen, which are assigned only further down, but it runs only
    // when a command fires, after the constructor has finished.
    Listener = new CommandListener() {
      public void commandAction(Command cmd, Displayable d) {
        if (cmd == cmdBack) {
          mkSystem.Dpy(Sys, PreScreen);
          CurrentPage = null;
        }
        else
        if (cmd == cmdOk) {
          String oldPass = tfOld.getString();

          // Spaces are removed before any check, so " 12 3" is compared as "123", and a field
          // holding only spaces becomes empty and fails the next test.
          oldPass = mkCommon.Replace(oldPass, " ", "");
          final String newPass = mkCommon.Replace(tfNew.getString(), " ", "");
          String verify = tfVer.getString();
          verify = mkCommon.Replace(verify, " ", "");

          if ("".equals(oldPass) || "".equals(newPass) || "".equals(verify)) {
            Msgbox mb = new Msgbox(mkSystem.Language.Current[8],
                                   mkSystem.Language.Current[7], "ERROR");
            mkSystem.Dpy(Sys, mb);
            mb = null;
            return;
          }

          // The old password is checked against the cached value with no server call, and both
          // mismatch cases share one warning.
          if (!oldPass.equals(mkSystem.User.mPass) || !newPass.equals(verify)) {
             Msgbox mb = new Msgbox(mkSystem.Language.Current[10],mkSystem.Language.Current[43], "WARNING");
             mkSystem.Dpy(Sys, mb);
             mb = null;
             return;
          }

          Loading.Start(Sys, CurrentPage);

          // The web call runs off the command thread so that the handler returns and the loading
          // screen can show; newPass is final so the anonymous thread can capture it.
          Thread tr = new Thread() {
            public void run() {
              RenewPassword(mkSystem.User.mLoginId, newPass);
            }
          };
          tr.start();
        }
      }
    };

    Sys = lsdk;
    PreScreen = preScreen;
    CurrentPage = this;
    this.setTitle(mkSystem.Language.Current[24]);

    this.append(tfUid);
    this.append(tfOld);
    this.append(tfNew);
    this.append(tfVer);

    this.addCommand(cmdBack);
    this.addCommand(cmdOk);
    this.setCommandListener(Listener);
    
    mkSystem.Dpy(lsdk, this);

    Display.getDisplay(lsdk).setCurrentItem(tfOld);
  }

  final void RenewPassword(String accountId, String newPass) {
    String result = "";
    mkWeb web = new mkWeb();
    result = web.Parse("passwordIP2.jsp?id="+accountId+"&newpass="+newPass,mkSystem.GetCommonQueryValue());
    web = null;

    // The loading screen is stopped before the reply is examined, so every branch below runs with
    // it already gone.
    Loading.Stop();

    // "SER_01" is treated as a server timeout and handed to mkSystem.ServerTimeout instead of
    // being parsed.
    if(!result.equals("SER_01")) {
       // A three-field reply is status;middle;message, and the middle field is ignored; for
       // example "1;x;Done" succeeds and shows "Done".
       String[] response = mkCommon.Split(result, ";");

       if (response.length == 3)
       {
          String status = response[0];
          String serverMsg = response[2];

          if (status.equals("1")) {//success
            // The cached password is updated so that later old-password checks compare against the
            // new value.
            mkSystem.User.mPass = newPass;

            Msgbox mb = new Msgbox(mkSystem.Language.Current[45], serverMsg, "INFO");
            // On success the message box leads back to PreScreen, while error boxes below pass
            // this so the user returns to the form.
            mkSystem.Dpy(Sys, mb, PreScreen);
            mb = null;
            CurrentPage = null;
          }
          else
          {
            Msgbox mb = new Msgbox(mkSystem.Language.Current[8], serverMsg, "ERROR");
            mkSystem.Dpy(Sys, mb, this);
            mb = null;
          }
       }
       else
       if (response.length == 2)
       {
         String status = response[0];
         String strMsg = response[1];
         if (status.equals("0"))
         {
            Msgbox mb = new Msgbox(mkSystem.Language.Current[8], strMsg, "ERROR");
            mkSystem.Dpy(Sys, mb, this);
            mb = null;
         }
         else
         {
            Msgbox mb = new Msgbox(mkSystem.Language.Current[8], mkSystem.Language.Current[105], "ERROR");
            mkSystem.Dpy(Sys, mb, this);
            mb = null;
         }
       }
       else
       {
         Msgbox mb = new Msgbox(mkSystem.Language.Current[8],mkSystem.Language.Current[105], "ERROR");
         mkSystem.Dpy(Sys, mb, this);
         mb = null;
       }
    }
    else
    {
       mkSystem.ServerTimeout(Sys, CurrentPage);
    }
  }
}
