/*
 * Lets the user pick a start date, an end date and a currency, then asks the server for a report
 * and shows it. The constructor builds and displays the form. cmdSend starts the loading screen
 * and a thread that runs Send; Send sends the query, stops the loading screen and routes the reply
 * to a content screen, an error box or the timeout handler. CurrentPage stays this form while it
 * is open, and cmdBack clears it.
 */
import java.util.Date;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class frmReport extends Form {
	SDK168 Sys;
	Displayable PreScreen;
	Displayable CurrentPage;

	DateField mSDate;
	DateField mEDate;
	public ChoiceGroup mCurrency;
	Command cmdBack;
	Command cmdSend;
	public CommandListener Listener;

	public frmReport(SDK168 Sys,Displayable PreScreen) {
		super("");
		mSDate=new DateField(mkSystem.Language.Current[83]+":",DateField.DATE);
		mEDate=new DateField(mkSystem.Language.Current[84]+":",DateField.DATE);
		mCurrency = new ChoiceGroup("",ChoiceGroup.POPUP,mkSystem.Setting.Currency,null);
		cmdBack=new Command(mkSystem.Language.Current[5],Command.CANCEL,1);
		cmdSend=new Command(mkSystem.Language.Current[79],Command.OK,1);	
		
		Listener = new CommandListener() {
			public void commandAction(Command c,Displayable d) {
				if(c==cmdBack) {
					mkSystem.Dpy(frmReport.this.Sys, frmReport.this.PreScreen);
					CurrentPage=null;
				}
				else if(c==cmdSend){
					Loading.Start(frmReport.this.Sys,CurrentPage);
					// Send waits for the server reply before it returns, so it runs on a new
					// thread instead of inside commandAction.
					new Thread(){
				    	public void run(){
				    		String currency ="";
							// The entry made from Language.Current[81] is sent as an empty
							// currency string; any other entry is sent as its text.
							if(!mCurrency.getString(mCurrency.getSelectedIndex()).equals(mkSystem.Language.Current[81])) {
								currency = mCurrency.getString(mCurrency.getSelectedIndex());
							}
							
				    		Send(currency,mkDate.GetCommonDateFormat(mSDate.getDate()), mkDate.GetCommonDateFormat(mEDate.getDate()));
				    	}
				    }.start();
				}
			}
		};
			
		this.Sys=Sys;
		this.PreScreen=PreScreen;
		this.CurrentPage=this;
		
		this.setTitle(mkSystem.Language.Current[16]);
		
		// Both dates start at mkSystem.DrawDate, so an unchanged form asks for a single day.
		Date mDate = mkDate.Parse2(mkSystem.DrawDate);
		mSDate.setDate(mDate);
		mEDate.setDate(mDate);
		
		this.append(mSDate);
		this.append(mEDate);
		// The extra entry goes in at index 0 only when more than one currency is configured, so
		// with one currency the popup holds just that currency.
		if(mkSystem.Setting.Currency.length>1) {
			mCurrency.insert(0, mkSystem.Language.Current[81], null);
		}
		this.append(mCurrency);
		this.addCommand(cmdBack);
		this.addCommand(cmdSend);
		
		this.setCommandListener(Listener);
		// Index 0 is the inserted entry when there are several currencies, and the only currency
		// otherwise.
		mCurrency.setSelectedIndex(0, true);
		mkSystem.Dpy(Sys,this);

	}	
	
	final void Send(String currency,String startDate,String endDate){
		mkWeb r=new mkWeb();
				
		String oRecv="",oContent="";
		String [] oAllContent;
	
		oRecv = r.Parse("reportIP.jsp?startDate="+startDate+"&endDate="+endDate+"&currency="+currency, mkSystem.GetCommonQueryValue());
		r=null;
		Loading.Stop();
			
		// The reply is split on ';' and handled by field count: three fields with status "1" open
		// a content screen, two fields with status "0" show field 1 as an error, and any other
		// count shows the generic message.
		if(!oRecv.equals("SER_01")){
			oAllContent = mkCommon.Split(oRecv, ";");
			if(oAllContent.length==3){
				oRecv				= oAllContent[0];
				oContent			= oAllContent[2];
				// Only a newline in the first position is dropped, e.g. "\nTotal" becomes "Total".
				if(oContent.indexOf("\n")==0){
					oContent				= oContent.substring(1, oContent.length());
				}
				if (oRecv.equals("1")) {
					new frmContent(Sys,CurrentPage,mkSystem.Language.Current[16],frmContent.MODE.REVIEW).Load(oContent);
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
				mkSystem.Dpy(Sys, M,this);
				M=null;
			}
			
		}
		else{
			mkSystem.ServerTimeout(Sys, CurrentPage);
		}
	}
}
