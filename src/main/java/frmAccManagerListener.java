/*
 * Routes the account-manager form's commands. Back shows PreScreen and clears CurrentPage. Update
 * shows the loading screen, then starts frmAccManagerUpdateJob so that form.Update runs off the
 * thread that delivered the command.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

class frmAccManagerListener implements CommandListener {
    final frmAccManager form;

    frmAccManagerListener(final frmAccManager form) {
        this.form = form;
    }

    public void commandAction(final Command command, final Displayable displayable) {
        if (command == form.cmdBack) {
            mkSystem.Dpy(form.Sys, form.PreScreen);
            form.CurrentPage = null;
        } else if (command == form.cmdUpdate) {
            Loading.Start(form.Sys, form.CurrentPage);
            new frmAccManagerUpdateJob(this).start();

        }
    }

}
