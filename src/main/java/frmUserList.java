/*
 * Shows a list of downline accounts and, depending on the mode chosen at construction, opens a
 * follow-up screen for the picked row. Load adds one row per collection entry in collection order,
 * so a row's index is also its index in mDownlineColl, which the select handler relies on to fetch
 * credit, status or bet format. The command listener handles back and select, and in transfer mode
 * a history command whose web lookup runs on a separate thread through ShowTransferHistory. The
 * mode must be set before Load, because Load picks row text and icons by mode.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class frmUserList extends List
{
    protected SDK168 Sys;
    /**
     * Screen handed to mkSystem.Dpy when the back command fires.
     */
    protected Displayable PreScreen;
    /**
     * Points at this list while it is live, is passed as the second argument to each follow-up
     * screen, and is cleared on back.
     */
    protected Displayable CurrentPage;
    /**
     * Chooses both the row format in Load and the screen opened on select; defaults to
     * MODE.CUSTOM.
     */
    int mMode = MODE.CUSTOM;
    /**
     * Set by Load; row i of the list corresponds to entry i here.
     */
    public mkDownline.Collection mDownlineColl;
    /**
     * Only the currency constructor sets this; it is used in BUY1 titles and passed to the bet
     * screens.
     */
    String mCurrency;

    protected Command cmdBack = new Command(mkSystem.Language.Current[5], Command.CANCEL, 1);
    /**
     * Load adds this only in TRANSFER mode and only when the collection is non-empty.
     */
    Command cmdHistory = new Command(mkSystem.Language.Current[78], Command.OK, 1);
    public CommandListener Listener = new CommandListener()
    {
        public void commandAction(Command c, Displayable s)
        {
            // Back hands the previous screen to mkSystem.Dpy and drops the reference to this page.
            if (c == cmdBack)
            {
                mkSystem.Dpy(Sys, PreScreen);
                CurrentPage = null;
            }
            else if (c == cmdHistory)
            {
                // Loading.Start runs before the worker thread, and ShowTransferHistory calls
                // Loading.Stop once the web reply arrives, so the web call stays off the thread
                // that delivers commands.
                Loading.Start(Sys, CurrentPage);
                new Thread()
                {
                    public void run()
                    {
                        ShowTransferHistory();
                    }
                }.start();
            }
            else if (c == List.SELECT_COMMAND)
            {
                // IMPLICIT lists deliver a row pick as List.SELECT_COMMAND; the row text is parsed
                // below where a mode needs the id out of it.
                String text = getString(getSelectedIndex());

                if (mMode == MODE.ACC_MANAGER)
                {
                    frmAccManager p = new frmAccManager(Sys, CurrentPage);
                    // Row text is "id - name"; removing spaces and splitting on "-" leaves the id
                    // first, e.g. "A12 - Name" becomes "A12-Name" and then "A12".
                    String[] array_text = mkCommon.Split(mkCommon.Replace(text, " ", ""), "-");
                    String id = "";

                    if (array_text.length > 0)
                    {
                        id = array_text[0];
                    }

                    p.tfUid.setString(id);
                    // Credit and status come from the collection entry at the same index, not from
                    // the row text.
                    p.tfCredit.setString(mDownlineColl.get(getSelectedIndex()).mCredit);

                    // Maps status to a choice index: 0 gives 1, 3 gives 2, and any other status, 2
                    // included, gives 0.
                    int nStatusIndex = 0;
                    int nStatus = mDownlineColl.get(getSelectedIndex()).mStatus;

                    if (nStatus == 0)
                    {
                        nStatusIndex = 1;
                    }
                    else if (nStatus == 3)
                    {
                        nStatusIndex = 2;
                    }

                    p.mCgStatus.setSelectedIndex(nStatusIndex, true);
                }
                else if (mMode == MODE.TRANSFER)
                {
                    frmTransfer p = new frmTransfer(Sys, CurrentPage);
                    // Row text is "id - balance", e.g. "A12 - 150.00" splits into A12 and 150.00;
                    // a three-part split, as a negative balance can give, gets its minus sign back
                    // on the third part, and any other count keeps 0.00.
                    String[] array_text = mkCommon.Split(mkCommon.Replace(text, " ", ""), "-");
                    String id = "";
                    String amt = "0.00";

                    if (array_text.length > 0)
                    {
                        id = array_text[0];
                    }

                    if (array_text.length == 2)
                    {
                        amt = array_text[1];
                    }
                    else if (array_text.length == 3)
                    {
                        amt = "-" + array_text[2];
                    }

                    p.tfUid.setString(id);
                    p.tfBalance.setString(amt);
                }
                else if (mMode == MODE.CUSTOM)
                {
                    frmBetCustomize p = new frmBetCustomize(Sys, CurrentPage);
                    // Hands the whole collection entry to the customize screen.
                    p.Load(mDownlineColl.get(getSelectedIndex()));
                }
                else if (mMode == MODE.STATISTIC)
                {
                    frmStatisticList p = new frmStatisticList(Sys, CurrentPage);
                    // The full row text, id and name together, is passed on, not just the id.
                    p.mId = getString(getSelectedIndex());
                }
                else if (mMode == MODE.STRIKE)
                {
                    frmStrike p = new frmStrike(Sys, CurrentPage);
                    // As in STATISTIC, the full row text including the name is passed on; the same
                    // holds for BET_HISTORY and VOID.
                    p.mId.setText(getString(getSelectedIndex()));
                }
                else if (mMode == MODE.BET_HISTORY)
                {
                    frmBetHistory p = new frmBetHistory(Sys, CurrentPage);
                    p.mId.setText(getString(getSelectedIndex()));
                }
                else if (mMode == MODE.VOID)
                {
                    frmVoid p = new frmVoid(Sys, CurrentPage);
                    p.mId.setText(getString(getSelectedIndex()));
                }
                else if (mMode == MODE.REPRINT)
                {
                    frmReprint p = new frmReprint(Sys, CurrentPage);
                    p.mId.setText(getString(getSelectedIndex()));

                    // Bet format is taken from the collection entry at the selected index.
                    p.mBetFormat = mDownlineColl.get(getSelectedIndex()).mBetFormat;
                }
                else if (mMode == MODE.BUY1)
                {
                    // BUY1 rows hold two lines: the first line goes to the bet screen as its id,
                    // and the second, the entry's bet format, is used as drawDate and added to the
                    // title.
                    String[] array_text = mkCommon.Split(getString(getSelectedIndex()), "\n");
                    String id = "";
                    String drawDate = "";

                    if (array_text.length > 0)
                    {
                        id = array_text[0];
                    }

                    if (array_text.length > 1)
                    {
                        drawDate = array_text[1];
                    }

                    String title = mkSystem.Language.Current[130] + " (" + mCurrency + ") " + drawDate;

                    // The stored bet form picks the screen: "0", also the default when nothing is
                    // stored, opens mkTable, "1" mkTableEx, "2" frmBet; any other value opens
                    // nothing.
                    if (mkBet.GetBetForm().equals("0"))
                    {
                        new mkTable(
                            Sys,
                            CurrentPage,
                            title,
                            id,
                            mCurrency);
                    }
                    else  if (mkBet.GetBetForm().equals("1"))
                    {
                        new mkTableEx(
                            Sys,
                            CurrentPage,
                            title,
                            id,
                            mCurrency,
                            drawDate);
                    }
                    else  if (mkBet.GetBetForm().equals("2"))
                    {
                        new frmBet(
                            Sys,
                            CurrentPage,
                            title,
                            id,
                            mCurrency,
                            drawDate);
                    }
                }
            }
        }
    };

    /**
     * Mode values for the three-argument constructor; the currency constructor always uses BUY1.
     */
    public static class MODE
    {
        public static final int CUSTOM = 0;
        public static final int BUY1 = 1;
        public static final int REPRINT = 2;
        public static final int ACC_MANAGER = 3;
        public static final int TRANSFER = 4;
        public static final int STATISTIC = 5;
        public static final int STRIKE = 6;
        public static final int BET_HISTORY = 7;
        public static final int VOID = 8;
    };

    public frmUserList()
    {
        super("", List.IMPLICIT);
    }

    /**
     * Keeps the default CUSTOM mode and, unlike the two constructors below, neither sets a title
     * nor calls mkSystem.Dpy, so the caller must show the list.
     */
    public frmUserList(SDK168 _sys, Displayable _prescreen)
    {
        super("", List.IMPLICIT);

        this.Sys = _sys;
        this.PreScreen = _prescreen;
        this.CurrentPage = this;

        this.setFitPolicy(List.TEXT_WRAP_ON);
    }

    /**
     * Sets the mode and title and shows the list at once, before Load adds rows; text wrapping is
     * not turned on here.
     */
    public frmUserList(SDK168 _sys, Displayable _prescreen, int nMode)
    {
        super("", List.IMPLICIT);

        this.Sys = _sys;
        this.PreScreen = _prescreen;
        this.CurrentPage = this;
        this.mMode = nMode;

        this.setTitle(mkSystem.Language.Current[68]);

        mkSystem.Dpy(Sys, this);
    }

    /**
     * Fixes the mode to BUY1, whose two-line rows need TEXT_WRAP_ON to show both lines.
     */
    public frmUserList(SDK168 _sys, Displayable _prescreen, String currency)
    {
        super("", List.IMPLICIT);

        this.Sys = _sys;
        this.PreScreen = _prescreen;
        this.CurrentPage = this;
        this.mCurrency = currency;
        this.mMode = MODE.BUY1;

        this.setFitPolicy(List.TEXT_WRAP_ON);

        this.setTitle(mkSystem.Language.Current[68]);

        mkSystem.Dpy(Sys, this);
    }

    /**
     * Appends one row per entry without clearing earlier rows, so row indexes match mDownlineColl
     * only on the first call.
     */
    public void Load(mkDownline.Collection collDownline)
    {
        this.mDownlineColl = collDownline;

        for (int i = 0; i < collDownline.Count(); i++)
        {
            String id = collDownline.get(i).mId;
            int nStatus = collDownline.get(i).mStatus;
            // Only ACC_MANAGER and the default branch show the icon; status 0, 2 and 3 pick the
            // locked, blocked and deleted images, and any other status keeps the active one.
            String icon = "user_active";

            if (mMode == frmUserList.MODE.ACC_MANAGER)
            {
                String acct = id + " - " + collDownline.get(i).mFullName;

                if (nStatus == 0)
                {
                    icon = "user_locked";
                }
                else if (nStatus == 2)
                {
                    icon = "user_blocked";
                }
                else if (nStatus == 3)
                {
                    icon = "user_deleted";
                }

                this.append(acct, mkImage.Create("/images/" + icon + ".png"));
            }
            else if (mMode == frmUserList.MODE.TRANSFER)
            {
                this.append(id + " - " + collDownline.get(i).mBalance, null);

                if (mDownlineColl.Count() > 0)
                {
                    this.addCommand(cmdHistory);
                }
            }
            else if (mMode == frmUserList.MODE.STATISTIC ||
                     mMode == frmUserList.MODE.STRIKE ||
                     mMode == frmUserList.MODE.BET_HISTORY ||
                     mMode == frmUserList.MODE.VOID)
            {
                this.append(id + " - " + collDownline.get(i).mFullName, null);
            }
            else if (mMode == frmUserList.MODE.REPRINT)
            {
                this.append(id + " - " + collDownline.get(i).mFullName, null);
            }
            else if (mMode == frmUserList.MODE.BUY1)
            {
                this.append(
                    id + " - " + collDownline.get(i).mFullName + "\n" +
                    collDownline.get(i).mBetFormat,
                    null);
            }
            else
            {
                // The default branch, used for CUSTOM, shows only the id with the active icon,
                // since the icon changes only in ACC_MANAGER.
                this.append(id, mkImage.Create("/images/" + icon + ".png"));
            }
        }

        // Back and the listener are attached after the rows, so they exist even for an empty
        // collection.
        this.addCommand(cmdBack);
        this.setCommandListener(Listener);
    }

    /**
     * Runs on the worker thread started by the history command and reads the currently selected
     * row, so the selection must still point at the chosen account.
     */
    final void ShowTransferHistory()
    {
        String page = "transferhistoryIP.jsp";
        String parameter = "";

        parameter += "id=" + this.mDownlineColl.get(getSelectedIndex()).mId;

        mkWeb w = null;

        w = new mkWeb();
        // A reply of "SER_01" goes to mkSystem.ServerTimeout below; any other reply is read as
        // status;info.
        String result = w.Parse(page + "?" + parameter, mkSystem.GetCommonQueryValue());

        w = null;

        // Loading is stopped before any result screen is built, on every path.
        Loading.Stop();

        if (!result.equals("SER_01"))
        {
            String[] result_info = mkCommon.Split(result, ";");
            String status = "";
            String info = "";

            if (result_info.length > 0)
            {
                status = result_info[0];
            }

            if (result_info.length > 1)
            {
                info = result_info[1];
            }

            // Status "1" shows info in a review-mode content page; any other status, a missing one
            // included, shows info in an error message box.
            if (status.equals("1"))
            {
                new frmContent(Sys, CurrentPage, mkSystem.Language.Current[32], frmContent.MODE.REVIEW).Load(info);
            }
            else
            {
                Msgbox m = new Msgbox(mkSystem.Language.Current[8], info, "ERROR");
                mkSystem.Dpy(Sys, m, this);

                m = null;
            }
        }
        else
        {
            mkSystem.ServerTimeout(Sys, CurrentPage);
        }
    }
}
