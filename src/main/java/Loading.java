/*
 * Shared loading state read by LoadScreen. Status 1 keeps its timer repainting, and Stop or Clear
 * reset it to 0.
 */
import javax.microedition.lcdui.Displayable;

public class Loading {
	public static String  Percentage="";
	public static int     Status=0;
	public static LoadScreen     SysScreen=null;
	
	public static void Start(SDK168 app,Displayable frm){
		Status=1;
		SysScreen = new LoadScreen(app,frm);
	}

	public static void Stop(){
		 Clear();
		 SysScreen=null;
	}
    public static void Clear(){
		 Percentage="";
		 Status=0;
	}

}
