/**
 * Saves a user's bet settings on its own thread. It builds one query from the form's five choice
 * groups and the user id, sends it together with the typed password, then stops the loading screen
 * and acts on the ";"-separated reply. On status "1" it shows the server's message, which returns
 * to PreScreen. It also copies the saved values into the selected member's cached mkDownline when
 * opened from frmUserList, and copies BuyFormat into the global setting when the id is the
 * logged-in user's. Error statuses show a message over the form, which stays open.
 */
class frmBetCustomizeSaveJob extends Thread {
    private final frmBetCustomizeListener listener;

    frmBetCustomizeSaveJob(final frmBetCustomizeListener listener) {
        this.listener = listener;
    }

    public void run() {
        String Response = "";

        // Row 0 sends "#" as the buy format and "*" as the bet method; any other row sends "D" or
        // "/". The other three groups send their chosen label, and only the id is percent-encoded.
        Response = new mkWeb().Parse(
                "updateProfileIP.jsp?" +
                        "buyFormat=" + (listener.form.mCgBuyFormat.getSelectedIndex() == 0 ? "#" : "D") + "&" +
                        "betMethod=" + (listener.form.mCgBetMethod.getSelectedIndex() == 0 ? "*" : "/") + "&" +
                        "betFormat=" + listener.form.mCgBetFormat.getString(listener.form.mCgBetFormat.getSelectedIndex()) + "&" +
                        "ibox=" + listener.form.mCgIbox.getString(listener.form.mCgIbox.getSelectedIndex()) + "&" +
                        "dateFormat=" + listener.form.mCgDateFormat.getString(listener.form.mCgDateFormat.getSelectedIndex()) + "&" +
                        "id=" + encodeQueryValue(listener.form.mTfUserName.getString()),
                mkSystem.GetCommonQueryValue(listener.form.mTfPass.getString()));
        String[] vals = null;

        // Stopped before any result screen is shown, so the dialog is not covered by the loading
        // screen.
        Loading.Stop();
        if (!Response.equals("SER_01")) {
            String status = "";
            vals = mkCommon.Split(Response, ";");
            // An empty reply leaves status "" and falls through to the generic error, entry 105.
            if (vals.length > 0) {
                status = vals[0];
            }

            if (status.equals("0")) {
                String msgStr = "";
                if (vals.length > 1) {
                    msgStr = vals[1];
                }

                Msgbox msg = new Msgbox(mkSystem.Language.Current[8], msgStr, "ERROR");
                mkSystem.Dpy(listener.form.Sys, msg, listener.form.CurrentPage);
                msg = null;
            } else if (status.equals("1")) {
                String msgStr = "";
                if (vals.length > 2) {
                    msgStr = vals[2];
                }

                Msgbox msg = new Msgbox(mkSystem.Language.Current[45], msgStr, "INFO");
                mkSystem.Dpy(listener.form.Sys, msg, listener.form.PreScreen);
                msg = null;

                // Update data
                if (listener.form.PreScreen instanceof frmUserList) {
                    frmUserList usr = (frmUserList) listener.form.PreScreen;
                    mkDownline dl = usr.mDownlineColl.get(usr.getSelectedIndex());
                    // Update downline setting
                    dl.mSetting.BuyFormat = (listener.form.mCgBuyFormat.getSelectedIndex() == 0 ? "#" : "D");
                    dl.mSetting.BetMethod = (listener.form.mCgBetMethod.getSelectedIndex() == 0 ? "*" : "/");
                    dl.mSetting.BetFormat = listener.form.mCgBetFormat.getString(listener.form.mCgBetFormat.getSelectedIndex());
                    dl.mSetting.Ibox = listener.form.mCgIbox.getString(listener.form.mCgIbox.getSelectedIndex());
                    dl.mSetting.DateFormat = listener.form.mCgDateFormat.getString(listener.form.mCgDateFormat.getSelectedIndex());
                }

                // Update the logged-in user's own setting
                if (listener.form.mTfUserName.getString().equals(mkSystem.User.mLoginId)) {
                    mkSystem.Setting.BuyFormat = (listener.form.mCgBuyFormat.getSelectedIndex() == 0 ? "#" : "D");
                }

                listener.form.CurrentPage = null;
            } else {
                Msgbox msg = new Msgbox(mkSystem.Language.Current[8], mkSystem.Language.Current[105], "ERROR");
                mkSystem.Dpy(listener.form.Sys, msg, listener.form.CurrentPage);
                msg = null;
            }
        } else {
            // A "SER_01" reply shows the timeout screen over the form.
            mkSystem.ServerTimeout(listener.form.Sys, listener.form.CurrentPage);
        }
    }

    /**
     * Encodes the UTF-8 bytes (or the default charset's bytes if UTF-8 is unsupported). Letters,
     * digits and "-_.~" are kept, and every other byte becomes %XX in upper-case hex. For example,
     * "a b" gives "a%20b".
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
            // Masking turns a negative byte into 0-255 before indexing hex; byte -61 becomes 195,
            // which is written as "%C3".
            int c = bytes[i] & 0xFF;
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '-' || c == '_' || c == '.' || c == '~') {
                sb.append((char) c);
            } else {
                sb.append('%').append(hex.charAt(c >> 4)).append(hex.charAt(c & 0x0F));
            }
        }
        return sb.toString();
    }

}
