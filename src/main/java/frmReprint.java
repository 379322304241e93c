/*
 * Collects a draw date, a date type, a page number and a bet number, queries the server for
 * matching receipts and opens them in a reprint receipt screen. cmdSend shows the loading screen
 * and calls Send on a worker thread. Send splits the reply on ';', builds an mkResit.Collection
 * from the page text and copies the first receipt's order id, currency, bet string and status into
 * a new frmReceipt. Another screen can fill mId first to reprint for a different id; the receipt
 * then returns to PreScreen instead of this form.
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

public class frmReprint extends Form {
	SDK168 Sys;
	Displayable PreScreen;
	Displayable CurrentPage;
	
	/**
	 * Empty unless another screen sets it. When it has text, that text replaces
	 * mkSystem.User.mLoginId in the query, and the receipt screen goes back to PreScreen.
	 */
	public StringItem mId=new StringItem("","");
	/**
	 * The selected index of these two labels, 0 or 1, is what gets sent as dateType.
	 */
	private String[] mDateType ={mkSystem.Language.Current[88],mkSystem.Language.Current[80]};
	DateField mToday;
	ChoiceGroup mCgDateType;
	public TextField mPageNo;
	TextField mBetNum;
	/**
	 * Not set in this form; whatever another screen puts here is handed to the receipt screen
	 * unchanged.
	 */
	public String mBetFormat = "";
	
	Command cmdBack;
	Command cmdSend;
	public CommandListener Listener;

	public frmReprint(SDK168 Sys,Displayable PreScreen){
		super("");
		mToday = new DateField("",DateField.DATE);
		mCgDateType=new ChoiceGroup("",ChoiceGroup.EXCLUSIVE,mDateType,null);	
		mPageNo=new TextField(mkSystem.Language.Current[85]+":","",25,TextField.PHONENUMBER);
		mBetNum=new TextField(mkSystem.Language.Current[86]+":","",25,TextField.NUMERIC);
		cmdBack=new Command(mkSystem.Language.Current[5],Command.CANCEL,1);
		cmdSend=new Command(mkSystem.Language.Current[79],Command.OK,1);	
		Listener = new CommandListener() {
			public void commandAction(Command c,Displayable d) {
				if(c==cmdBack) {
					mkSystem.Dpy(frmReprint.this.Sys, frmReprint.this.PreScreen);
					CurrentPage=null;
				}
				else if(c==cmdSend){
					Loading.Start(frmReprint.this.Sys,CurrentPage);
					new Thread(){
				    	public void run(){
				    		// Currency is always sent empty from this form.
				    		String currency = "";
				    		String Id = mkSystem.User.mLoginId;
				    		if(!"".equals(mId.getText())){
				    			Id = mId.getText();
				    		}
							Send(currency,Id,mkDate.GetCommonDateFormat(mToday.getDate()),mPageNo.getString(),mBetNum.getString(),Integer.toString(mCgDateType.getSelectedIndex()));
				    	}
				    }.start();
				}
			}
		};
		
		this.Sys=Sys;
		this.PreScreen=PreScreen;
		this.CurrentPage=this;
		
		this.setTitle(mkSystem.Language.Current[13]);
		
		this.append(mId);
	
		Date mDate = mkDate.Parse2(mkSystem.DrawDate);
		mToday.setDate(mDate);
		this.append(mToday);
		this.append(mCgDateType);
		this.append(mPageNo);
		this.append(mBetNum);
		this.addCommand(cmdBack);
		this.addCommand(cmdSend);
		
		this.setCommandListener(Listener);
		// The field starts empty, so this fills it with mkSystem.LastPage alone, e.g. LastPage 12
		// gives "12".
		mPageNo.insert(Integer.toString(mkSystem.LastPage), mPageNo.size());
		mkSystem.Dpy(Sys,this);
		// Called after Dpy, so the focus lands on the page-number field of the form that is now
		// shown.
		Display.getDisplay(Sys).setCurrentItem(mPageNo);

	}
	
	final void Send(String currency,String id,String drawDate,String pageNo,String number,String dateType){
		mkWeb r=new mkWeb();
				
		String oRecv="";
		String oContent="";
		String [] oAllContent;
	
		// Only id and pageNo go through mkUrlEncoder.Encode; the date, number and dateType are
		// joined into the query as they are.
		oRecv = r.Parse("findIP2.jsp?currency="+currency+"&id="+mkUrlEncoder.Encode(id)+"&drawDate="+drawDate+"&pageNo="+mkUrlEncoder.Encode(pageNo)+"&number="+number+"&dateType="+dateType, mkSystem.GetCommonQueryValue());
		r=null;
		Loading.Stop();

		if(!oRecv.equals("SER_01")){	
			oAllContent = mkCommon.Split(oRecv, ";");
			System.out.println("oContent "+oAllContent.length);
			// A three-field reply holds the status in field 0 and all receipt pages in field 2,
			// which LoadPages turns into the collection.
			if (oAllContent.length==3) {
				String recvFromString="";
				String recvContent="";
				if(oAllContent.length>0)recvFromString = oAllContent[0];
				if(oAllContent.length>2)recvContent = oAllContent[2];

				mkResit order = new mkResit(); 
				mkResit.Collection resitColl = order.new Collection();
				resitColl.LoadPages(recvContent);
				
				System.out.println("reprint "+recvFromString+" "+order.mOrderId);
				if (recvFromString.equals("1")) {
					// With no pages loaded, order stays the empty mkResit made above.
					if(resitColl.Count()>0){
						order = resitColl.get(0);
					}
					Displayable screen=CurrentPage;
					
					if(!"".equals(this.mId.getText())){
						screen = PreScreen;
					}
					frmReceipt frmRecv =new frmReceipt(Sys,screen,mkSystem.Language.Current[13],frmReceipt.MODE.REPRINT);
					frmRecv.mResitColl = resitColl;
					frmRecv.mPages = resitColl.GetContentArray();	
					frmRecv.mId = id;
					frmRecv.mCurrency = order.mCurrency;
					frmRecv.mDrawDate = drawDate;
					frmRecv.mOrderId = order.mOrderId;
					frmRecv.mBetString = order.mBetString;
					// Receipt status "3" sets mStatus to 1, and cmdVoid is removed below; any
					// other status sets 0.
					frmRecv.mStatus = order.mStatus.equals("3")?1:0;
					frmRecv.mBetFormat =mBetFormat;
					// More than one page in the collection marks the receipt as multi-page.
					if(resitColl.Count()>1){
						frmRecv.mIsMultiPage = true;
					}
					frmRecv.Load(order.mContent);
					if(order.mStatus.equals("3")){
						frmRecv.removeCommand(frmRecv.cmdVoid);
					}
					
					// When another id was used, the receipt already returns to PreScreen, so this
					// form's CurrentPage is cleared.
					if(!"".equals(this.mId.getText())){
						CurrentPage = null;
					}
				}
		
			}			
			else if(oAllContent.length==2){
				oRecv = oAllContent[0];
				oContent = oAllContent[1];
				if(oRecv.equals("0")){//msg error
					Msgbox M=new Msgbox(mkSystem.Language.Current[8],oContent,"ERROR");
					mkSystem.Dpy(Sys, M,this);
					M=null;
				}
			}
			else{
				Msgbox M=new Msgbox(mkSystem.Language.Current[8],mkSystem.Language.Current[105],"ERROR");
				mkSystem.Dpy(Sys, M, this);
				M=null;
			}
		}
		else{
			mkSystem.ServerTimeout(Sys,CurrentPage);
		}
	}

}
