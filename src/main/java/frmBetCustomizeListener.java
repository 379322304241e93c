/*
 * Routes the bet-customize form's commands. Back returns to PreScreen and clears CurrentPage. Save
 * shows the loading screen and starts frmBetCustomizeSaveJob, which reads every field of the form
 * through this listener.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

class frmBetCustomizeListener implements CommandListener {
    final frmBetCustomize form;

    frmBetCustomizeListener(final frmBetCustomize form) {
        this.form = form;
    }

    public void commandAction(final Command command, final Displayable displayable) {
        if (command == form.cmdBack) {
            mkSystem.Dpy(form.Sys, form.PreScreen);
            form.CurrentPage = null;
        } else if (command == form.cmdSave) {
            Loading.Start(form.Sys, form.CurrentPage);
            new frmBetCustomizeSaveJob(this).start();
        }
    }

}
