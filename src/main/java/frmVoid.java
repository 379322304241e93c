/*
 * Collects a user id, draw date, date type and page number, then asks the server either to find a
 * bet receipt page or to fetch void history, and shows the reply as receipts or as an error. Both
 * send commands go through CallProcess, which starts a worker thread that calls Send with proc 0
 * or 1; Send picks the query, splits the semicolon-separated reply and fills a frmReceipt. When
 * mId has text, as frmUserList sets it, back from the receipt goes to PreScreen past this form.
 */
import java.util.Date;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public class frmVoid extends Form
{
    private SDK168 Sys;
    private Displayable PreScreen;
    private Displayable CurrentPage;
    /**
     * Empty unless a caller sets it; when empty, the logged-in user's id is sent instead.
     */
    public StringItem mId = new StringItem("", "");
    /**
     * Two labels whose selected index, 0 or 1, is sent as dateType.
     */
    private String[] mDateType = new String[] { mkSystem.Language.Current[88], mkSystem.Language.Current[80] };
    DateField mToday = new DateField("", DateField.DATE);
    ChoiceGroup mCgDateType = new ChoiceGroup("", ChoiceGroup.EXCLUSIVE, mDateType, null);
    /**
     * The constructor prefills this with mkSystem.LastPage.
     */
    TextField mPageNo = new TextField(mkSystem.Language.Current[85] + ":", "", 25, TextField.PHONENUMBER);

    private Command cmdBack = new Command(mkSystem.Language.Current[5], Command.CANCEL, 1);
    private Command cmdSend = new Command(mkSystem.Language.Current[14], Command.OK, 1);
    /**
     * Runs the void-history query as proc 1, while cmdSend runs the find query as proc 0.
     */
    private Command cmdSend2 = new Command(mkSystem.Language.Current[87], Command.OK, 2);

    public CommandListener Listener = new CommandListener()
    {
        public void commandAction(Command c, Displayable s)
        {
            if (c == cmdBack)
            {
                mkSystem.Dpy(Sys, PreScreen);
                CurrentPage = null;
            }
            else if (c == cmdSend)
            {
                CallProcess(0);
            }
            else if (c == cmdSend2)
            {
                CallProcess(1);
            }
        }
    };

    public frmVoid(SDK168 _sys, Displayable _prescreen)
    {
        super("");

        this.Sys = _sys;
        this.PreScreen = _prescreen;
        this.CurrentPage = this;

        this.setTitle(mkSystem.Language.Current[14]);
        this.append(mId);
        // The date field starts at mkSystem.DrawDate as parsed by mkDate.Parse2.
        Date date = mkDate.Parse2(mkSystem.DrawDate);
        this.mToday.setDate(date);
        this.append(this.mToday);
        this.append(this.mCgDateType);
        this.append(this.mPageNo);
        this.addCommand(this.cmdBack);
        this.addCommand(this.cmdSend);
        this.addCommand(this.cmdSend2);
        this.setCommandListener(this.Listener);

        mPageNo.insert(Integer.toString(mkSystem.LastPage), mPageNo.size());

        mkSystem.Dpy(_sys, this);
        // Focus moves to the page number only after the form has been handed to mkSystem.Dpy.
        Display.getDisplay(Sys).setCurrentItem(mPageNo);
    }

    private void CallProcess(final int proc)
    {
        Loading.Start(Sys, CurrentPage);
        new Thread()
        {
            public void run()
            {
                // Currency is always sent empty from this form.
                final String currency = "";
                String id = mkSystem.User.mLoginId;

                if (!"".equals(mId.getText()))
                {
                    id = mId.getText();
                }

                // Form values are read on the worker thread when it runs, not when the command
                // fired.
                Send(
                    currency,
                    id,
                    mkDate.GetCommonDateFormat(mToday.getDate()),
                    mPageNo.getString(),
                    proc,
                    Integer.toString(mCgDateType.getSelectedIndex()));
            }
        }.start();
    }

    // called from a separate non-UI thread
    final void Send(String currency, String id, String drawDate, String pageNo, int proc, String dateType)
    {
        String result = "";
        mkWeb w = null;

        w = new mkWeb();

        // proc 0 sends the find query with an empty number and the typed page; proc 1 sends void
        // history from index 0 with an empty page number.
        if (proc == 0)
        {
            result = w.Parse(
                        "findIP2.jsp?currency=" + currency +
                        "&id=" + mkUrlEncoder.Encode(id) +
                        "&drawDate=" + drawDate +
                        "&pageNo=" + mkUrlEncoder.Encode(pageNo) +
                        "&number=" +
                        "&dateType=" + dateType,
                        mkSystem.GetCommonQueryValue());
        }
        else if (proc == 1)
        {
            result = w.Parse(
                        "voidHistoryIP.jsp?id=" + mkUrlEncoder.Encode(id) +
                        "&drawDate=" + drawDate +
                        "&currency=" + currency +
                        "&index=" + "0" +
                        "&pageNo=" +
                        "&dateType=" + dateType,
                        mkSystem.GetCommonQueryValue());
        }

        w = null;

        // Loading is stopped before any reply handling.
        Loading.Stop();

        if (!result.equals("SER_01"))
        {
            String[] result_info = mkCommon.Split(result, ";");

            System.out.println("void " + result_info.length);

            // Three parts mean status;info;content, with content holding the receipt pages read by
            // LoadPages; two parts mean status;info; any other count gives the generic error
            // message.
            if (result_info.length == 3)
            {
                String status = "";
                String info = "";
                String content = "";

                if (result_info.length > 0)
                {
                    status = result_info[0];
                }

                if (result_info.length > 1)
                {
                    info = result_info[1];
                }

                if (result_info.length > 2)
                {
                    content = result_info[2];
                }

                mkResit r = new mkResit();
                mkResit.Collection collResit = r.new Collection();

                collResit.LoadPages(content);

                if (status.equals("1"))
                {
                    if (collResit.Count() > 0)
                    {
                        r = collResit.get(0);
                    }

                    // Receipt mode is PASS by default, REVIEW when the first receipt's status is
                    // "3", and HISTORY_VOID for every void-history query whatever the status.
                    int nMode = frmReceipt.MODE.PASS;

                    if (r.mStatus.equals("3"))
                    {
                        nMode = frmReceipt.MODE.REVIEW;
                    }

                    if (proc == 1)
                    {
                        nMode = frmReceipt.MODE.HISTORY_VOID;
                    }

                    // With an id supplied from outside, back from the receipt skips this form, and
                    // this page reference is dropped below.
                    Displayable prescreen = (!"".equals(mId.getText()))? PreScreen : CurrentPage;
                    frmReceipt p = new frmReceipt(Sys, prescreen, mkSystem.Language.Current[14], nMode);
                    p.mResitColl = collResit;
                    p.mPages = collResit.GetContentArray();
                    p.mId = id;
                    p.mCurrency = r.mCurrency;
                    p.mDrawDate = drawDate;
                    p.mOrderId = r.mOrderId;
                    p.mBetString = r.mBetString;
                    // Receipt status becomes 1 for status "3" and 0 otherwise.
                    p.mStatus = r.mStatus.equals("3")? 1:0;
                    p.mDateType = dateType;
                    p.mVoidMessage = "";

                    // More than one receipt marks the view as multi-page, e.g. two pages from
                    // LoadPages.
                    if (collResit.Count() > 1)
                    {
                        p.mIsMultiPage = true;
                    }

                    if (proc == 1 &&
                        !"".equals(info))
                    {
                        // Only void history reads info, as the highest page number; a non-numeric
                        // value throws NumberFormatException on this worker thread.
                        p.mMaxPage = Integer.parseInt(info);
                    }

                    p.Load(r.mContent);

                    if (!"".equals(mId.getText()))
                    {
                        this.CurrentPage = null;
                    }
                }
            }
            else if (result_info.length == 2)
            {
                String status = result_info[0];
                String info = result_info[1];

                // Only status "0" shows info as an error; other statuses leave the screen
                // unchanged.
                if (status.equals("0"))
                {
                    Msgbox m = new Msgbox(mkSystem.Language.Current[8], info, "ERROR");
                    mkSystem.Dpy(Sys, m, this);
                    m = null;
                }
            }
            else
            {
                Msgbox m = new Msgbox(mkSystem.Language.Current[8], mkSystem.Language.Current[105], "ERROR");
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
