/*
 * Builds the main menu as an implicit List: one buy row per configured currency, then fixed rows
 * for tickets, reprint, bet history, results, strike, report, statistics, profile and other
 * settings, with a news ticker and a Back
 * command. The anonymous Listener matches the selected row's text against localized strings in
 * mkSystem.Language.Current and opens the matching screen, always passing CurrentPage so that
 * screen can return to this menu. For level PL or SP users whose downline collection is empty,
 * most actions open their screen directly. In every other case a frmUserList of downline members
 * is shown with an action code instead. Back asks for confirmation before destroying the
 * application, and the profile action fetches account data on a separate thread through
 * ShowProfile.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Ticker;

/**
 * The List is built, filled, wired to its listener and shown entirely inside the constructor, so
 * creating an instance is enough to display it.
 */
public class frmMenu extends List {
    // Chua cac tham chieu toan cuc
    SDK168 Sys;
    // Chua tham chieu cua man hinh truoc
    private Displayable PreScreen;
    // Chua tham chieu cua man hinh hien tai
    Displayable CurrentPage;
    // Dong chuyen dong
    private Ticker Marquee;
    // Cac doi tuong Command
    Command
            cmdBack,
            cmdYes,
            cmdNo;
    // Doi tuong lang nghe su kien
    public CommandListener Listener;

    // Khoi tao doi tuong
    public frmMenu(SDK168 lsdk, Displayable displayable) {
        // Khoi tao doi tuong cha
        super("", List.IMPLICIT);

        // Khoi tao cac doi tuong Command
        cmdBack = new Command(mkSystem.Language.Current[99], Command.BACK, 1);
        // These Yes/No commands are only attached to the confirmation box, and the nested listener
        // compares commands by identity, so the same instances created here must be the ones added
        // to it.
        cmdYes = new Command(mkSystem.Language.Current[100], Command.OK, 1);
        // Both Back and No use the BACK type, with priorities 1 and 2; they never share a screen,
        // since Back is on the menu and No is on the confirmation box.
        cmdNo = new Command(mkSystem.Language.Current[101], Command.BACK, 2);

        // Khoi tao doi tuong lang nghe
        Listener = new CommandListener() {
            // Handles two kinds of command: the Back command, and List.SELECT_COMMAND, which an
            // IMPLICIT list fires when a row is chosen. The two checks are separate ifs, but a
            // command can match at most one of them.
            public void commandAction(Command command, Displayable displayable) {
                // Nhan lenh quay ve
                if (command == cmdBack) {
                    // Xac nhan dong ung dung
                    Msgbox msgbox = new Msgbox(
                            "", mkSystem.Language.Current[98], "CONFIRMATION");
                    // A fresh Msgbox is built on every Back press, and the shared cmdYes/cmdNo
                    // instances are added to it each time.
                    msgbox.addCommand(cmdYes);
                    msgbox.addCommand(cmdNo);

                    // Doi tuong lang nghe
                    msgbox.setCommandListener(new CommandListener() {
                        // Yes ends the application through mkSystem.DestroyApp, and No returns to
                        // this menu, not to the screen that created it. Any other command on the
                        // box is ignored.
                        public void commandAction(Command command, Displayable displayable) {
                            // Dong ung dung
                            if (command == cmdYes) {
                                mkSystem.DestroyApp(Sys);
                            // Quay ve
                            } else if (command == cmdNo) {
                                // CurrentPage is this menu, so declining the confirmation simply
                                // shows the menu again.
                                mkSystem.Dpy(Sys, CurrentPage);
                            }
                        }
                    });

                    // Hien thi man hinh xac nhan
                    mkSystem.Dpy(Sys, msgbox, CurrentPage);
                }

                // Nhan lenh chon
                if (command == List.SELECT_COMMAND) {
                    // Chua noi dung lenh chon
                    String SelectionName = "";

                    // Chua noi dung lenh chon
                    SelectionName = getString(getSelectedIndex());

                    // Chua kieu lenh chon
                    String SelectionType = "";

                    // Xac dinh kieu lenh chon
                    if (SelectionName.indexOf("(") != -1) {
                        // Buy rows are written as label, space, "(", currency, ")", so cutting one
                        // character before "(" drops the space. For example, in "L (C)" the "(" is
                        // at index 2, so substring(0, 1) yields "L". Rows without "(" leave
                        // SelectionType empty, so they fall through to the exact-text comparisons
                        // below. Target is then the text between the first "(" and the first ")".
                        SelectionType = SelectionName.substring(0, SelectionName.indexOf("(")-1);
                    }

                    // Xac dinh lenh chon dua tren kieu lenh chon
                    if (SelectionType.equals(mkSystem.Language.Current[130])) {
                        // Chua loai doi tuong lenh chon
                        String Target = SelectionName.substring(
                                SelectionName.indexOf("(") + 1, SelectionName.indexOf(")"));

                        // Neu la PL hoac SP
                        if (mkSystem.User.mLevel.equals("PL") || mkSystem.User.mLevel.equals("SP")) {
                            // Neu tap thanh vien khong rong
                            if (!mkSystem.DownlineColl.IsEmpty()) {
                                // Hien thi thanh cac user
                                ShowMemberList("", Target);

                            // Neu tap thanh vien rong
                            } else {
                                // Neu kieu nhap la BasicT
                                if (mkBet.GetBetForm().equals("0")) {
                                    // Chuyen ve man hinh dat cuoc BasicT
                                    new mkTable(Sys, CurrentPage,
                                            mkSystem.Language.Current[130] + " (" + Target + ")",
                                            mkSystem.User.mLoginId, Target);

                                // Neu kieu nhap la ExtendT
                                } else if (mkBet.GetBetForm().equals("1")) {
                                    // Chuyen ve man hinh dat cuoc ExtendT
                                    new mkTableEx(Sys, CurrentPage,
                                            mkSystem.Language.Current[130] + " (" + Target + ")",
                                            mkSystem.User.mLoginId, Target, mkSystem.Setting.GetBetFormat());

                                // Neu kieu nhap la Form
                                } else if (mkBet.GetBetForm().equals("2")) {
                                    // Chuyen ve man hinh dat cuoc
                                    new frmBet(Sys, CurrentPage,
                                            mkSystem.Language.Current[130] + " (" + Target + ")",
                                            mkSystem.User.mLoginId, Target, mkSystem.Setting.GetBetFormat());
                                }
                            }

                        // Neu la cap khac
                        } else {
                            // Hien thi thanh cac user
                            ShowMemberList("", Target);
                        }
                    } else if (SelectionName.equals(mkSystem.Language.Current[13])) {
                        // Neu la PL hoac SP
                        if (mkSystem.User.mLevel.equals("PL") || mkSystem.User.mLevel.equals("SP")) {
                            // Neu tap thanh vien khong rong
                            if (!mkSystem.DownlineColl.IsEmpty()) {
                                // Hien thi thanh cac user
                                ShowMemberList("", frmUserList.MODE.REPRINT);

                            // Neu tap thanh vien rong
                            } else {
                                // Chuyen den giao dien xem phieu cuoc
                                frmReprint reprint = new frmReprint(Sys, CurrentPage);
                                // The bet format from the settings is assigned to the reprint
                                // screen after that screen has been constructed.
                                reprint.mBetFormat = mkSystem.Setting.GetBetFormat();
                            }

                        // Neu la cap khac
                        } else {
                            // Hien thi thanh cac user
                            ShowMemberList("", frmUserList.MODE.REPRINT);
                        }
                    } else if (SelectionName.equals(mkSystem.Language.Current[14])) {
                        // Neu la PL hoac SP
                        if (mkSystem.User.mLevel.equals("PL") || mkSystem.User.mLevel.equals("SP")) {
                            // Neu tap thanh vien khong rong
                            if (!mkSystem.DownlineColl.IsEmpty()) {
                                // Hien thi thanh cac user
                                ShowMemberList("", frmUserList.MODE.VOID);

                            // Neu tap thanh vien rong
                            } else {
                                // Chuyen den frmVoid
                                new frmVoid(Sys, CurrentPage);
                            }

                        // Neu la cap khac
                        } else {
                            // Hien thi thanh cac user
                            ShowMemberList("", frmUserList.MODE.VOID);
                        }
                    } else if (SelectionName.equals(mkSystem.Language.Current[15])) {
                        // Neu la PL hoac SP
                        if (mkSystem.User.mLevel.equals("PL") || mkSystem.User.mLevel.equals("SP")) {
                            // Neu tap thanh vien khong rong
                            if (!mkSystem.DownlineColl.IsEmpty()) {
                                // Hien thi thanh cac user
                                ShowMemberList(mkSystem.User.mLoginId, frmUserList.MODE.BET_HISTORY);

                            // Neu tap thanh vien rong
                            } else {
                                // Chuyen den frmBetHistory
                                new frmBetHistory(Sys, CurrentPage);
                            }

                        // Neu la cap khac
                        } else {
                            // Hien thi thanh cac user
                            ShowMemberList(mkSystem.User.mLoginId, frmUserList.MODE.BET_HISTORY);
                        }
                    } else if (SelectionName.equals(mkSystem.Language.Current[18])) {
                        // The results screen opens directly for every user level, with no downline
                        // check.
                        new frmResult(Sys, CurrentPage);
                    } else if (SelectionName.equals(mkSystem.Language.Current[17])) {
                        // Neu la PL hoac SP
                        if (mkSystem.User.mLevel.equals("PL") || mkSystem.User.mLevel.equals("SP")) {
                            // Neu tap thanh vien khong rong
                            if (!mkSystem.DownlineColl.IsEmpty()) {
                                // Hien thi thanh cac user
                                ShowMemberList(mkSystem.User.mLoginId, frmUserList.MODE.STRIKE);

                            // Neu tap thanh vien rong
                            } else {
                                // Chuyen den frmStrike
                                new frmStrike(Sys, CurrentPage);
                            }

                        // Neu la cap khac
                        } else {
                            // Hien thi thanh cac user
                            ShowMemberList(mkSystem.User.mLoginId, frmUserList.MODE.STRIKE);
                        }
                    } else if (SelectionName.equals(mkSystem.Language.Current[16])) {
                        // The report screen, like results, skips the level and downline checks.
                        new frmReport(Sys, CurrentPage);
                    } else if (SelectionName.equals(mkSystem.Language.Current[19])) {
                        // Neu la PL hoac SP
                        if (mkSystem.User.mLevel.equals("PL") || mkSystem.User.mLevel.equals("SP")) {
                            // Neu tap thanh vien khong rong
                            if (!mkSystem.DownlineColl.IsEmpty()) {
                                // Hien thi thanh cac user
                                ShowMemberList(mkSystem.User.mLoginId, frmUserList.MODE.STATISTIC);

                            // Neu tap thanh vien rong
                            } else {
                                // Chuyen den frmStatisticList
                                frmStatisticList statisticList = new frmStatisticList(Sys, CurrentPage);
                                statisticList.mId = mkSystem.User.mLoginId;
                            }

                        // Neu la cap khac
                        } else {
                            // Hien thi thanh cac user
                            ShowMemberList(mkSystem.User.mLoginId, frmUserList.MODE.STATISTIC);
                        }
                    } else if (SelectionName.equals(mkSystem.Language.Current[21])) {
                        // The other-settings menu also opens for any level and receives this menu
                        // as its return screen.
                        new frmOtherMenu(Sys, CurrentPage);
                    } else if (SelectionName.equals(mkSystem.Language.Current[20])) {
                        // The loading indicator is started here, on the event thread, before the
                        // request begins; ShowProfile stops it once a reply or failure string
                        // arrives.
                        Loading.Start(Sys, CurrentPage);

                        // The network request runs on its own thread so commandAction returns at
                        // once; blocking inside a MIDP event callback would freeze the UI while
                        // the request runs.
                        Thread proc = new Thread(){
                            // The thread body only calls ShowProfile, which reads CurrentPage and
                            // Sys from the enclosing menu.
                            public void run(){
                                // ShowProfile opens all of its result screens itself, and nothing
                                // is returned to this thread.
                                ShowProfile();
                            }
                        };
                        // The thread is not kept or joined. A second selection while a request is
                        // still pending would start another independent request.
                        proc.start();
                    }
                }

            }
        };

        // Khoi tao cac thiet lap ma khong can kiem tra loai
        setTitle(mkSystem.Language.Current[37]);

        // Tham chieu
        Sys = lsdk;
        // The calling screen is kept here, but Back and every child screen return to CurrentPage
        // instead.
        PreScreen = displayable;
        // The listener object was created before this assignment, but it only reads CurrentPage
        // and Sys when an event fires, which can only happen after setCommandListener below. By
        // then both fields are set.
        CurrentPage = this;

        // Tao dong noi dung
        CreateBuyItem();

        // Tao noi dung
        append(mkSystem.Language.Current[13], mkImage.Create("/images/full_page.png"));
        // The fixed rows come after the buy rows, so their indexes shift with the number of
        // currencies. Selection is matched by text, not index, so the order only affects what the
        // user sees.
        append(mkSystem.Language.Current[14], mkImage.Create("/images/reprint.png"));
        append(mkSystem.Language.Current[15], mkImage.Create("/images/full_page.png"));
        append(mkSystem.Language.Current[18], mkImage.Create("/images/prize_winner.png"));
        append(mkSystem.Language.Current[17], mkImage.Create("/images/star.png"));
        append(mkSystem.Language.Current[16], mkImage.Create("/images/report.png"));
        append(mkSystem.Language.Current[19], mkImage.Create("/images/report.png"));
        append(mkSystem.Language.Current[20], mkImage.Create("/images/star.png"));
        append(mkSystem.Language.Current[21], mkImage.Create("/images/config.png"));

        // Tao dong chuyen dong
        Marquee = new Ticker(mkSystem.News);
        // The ticker takes the text of mkSystem.News once, at construction time. Later changes to
        // that field do not reach this ticker unless its text is set again.
        setTicker(Marquee);

        // Gan cac doi tuong Command
        addCommand(cmdBack);

        // Gan cac doi tuong lang nghe
        setCommandListener(Listener);

        // Hien thi giao dien
        mkSystem.Dpy(Sys, this);
    }

    // Tao dong mua the
    private void CreateBuyItem() {
        // One row is added per Currency entry, but only while ShowBuy equals "1". With any other
        // ShowBuy value, or an empty Currency array, no buy rows are added. With Currency {A, B},
        // two rows are added: "L (A)" and "L (B)".
        for (int i = 0; i < mkSystem.Setting.Currency.length; i++) {
            // Neu cau hinh cho phep hien thi nut mua
            if (mkSystem.Setting.ShowBuy.equals("1")) {
                // This label-space-parenthesis format is exactly what the select handler parses
                // back into SelectionType and Target, so both places must change together.
                this.append(mkSystem.Language.Current[130] + " (" + mkSystem.Setting.Currency[i] + ")",
                        mkImage.Create("/images/buy.png"));
            }
        }
    }

    // Hien thi danh sach thanh vien
    private void ShowMemberList(String Currency) {
        // An empty Action is passed, so the two-argument overload inserts no header row in the
        // member list.
        ShowMemberList("", Currency);
    }
    // Hien thi danh sach thanh vien
    private void ShowMemberList(int Mode) {
        // This overload also passes an empty Action and keeps the integer action code for
        // frmUserList.
        ShowMemberList("", Mode);
    }

    // Lam tuong tu ShowMemberList(String) voi tham so
    private void ShowMemberList(String Action, int Mode) {
        // Tao doi tuong
        frmUserList user = new frmUserList(Sys, CurrentPage, Mode);

        // Nap tap thanh vien
        user.Load(mkSystem.DownlineColl);

        // Neu co noi dung dong dau
        if (!"".equals(Action)) {
            // Them dong dau
            user.insert(0, Action, null);
        }
    }

    // Lam tuong tu ShowMemberList(String) voi tham so
    private void ShowMemberList(String Action, String Currency) {
        // Tao doi tuong
        frmUserList user = new frmUserList(Sys, CurrentPage, Currency);

        // Nap tap thanh vien
        user.Load(mkSystem.DownlineColl);

        // Neu co noi dung dong dau
        if (!"".equals(Action)) {
            // Them dong dau
            user.insert(0, Action, null);
        }
    }

    // Xem thong tin tai khoan
    final void ShowProfile() {
        // Tham so nhan duoc
        String
                Result = "",
                RetCode = "",
                RetMsg = "";
        // Duong dan
        String urlRequest = "accountStatistics.jsp?";
        // Doi tuong noi dung
        frmContent content = null;

        // Lay ve noi dung
        Result = new mkWeb().Parse(urlRequest, mkSystem.GetCommonQueryValues());

        // Dung bieu tuong dang xu ly
        Loading.Stop();

        // Neu phan hoi khong phai la SER_01
        if (!Result.equals("SER_01")) {
            // Tach chuoi
            String[] rets = mkCommon.Split(Result, ";");
            // Gan return code
            if (rets.length > 0) {
                // The reply is split on ";" as code;message;content. If the reply is empty,
                // RetCode stays "" and falls through to the generic error branch. For example,
                // "1;x;BODY" gives code "1" and content "BODY".
                RetCode = rets[0];
            }

            // Neu that bai
            if (RetCode.equals("0")) {
                // Gan return message
                if (rets.length > 1) {
                    // When the code is "0", the second field is shown as the error text. If it is
                    // missing, the error box opens with an empty message.
                    RetMsg = rets[1];
                }

                // Tao thong bao loi
                Msgbox msgbox = new Msgbox(mkSystem.Language.Current[8], RetMsg, "ERROR");
                // Hien thi thong bao
                mkSystem.Dpy(Sys, msgbox, CurrentPage);
                // Giai phong bo nho
                msgbox = null;
            // Neu thanh cong
            } else if (RetCode.equals("1")) {
                // Gan noi dung noi dung
                if (rets.length > 2) {
                    // When the code is "1", the third field is loaded into a frmContent titled
                    // with Language.Current[20]. A two-field reply such as "1;x" loads empty
                    // content.
                    RetMsg = rets[2];
                }

                // Tao va hien thi thong tin
                content = new  frmContent(Sys, CurrentPage, mkSystem.Language.Current[20], frmContent.MODE.NORMAL);
                // Tai noi dung
                content.Load(RetMsg);
            // Cac loi khac
            } else {
                // Tao thong bao loi
                Msgbox msgbox = new Msgbox(mkSystem.Language.Current[8], mkSystem.Language.Current[105], "ERROR");
                // Hien thi thong bao
                mkSystem.Dpy(Sys, msgbox, this);
                // Giai phong bo nho
                msgbox = null;
            }
        // Neu phan hoi la SER_01
        } else {
            // Thong bao loi server timeout
            mkSystem.ServerTimeout(Sys, CurrentPage);
        }
    }
};
