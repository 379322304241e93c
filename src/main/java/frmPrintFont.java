/*
 * Lets the user pick the display font size and style, the printer size and the bet form in one
 * screen. The constructor preselects each exclusive group from current settings: mkFont,
 * mPrinter.Size and mkBet.GetBetForm(). Back is the only command, and it saves all four selections
 * through mkPrinter, mkFont and mkBet before returning to PreScreen, so leaving the form always
 * applies the choices.
 */
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;

public class frmPrintFont extends Form {
  private SDK168 Sys;
  private Displayable PreScreen, CurrentPage;
  private Font mFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
  private ChoiceGroup mCgSize;
  private ChoiceGroup mCgFontSize, mCgFontStyle, mCgBetForm;
  private mkPrinter mPrinter;
  private Command cmdBack;
  public CommandListener Listener;

  public frmPrintFont(SDK168 lsdk, Displayable preScreen) {
    super("");

    // mCgSize starts empty; its three items are appended later, once the font groups are already
    // on the form.
    mCgSize = new ChoiceGroup(mkSystem.Language.Current[67],
                              ChoiceGroup.EXCLUSIVE);
    mCgFontSize = new ChoiceGroup(mkSystem.Language.Current[120],
                                  ChoiceGroup.EXCLUSIVE,
                                  new String[] {mkSystem.Language.Current[122],
                                                mkSystem.Language.Current[123] },
                                  null);
    mCgFontStyle = new ChoiceGroup(mkSystem.Language.Current[121],
                                   ChoiceGroup.EXCLUSIVE,
                                   new String[] {mkSystem.Language.Current[34],
                                                 mkSystem.Language.Current[124] },
                                   null);
    mCgBetForm =  new ChoiceGroup(mkSystem.Language.Current[131],
                                  ChoiceGroup.EXCLUSIVE, 
                                  new String[] {mkSystem.Language.Current[132],
                                                mkSystem.Language.Current[133],
                                                mkSystem.Language.Current[143]},
                                  null);

    mPrinter = new mkPrinter();
    cmdBack = new Command(mkSystem.Language.Current[5], Command.CANCEL, 1);

    Listener = new CommandListener() {
      public void commandAction(Command cmd, Displayable d) {
        if (cmd == cmdBack) {
          // The printer size is stored as its index string, so the third option becomes "2"; it is
          // read back with parseInt in the constructor.
          mPrinter.SetSize(Integer.toString(mCgSize.getSelectedIndex()));
          mkFont.SetSize(mCgFontSize.getSelectedIndex());
          mkFont.SetStyle(mCgFontStyle.getSelectedIndex());
          // mkSystem.mFont is rebuilt after both setters so that it reflects the new size and the
          // new style together.
          mkSystem.mFont = mkFont.GetFont();
          mkBet.SetBetForm(mCgBetForm.getSelectedIndex());
          mkSystem.Dpy(Sys, PreScreen);
          CurrentPage = null;
        }
      }
    };

    this.setTitle(mkSystem.Language.Current[116]);

    Sys = lsdk;
    PreScreen = preScreen;
    CurrentPage = this;

    mkFont font = new mkFont();
    this.append(mCgFontSize);

    // Only SIZE_MEDIUM (index 0) and SIZE_LARGE (index 1) are mapped; any other size leaves the
    // group's default selection in place.
    if (font.SIZE == Font.SIZE_MEDIUM)
       mCgFontSize.setSelectedIndex(0,true);
    if (font.SIZE == Font.SIZE_LARGE)
       mCgFontSize.setSelectedIndex(1,true);

    this.append(mCgFontStyle);

    // STYLE_PLAIN maps to index 0 and STYLE_BOLD to index 1; other styles set nothing.
    if (font.STYLE == Font.STYLE_PLAIN)
       mCgFontStyle.setSelectedIndex(0,true);
    if (font.STYLE == Font.STYLE_BOLD)
       mCgFontStyle.setSelectedIndex(1,true);

    font = null;
    mCgSize.append(mkSystem.Language.Current[34], null);
    mCgSize.append(mkSystem.Language.Current[35], null);
    mCgSize.append(mkSystem.Language.Current[36], null);

    // mPrinter.Size must parse to an integer from 0 to 2; otherwise parseInt or setSelectedIndex
    // throws an exception.
    int mIdx = Integer.parseInt(mPrinter.Size);
    mCgSize.setSelectedIndex(mIdx, true);
    this.append(mCgSize);
    this.append(mCgBetForm);

    // The stored bet form strings "0", "1" and "2" map to the three options; any other value keeps
    // the default selection.
    if (mkBet.GetBetForm().equals("0"))
      mCgBetForm.setSelectedIndex(0,true);
    else if (mkBet.GetBetForm().equals("1"))
      mCgBetForm.setSelectedIndex(1,true);
    else if (mkBet.GetBetForm().equals("2"))
      mCgBetForm.setSelectedIndex(2,true);
    
    this.addCommand(cmdBack);
    this.setCommandListener(Listener);

    mkSystem.Dpy(lsdk, this);
  }
}
