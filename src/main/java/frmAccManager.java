/*
 * Edits one member account: the form collects a user ID, a new numeric password, a decimal credit
 * and one of three statuses, and hands its commands to frmAccManagerListener. Update sends these
 * values to updateMember3.aspx, with each text field percent-encoded by encodeQueryValue, and
 * reads back a semicolon-separated reply. On success it shows an info box that returns to the
 * previous screen. When that screen is a frmUserList, it also rewrites the selected row's status,
 * credit and icon.
 */
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class frmAccManager extends Form {
    public TextField
            tfUid,
            tfCredit;
    public ChoiceGroup
            mCgStatus;
    public CommandListener Listener;
    SDK168
            Sys;
    /**
     * PreScreen is where a successful update returns; CurrentPage always refers to this form and
     * is the screen a server timeout is reported against.
     */
    Displayable
            PreScreen,
            CurrentPage;
    private TextField
            tfNew;
    Command
            cmdBack,
            cmdUpdate;

    public frmAccManager(final SDK168 lsdk, final Displayable displayable) {
        super("");
        tfUid = new TextField(mkSystem.Language.Current[2] + ":", "", 25, TextField.NON_PREDICTIVE);
        tfNew = new TextField(mkSystem.Language.Current[41] + ":", "", 25, TextField.NUMERIC);
        tfCredit = new TextField(mkSystem.Language.Current[140] + ":", "", 25, TextField.DECIMAL);
        mCgStatus = new ChoiceGroup(mkSystem.Language.Current[72], ChoiceGroup.POPUP);
        cmdBack = new Command(mkSystem.Language.Current[5], Command.CANCEL, 1);
        cmdUpdate = new Command(mkSystem.Language.Current[39], Command.OK, 1);
        Listener = new frmAccManagerListener(this);
        Sys = lsdk;
        PreScreen = displayable;
        CurrentPage = this;

        setTitle(mkSystem.Language.Current[31]);
        append(tfUid);
        append(tfNew);
        append(tfCredit);
        mCgStatus.append(mkSystem.Language.Current[73], null);
        mCgStatus.append(mkSystem.Language.Current[74], null);
        mCgStatus.append(mkSystem.Language.Current[75], null);
        append(mCgStatus);
        addCommand(cmdBack);
        addCommand(cmdUpdate);
        setCommandListener(Listener);
        mkSystem.Dpy(lsdk, this);
        Display.getDisplay(lsdk).setCurrentItem(tfNew);
    }

    /**
     * newStatus goes into the query without encoding, so it must already be URL-safe; the status
     * recorded in the user list comes from mCgStatus, not from this argument.
     */
    final void Update(String newStatus) {
        String Response = "";

        Response = new mkWeb().Parse("updateMember3.aspx?id=" + encodeQueryValue(tfUid.getString()) + "&newPass=" + encodeQueryValue(tfNew.getString()) + "&newStatus=" + newStatus + "&credit=" + encodeQueryValue(tfCredit.getString()), mkSystem.GetCommonQueryValue());
        String[] vals = null;

        Loading.Stop();
        // The reply "SER_01" is treated as a server timeout; any other reply is split on ";" and
        // read by its number of fields.
        if (!Response.equals("SER_01")) {
            vals = mkCommon.Split(Response, ";");
            // A three-field reply carries the status in the first field and the message in the
            // third; only status "1" counts as success.
            if (vals.length == 3) {
                String Status = vals[0];
                String Msg = vals[2];

                if (Status.equals("1")) {
                    Msgbox msg = new Msgbox(mkSystem.Language.Current[45], Msg, "INFO");
                    mkSystem.Dpy(Sys, msg, PreScreen);
                    msg = null;
                    if (PreScreen instanceof frmUserList) {
                        frmUserList usr = (frmUserList) PreScreen;
                        int status = 0;
                        int selectedIndex = mCgStatus.getSelectedIndex();

                        // Popup index maps to a stored status code: 0 to 1 (active), 1 to 0
                        // (locked), 2 to 3 (deleted).
                        if (selectedIndex == 0) {
                            status = 1;
                        } else if (selectedIndex == 1) {
                            status = 0;
                        } else if (selectedIndex == 2) {
                            status = 3;
                        }
                        String imagePath = "user_active";
                        if (status == 0) {
                            imagePath = "user_locked";
                        } else if (status == 3) {
                            imagePath = "user_deleted";
                        }
                        // Both writes and the icon refresh target whichever row is selected in the
                        // list now, so that selection must still be the edited member.
                        usr.mDownlineColl.get(usr.getSelectedIndex()).mStatus = status;
                        usr.mDownlineColl.get(usr.getSelectedIndex()).mCredit = tfCredit.getString();

                        usr.set(usr.getSelectedIndex(), usr.getString(usr.getSelectedIndex()), mkImage.Create("/images/" + imagePath + ".png"));
                    }

                }
            } else if (vals.length == 2) {
                String Status = vals[0];
                String Msg = vals[1];

                // A two-field reply with status "0" is an error; its box returns to this form so
                // the values can be corrected.
                if (Status.equals("0")) {
                    Msgbox msg = new Msgbox(mkSystem.Language.Current[8], Msg, "ERROR");
                    mkSystem.Dpy(Sys, msg, this);
                    msg = null;

                }
            } else {
                Msgbox msg = new Msgbox(mkSystem.Language.Current[8], mkSystem.Language.Current[105], "ERROR");
                mkSystem.Dpy(Sys, msg, this);
                msg = null;
            }
        } else {
            mkSystem.ServerTimeout(Sys, CurrentPage);
        }
    }

    /**
     * Percent-encodes the UTF-8 bytes of value, keeping only letters, digits and - _ . ~ as they
     * are; if UTF-8 is unsupported the platform default encoding is used.
     */
    private static String encodeQueryValue(String value) {
        byte[] bytes;
        try {
            bytes = value.getBytes("UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            bytes = value.getBytes();
        }
        String hex = "0123456789ABCDEF";
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF makes bytes above 0x7F non-negative, so c >> 4 stays within the 16
            // hex digits.
            int c = bytes[i] & 0xFF;
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '-' || c == '_' || c == '.' || c == '~') {
                sb.append((char) c);
            } else {
                // For example a space (0x20) becomes %20, and é, UTF-8 bytes 0xC3 0xA9, becomes
                // %C3%A9.
                sb.append('%').append(hex.charAt(c >> 4)).append(hex.charAt(c & 0x0F));
            }
        }
        return sb.toString();
    }

}
