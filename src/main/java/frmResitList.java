/*
 * Shows a list of receipts and, when one is chosen, fetches it by order id and opens it in a
 * reprint receipt screen. The constructor only sets the title and displays the list. Load fills
 * the rows and attaches cmdBack and Listener. Selecting a row starts the loading screen and calls
 * Send on a worker thread, and Send turns a six-field reply into an frmReceipt. Sys, PreScreen,
 * CurrentPage and cmdBack come from frmUserList.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class frmResitList extends frmUserList{
	public String mId = "";
	mkResit.Collection mResitColl;
	
	public frmResitList(SDK168 Sys,Displayable PreScreen){
		super(Sys,PreScreen);
		setTitle(mkSystem.Language.Current[91] +"v1.1");
		mkSystem.Dpy(Sys, this);
	}
	/**
	 * Call this after the constructor, because commands and the listener are only attached here.
	 * Rows are appended in collection order, so a row index is also the collection index.
	 */
	public void Load(mkResit.Collection ResitColl){
		mResitColl = ResitColl;
		for (int i=0;i<mResitColl.Count();i++){
			append(mResitColl.get(i).mContent,null);
		}
		addCommand(cmdBack);
		setCommandListener(Listener);
	}
	
	public CommandListener Listener=new CommandListener(){
		public void commandAction(Command c,Displayable d){
			if (c == cmdBack){
				mkSystem.Dpy(Sys, PreScreen);
				CurrentPage=null;
			}
			else if(c==List.SELECT_COMMAND){
				// The order id is read on the event thread and captured as final so the worker
				// thread sees the selected row.
				final String orderId = mResitColl.get(getSelectedIndex()).mOrderId;
				Loading.Start(Sys,CurrentPage);
				new Thread(){
					public void run(){ 
						Send(orderId);
					}
				}.start();
			}
		} 
	};
	
	public void Send(String orderId){
		mkWeb W=new mkWeb();
		String oRecv="";
		
		oRecv = W.Parse("resitIP1.jsp?order_id="+orderId,mkSystem.GetCommonQueryValue());
		W=null;
		Loading.Stop();
		String [] oAllContent;
		String recv_from_string="";
		String orderIdResult = "";
		String content = "";
		String subString = "";
		String status = "";
		String currency = "";
		
		if(!oRecv.equals("SER_01")){	
			oAllContent = mkCommon.Split(oRecv, ";");
			System.out.println("resitIP1 "+oAllContent.length);
			// The six fields are status, order id, receipt content, bet sub string, receipt status
			// and currency; once the count is six, every length check below holds.
			if (oAllContent.length==6) {
			
				//status
				if(oAllContent.length>0)recv_from_string = oAllContent[0];
				//order id
				if(oAllContent.length>1)orderIdResult = oAllContent[1];
				//Content
				if(oAllContent.length>2)content = oAllContent[2];
				//Sub string
				if(oAllContent.length>3)subString = oAllContent[3];
				//status from resit
				if(oAllContent.length>4)status = oAllContent[4];
				//currency
				if(oAllContent.length>5)currency = oAllContent[5];
				if (recv_from_string.equals("1")) {
					frmReceipt frmRecv =new frmReceipt(Sys,CurrentPage,mkSystem.Language.Current[13],frmReceipt.MODE.REPRINT);
					// Load runs before the order details are set here, which is the reverse of the
					// order frmReprint uses.
					frmRecv.Load(content);
					frmRecv.mCurrency = currency;
					frmRecv.mOrderId = orderIdResult;
					frmRecv.mBetString = subString;
					// Passes on the id this list was opened for; it stays "" unless a caller sets
					// mId.
					frmRecv.mId = mId;
					// Receipt status "3" gives mStatus 1 and removes cmdVoid.
					frmRecv.mStatus = status.equals("3")?1:0;
					if(status.equals("3")){
						frmRecv.removeCommand(frmRecv.cmdVoid);
					}
				}

			}
			else if(oAllContent.length==2){
				recv_from_string = oAllContent[0];
				content = oAllContent[1];
				if(recv_from_string.equals("0")){//msg error
					Msgbox M=new Msgbox(mkSystem.Language.Current[8],content,"ERROR");
					mkSystem.Dpy(Sys, M,this);
					M=null;
				}
			}
			else{
				// Any field count other than two or six shows the generic message.
				Msgbox M=new Msgbox(mkSystem.Language.Current[8],mkSystem.Language.Current[105],"ERROR");
				mkSystem.Dpy(Sys, M,this);
				M=null;
			}
			
		}else{
			mkSystem.ServerTimeout(Sys, CurrentPage);
		}
	}
	
}
