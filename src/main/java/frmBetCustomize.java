/*
 * Lets a user change a downline's betting preferences: buy format, bet method, bet format, ibox
 * and date format, plus a numeric password. The constructor only creates the items and wires
 * frmBetCustomizeListener. Load must follow, to fill the form from an mkDownline's settings,
 * append the items in order and display it. Load never adds Save, so Save appears only after the
 * password field holds text.
 */
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

public class frmBetCustomize extends Form {
    public CommandListener Listener;
    SDK168 Sys;
    Displayable PreScreen, CurrentPage;
    Command cmdBack, cmdSave;
    TextField mTfUserName;
    ChoiceGroup mCgBuyFormat, mCgBetMethod, mCgBetFormat, mCgIbox, mCgDateFormat;
    TextField mTfPass;
    private Font mFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

    public frmBetCustomize(final SDK168 lsdk, final Displayable displayable) {
        super("");
        mTfUserName = new TextField(mkSystem.Language.Current[2] + ":", "", 25, TextField.NON_PREDICTIVE);
        mTfPass = new TextField(mkSystem.Language.Current[3] + ":", "", 25, TextField.PASSWORD | TextField.NUMERIC);
        mCgBuyFormat = new ChoiceGroup(mkSystem.Language.Current[27], ChoiceGroup.EXCLUSIVE);
        mCgBetMethod = new ChoiceGroup(mkSystem.Language.Current[28], ChoiceGroup.EXCLUSIVE);
        mCgBetFormat = new ChoiceGroup(mkSystem.Language.Current[29], ChoiceGroup.EXCLUSIVE);
        mCgIbox = new ChoiceGroup(mkSystem.Language.Current[125], ChoiceGroup.EXCLUSIVE);
        mCgDateFormat = new ChoiceGroup(mkSystem.Language.Current[126], ChoiceGroup.EXCLUSIVE);
        cmdBack = new Command(mkSystem.Language.Current[5], Command.CANCEL, 1);
        cmdSave = new Command(mkSystem.Language.Current[52], Command.ITEM, 1);
        Listener = new frmBetCustomizeListener(this);
        this.setTitle(mkSystem.Language.Current[25]);
        Sys = lsdk;
        PreScreen = displayable;
        CurrentPage = this;
        // Save is only offered once a password has been entered
        this.setItemStateListener(new ItemStateListener() {
            public void itemStateChanged(Item item) {
                if (item instanceof TextField) {
                    removeCommand(cmdSave);
                    if (!"".equals(mTfPass.getString())) {
                        addCommand(cmdSave);
                    }
                }
            }
        });
    }

    /**
     * Each call appends the fields and choices again, so Load is for a single use per form.
     */
    public void Load(mkDownline dl) {
        mTfUserName.setString(dl.mId);
        append(mTfUserName);
        // Buy format
        mCgBuyFormat.append(mkSystem.Language.Current[33] + " - #", null);
        mCgBuyFormat.append(mkSystem.Language.Current[69] + " - D", null);
        append(mCgBuyFormat);
        // EXCLUSIVE groups start with their first choice selected, so any value other than "D"
        // leaves "#" selected; the same holds for the bet method, ibox and date format below.
        if (dl.mSetting.BuyFormat.equals("D")) {
            mCgBuyFormat.setSelectedIndex(1, true);
        }

        // Bet method
        mCgBetMethod.append("* - " + mkSystem.Language.Current[70], null);
        mCgBetMethod.append("/ - " + mkSystem.Language.Current[71], null);
        append(mCgBetMethod);
        if (dl.mSetting.BetMethod.equals("/")) {
            mCgBetMethod.setSelectedIndex(1, true);
        }

        // Bet format
        int selIndex = 0;
        String[] BetFormats = mkSystem.Setting.BetFormats;
        // selIndex takes the last format equal to the saved one, and with no match the first
        // format stays selected; for example, if the saved value equals the third entry, selIndex
        // is 2.
        for (int i = 0; i < BetFormats.length; i++) {
            String value = BetFormats[i];
            mCgBetFormat.append(value, null);
            if (dl.mSetting.BetFormat.equals(value)) {
                selIndex = i;
            }
        }
        append(mCgBetFormat);
        mCgBetFormat.setSelectedIndex(selIndex, true);

        // Ibox
        mCgIbox.append("*", null);
        mCgIbox.append("**", null);
        append(mCgIbox);
        if (dl.mSetting.Ibox.equals("**")) {
            mCgIbox.setSelectedIndex(1, true);
        }

        // Date format
        mCgDateFormat.append("#", null);
        mCgDateFormat.append("##", null);
        append(mCgDateFormat);
        if (dl.mSetting.DateFormat.equals("##")) {
            mCgDateFormat.setSelectedIndex(1, true);
        }


        append(mTfPass);
        addCommand(cmdBack);
        this.setCommandListener(Listener);
        mkSystem.Dpy(Sys, this);
        // Focus moves to the buy-format choice only after the form has been displayed.
        Display.getDisplay(Sys).setCurrentItem(this.mCgBuyFormat);
    }

}
