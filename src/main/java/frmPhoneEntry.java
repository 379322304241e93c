/*
 * Collects a phone number and writes it back to the screen that opened the form. After
 * construction the caller must set mCell and mRowIdx when PreScreen is a table, or mPhone when it
 * is a receipt. On OK the listener picks the target by the runtime type of PreScreen, refreshes
 * that screen and always returns to it.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class frmPhoneEntry extends Form {
  private SDK168 Sys;
  private Displayable PreScreen, CurrentPage;
  private TextField tfPhone;
  public mkTableCell mCell;
  public int mRowIdx;
  public TextBox mPhone;

  private Command cmdBack, cmdOk;
  public CommandListener Listener;

  public frmPhoneEntry(SDK168 lsdk, Displayable preScreen) {
    super("");
    tfPhone = new TextField(mkSystem.Language.Current[102] + ":", "", 25, TextField.PHONENUMBER);
    // With these defaults nothing is written unless the caller sets the fields; an mRowIdx of -1
    // fails the index test below, so mCell is never touched.
    mCell = null;
    mRowIdx = -1;
    mPhone = null;
    cmdBack = new Command(mkSystem.Language.Current[5], Command.CANCEL, 1);
    cmdOk = new Command(mkSystem.Language.Current[38], Command.ITEM, 1);

    Listener = new CommandListener() {
      public void commandAction(Command cmd, Displayable d) {
        if (cmd == cmdBack) {
          mkSystem.Dpy(Sys, PreScreen);
          CurrentPage = null;
        }
        else
        if (cmd == cmdOk) {
          if (PreScreen instanceof mkTable) {
            mkTable tbl = (mkTable)PreScreen;
            // Only rows with an index above 1 take the text, so mRowIdx 2 writes the cell while
            // rows 0 and 1 are left unchanged; the table is refreshed either way.
            if (mRowIdx > 1)
              mCell.CellText = tfPhone.getString();
            tbl.ChangeCommandPriority();
            tbl.repaint();
          }
          else
          if (PreScreen instanceof mkTableEx) {
            mkTableEx tbl = (mkTableEx)PreScreen;
            if (mRowIdx > 1)
              mCell.CellText = tfPhone.getString();
            tbl.ChangeCommandPriority();
            tbl.repaint();
          }
          else
          if (PreScreen instanceof frmReceipt) {
            frmReceipt fReceipt = (frmReceipt)PreScreen;
            // The receipt path writes into mPhone, which the caller must have set to a non-null
            // value before OK.
            mPhone.Insert(tfPhone.getString());
            fReceipt.ChangeCommandPriority();
            fReceipt.repaint();
          }

          // For any other PreScreen type nothing is written, and the form simply returns.
          mkSystem.Dpy(Sys, PreScreen);
          CurrentPage = null;
        }
      }
    };

    Sys = lsdk;
    PreScreen = preScreen;
    CurrentPage = this;

    this.setTitle("");
    this.append(tfPhone);
    this.addCommand(cmdBack);
    this.addCommand(cmdOk);
    this.setCommandListener(Listener);

    mkSystem.Dpy(lsdk, this);
  }
}
