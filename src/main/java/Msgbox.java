/*
 * Builds an Alert from a title, a message and a type name, choosing the AlertType by exact string
 * match and then a modal or one-second timeout.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

public class Msgbox extends Alert {
	public Msgbox(){
		super("");
	}	
	public Msgbox(String title, String text, String type){
		super("");
		Initiate(title,text,type,true);
	}
	public Msgbox(String title, String text, String type,boolean Waiting){
		super("");
		Initiate(title,text,type,Waiting);
	}
	private void Initiate(String title, String text, String type,boolean Waiting){
	    setTitle(title);
	    setString(text);
	    // Matching is case-sensitive. An unknown name leaves the type unchanged, and a null type
	    // throws NullPointerException.
	    if (type.equals("INFO")){
	    	setType(AlertType.INFO);
	    }
	    if (type.equals("ERROR")){
	    	setType(AlertType.ERROR);
	    }
		if (type.equals("WARNING")){
			setType(AlertType.WARNING);
		}		
		if (type.equals("ALARM")){
			setType(AlertType.ALARM);
		}
		if (type.equals("CONFIRMATION")){
			setType(AlertType.CONFIRMATION);
		}
		// A waiting alert stays until dismissed; otherwise it closes after 1000 ms.
		if (Waiting){
			setTimeout(Alert.FOREVER);}
		else{
			setTimeout(1000);}
	}
}
