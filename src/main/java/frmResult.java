/*
 * Asks for a draw date and a numeric draw type, fetches the result for them from the server and
 * shows it in a content screen. The constructor builds the form, starts the date at
 * mkSystem.DrawDate and puts the focus on the draw-type field. cmdSend shows the loading screen
 * and calls Send on a worker thread, because Send waits for the reply. Send then stops the loading
 * screen and routes the reply by how many ';'-separated fields it has.
 */
import java.util.Date;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class frmResult extends Form {
	SDK168 Sys;
	Displayable PreScreen;
	Displayable CurrentPage;
	
	DateField mToday;
	TextField mDrawType;
	Command cmdBack;
	Command cmdSend;
	public CommandListener Listener;
	
	public frmResult(SDK168 Sys,Displayable PreScreen) {
		super("");
		mToday=new DateField(mkSystem.Language.Current[80]+":",DateField.DATE);
		// The numeric text is sent unchanged as drawType, so an empty field sends an empty value.
		mDrawType = new TextField(mkSystem.Language.Current[82]+":","",25,TextField.NUMERIC);
		cmdBack=new Command(mkSystem.Language.Current[5],Command.CANCEL,1);
		cmdSend=new Command(mkSystem.Language.Current[79],Command.OK,1);	
		Listener = new CommandListener() {
			public void commandAction(Command c,Displayable d) {	
				if(c==cmdBack) {
					mkSystem.Dpy(frmResult.this.Sys, frmResult.this.PreScreen);
					CurrentPage=null;
				}
				else if(c==cmdSend){
					Loading.Start(frmResult.this.Sys,CurrentPage);
					new Thread(){
				    	public void run(){
				    		Send(mkDate.GetCommonDateFormat(mToday.getDate()),mDrawType.getString());
				    	}
				    }.start();
				}
			}
		};
		
		this.Sys=Sys;
		this.PreScreen=PreScreen;
		this.CurrentPage=this;
		
		this.setTitle(mkSystem.Language.Current[18]);
		
		Date mDate = mkDate.Parse2(mkSystem.DrawDate);
		mToday.setDate(mDate);
		this.append(mToday);
		this.append(mDrawType);
		this.addCommand(cmdBack);
		this.addCommand(cmdSend);
		
		this.setCommandListener(Listener);
		
		mkSystem.Dpy(Sys,this);
		// Called after Dpy so the focus moves to the draw-type field of the form that is now
		// shown.
		Display.getDisplay(Sys).setCurrentItem(mDrawType);
	}
	
	final void Send(String drawDate,String drawType){
		mkWeb r=new mkWeb();
				
		String oRecv="",oContent="";
		String [] oAllContent;
	
		oRecv = r.Parse("resultIP.jsp?drawDate="+drawDate+"&drawType="+drawType, mkSystem.GetCommonQueryValue());
		r=null;
		Loading.Stop();
			
		if(!oRecv.equals("SER_01")){
			oAllContent = mkCommon.Split(oRecv, ";");
			// Status is in field 0 and the result text in field 2; unlike the report form, a
			// leading newline is left in the text.
			if(oAllContent.length==3){
				oRecv				= oAllContent[0];
				oContent			= oAllContent[2];
				if (oRecv.equals("1")) {
					new frmContent(Sys,CurrentPage,mkSystem.Language.Current[18],frmContent.MODE.REVIEW).Load(oContent);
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
				// Any field count other than two or three shows the generic message.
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
