/*
 * Runs a bet-entry grid on a phone Canvas: each row holds a bet entry in a text column plus five
 * numeric amount columns, with column titles taken from the dash-separated bet format. Key presses
 * go through keyPressed, which either moves focus or hands digits to WriteKeyPressed;
 * WriteKeyPressed edits the focused cell through the shared CurrentText buffer and caret fields.
 * After every key, CalculateHeight re-lays out and re-wraps all cells and paint redraws the grid.
 * The Bet command shows a loading screen and starts mkTableExBetJob; BetProc sends the grid's bet
 * string to the server and opens a receipt or an error box. A Timer calls CheckTimeStamps every 50
 * ms while mStatus is 1, to end multi-tap cycling and blink the caret.
 */
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Editable bet table whose cells, focus indexes, colours and row/column counts come from the
 * inherited Table fields, and which handles its own soft commands.
 */
public class mkTableEx extends Table implements CommandListener{
	private SDK168 Sys;
	private Displayable PreScreen;
	/**
	 * Screen used as the owner for the loading screen and for the receipt's back target; it is set
	 * to this in the constructor and set to null by the Back command.
	 */
	private Displayable CurrentPage;
	String Currency;
	private Timer mTimer;
    private Task mTask;
    /**
     * 1 while the multi-tap timer should keep polling; when CheckTimeStamps or anything else sets
     * it to 0, the timer task cancels the timer on its next tick.
     */
    private int mStatus=0;
	/**
	 * False means the next typed or clear key first replaces the focused cell's text; it becomes
	 * true once editing has started and false again on any arrow key.
	 */
	private boolean EditMode = false;
	/**
	 * Scratch buffer that holds a copy of the cell text during one edit; every user resets it to
	 * length 0 afterwards, so it is empty between edits.
	 */
	private StringBuffer CurrentText = new StringBuffer();
	/**
	 * False while a repeat of the same key may still replace the last typed character instead of
	 * inserting a new one.
	 */
	private boolean GoToNextChar = true;
	private int LastPressedKey = Integer.MIN_VALUE;
	private int CurrentKeyStep = 0;
	private long LastKeyTimeStamp = 0;
	/**
	 * Milliseconds after the last key press before a repeat press inserts a new character again;
	 * CheckTimeStamps applies it.
	 */
	private long MaxKeyDelay = 500;
	private long LastCaretBlink = 0;
	private long CaretBlinkDelay = 500;
	private boolean CaretBlinkOn = true;
	String mHeader = "";
	private static final String[] mCurrency={"MYR","SGD","IND"};
	public boolean mIsRebuy=false;
	public Displayable mEntryScreen;
	private static final String[] mAutoStatus={	mkSystem.Language.Current[47],	mkSystem.Language.Current[95]};
	
	private String mBetFormat="";

	/**
	 * Characters produced by each key. Only KEY_NUM3_CHARS2 has two entries, so repeated presses
	 * cycle between '3' and 'D'; every other key yields one fixed character.
	 */
	private static final char[]
	               KEY_NUM1_CHARS={'1'},
	               KEY_NUM2_CHARS={'2'},
	               KEY_NUM3_CHARS={'3'},
	               KEY_NUM4_CHARS={'4'},
	               KEY_NUM5_CHARS={'5'},
	               KEY_NUM6_CHARS={'6'},
	               KEY_NUM7_CHARS={'7'},
	               KEY_NUM8_CHARS={'8'},
	               KEY_NUM9_CHARS={'9'},
	               KEY_NUM0_CHARS={'0'},
	               KEY_NUM3_CHARS2={'3','D'},
	               KEY_STAR_CHARS={'*'},
	               KEY_SHAR_CHARS={'#'};
	private static final int[]
	        Styles={ Font.STYLE_PLAIN,Font.STYLE_BOLD, Font.STYLE_ITALIC},
	        Sizes={Font.SIZE_SMALL, Font.SIZE_MEDIUM, Font.SIZE_LARGE},
	        Faces={Font.FACE_SYSTEM, Font.FACE_MONOSPACE, Font.FACE_PROPORTIONAL}
	        ;
	/**
	 * Only one of cmdAutoPrint and cmdAutoPrint2 is on screen at a time, chosen from the printer's
	 * auto status; cmdBack is created in the constructor.
	 */
	private Command
	        cmdCancel = new Command(mkSystem.Language.Current[94], Command.CANCEL,1),
	        cmdBack=null,
	        cmdBet=new Command(mkSystem.Language.Current[46],Command.ITEM,1),
		    cmdBetRemark=new Command(mkSystem.Language.Current[46]+" ("+mkSystem.Language.Current[139]+")",Command.ITEM,1),
	        cmdAutoPrint=new Command(mkSystem.Language.Current[47],Command.ITEM,3),
			cmdAutoPrint2=new Command(mkSystem.Language.Current[95],Command.ITEM,3),
		    cmdSave=new Command(mkSystem.Language.Current[52],Command.ITEM,4),
			cmdLoad=new Command(mkSystem.Language.Current[97],Command.ITEM,5),
			cmdClear=new Command(mkSystem.Language.Current[103],Command.ITEM,8),
			cmdSearch=new Command(mkSystem.Language.Current[102],Command.ITEM,9),
			cmdYes = new Command(mkSystem.Language.Current[100], Command.OK, 1),
			cmdNo = new Command(mkSystem.Language.Current[101], Command.CANCEL, 2);
	public mkTableEx()
	{
	}
	/**
	 * Stores the arguments before calling Initialize, because Initialize reads Currency and
	 * mBetFormat. Currency must not be null, since Initialize calls equals on it.
	 */
	public mkTableEx(SDK168 sys,Displayable pre,String title,String header,String currency,String betFormat)
	{
		Sys=sys;
		PreScreen=pre;
		CurrentPage=this;
		Title=title;
		mHeader=header;
		Currency=currency;
		mBetFormat=betFormat;
		// The Back command's label depends on whether the previous screen is the menu form.
		if(PreScreen instanceof frmMenu)
			cmdBack=new Command(mkSystem.Language.Current[104],Command.ITEM,2);
		else
			cmdBack=new Command(mkSystem.Language.Current[5],Command.ITEM,2);
		
		addCommand(cmdCancel);
		addCommand(cmdBack);
		addCommand(cmdBet);
		addCommand(cmdBetRemark);
		
		// Shows the auto-print command that matches the stored printer status; commandAction swaps
		// them later.
		if(mkCommon.ParseBool(mkPrinter.GetAutoStatus())){
			addCommand(cmdAutoPrint2);
		}
		else{
			addCommand(cmdAutoPrint);
		}
		
		addCommand(cmdSave);
		addCommand(cmdLoad);
		addCommand(cmdClear);
		addCommand(cmdSearch);
		setCommandListener(this);
		Initialize();
		repaint();
		mkSystem.Dpy(Sys,this);
	}
	/**
	 * Sets colours by currency, builds the cell grid with its row count from settings, derives
	 * column titles from the bet format, and then fills the starting rows and computes the layout.
	 */
	private void Initialize()
	{						 
		setTitle(Title);
		mFont = Font.getDefaultFont();
		FontColor = Color.Black;
		// Each entry of mCurrency gets its own colour scheme; any other currency string gets the
		// same scheme as the third entry.
		if (Currency.equals(mCurrency[0])) {
			FocusColor = Color.LightBlue2;
			HeaderColor = Color.DarkBlue;//blue
			HeaderFontColor = Color.White;
		}else if (Currency.equals(mCurrency[1])) {
			FocusColor = Color.LightYellow;
			HeaderColor = Color.DarkYellow;
			HeaderFontColor = Color.Black;
			ScrollBarColor=Color.Gray;
		}else if (Currency.equals(mCurrency[2])) {
			FocusColor = Color.LightPurple;
			HeaderColor = Color.DarkPurple;
			HeaderFontColor = Color.White;
			ScrollBarColor=Color.Gray;
		}else{
			FocusColor = Color.LightPurple;
			HeaderColor=Color.DarkPurple;
			HeaderFontColor = Color.White;
			ScrollBarColor=  Color.Gray;
		}
		
		// The row count defaults to 25 and takes the NumberOfLine setting only when it is strictly
		// between 25 and 51. For example "30" gives 30 rows, while "10" or "60" gives 25. A
		// non-numeric setting makes parseInt throw NumberFormatException.
		int n=25;
		int number=Integer.parseInt(mkSystem.Setting.NumberOfLine);
		
		if(number>25&&number<51)
		{
			n=number;
		}
		
		mkTableCell[][] cells=new mkTableCell[n][6];
		
		// first column is text, the amount columns are numeric
		for(int  i=0;i<n;i++)
		{
			cells[i][0]=new mkTableCell(TableCell.CellType.STRING,"",true);			
			cells[i][1]=new mkTableCell(TableCell.CellType.NUMBER,"",true);
			cells[i][2]=new mkTableCell(TableCell.CellType.NUMBER,"",true);
			cells[i][3]=new mkTableCell(TableCell.CellType.NUMBER,"",true);
			cells[i][4]=new mkTableCell(TableCell.CellType.NUMBER,"",true);
			cells[i][5]=new mkTableCell(TableCell.CellType.NUMBER,"",true);
		}
		
		// Missing parts of the format leave their titles empty. For example "X-Y" gives the titles
		// "", "X", "Y", "", "", "".
		String[] arrBetConfig=mkCommon.Split(mBetFormat, "-");
		
		String strBet="";
		String strBig="";
		String strSmall="";
		String strA ="";
		String strB="";
		
		if(arrBetConfig.length>0){
			strBet=arrBetConfig[0];
		}
		if(arrBetConfig.length>1){
			strBig=arrBetConfig[1];
		}
		if(arrBetConfig.length>2){
			strSmall=arrBetConfig[2];
		}
		if(arrBetConfig.length>3){
			strA=arrBetConfig[3];
		}
		if(arrBetConfig.length>4){
			strB=arrBetConfig[4];
		}
		
		int width[]={25,15,15,15,15,15};
		String head[]={"",strBet,strBig,strSmall,strA,strB};
		SetData(width, head, cells);
		cells=null;
		head=null;
		// ResetAllCell writes the starting prefixes into rows 0 and 1, so it must run after
		// SetData has installed the cells and before the layout pass.
		ResetAllCell();
		CalculateWidth();
		CalculateHeight();
	}
	/**
	 * Maps a key code to the characters it cycles through; it returns null for unmapped keys, and
	 * WriteKeyPressed then changes nothing.
	 */
	public char[] GetChars(int keyCode)
	{
		switch(keyCode)
		{
			case Canvas.KEY_NUM1:
				return KEY_NUM1_CHARS;
			case Canvas.KEY_NUM2:
				return KEY_NUM2_CHARS;
			case Canvas.KEY_NUM3:
				return KEY_NUM3_CHARS;
			case Canvas.KEY_NUM4:
				return KEY_NUM4_CHARS;
			case Canvas.KEY_NUM5:
				return KEY_NUM5_CHARS;
			case Canvas.KEY_NUM6:
				return KEY_NUM6_CHARS;
			case Canvas.KEY_NUM7:
				return KEY_NUM7_CHARS;
			case Canvas.KEY_NUM8:
				return KEY_NUM8_CHARS;
			case Canvas.KEY_NUM9:
				return KEY_NUM9_CHARS;
			case Canvas.KEY_NUM0:
				return KEY_NUM0_CHARS;
			case Canvas.KEY_STAR:
				return KEY_STAR_CHARS;
			case Canvas.KEY_POUND:
			    return KEY_SHAR_CHARS;
			// Canvas.KEY_NUM3 is 51, and WriteKeyPressed adds 99 to it, giving 150.
			case 150://KEY_NUM3 shifted by WriteKeyPressed
				return KEY_NUM3_CHARS2;
		}
		return null;
	}
	private mkTableCell GetCurrentCell()
	{
		return Cell[FocusRowIndex][FocusColIndex];
	}
	private boolean ISClearKey(int KeyCode)
	{
		// Only key code -8 counts as the clear key.
		if (KeyCode == -8)
			return true;
		return false;
	}
	/**
	 * Assigns each cell its position and size, wraps text that is too wide into CellStrings, and
	 * gives every cell in a row the height of that row's tallest cell.
	 */
	protected void CalculateHeight()
	{
		HeightPerRow = mFont.getHeight() + 1;
		if (Header == null)
			HeaderHeight = 0;
		else
			HeaderHeight = HeightPerRow;
		// Y starts below the header, and each row is placed one further HeightPerRow lower. That
		// leaves room for the column-title band, which paint draws between HeightPerRow and
		// 2*HeightPerRow.
		int y = 0, Y = HeaderHeight;
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < RowCount; i++)
		{
			y = HeightPerRow;
			int x=0;
			for (int j = 0; j < ColCount; j++)
			{
				Cell[i][j].X = x;
				x += ColWidth[j];
				Cell[i][j].Y = Y + HeightPerRow;
				// A first-column entry starting with '+', '#' or 'D' makes a merged row: its first
				// cell spans the panel width, and LockCells makes the amount cells non-editable
				// and clears their text. This happens on every layout pass.
				if(Cell[i][j].CellText!=null && !"".equals(Cell[i][j].CellText) && IsMerge(Cell[i][j].CellText) && j == 0 ){
					Cell[i][j].Width=PanelWidth;
					
					LockCells(i);
				}
				else if(j==0 && Cell[i][j].CellText!=null && mkBet.Is3D(Cell[i][j].CellText))
				{
					
					// In a 3D row only columns 3 and 4 stay editable; columns 1, 2 and 5 are
					// locked and cleared.
					Lock4dCells(i);
				}
				else
				{
					Cell[i][j].Width =ColWidth[j];
				}
				// Wrapping measures against ColWidth[j], not the cell's Width. Text is cut
				// character by character: for example, with 4-pixel characters and a width of 15,
				// "12345" becomes "123" (adding '4' would make 16) and then "45", so the cell is
				// two rows tall.
				if ( Cell[i][j].CellText != null && mFont.stringWidth(Cell[i][j].CellText) >= ColWidth[j])
				{
					Cell[i][j].MultiLine = true;
					Cell[i][j].CellStrings = new Vector();
					String str = Cell[i][j].CellText;
					sb.setLength(0);
					for(int t = 0;t < str.length();t++)
					{
						sb.append(str.charAt(t));
						if(mFont.stringWidth(sb.toString()) > ColWidth[j])
						{
							sb.deleteCharAt(sb.length()-1);
							Cell[i][j].CellStrings.addElement(sb.toString());
							sb.setLength(0);
							sb.append(str.charAt(t));
						}
					}
					if(sb.length()>0)
						Cell[i][j].CellStrings.addElement(sb.toString());
					Cell[i][j].Height = HeightPerRow * Cell[i][j].CellStrings.size();
				}
				else
				{
					Cell[i][j].Height = HeightPerRow;
					Cell[i][j].MultiLine = false;
				}
				if (y < Cell[i][j].Height)
					y = Cell[i][j].Height;
			}
			// Equalises heights so that every cell in the row, and the row lines, use the tallest
			// one.
			for (int j = 0; j < ColCount; j++)
				Cell[i][j].Height = y;
			Y += Cell[i][0].Height;
		}
	}
	protected void SetRowOffSet()
	{
		// Scrolls so that the focused row is visible. If its bottom falls below the screen, the
		// offset puts that bottom at the screen edge. If its top would sit under the header and
		// title bands, the offset puts the row just beneath them.
		if (Cell[FocusRowIndex][0].Y + Cell[FocusRowIndex][0].Height - RowOffSet > this.getHeight())
			RowOffSet = Cell[FocusRowIndex][0].Y + Cell[FocusRowIndex][0].Height-this.getHeight();
		else if (Cell[FocusRowIndex][0].Y < RowOffSet + HeaderHeight + HeightPerRow)
			RowOffSet = Cell[FocusRowIndex][0].Y - HeaderHeight - HeightPerRow;
	}

	/**
	 * Finds where the caret is drawn. The text before CaretIndex is wrapped against the cell Width
	 * using the same rule as CalculateHeight. CaretY is the bottom of the last wrapped line, and
	 * CaretPos is the pixel width of that line, because the loop overwrites it each time.
	 */
	protected void UpdateCaretPosition()
	{
		Vector v = new Vector();
		StringBuffer sb = new StringBuffer();
		String str = GetCurrentCell().CellText.substring(0,GetCurrentCell().CaretIndex );
		for(int t = 0;t < str.length();t++)
		{
			sb.append(str.charAt(t));
			if(mFont.stringWidth(sb.toString()) > GetCurrentCell().Width)
			{
				sb.deleteCharAt(sb.length()-1);
				v.addElement(sb.toString());
				sb.setLength(0);
				sb.append(str.charAt(t));
			}
		}
		if(sb.length()>0)
			v.addElement(sb.toString());
		GetCurrentCell().CaretY = HeightPerRow * v.size();
		for( int i = 0;i < v.size();i++)
		{
			str = v.elementAt(i).toString();
			GetCurrentCell().CaretPos = mFont.substringWidth(str, 0, str.length() );
		}
		// With the caret at index 0 there are no lines, so both CaretY and CaretPos end up 0;
		// paint draws no caret in that case.
		if(v.size()==0)
			GetCurrentCell().CaretPos = 0;
		v = null;
		str = null;
		
	}
	
	/**
	 * Deletes the character just before the caret, moving the caret back by one. It does nothing
	 * on empty text or when the caret is at index 0.
	 */
	protected void ClearChar()
	{
		if(GetCurrentCell().CellText.length() > 0 && GetCurrentCell().CaretIndex > 0)
		{
			CurrentText.append(GetCurrentCell().CellText);
			GetCurrentCell().CaretIndex--;
			CurrentText.deleteCharAt(GetCurrentCell().CaretIndex);
			GetCurrentCell().CellText = CurrentText.toString();
			CurrentText.setLength(0);
		}
	}

	/**
	 * The first clear press when not editing wipes the focused cell and starts edit mode; later
	 * presses delete one character, unless CanClear forbids it.
	 */
	private void ClearCell()
	{
		
		// Clearing in the first column unlocks that row's amount cells, which also empties them.
		if(FocusColIndex==0){
			UnlockCells(FocusRowIndex);
		}
		if (!EditMode)
		{
			// The first cell of rows 0 and 1 keeps its one-character prefix from ResetAllCell;
			// substring(0,1) requires that cell to be non-empty.
			if(	FocusRowIndex==0 && FocusColIndex==0 ||
				FocusRowIndex==1 && FocusColIndex==0
			)
			{
				GetCurrentCell().CellText = GetCurrentCell().CellText.substring(0,1);
			}
			else
			{
				GetCurrentCell().CellText = "";
			}
			
			GetCurrentCell().CaretIndex = GetCurrentCell().CellText.length();
			EditMode = true;
			
		}
		else
		{
			if(CanClear()){
				ClearChar();
			}	
		}
		
	}
	/**
	 * Called from the timer task. It flips the caret blink flag every CaretBlinkDelay ms, and once
	 * MaxKeyDelay ms have passed since the last key it ends multi-tap cycling and sets mStatus to
	 * 0, which stops the timer.
	 */
	public void CheckTimeStamps()
	{
		long now = System.currentTimeMillis();
		if(LastCaretBlink + CaretBlinkDelay < now)
		{
			CaretBlinkOn = !CaretBlinkOn;
			LastCaretBlink = now;
		}
		if(!GoToNextChar && LastKeyTimeStamp + MaxKeyDelay < now)
		{
			GoToNextChar = true;
			mStatus=0;
		}
	}
	
	public void commandAction(Command c, Displayable d) {
		
		// Returns to the previous screen and drops the CurrentPage reference.
		if(c==cmdBack){
			mkSystem.Dpy(Sys, PreScreen);
			CurrentPage = null;
		}else if(c==cmdBet){
			BetProcess("");
		}else if(c==cmdBetRemark){
			new frmRemarkEntry(Sys, this);
		}
		else if(c==cmdAutoPrint||c==cmdAutoPrint2){
			// Toggles the stored auto-print status between "1" and "0" and swaps the visible
			// command to match.
			if(mkCommon.ParseBool(mkPrinter.GetAutoStatus())){
				removeCommand(cmdAutoPrint2);
				mkPrinter.SetAutoStatus("0");
				addCommand(cmdAutoPrint);
			}else{
				removeCommand(cmdAutoPrint);
				mkPrinter.SetAutoStatus("1");
				addCommand(cmdAutoPrint2);
			}
		}else if(c==cmdCancel){
			// Acts like the clear key, then refreshes the commands, the layout and the screen.
			ClearCell();
			UpdateCaretPosition();
			GoToNextChar = true;
			ChangeCommandPriority();
			CalculateHeight();
			repaint();
		}
		else if(c==cmdSave){
			// Stores the current grid as a bet string so that Load can restore it.
			mkBet.SetBetString(GetBetString());
			
		}
		else if(c==cmdLoad){
			// An empty stored string leaves the grid unchanged.
			String text=mkBet.GetBetString();
			if(!"".equals(text))
				LoadBetString(mkBet.GetBetString());
			ChangeCommandPriority();
			repaint();
		}
		else if(c==cmdClear){
			ResetAllCell();
			CalculateHeight();
			repaint();
		}else if(c==cmdSearch){
			// Opens the phone entry form with the focused cell and row index.
			frmPhoneEntry p=new frmPhoneEntry(Sys,this);
			p.mCell=GetCurrentCell();
			p.mRowIdx=FocusRowIndex;
		}
	}
	/**
	 * Draws in layers, and later layers paint over earlier ones: cell text and lines, then
	 * merged-row bands, then the header over any scrolled rows, then the scroll bar, the focus
	 * highlight and, when editing, the border and caret.
	 */
	protected void paint(Graphics g)
	{
		g.setFont(mFont);
		g.setColor(BgColor);
		g.fillRect(0,0,this.getWidth(),this.getHeight());

		// The outer frame uses the last column of row 0 and the last row, and it is not shifted by
		// RowOffSet.
		int imX = Cell[0][ColCount-1].X;
		int imY = Cell[RowCount-1][0].Y;
		int Right = imX + Cell[0][ColCount-1].Width;
		int Bottom = imY + Cell[RowCount-1][0].Height;
			
		g.setColor(LineColor);
		g.drawLine(0, 0, Right, 0);
		g.drawLine(0, 0, 0, Bottom);
		g.drawLine(Right, 0, Right, Bottom);
		g.drawLine(0, Bottom, Right, Bottom);

		for (int i = 0; i < RowCount; i++)
		{
				g.setColor(LineColor);
				imX = Cell[i][ColCount-1].X ;
				imY = Cell[i][0].Y;
				Right = imX + Cell[i][ColCount-1].Width;
				Bottom = imY + Cell[i][0].Height;
				// Each row's bottom line moves with RowOffSet; text sits 2 pixels right of and 1
				// pixel below the cell corner.
				g.drawLine(0, Bottom - RowOffSet, Right, Bottom - RowOffSet);

				for (int j = 0; j < ColCount; j++)
				{
					if (!Cell[i][j].MultiLine)
					{
						if (Cell[i][j].CellText != null)
						{
							g.setColor(FontColor);
							g.drawString(Cell[i][j].CellText, Cell[i][j].X + 2, Cell[i][j].Y - RowOffSet + 1, 0);
						}
					}	
					else 
					{
						for(int t = 0;t < Cell[i][j].CellStrings.size();t++)
						{
							g.setColor(FontColor);
							g.drawString(Cell[i][j].CellStrings.elementAt(t).toString(), Cell[i][j].X + 2, Cell[i][j].Y + HeightPerRow * t - RowOffSet + 1, 0);
						}
					}
				}
		}
		g.setColor(LineColor);
		int x2=0;
		for (int i = 0; i < ColWidth.length; i++)
		{
			x2+=ColWidth[i];
			// Column separators start at HeightPerRow and are not shifted by RowOffSet.
			g.drawLine(x2,HeightPerRow, x2, Cell[RowCount-1][0].Y+Cell[RowCount-1][0].Height);
		}
		
		//merge rows
		g.setColor(MergeColor);
		for (int i = 0; i < RowCount; i++)
		{
			// A merged row is filled across all columns and its first-cell text is redrawn in
			// MergeFontColor; the colour is set back to MergeColor for the next band.
			if(Cell[i][0].CellText!=null && !"".equals(Cell[i][0].CellText) &&	IsMerge(Cell[i][0].CellText)){
				g.fillRect(1, Cell[i][0].Y - RowOffSet + 1,
						Cell[i][ColCount-1].X+Cell[i][ColCount-1].Width-1, Cell[i][0].Height -1 );
				if (!Cell[i][0].MultiLine)
				{
					if (Cell[i][0].CellText != null)
					{
						g.setColor(MergeFontColor);
						g.drawString(Cell[i][0].CellText, Cell[i][0].X + 2, Cell[i][0].Y - RowOffSet + 1, 0);
						g.setColor(MergeColor);
					}
				}
				else{
					for(int t = 0;t < Cell[i][0].CellStrings.size();t++)
					{
						g.setColor(MergeFontColor);
						g.drawString(Cell[i][0].CellStrings.elementAt(t).toString(), 
								Cell[i][0].X + 2, Cell[i][0].Y + HeightPerRow * t - RowOffSet + 1,
								0);
						g.setColor(MergeColor);
					}
				}
			}
			
		}
		
		
		g.setColor(Color.Black);
		//Header
		if (Header != null)
		{
			// The top band shows mHeader and the second band shows each column title at its
			// column's X; both are drawn after the body, so they cover rows scrolled under them.
			g.setColor(HeaderColor);
			g.fillRect(1, 1,
					Cell[0][ColCount-1].X+Cell[0][ColCount-1].Width-1, HeightPerRow);
			g.setColor(TitleColor);
			g.fillRect(1, HeightPerRow,
					Cell[0][ColCount-1].X+Cell[0][ColCount-1].Width-1, HeightPerRow);

			g.setColor(LineColor);
			g.drawLine(0,0,Cell[0][ColCount-1].X+Cell[0][ColCount-1].Width , 0);
			g.drawLine(0,HeightPerRow,Cell[0][ColCount-1].X+Cell[0][ColCount-1].Width , HeightPerRow);
			g.drawLine(0,HeightPerRow*2,Cell[0][ColCount-1].X+Cell[0][ColCount-1].Width , HeightPerRow*2);
			
			
			g.setColor(HeaderFontColor);
			g.drawString(mHeader, 2, 1, 0);
			g.setColor(TitleFontColor);
			for (int i = 0; i < Header.length; i++)
					g.drawString(Header[i], Cell[0][i].X + 2, HeightPerRow + 1, 0 );
		}
		
		//header cols
		x2=0;
		for (int i = 0; i < ColWidth.length; i++)
		{
			x2+=ColWidth[i];
			g.drawLine(x2,HeightPerRow, x2, Cell[0][0].Y);
		}
		
		//	scroll bar
		g.setColor(ScrollBarColor);
		// The bar length is proportional to the focused row. For example, a 300-pixel screen, row
		// index 4 and 25 rows give 300*5/25 = 60. The multiplication happens first, so the integer
		// division does not truncate to zero.
		g.fillRect(this.getWidth() - ScrollBarWidth + 1, 0, ScrollBarWidth,
				this.getHeight() * (FocusRowIndex+1)/ RowCount);
		//focus cell
			
		g.setColor(FocusColor);
		// The focused cell is refilled and its text redrawn so that it stays visible over the
		// merged-row bands.
		g.fillRect(GetCurrentCell().X + 1, GetCurrentCell().Y - RowOffSet + 1,
				GetCurrentCell().Width - 1,GetCurrentCell().Height - 1);
		
		//focus string
		
		g.setColor(FocusFontColor);
		if (!GetCurrentCell().MultiLine)
		{
			if (GetCurrentCell().CellText != null)
			{
				g.setColor(FontColor);
				g.drawString(GetCurrentCell().CellText, GetCurrentCell().X + 2, GetCurrentCell().Y - RowOffSet + 1, 0);
			}
	
		}
		else 
		{
			for(int t = 0;t < GetCurrentCell().CellStrings.size();t++)
			{
				g.setColor(FontColor);
				g.drawString(GetCurrentCell().CellStrings.elementAt(t).toString(), GetCurrentCell().X + 2, GetCurrentCell().Y + HeightPerRow * t - RowOffSet + 1, 0);
			}
			
		}
		
		
		if(EditMode){
			//Cell border when focusing
			g.setColor(FocusBorderColor);
			g.drawRect(GetCurrentCell().X,GetCurrentCell().Y - RowOffSet,
						GetCurrentCell().Width,GetCurrentCell().Height);
			g.setColor(Color.Black);
			// The caret is a vertical line one row tall that ends at CaretY; it is drawn only once
			// something precedes the caret.
			if(GetCurrentCell().CaretIndex>0)
			{
					g.drawLine(GetCurrentCell().X + GetCurrentCell().CaretPos, GetCurrentCell().Y - RowOffSet + GetCurrentCell().CaretY, GetCurrentCell().X + GetCurrentCell().CaretPos, GetCurrentCell().Y - RowOffSet + GetCurrentCell().CaretY - HeightPerRow);
			}
		}
		
	}
	
	
	/**
	 * Handles hardware keys. Clear edits the focused cell, digit and symbol keys type into it, and
	 * arrows move focus and leave edit mode. Every path ends with a command refresh, a layout pass
	 * and a repaint.
	 */
	public void keyPressed(int key)
	{
		int GameAction = this.getGameAction(key);
		if (ISClearKey(key))
		{
			ClearCell();
			UpdateCaretPosition();
			GoToNextChar = true;
		}
		else if ((key >= Canvas.KEY_NUM0 && key <= Canvas.KEY_NUM9) || key == Canvas.KEY_POUND || key == Canvas.KEY_STAR)
		{
			// Typing stops once the focused cell holds 50 characters.
			if(GetCurrentCell().CellText.length()<50)
				WriteKeyPressed(key);
		}
		//-----left arrow key (pressed)---------------------------------
		else if (GameAction == Canvas.LEFT)
		{
			
			// Left and right skip locked cells and wrap across rows.
			HLSearchUnlockCell(FocusRowIndex,FocusColIndex);
			EditMode=false;
		}
		//--right arrow key (pressed)-------------------------------
		else if (GameAction == Canvas.RIGHT)
		{
			HRSearchUnlockCell(FocusRowIndex,FocusColIndex);
			EditMode=false;
		}
		//----up arrow key (pressed)----------------------------------
		else if (GameAction == Canvas.UP )
		{
			// Vertical moves always land on the first column of the new row.
			if (FocusRowIndex > 0) {
				FocusRowIndex--;
				FocusColIndex = 0;
				SetRowOffSet();
			}
			EditMode=false;
		}
		//----down arrow key (pressed)-----------------------------------
		else if (GameAction == Canvas.DOWN )
		{
			if (FocusRowIndex < RowCount - 1)
			{
				FocusRowIndex++;
				FocusColIndex = 0;
				SetRowOffSet();
				// When moving down, the row just left may take on the amounts of the nearest row
				// above it that has any amounts.
				CopyAmount(FocusRowIndex-1,-1);
			
			}
			EditMode =false;
		}
		
		ChangeCommandPriority();
		CalculateHeight();
		repaint();
	}
	
	
	/**
	 * Types one key into the focused cell. The first key outside edit mode replaces the content, a
	 * repeat of a cycling key within the delay replaces the last character, and any other key
	 * inserts at the caret.
	 */
	public void WriteKeyPressed(int key)
	{
		if (!EntryVerify(key))
			return;
		// Typing in the first column unlocks and empties that row's amount cells; CalculateHeight
		// locks them again if the new entry needs it.
		if(FocusColIndex==0){
			UnlockCells(FocusRowIndex);
		}
		if (!EditMode)
		{
			if(	FocusRowIndex==0 && FocusColIndex==0 ||
			    FocusRowIndex==1 && FocusColIndex==0
			)
			{
				GetCurrentCell().CellText = GetCurrentCell().CellText.substring(0,1);
			}
			else
			{
				GetCurrentCell().CellText = "";
			}
			
			GetCurrentCell().CaretIndex = GetCurrentCell().CellText.length();
			EditMode = true;
		}
		// On row 0, pressing 3 right after the prefix starts the timer, so the '3'/'D' cycle ends
		// after MaxKeyDelay.
		if(key==Canvas.KEY_NUM3&&FocusRowIndex==0&&GetCurrentCell().CaretIndex==1)
			TimerProc();

		// Of the keys GetChars maps, only 3 on row 0 with the caret at index 2 or less can cycle.
		// For example "#" then 3 gives "#3", and a second 3 within 500 ms steps to 'D' and gives
		// "#D".
		if (!GoToNextChar && key == LastPressedKey  
			&& !(	key==Canvas.KEY_NUM0 ||
					key==Canvas.KEY_NUM1 ||
					key==Canvas.KEY_NUM2 ||
					key==Canvas.KEY_NUM4 ||
					key==Canvas.KEY_NUM5 ||
					key==Canvas.KEY_NUM6 ||
					key==Canvas.KEY_NUM7 ||
					key==Canvas.KEY_NUM8 ||
					key==Canvas.KEY_NUM9 ||
					key==Canvas.KEY_POUND ||
					key==Canvas.KEY_STAR ||
					(key==Canvas.KEY_NUM3&&FocusRowIndex==0&&GetCurrentCell().CaretIndex>2)||
					(key==Canvas.KEY_NUM3&&FocusRowIndex>0)
				)  )
		{
			CurrentKeyStep = CurrentKeyStep + 1;
		}
		else
		{
			GoToNextChar = true;
			LastPressedKey = key;
			CurrentKeyStep = 0;
		}
		// After the first 3 the caret is at 1; on the repeat it is already at 2 because the first
		// 3 was inserted. Both cases use the two-character table through key code 150.
		if(key==Canvas.KEY_NUM3&&FocusRowIndex==0&&GetCurrentCell().CaretIndex==(GoToNextChar?1:2)){
			key=key+99;
		}
		char[] chars = GetChars(key);
		if(chars != null)
		{
			// Wraps the step back to the first character, so a third press returns to '3'.
			if(CurrentKeyStep >= chars.length)
				CurrentKeyStep -= chars.length;
			CurrentText.append(GetCurrentCell().CellText);
			if (GoToNextChar)
			{
				if (GetCurrentCell().Type ==TableCell.CellType.STRING)
				{
					CurrentText.insert(GetCurrentCell().CaretIndex, chars[CurrentKeyStep]);
					GetCurrentCell().CaretIndex++;
				}
				else if( GetCurrentCell().Type ==TableCell.CellType.NUMBER)
				{
					// In number cells, # inserts the decimal point, at most once per cell. For
					// example an empty cell becomes "0." with the caret at 2, and "12" becomes
					// "12."; a second # adds nothing.
					if(key == Canvas.KEY_POUND  )
					{
						if(GetCurrentCell().CellText.indexOf(".") == -1   )
						{
								if(GetCurrentCell().CellText.equals(""))
								{
									CurrentText.insert(GetCurrentCell().CaretIndex, "0.");
									GetCurrentCell().CaretIndex++;
									GetCurrentCell().CaretIndex++;
								}
								else
								{
									CurrentText.insert(GetCurrentCell().CaretIndex, ".");
									GetCurrentCell().CaretIndex++;
								}
								
						}
					}
					else
					{
							CurrentText.insert(GetCurrentCell().CaretIndex, chars[CurrentKeyStep]);
							GetCurrentCell().CaretIndex++;
						}
					}
			}
			else
			{
				// Cycling replaces the character just typed instead of adding one.
				CurrentText.setCharAt(GetCurrentCell().CaretIndex - 1, chars[CurrentKeyStep]);
			}
			
			GetCurrentCell().CellText = CurrentText.toString();
			CurrentText.setLength(0);
				
			UpdateCaretPosition();
			LastKeyTimeStamp = System.currentTimeMillis();
			// Opens the window in which the same key may cycle; CheckTimeStamps or a different key
			// closes it.
			GoToNextChar = false;
			SetRowOffSet();
		}
		
	}

	/**
	 * Restarts the polling timer, cancelling any earlier one, so that only one runs; it ticks
	 * every 50 ms starting at once.
	 */
	public void TimerProc()
	{
		if (mTimer != null)
				mTimer.cancel();
		mTimer = new Timer();
		mTask = new Task(this);
		mStatus=1;
		mTimer.scheduleAtFixedRate(mTask,0,50);
	}
	/**
	 * Timer task that keeps a reference to its table and polls it until mStatus leaves 1, then
	 * cancels the table's current timer.
	 */
	private static class Task extends TimerTask {
		final private mkTableEx owner;

		private Task(mkTableEx f) {
			owner = f;
		}

		public final void run() {
			if(owner.mStatus == 1)
				owner.CheckTimeStamps();
			else
				owner.mTimer.cancel();
		}

	}	

	public void BetProcess(final String pRemark){
		// Shows the loading screen, then runs the bet request on a separate thread so the screen
		// stays responsive.
		Loading.Start(Sys, CurrentPage);
		new mkTableExBetJob(this, pRemark).start();
	}
	/**
	 * Sends the bet to the server and handles the semicolon-separated reply: five fields mean a
	 * result, two fields mean a status and message, and any other count shows a generic error.
	 */
	final void BetProc(  String ID,
	                     String Currency,
	                     String BuyFormat,
	                     String Bet,
	                     String Remarks
	){
		String s = "",content="";
		String[] data;
		String refNo="";
		String status="", message="",phoneNo="",pageNo="";
		mkWeb mWeb=new mkWeb();
		// The bet and remarks are URL-encoded; the other values are put into the query as they
		// are.
		s = mWeb.Parse("bet3.aspx?id=" + ID + "&currency=" + Currency + "&buyFormat=" + BuyFormat + "&bet=" + mkUrlEncoder.Encode(Bet) + "&remarks=" + mkUrlEncoder.Encode(Remarks),mkSystem.GetCommonQueryValue());
		mWeb = null;
		// The loading screen is stopped before any result screen is shown.
		Loading.Stop();
		if (!s.equals("SER_01"))
		{
			data = mkCommon.Split(s, ";");
			if (data.length == 5)
			{
				status = "";
				refNo="";
				content="";
				phoneNo="";
				pageNo="";
				if (data.length > 0)
					status = data[0];
				if (data.length > 1)
					refNo = data[1];
				if (data.length > 2)
					content = data[2];
				if (data.length > 3)
					phoneNo = data[3];
				if (data.length > 4)
					pageNo = data[4];
				// On success the page number is recorded, which throws if it is not numeric, and a
				// one-entry receipt is shown. Its back target is this grid or, when rebuying, the
				// entry screen.
				if (status.equals("1"))				{
					mkSystem.LastPage=Integer.parseInt( pageNo);
					Displayable pre=CurrentPage;
					if(mIsRebuy){
						  pre=mEntryScreen;
						 if(pre instanceof frmReprint){
							 ((frmReprint)pre).mPageNo.setString(pageNo);
						 }
					}
					mkResit mobj=new mkResit();
					mkResit.Collection mResitColl = mobj.new Collection();
					mobj.mContent=content;
					mobj.mCurrency=Currency;
					mobj.mOrderId=refNo;
					mobj.mStatus="1";
					mobj.mBetString="";
					mResitColl.Add(mobj);
					frmReceipt f = new frmReceipt(Sys, pre, mkSystem.Language.Current[92], frmReceipt.MODE.BUY);
					f.mResitColl = mResitColl;
					f.mPages = mResitColl.GetContentArray();
					f.mId=ID;
					f.mCurrency=mobj.mCurrency;
					f.mOrderId=mobj.mOrderId;
					f.mPhoneNo=phoneNo;
					f.mStatus=0;
					f.Load(mobj.mContent);
					f = null;
					mResitColl =null;mobj =null;
					// After a successful bet the grid returns to its starting state.
					ResetAllCell();
					CalculateHeight();
					repaint();
				}
			}
			else if (data.length == 2)			{
				status = data[0];
				message = data[1];
				// Only status "0" shows the server's message; any other two-field status does
				// nothing.
				if (status.equals("0"))				{
					Msgbox mb = new Msgbox(mkSystem.Language.Current[8], message, "ERROR");
					mkSystem.Dpy(Sys, mb,this);
					mb = null;
				}
			}
			else			{
				Msgbox mb = new Msgbox(mkSystem.Language.Current[8], mkSystem.Language.Current[105], "ERROR");
				mkSystem.Dpy(Sys, mb,this);
				mb = null;
			}
		}
		else		{
			// The reply "SER_01" goes to the shared server-timeout handling.
			mkSystem.ServerTimeout(Sys,CurrentPage);
		}
		
	}
	/**
	 * Empties every cell, writes the buy-format prefixes into rows 0 and 1, and puts focus on the
	 * first column of row 1.
	 */
	private void ResetAllCell(){
		String buyFormat="+";
		for (int i = 0; i < RowCount; i++)
		{
			for (int j = 0; j < ColCount; j++)
			{
				mkTableCell cell=Cell[i][j];
				cell.CellText="";
				cell.CaretIndex=0;	
			}
		}  
		buyFormat="";
		// The D setting gives "D" in row 0 and "#" in row 1; any other setting gives '#' plus the
		// mkDate.DD result of the draw date, with "+" in row 1. All of these prefixes make both
		// rows merged rows.
		if(mkSystem.Setting.BuyFormat.equals("D")){
			buyFormat="D";
		}
		else{
			String date= mkDate.DD(mkDate.Parse2(mkSystem.DrawDate));
			buyFormat="#"+date;
		}
		
		Cell[0][0].CellText=buyFormat;
		mkTableCell secondCell=Cell[1][0];
		if(buyFormat.equals("D"))
			secondCell.CellText="#";
		else
			secondCell.CellText="+";
		
		// Focusing row 0 first scrolls the view back to the top before the focus moves to row 1.
		EditMode=false;
		FocusRowIndex=0;
		FocusColIndex=0;
		SetRowOffSet();
		repaint();
		FocusRowIndex=1;
		FocusColIndex=0;
		SetRowOffSet();
	}
	/**
	 * Protects the prefix of rows 0 and 1: a delete is refused when the caret sits right after the
	 * first character.
	 */
	private boolean CanClear(){
		if( (FocusRowIndex==0||FocusRowIndex==1)&&
			GetCurrentCell().CaretIndex==1){
			return false;
		}
		return true;
	}
	/**
	 * Builds one CRLF-terminated line per row whose first column has text. For example the entry
	 * "1234" with amounts "1" and "2" in columns 1 and 2 gives "1234#1#2###".
	 */
	final String GetBetString(){
		String buff="";
		
		for (int i = 0; i < RowCount; i++)
		{
			if(Cell[i][0].CellText==null||"".equals(Cell[i][0].CellText))
				continue;
			// A 3D row writes only columns 3 and 4, and writes them only if at least one has text.
			if(mkBet.Is3D(Cell[i][0].CellText)){
				String big = Cell[i][3].CellText;
				String small = Cell[i][4].CellText;
				if (!(big + small).equals(""))
					buff += Cell[i][0].CellText + "#" + Cell[i][3].CellText + "#" + Cell[i][4].CellText + "\r\n";
				else
					buff += Cell[i][0].CellText + "\r\n";
			}
			else if(mkBet.Is5D6D(Cell[i][0].CellText)){
				// Rows matched by Is5D6D write only the first amount column.
				if (!"".equals(Cell[i][1].CellText))
					buff += Cell[i][0].CellText + "#" + Cell[i][1].CellText + "\r\n";
				else
					buff += Cell[i][0].CellText + "\r\n";
			}
			else{
				String concat="";
				for(int j=1;j<6;j++){
					concat+=Cell[i][j].CellText;
				}
				
				if(!"".equals(concat)){
					 buff+= Cell[i][0].CellText+"#"+Cell[i][1].CellText+"#"+Cell[i][2].CellText+
							 "#"+Cell[i][3].CellText+"#"+Cell[i][4].CellText+"#"+Cell[i][5].CellText+ "\r\n";
				}
				else{
					buff += Cell[i][0].CellText + "\r\n";
				}
			}
		}
		
		return buff;
	}
	/**
	 * Returns "D" when the first cell starts with 'D' and "#" in every other case, including an
	 * empty cell.
	 */
	final String GetBuyFormat(){
		String str=Cell[0][0].CellText;
		String s="";
			
			if(!"".equals(str)){
				s=str.substring(0,1);
				if(s.equals("D"))
					return "D";
				else
					return "#";
			}
		else
			return "#";
		
	}
	/**
	 * Rebuilds the grid from a stored bet string, one line per row by index. Lines beyond the row
	 * count are dropped, and '*' in amounts is turned back into '.'.
	 */
	public void LoadBetString(String pData){
		
		String data;
		ResetAllCell();
		data=mkCommon.Replace(pData, "\r", "");
		String[] arr = mkCommon.Split(data, "\n");
		for (int i = 0; i < arr.length; i++)
		{
			if (i < Cell.length)
			{
				if(!"".equals(arr[i])){
					mkBet b=new mkBet();
					b.Load(arr[i]);
					Cell[i][0].CellText=b.Value;
					if(b.Amounts[0]!=null)
						Cell[i][1].CellText=mkCommon.Replace(b.Amounts[0], "*", ".");
					if(b.Amounts[1]!=null)
						Cell[i][2].CellText=mkCommon.Replace(b.Amounts[1], "*", ".");
					if(b.Amounts[2]!=null)
						Cell[i][3].CellText=mkCommon.Replace(b.Amounts[2], "*", ".");
					if(b.Amounts[3]!=null)
						Cell[i][4].CellText=mkCommon.Replace(b.Amounts[3], "*", ".");
					if(b.Amounts[4]!=null)
						Cell[i][5].CellText=mkCommon.Replace(b.Amounts[4], "*", ".");
					
					// A 3D bet's first two amounts go into columns 3 and 4; Lock4dCells then
					// empties columns 1 and 2.
					if(mkBet.Is3D(b.Value)){
						Cell[i][3].CellText=Cell[i][1].CellText;
						Cell[i][4].CellText=Cell[i][2].CellText;
						Lock4dCells(i);
					}
				}
			}
		}
		arr=null;
	}
	
	/**
	 * The Cancel command is shown only while the focused cell has text.
	 */
	public void ChangeCommandPriority(){
		if(GetCurrentCell().CellText.equals("")){
			removeCommand(cmdCancel);
		}
		else{
			addCommand(cmdCancel);
		}
	}
	/**
	 * Shifts first-column text down one row from rowIdx and empties rowIdx; the last row's text is
	 * lost, and the amount columns stay where they are.
	 */
	private void PullDownEntry(int rowIdx){
		for(int i=	Cell.length-1;i>=rowIdx;i--){
			if(i==rowIdx){
				Cell[i][0].CellText="";
				
			}
			else
				Cell[i][0].CellText=Cell[i-1][0].CellText;
		}
	}
	/**
	 * Moves first-column text from rowIdx onward up one row, overwriting row rowIdx-1 and emptying
	 * the last row. rowIdx must be at least 1.
	 */
	private void PushUpEntry(int rowIdx){
		for(int i=rowIdx;i<Cell.length;i++){
			if(i==Cell.length-1){
				Cell[i-1][0].CellText=Cell[i][0].CellText;
				Cell[i][0].CellText="";
			}
			else
				Cell[i-1][0].CellText=Cell[i][0].CellText;
		}
	}
	/**
	 * Merged rows are those whose text starts with '+', '#' or 'D'.
	 */
	private boolean IsMerge(String pText){
		if ("".equals(pText))
			return false;
		if( 	pText.substring(0,1).equals("+") ||
				pText.substring(0,1).equals("#")||
				pText.substring(0,1).equals("D")
		)
			return true;
		else
			return false;
	}
	private void LockCells(int rowIdx){
		SetCellEditable(rowIdx,false);
	}
	private void UnlockCells(int rowIdx){
		SetCellEditable(rowIdx,true);
		
	}
	/**
	 * Both locking and unlocking clear columns 1 to 5, so any change to a row's lock state
	 * discards its amounts.
	 */
	private void SetCellEditable(int rowIdx,boolean pEdit){
		for(int k=1;k<6;k++){
			Cell[rowIdx][k].Editable=pEdit;
			Cell[rowIdx][k].CellText="";
		}
	}
	private void Lock4dCells(int rowIdx){
		Cell[rowIdx][1].Editable=false;
		Cell[rowIdx][2].Editable=false;
		Cell[rowIdx][5].Editable=false;
		Cell[rowIdx][1].CellText="";
		Cell[rowIdx][2].CellText="";
		Cell[rowIdx][5].CellText="";
	}
	/**
	 * Finds the next editable cell to the right, continuing from the first column of the next row,
	 * and wrapping from the last row back to row 0. Column 0 is never locked, so the search stops
	 * within one row wrap.
	 */
	private void HRSearchUnlockCell(int cRowIdx,int cColIdx){
		int colC=cColIdx+1;
		int rowC=cRowIdx+1;
		if(cRowIdx==RowCount-1){
			rowC=0;
		}

		if(colC>ColCount-1){
			HRSearchUnlockCell(rowC,-1);
		}
		else{
			if (Cell[cRowIdx][colC].Editable ){
				FocusRowIndex=cRowIdx;
				FocusColIndex=colC;
				SetRowOffSet();
				return;
			}
			else{
				HRSearchUnlockCell(cRowIdx,colC);
			}
		}
	}
	/**
	 * Finds the previous editable cell, continuing from the last column of the previous row, and
	 * wrapping from row 0 to the last row. Passing ColCount makes the last column the first one
	 * checked.
	 */
	private void HLSearchUnlockCell(int cRowIdx,int cColIdx){
		int colC=cColIdx-1;
		int rowC=RowCount-1;
		if(cRowIdx>0){
			rowC=cRowIdx-1;
		}

		if(colC<0){
			HLSearchUnlockCell(rowC,ColCount);
		}
		else{
			if ( Cell[cRowIdx][colC].Editable ){
				FocusRowIndex=cRowIdx;
				FocusColIndex=colC;
				SetRowOffSet();
				return;
			}
			else{
				HLSearchUnlockCell(cRowIdx,colC);
			}
		}
		
	}
	/**
	 * Fills row dRowIdx (or cRowIdx when -1) from the nearest row above it with any amount text.
	 * It searches upwards recursively and copies only into editable cells, and only when the
	 * target has an entry and no amounts. For example, leaving row 3 with entry "5678" copies row
	 * 2's amounts.
	 */
	private void CopyAmount(int cRowIdx,int dRowIdx){
		int rowC=cRowIdx-1;
		int rowD=cRowIdx;
		if(dRowIdx!=-1){
			rowD=dRowIdx;
		}
		if(rowC>=0){
			String strC="",strD="";
			for(int j=1;j<6;j++){
				strC+=Cell[rowC][j].CellText;
				strD+=Cell[rowD][j].CellText;
			}
			if("".equals(strC)){
				CopyAmount(cRowIdx-1,rowD);
			}
			else{
				if(!"".equals(Cell[rowD][0].CellText)&&strD.equals("")){
					for(int j=1;j<ColCount;j++){
						if(Cell[rowD][j].Editable)
							Cell[rowD][j].CellText=Cell[rowC][j].CellText;
					}
				}
			}
		}
	}
	/**
	 * Number cells reject '*'. In text cells below row 1, '#' is allowed only as the first
	 * character of a new edit, because it is refused once the cell has text and editing is under
	 * way.
	 */
	private boolean EntryVerify(int pKey){
		if(GetCurrentCell().Type ==TableCell.CellType.NUMBER ){
			if(pKey == Canvas.KEY_STAR)
				return false;
		}
		else if(GetCurrentCell().Type ==TableCell.CellType.STRING ){
				if( pKey == Canvas.KEY_POUND && 
					FocusRowIndex>1 &&
					GetCurrentCell().CellText.length()>0&&
					EditMode)
					return false;
		}
		return true;
	}
}
