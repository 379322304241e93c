/*
 * A form with one remark text field. Back returns to the previous screen. OK returns to it and
 * passes the remark to BetProcess when that screen is an mkTable or mkTableEx. The form shows
 * itself as soon as it is built.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class frmRemarkEntry extends Form 
{	
	private SDK168 Sys = null;
	private Displayable CurrentPage = null;
	private Displayable PreScreen = null;
	
	private TextField tfRemark;
	
	//点击Cell
	public mkTableCell mCell;
	
	public int mRowIdx;
	
	public TextBox mPhone;
	
	private Command cmdBack = new Command(mkSystem.Language.Current[5], Command.CANCEL, 1);
	private Command cmdOk = new Command(mkSystem.Language.Current[46], Command.ITEM, 1);
	
	public frmRemarkEntry(SDK168 tSys, Displayable tPreScr)
	{
		super("");
		
		// Up to 50 characters of any kind.
		tfRemark = new TextField(mkSystem.Language.Current[139] + ":", "", 50, TextField.ANY);
		
		mCell = null;		
		mRowIdx = -1;
		
		mPhone = null;
		
		Sys = tSys;
		PreScreen = tPreScr;
		CurrentPage = this;
		
		setTitle("");
		
		append(tfRemark);
		
		addCommand(cmdBack);
		addCommand(cmdOk);
		
		// Listener is a field initializer, so it is already set when the constructor body reaches
		// this line.
		setCommandListener(Listener);
		
		mkSystem.Dpy(tSys, this);
	}
	
	public CommandListener Listener = new CommandListener()
	{
		public void commandAction(Command c, Displayable d) 
		{
			if(c == cmdBack)
			{
				mkSystem.Dpy(Sys, PreScreen);
				
				CurrentPage = null;
			}
			else if(c == cmdOk)
			{
				if(PreScreen instanceof mkTable)
				{
					mkTable tTable = (mkTable)PreScreen;
					
					// The previous screen is shown first, then BetProcess gets the remark text.
					mkSystem.Dpy(Sys, PreScreen);
					
					tTable.BetProcess(tfRemark.getString());
				
					tTable = null;
				}
				else if(PreScreen instanceof mkTableEx)
				{
					mkTableEx tTable = (mkTableEx)PreScreen;
					
					mkSystem.Dpy(Sys, PreScreen);
					
					tTable.BetProcess(tfRemark.getString());
				
					tTable = null;
				}
				
				CurrentPage = null;
			}
		}
	};
	
}
