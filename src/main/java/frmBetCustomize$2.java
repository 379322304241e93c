import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

class frmBetCustomize$2 implements CommandListener {
    final frmBetCustomize form;

    frmBetCustomize$2(final frmBetCustomize form1) {
        form = form1;
    }

    public void commandAction(final Command command, final Displayable displayable) {
        if (command == form.cmdBack) {
            mkSystem.Dpy(form.Sys, form.PreScreen);
            form.CurrentPage = null;
        } else if (command == form.cmdSave) {
            Loading.Start(form.Sys, form.CurrentPage);
            new frmBetCustomize$2$1(this).start();
        }
    }

}
