import java.util.Vector;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class mkSms implements Runnable {
	
	private SDK168 Sys;
	private String mPhone;
	private String mText;
	
	public mkSms(SDK168 Sys,String Phone,String Text){
		this.Sys = Sys;
		this.mPhone = Phone;
		this.mText = Text;
	}
	
	public void Send(){
		StringBuffer theBuffer = new StringBuffer();
		Vector thePieces = new Vector();
		String theText = this.mText;
		
		for(int i=0; i<theText.length(); ++i) {
			theBuffer.append(theText.charAt(i));
			// Appending the 451st character overflows the buffer, so that character is removed and
			// begins the next piece. For example, 1000 characters become pieces of 450, 450 and
			// 100.
			if(theBuffer.length() > 450) {
				theBuffer.deleteCharAt(theBuffer.length()-1);
				thePieces.addElement(theBuffer.toString());
				theBuffer.setLength(0);
				theBuffer.append(theText.charAt(i));
			}
		}
  
  		if(theBuffer.length() > 0) {
    			thePieces.addElement(theBuffer.toString());
 	 	}
          
          for(int i=0;i<thePieces.size();i++){
        		new mkSms(Sys,mPhone,thePieces.elementAt(i).toString()).Start();
          }
      
          theBuffer =null;
          thePieces = null;
	}
	
	public void Start(){
		run();
	}

	public void run() {
		boolean ok = true;
		MessageConnection smsconn = null;
		try {    
			String addr = "sms://"+mPhone;

			smsconn = (MessageConnection)Connector.open(addr);
			TextMessage txtmessage = (TextMessage)smsconn.newMessage(MessageConnection.TEXT_MESSAGE);

			txtmessage.setPayloadText(mText);
			smsconn.send(txtmessage);
		} 
		catch (IllegalArgumentException e) { 
			ok= false;
		}catch (Exception e) {
			ok= false;
		} 
		finally {
			try {
				if (smsconn != null)
					smsconn.close();
			} catch (Exception e) {
			}
		}
		if (!ok) {
			Msgbox msg = new Msgbox(mkSystem.Language.Current[8], mkSystem.Language.Current[105], "ERROR");
			mkSystem.Dpy(Sys, msg);
			msg = null;
		}
	} 
	
}
