import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

class frmAccManager$1 implements CommandListener {
    final frmAccManager form;

    frmAccManager$1(final frmAccManager form1) {
        form = form1;
    }

    public void commandAction(final Command command, final Displayable displayable) {
        if (command == form.cmdBack) {
            mkSystem.Dpy(form.Sys, form.PreScreen);
            form.CurrentPage = null;
        } else if (command == form.cmdUpdate) {
            Loading.Start(form.Sys, form.CurrentPage);
            new frmAccManager$1$1(this).start();

        }
    }

}
