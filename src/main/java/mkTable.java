/*
 * A single-column keypad entry grid on a MIDP Canvas, where bet lines are typed row by row,
 * edited, inserted or removed, saved to or loaded from mkBet, and then sent to the server. Key
 * events flow from keyPressed into WriteKeyPressed, ClearCell or focus moves, and each ends with a
 * recalculated height and a repaint. The star key and some NUM3 presses cycle through several
 * characters. A Timer runs CheckTimeStamps every 50 ms and commits the pending character once 500
 * ms pass without a key. Submission runs BetProc on a background thread, which parses the reply
 * and opens a frmReceipt or an error Msgbox.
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
 * The grid always has one column. Row 0 holds the buy format, row 1 holds "#" or "+" after a
 * reset, and the later rows hold the bet lines.
 */
public class mkTable extends Table implements CommandListener {

	private SDK168 Sys;
	/**
	 * CurrentPage is the screen that dialogs, the loading screen and the receipt return to. The
	 * back command sets it to null.
	 */
	private Displayable PreScreen, CurrentPage;
	String Currency;
	private Timer mTimer;
	private Task mTask;
	/**
	 * Set to 1 while the multi-tap timer should keep checking timestamps. CheckTimeStamps sets it
	 * back to 0, and the Task then cancels the timer.
	 */
	private int mStatus;

	private boolean EditMode = false;
	/**
	 * Scratch buffer shared by WriteKeyPressed and ClearChar. Each of them empties it before
	 * returning, so it holds nothing between calls.
	 */
	private StringBuffer CurrentText = new StringBuffer();
	/**
	 * True when the next key press inserts a new character. False while the last inserted
	 * character may still be replaced by pressing the same key again.
	 */
	private boolean GoToNextChar = true;
	/**
	 * Starts at Integer.MIN_VALUE so that the first press can never count as a repeat.
	 */
	private int LastPressedKey = Integer.MIN_VALUE;
	/**
	 * Index into the key's character list. WriteKeyPressed wraps it when it passes the end of the
	 * list.
	 */
	private int CurrentKeyStep = 0;
	private long LastKeyTimeStamp = 0;
	private long MaxKeyDelay = 500;
	private long LastCaretBlink = 0;
	private long CaretBlinkDelay = 500;
	private boolean CaretBlinkOn = true;
	String mHeader = "";
	private static final String mCurrency[] = { "MYR", "SGD", "IND" };
	/**
	 * When mIsRebuy is true, BetProc returns the receipt to mEntryScreen instead of this grid, and
	 * it writes the page number into it when that screen is a frmReprint.
	 */
	public boolean mIsRebuy = false;
	public Displayable mEntryScreen;

	public mkTable() {
		mStatus = 0;
	}

	private static final String mAutoStatus[] = {
			mkSystem.Language.Current[47], mkSystem.Language.Current[95] };

	/**
	 * Currency must be non-null before Initialize runs, because Initialize calls Currency.equals
	 * on it. The back label is taken from index 104 when the previous screen is a frmMenu, and
	 * from index 5 otherwise.
	 */
	public mkTable(SDK168 Sys, Displayable PreScreen, String Title,
			String Header, String Currency) {
		mStatus = 0;
		this.Sys = Sys;
		this.PreScreen = PreScreen;
		CurrentPage = this;
		this.Title = Title;
		mHeader = Header;
		this.Currency = Currency;

		// back command label depends on the previous screen
		if (this.PreScreen instanceof frmMenu) {
			cmdBack = new Command(mkSystem.Language.Current[104], Command.ITEM,
					2);
		} else {
			cmdBack = new Command(mkSystem.Language.Current[5], Command.ITEM, 2);
		}

		this.addCommand(cmdCancel);
		this.addCommand(cmdBack);
		this.addCommand(cmdBet);
		this.addCommand(cmdBetRemark);
		// Only one of the two auto-print commands is shown, chosen from the stored printer status.
		// commandAction swaps them each time either one is used.
		if (mkCommon.ParseBool(mkPrinter.GetAutoStatus()))
			this.addCommand(cmdAutoPrint2);
		else
			this.addCommand(cmdAutoPrint);
		this.addCommand(cmdSave);
		this.addCommand(cmdLoad);
		this.addCommand(cmdAdd);
		this.addCommand(cmdRemove);
		this.addCommand(cmdClear);
		this.addCommand(cmdSearch);
		this.setCommandListener(this);
		Initialize();

		this.repaint();
		mkSystem.Dpy(Sys, this);

	}

	private void Initialize() {
		setTitle(Title);
		// Proportional, bold and large.
		mFont = Font.getFont(Faces[2], Styles[1], Sizes[2]);
		FontColor = Color.Black;

		// An unknown currency gets the same colours as IND. MYR does not set ScrollBarColor, so it
		// keeps the value it already had.
		if (Currency.equals("MYR")) {
			FocusColor = Color.LightBlue2;
			HeaderColor = Color.DarkBlue;
			HeaderFontColor = Color.White;
		} else if (Currency.equals("SGD")) {
			FocusColor = Color.LightYellow;
			HeaderColor = Color.DarkYellow;
			HeaderFontColor = Color.Black;
			ScrollBarColor = Color.Gray;
		} else if (Currency.equals("IND")) {
			FocusColor = Color.LightPurple;
			HeaderColor = Color.DarkPurple;
			HeaderFontColor = Color.White;
			ScrollBarColor = Color.Gray;
		} else {
			FocusColor = Color.LightPurple;
			HeaderColor = Color.DarkPurple;
			HeaderFontColor = Color.White;
			ScrollBarColor = Color.Gray;
		}

		int iRow = 1;

		// Only a line setting from 26 to 50 is used as the row count; anything else gives 25 rows.
		// For example, "30" gives 30 rows, while "20" or "60" give 25. A non-numeric setting makes
		// parseInt throw.
		int iLine = Integer.parseInt(mkSystem.Setting.NumberOfLine);

		if (iLine > 25 && iLine < 51) {
			iRow = iLine;
		} else
			iRow = 25;
		mkTableCell FirstCell[][] = new mkTableCell[iRow][1];
		for (int i = 0; i < FirstCell.length; i++) {
			FirstCell[i][0] = new mkTableCell(TableCell.CellType.STRING, "", true);
		}

		int ColW[] = { 100 };
		SetData(ColW, null, FirstCell);
		FirstCell = null;

		// The cells must exist before this call, since ResetAllCell fills in the format rows and
		// the focus. Width and height are computed after that.
		ResetAllCell();
		CalculateWidth();
		CalculateHeight();
	}

	protected void paint(Graphics g) {
		g.setFont(mFont);
		g.setColor(BgColor);
		g.fillRect(0, 0, getWidth(), getHeight());

		// border parameter
		int x1 = Cell[0][ColCount - 1].X;
		// The outer border is taken from the last row's cell, so it encloses every row including
		// those scrolled off screen.
		int y1 = Cell[RowCount - 1][0].Y;
		int x2 = x1 + Cell[0][ColCount - 1].Width;
		int y2 = y1 + Cell[RowCount - 1][0].Height;
		g.setColor(LineColor);
		g.drawLine(0, 0, x2, 0);
		g.drawLine(0, 0, 0, y2);
		g.drawLine(x2, 0, x2, y2);
		g.drawLine(0, y2, x2, y2);

		// focus background
		g.setColor(FocusColor);
		// The focus fill is inset by 1 pixel so the grid lines stay visible. RowOffSet is
		// subtracted to turn table Y into screen Y.
		g.fillRect(GetCurrentCell().X + 1, GetCurrentCell().Y - RowOffSet + 1,
				GetCurrentCell().Width - 1, GetCurrentCell().Height - 1);

		// cells & lines parameter
		for (int i = 0; i < RowCount; i++) {
			g.setColor(LineColor);
			x1 = Cell[i][ColCount - 1].X;
			y1 = Cell[i][0].Y;
			x2 = x1 + Cell[i][ColCount - 1].Width;
			y2 = y1 + Cell[i][0].Height - RowOffSet;

			for (int j = 0; j < ColCount; j++) {
				// cell texts

				if (!Cell[i][j].MultiLine) {
					if (Cell[i][j].CellText != null) {
						g.setColor(FontColor);
						g.drawString(Cell[i][j].CellText, Cell[i][j].X + 2,
								Cell[i][j].Y - RowOffSet + 1,
								Graphics.LEFT | Graphics.TOP);
					}
				} else {
					// A multi-line cell draws each string in CellStrings one HeightPerRow lower
					// than the one before it.
					for (int m = 0; m < Cell[i][j].CellStrings.size(); m++) {
						g.setColor(FontColor);
						g.drawString(Cell[i][j].CellStrings.elementAt(m)
								.toString(), Cell[i][j].X + 2, Cell[i][j].Y
								+ HeightPerRow * m - RowOffSet + 1,
								Graphics.LEFT | Graphics.TOP);
					}
				}
			}
		}

		// Header
		if (Header == null) {
			g.setColor(HeaderColor);
			// The header band is drawn only when the inherited Header is null. It shows mHeader in
			// HeaderFontColor across the full table width.
			g.fillRect(1, 1, Cell[0][ColCount - 1].X
					+ Cell[0][ColCount - 1].Width, HeightPerRow);
			g.setColor(LineColor);
			g.drawLine(0, HeightPerRow, Cell[0][ColCount - 1].X
					+ Cell[0][ColCount - 1].Width, HeightPerRow);
			g.setColor(HeaderFontColor);
			g.drawString(mHeader, 2, 1, Graphics.LEFT | Graphics.TOP);
		}

		// vertical lines
		g.setColor(LineColor);
		x2 = 0;
		// Each vertical line sits at the running total of the column widths, starting below the
		// header row.
		for (int i = 0; i < ColWidth.length; i++) {
			x2 += ColWidth[i];
			g.drawLine(x2, HeightPerRow, x2, Cell[RowCount - 1][0].Y
					+ Cell[RowCount - 1][0].Height);
		}

		// scroll draw
		g.setColor(ScrollBarColor);
		// The bar length follows the focused row and is not a scroll thumb. For example, a height
		// of 300 with FocusRowIndex 4 of 25 rows gives 300*5/25 = 60. Multiplying first keeps
		// integer precision.
		g.fillRect(getWidth() - ScrollBarWidth + 1, 0, ScrollBarWidth,
				(getHeight() * (FocusRowIndex + 1)) / RowCount);

		// edit mode
		if (EditMode) {
			// focus border
			g.setColor(FocusBorderColor);
			g.drawRect(GetCurrentCell().X, GetCurrentCell().Y - RowOffSet,
					GetCurrentCell().Width, GetCurrentCell().Height);

			// focus caret
			g.setColor(Color.Black);
			// The caret is drawn only after at least one character. It runs from the cell top plus
			// CaretY up by one HeightPerRow, so it covers the line the caret is on.
			if (GetCurrentCell().CaretIndex > 0) {
				g.drawLine(GetCurrentCell().X + GetCurrentCell().CaretPos,
						GetCurrentCell().Y - RowOffSet
								+ GetCurrentCell().CaretY,
						GetCurrentCell().X + GetCurrentCell().CaretPos,
						GetCurrentCell().Y - RowOffSet
								+ GetCurrentCell().CaretY - HeightPerRow);
			}
		}

	}

	// Control Center
	// -----------------------------------------------------------
	private static final char KEY_NUM1_CHARS[] = { '1' };
	private static final char KEY_NUM2_CHARS[] = { '2' };
	private static final char KEY_NUM3_CHARS[] = { '3' };
	private static final char KEY_NUM4_CHARS[] = { '4' };
	private static final char KEY_NUM5_CHARS[] = { '5' };
	private static final char KEY_NUM6_CHARS[] = { '6' };
	private static final char KEY_NUM7_CHARS[] = { '7' };
	private static final char KEY_NUM8_CHARS[] = { '8' };
	private static final char KEY_NUM9_CHARS[] = { '9' };
	private static final char KEY_NUM0_CHARS[] = { '0' };
	/**
	 * Only these two lists hold more than one character, so only they can cycle on repeated
	 * presses. Every other key maps to its own digit or symbol.
	 */
	private static final char KEY_NUM3_CHARS2[] = { '3', 'D' };
	private static final char KEY_STAR_CHARS[] = { '*', '+' };
	private static final char KEY_SHAR_CHARS[] = { '#' };

	/**
	 * Index tables into the MIDP Font style, size and face constants, used by Initialize.
	 */
	private static final int Styles[] = { Font.STYLE_PLAIN, Font.STYLE_BOLD, Font.STYLE_ITALIC };
	private static final int Sizes[] = { Font.SIZE_SMALL, Font.SIZE_MEDIUM, Font.SIZE_LARGE };
	private static final int Faces[] = { Font.FACE_SYSTEM, Font.FACE_MONOSPACE, Font.FACE_PROPORTIONAL };

	/**
	 * Returns null for any code not listed. Code 150 is KEY_NUM3 (51) plus the 99 that
	 * WriteKeyPressed adds.
	 */
	public char[] GetChars(int KeyCode) {
		switch (KeyCode) {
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
		case Canvas.KEY_POUND:
			return KEY_SHAR_CHARS;
		case Canvas.KEY_STAR:
			return KEY_STAR_CHARS;
		case 150: // KEY_NUM3 shifted by WriteKeyPressed for the buy format cell
			return KEY_NUM3_CHARS2;
		default:
			return null;
		}
	}

	private mkTableCell GetCurrentCell() {
		return Cell[FocusRowIndex][FocusColIndex];
	}

	/**
	 * Only key code -8 counts as the clear key.
	 */
	private boolean ISClearKey(int KeyCode) {
		if (KeyCode == -8)
			return true;
		else
			return false;
	}

	// ----------------------------------------------------------------------------------
	public void keyPressed(int KeyCode) {
		// getGameAction is used only for the arrow keys. Digits, # and * are checked against the
		// raw key code first, so they never act as navigation.
		int GameKeyCode = getGameAction(KeyCode);

		if (ISClearKey(KeyCode)) {// clear
			ClearCell();
			UpdateCaretPosition();
			GoToNextChar = true;
		} else if ((KeyCode >= Canvas.KEY_NUM0 && KeyCode <= Canvas.KEY_NUM9)
				|| KeyCode == Canvas.KEY_POUND || KeyCode == Canvas.KEY_STAR) {
			// Text input is ignored once the focused cell holds 50 characters.
			if ((GetCurrentCell().CellText).length() < 50)
				WriteKeyPressed(KeyCode);
		} else if (GameKeyCode == Canvas.LEFT) {
			// Outside edit mode, LEFT moves the focus one cell back. At column 0 it wraps to the
			// previous row's last column, and at the first cell it stays put. Inside edit mode it
			// moves the caret instead.
			if (!EditMode) {
				FocusColIndex--;
				if (FocusColIndex < 0) {
					if (FocusRowIndex > 0) {
						FocusRowIndex--;
						FocusColIndex = ColCount - 1;
						SetRowOffSet();
					} else
						FocusColIndex = 0;
				}
			} else {
				if (GetCurrentCell().CaretIndex > 0) {
					GetCurrentCell().CaretIndex--;
					UpdateCaretPosition();
					GoToNextChar = true;
				}
			}
		} else if (GameKeyCode == Canvas.RIGHT) {
			if (!EditMode) {
				if (FocusColIndex < ColCount - 1) {
					FocusColIndex++;
				} else if (FocusColIndex == ColCount - 1
						&& FocusRowIndex < RowCount - 1) {
					FocusRowIndex++;
					FocusColIndex = 0;
					SetRowOffSet();
				}
			} else {
				if (GetCurrentCell().CaretIndex < GetCurrentCell().CellText
						.length()) {
					// While a multi-tap character is pending, the caret already sits after it.
					// RIGHT then only commits that character and does not move.
					if (GoToNextChar)
						GetCurrentCell().CaretIndex++;
					UpdateCaretPosition();
					GoToNextChar = true;
				}
			}
		} else if (GameKeyCode == Canvas.UP) {
			if (FocusRowIndex > 0) {
				FocusRowIndex--;
				SetRowOffSet();
			}
			// Moving between rows always leaves edit mode, so the next key press puts the caret at
			// the end of the new row's text.
			EditMode = false;
		} else if (GameKeyCode == Canvas.DOWN) {
			if (FocusRowIndex < RowCount - 1) {
				FocusRowIndex++;
				SetRowOffSet();
			}
			EditMode = false;
		}

		// Runs after every key so the Cancel command follows whether the focused cell is empty.
		ChangeCommandPriority();

		CalculateHeight();
		repaint();
	}

	// --------------------------------------------------------------------------

	public void WriteKeyPressed(int KeyCode) {
		// Entering edit mode puts the caret at the end of the text, so typing appends unless the
		// caret was moved first.
		if (!EditMode) {
			GetCurrentCell().CaretIndex = GetCurrentCell().CellText.length();
			EditMode = true;
		}

		// The multi-tap timer is started only for the keys that can cycle: star, and NUM3 in row 0
		// right after the first character.
		if (KeyCode == Canvas.KEY_NUM3 && FocusRowIndex == 0
				&& GetCurrentCell().CaretIndex == 1)
			TimerProc();

		if (KeyCode == Canvas.KEY_STAR) {
			TimerProc();
		}

		int avoidkey = 1;
		if (mkSystem.Setting.BuyFormat.equals("#"))
			avoidkey = 0;

		// A press replaces the pending character only when all of these hold: GoToNextChar is
		// false, the key repeats LastPressedKey, the buy format is "#", and the key passes the
		// exclusions (digits other than 3, #, NUM3 past caret index 2 in row 0, and NUM3 in later
		// rows). Any other press starts a new character at step 0.
		if (GoToNextChar
				|| !(KeyCode == LastPressedKey
						&& (KeyCode < Canvas.KEY_NUM0 || KeyCode > Canvas.KEY_NUM2)
						&& (KeyCode < Canvas.KEY_NUM4 || KeyCode > Canvas.KEY_NUM9)
						&& KeyCode != Canvas.KEY_POUND && avoidkey == 0
						&& !(KeyCode == Canvas.KEY_NUM3 && FocusRowIndex == 0 && GetCurrentCell().CaretIndex > 2) && !(KeyCode == Canvas.KEY_NUM3 && FocusRowIndex > 0)))
		{
			GoToNextChar = true;
			LastPressedKey = KeyCode;
			CurrentKeyStep = 0;
		} else
			CurrentKeyStep++;

		// Remaps NUM3 at caret index 1 of row 0 (index 2 while the character it typed there is
		// pending) to code 150, so that GetChars returns its two-character list.
		if (KeyCode == Canvas.KEY_NUM3 && FocusRowIndex == 0
				&& GetCurrentCell().CaretIndex == (GoToNextChar ? 1 : 2))
			KeyCode = KeyCode + 99;

		char CharList[] = GetChars(KeyCode);
		if (CharList != null) {
			// Wraps the step. For star, a first press gives '*' (step 0), a repeat gives '+' (step
			// 1), and a third press gives step 2, which is reduced by the list length of 2 back to
			// step 0, so '*' again.
			if (CurrentKeyStep >= CharList.length)
				CurrentKeyStep -= CharList.length;
			CurrentText.append(GetCurrentCell().CellText);
			if (GoToNextChar) {
				CurrentText.insert(GetCurrentCell().CaretIndex,
						CharList[CurrentKeyStep]);
				GetCurrentCell().CaretIndex++;
			} else {
				// A repeat overwrites the character just before the caret rather than inserting a
				// new one, and the caret does not move.
				CurrentText.setCharAt(GetCurrentCell().CaretIndex - 1,
						CharList[CurrentKeyStep]);
			}
			GetCurrentCell().CellText = CurrentText.toString();
			CurrentText.setLength(0);
			UpdateCaretPosition();
			// CheckTimeStamps measures from this time. Once 500 ms pass, it sets GoToNextChar so
			// the next press inserts a new character.
			LastKeyTimeStamp = System.currentTimeMillis();
			GoToNextChar = false;
			SetRowOffSet();
		}
	}

	// Table Layout
	// -----------------------------------------------------------------------------------
	protected void CalculateHeight() {
		// Lays out the single column below the header band. Text wider than the column is split
		// into CellStrings, one line per HeightPerRow.
		HeightPerRow = mFont.getHeight() + 1;
		if (Header == null)
			HeaderHeight = 0;
		else
			HeaderHeight = HeightPerRow;
		int Y = HeaderHeight;
		StringBuffer strB = new StringBuffer();
		for (int i = 0; i < RowCount; i++) {
			int x = 0, y = HeightPerRow;
			for (int j = 0; j < ColCount; j++) {
				mkTableCell CurrentCell = Cell[i][j];
				CurrentCell.X = x;
				x += ColWidth[j];
				CurrentCell.Y = Y + HeightPerRow;
				CurrentCell.Width = ColWidth[j];
				if (CurrentCell.CellText != null
						&& mFont.stringWidth(CurrentCell.CellText) >= ColWidth[j]) {
					CurrentCell.MultiLine = true;
					CurrentCell.CellStrings = new Vector();
					String str = CurrentCell.CellText;
					strB.setLength(0);
					for (int t = 0; t < str.length(); t++) {
						strB.append(str.charAt(t));
						if (mFont.stringWidth(strB.toString()) > ColWidth[j]) {
							strB.deleteCharAt(strB.length() - 1);
							CurrentCell.CellStrings.addElement(strB.toString());
							strB.setLength(0);
							strB.append(str.charAt(t));
						}
					}
					if (strB.length() > 0)
						CurrentCell.CellStrings.addElement(strB.toString());
					CurrentCell.Height = HeightPerRow * CurrentCell.CellStrings.size();
				} else {
					CurrentCell.Height = HeightPerRow;
					CurrentCell.MultiLine = false;
				}
				if (y < CurrentCell.Height)
					y = CurrentCell.Height;
			}
			for (int j = 0; j < ColCount; j++)
				Cell[i][j].Height = y;
			Y += Cell[i][0].Height;
		}
	}

	// Table Vector Scrolling
	// -----------------------------------------------------------------------------------
	protected void SetRowOffSet() {
		// Scrolls just enough to keep the focused row visible. For example, a row at Y 400 with
		// Height 20 on a 320-pixel screen gives RowOffSet 100. A row above the header band and the
		// first data row scrolls up so it sits just below them.
		if ((Cell[FocusRowIndex][0].Y + Cell[FocusRowIndex][0].Height)
				- RowOffSet > getHeight())
			RowOffSet = (Cell[FocusRowIndex][0].Y + Cell[FocusRowIndex][0].Height)
					- getHeight();
		else if (Cell[FocusRowIndex][0].Y < RowOffSet + HeaderHeight
				+ HeightPerRow)
			RowOffSet = Cell[FocusRowIndex][0].Y - HeaderHeight - HeightPerRow;
	}

	// Cell Caret Movement
	// -----------------------------------------------------------------------------------
	protected void UpdateCaretPosition() {
		StringBuffer strB = new StringBuffer();
		Vector tempVect = new Vector();
		// Only the text before the caret is measured. It is split into lines, and a character that
		// would overflow the cell width starts a new line.
		String strCombine = GetCurrentCell().CellText.substring(0, GetCurrentCell().CaretIndex);

		for (int i = 0; i < strCombine.length(); i++) {
			strB.append(strCombine.charAt(i));
			if (mFont.stringWidth(strB.toString()) > GetCurrentCell().Width) {
				strB.deleteCharAt(strB.length() - 1);
				tempVect.addElement(strB.toString());

				strB.setLength(0);
				strB.append(strCombine.charAt(i));
			}

		}
		if (strB.length() > 0) {
			tempVect.addElement(strB.toString());
		}

		// CaretY is HeightPerRow times the number of lines, so one line of text gives one
		// HeightPerRow and empty text gives 0.
		GetCurrentCell().CaretY = HeightPerRow * tempVect.size();
		// The loop leaves CaretPos at the width of the last line, which is the line the caret ends
		// on.
		for (int i = 0; i < tempVect.size(); i++) {
			String strText = tempVect.elementAt(i).toString();
			GetCurrentCell().CaretPos = mFont.substringWidth(strText, 0,
					strText.length());
		}

		if (tempVect.size() == 0) {
			GetCurrentCell().CaretPos = 0;
		}

		strB = null;
		tempVect = null;
		strCombine = null;
	}

	protected void ClearChar() {
		// Works as a backspace: it removes the character before the caret and moves the caret
		// back. It does nothing when the caret is at index 0 or the cell is empty.
		if (GetCurrentCell().CellText.length() > 0
				&& GetCurrentCell().CaretIndex > 0) {
			CurrentText.append(GetCurrentCell().CellText);
			GetCurrentCell().CaretIndex--;
			CurrentText.deleteCharAt(GetCurrentCell().CaretIndex);
			GetCurrentCell().CellText = CurrentText.toString();
			CurrentText.setLength(0);
		}
	}

	private void ClearCell() {
		// Outside edit mode, the first clear press puts the caret at the end of the text, so it
		// deletes the last character.
		if (!EditMode) {
			GetCurrentCell().CaretIndex = GetCurrentCell().CellText.length();
			EditMode = true;
		}
		// Nothing is deleted when focus is on row 0 with the caret at index 1, so the leading
		// format character is kept.
		if (!CanClear())
			return;
		ClearChar();
	}

	// --------------------------------------------------------------------------
	// Time
	public void CheckTimeStamps() {
		long CurrentStamp = System.currentTimeMillis();

		// Toggles CaretBlinkOn every 500 ms while the timer runs.
		if (LastCaretBlink + CaretBlinkDelay < CurrentStamp) {
			CaretBlinkOn = !CaretBlinkOn;
			LastCaretBlink = CurrentStamp;
		}

		// Commits a pending multi-tap character after MaxKeyDelay. Setting mStatus to 0 makes the
		// Task cancel the timer on its next run.
		if (!GoToNextChar && LastKeyTimeStamp + MaxKeyDelay < CurrentStamp) {
			GoToNextChar = true;
			mStatus = 0;
		}
	}

	/**
	 * Labels come from mkSystem.Language.Current, so the language table must be loaded before this
	 * class is created. The numbers are menu priorities.
	 */
	private Command cmdCancel = new Command(mkSystem.Language.Current[94],
			Command.CANCEL, 1);
	private Command cmdBack = null;
	private Command cmdBet = new Command(mkSystem.Language.Current[46],
			Command.ITEM, 1);
	private Command cmdBetRemark = new Command(mkSystem.Language.Current[46]
			+ " (" + mkSystem.Language.Current[139] + ")", Command.ITEM, 1);
	private Command cmdAutoPrint = new Command(mkSystem.Language.Current[47],
			Command.ITEM, 3);
	private Command cmdAutoPrint2 = new Command(mkSystem.Language.Current[95],
			Command.ITEM, 3);
	private Command cmdSave = new Command(mkSystem.Language.Current[52],
			Command.ITEM, 4);
	private Command cmdLoad = new Command(mkSystem.Language.Current[97],
			Command.ITEM, 5);
	private Command cmdAdd = new Command(mkSystem.Language.Current[106],
			Command.ITEM, 6);
	private Command cmdRemove = new Command(mkSystem.Language.Current[107],
			Command.ITEM, 7);
	private Command cmdClear = new Command(mkSystem.Language.Current[103],
			Command.ITEM, 8);
	private Command cmdSearch = new Command(mkSystem.Language.Current[102],
			Command.ITEM, 9);
	private Command cmdYes = new Command(mkSystem.Language.Current[100],
			Command.OK, 1);
	private Command cmdNo = new Command(mkSystem.Language.Current[101],
			Command.CANCEL, 2);

	public void commandAction(Command c, Displayable d) {
		if (c == cmdBack) {// back to previous
			mkSystem.Dpy(Sys, PreScreen);
			CurrentPage = null;
		} else if (c == cmdBet) {
			BetProcess("");
		} else if (c == cmdBetRemark) {
			new frmRemarkEntry(Sys, this);
		} else if (c != cmdAutoPrint && c != cmdAutoPrint2) {
			if (c == cmdCancel) {// cancel
				ClearCell();
				UpdateCaretPosition();
				GoToNextChar = true;
				ChangeCommandPriority();
				CalculateHeight();
				this.repaint();
			} else if (c == cmdSave) {
				mkBet.SetBetString(GetBetString());
			} else if (c == cmdLoad) {
				// Loading happens only when a saved bet exists. LoadBetString resets the grid
				// before filling it.
				if (!"".equals(mkBet.GetBetString()))
					LoadBetString(mkBet.GetBetString());
				ChangeCommandPriority();
				this.repaint();
			} else if (c == cmdClear) {
				ResetAllCell();
				this.repaint();
			} else if (c == cmdSearch) {
				frmPhoneEntry PhoneEntry = new frmPhoneEntry(Sys, this);
				// The phone entry screen gets the focused cell and row index, so it can write into
				// that cell directly.
				PhoneEntry.mCell = GetCurrentCell();
				PhoneEntry.mRowIdx = FocusRowIndex;
			} else if (c == cmdAdd) {
				// Rows 0 and 1 and the last row cannot have a row inserted at them.
				if (FocusRowIndex == 0 || FocusRowIndex == 1
						|| FocusRowIndex == Cell.length - 1)
					return;
				EditMode = false;
				// Inserting shifts every row down and drops the last row's text, so confirmation
				// is asked only when that text is not empty.
				if (!"".equals(Cell[Cell.length - 1][0].CellText)) {
					Msgbox msg = new Msgbox("",
							mkSystem.Language.Current[109], "CONFIRMATION");
					msg.addCommand(cmdYes);
					msg.addCommand(cmdNo);
					msg.setCommandListener(new CommandListener() {
						public void commandAction(Command c, Displayable d) {
							if (c == cmdYes) {
								PullDownEntry(FocusRowIndex);
								mkSystem.Dpy(Sys, CurrentPage);
							} else if (c == cmdNo) {
								mkSystem.Dpy(Sys, CurrentPage);
							}
							ChangeCommandPriority();
						}
					});
					mkSystem.Dpy(Sys, msg);
				} else {
					PullDownEntry(FocusRowIndex);
					this.repaint();
				}

				ChangeCommandPriority();
			} else if (c == cmdRemove) {
				// Rows 0 and 1 cannot be removed. An empty row is removed without asking, except
				// that an empty last row is left as it is.
				if (FocusRowIndex > 1) {
					EditMode = false;
					if (!"".equals(GetCurrentCell().CellText)) {
						Msgbox msg = new Msgbox("",
								mkSystem.Language.Current[110], "CONFIRMATION");
						msg.addCommand(cmdYes);
						msg.addCommand(cmdNo);
						msg.setCommandListener(new CommandListener() {
							public void commandAction(Command c, Displayable d) {
								if (c == cmdYes) {
									// The last row has nothing below it to shift up, so it is just
									// emptied.
									if (FocusRowIndex == Cell.length - 1)
										GetCurrentCell().CellText = "";
									else
										PushUpEntry(FocusRowIndex + 1);
									mkSystem.Dpy(Sys, CurrentPage);
								} else if (c == cmdNo) {
									mkSystem.Dpy(Sys, CurrentPage);
								}
								ChangeCommandPriority();
							}
						});
						mkSystem.Dpy(Sys, msg);
					} else {
						if (FocusRowIndex == Cell.length - 1)
							return;
						PushUpEntry(FocusRowIndex + 1);
						this.repaint();
					}

					ChangeCommandPriority();
				}
			}
		} else {
			if (mkCommon.ParseBool(mkPrinter.GetAutoStatus())) {
				this.removeCommand(cmdAutoPrint2);
				mkPrinter.SetAutoStatus("0");
				this.addCommand(cmdAutoPrint);
			} else {
				this.removeCommand(cmdAutoPrint);
				mkPrinter.SetAutoStatus("1");
				this.addCommand(cmdAutoPrint2);
			}
		}
	}

	/**
	 * Runs on the thread started by BetProcess and blocks on the web call. Loading.Stop is called
	 * after the response arrives, whatever it holds.
	 */
	final void BetProc(String ID, String Currency, String BuyFormat,
			String Bet, String Remark) {
		String Response = "";
		mkResit Resit = null;
		mkWeb Web = new mkWeb();
		// GetBetString joins rows with CRLF, and here they become commas. Any "#" in a row becomes
		// "-" before the query is built.
		Bet = mkCommon.Replace(Bet, "\r\n", ",");
		Bet = mkCommon.Replace(Bet, "#", "-");

		Response = Web.Parse("orderIP.jsp"
				+ "?SESSIONID="
				+ mkSystem.User.mComm
				+ "&id="
				+ ID
				+ "&currency="
				+ Currency
				+ "&buyFormat="
				+ BuyFormat
				+ "&bet="
				+ Bet + "&remarks=" + mkUrlEncoder.Encode(Remark), mkSystem.GetCommonQueryValue());
		Web = null;
		Loading.Stop();
		// A response of "SER_01" goes to the server timeout handler. Any other response is split
		// on ";" and handled by its part count.
		if (!Response.equals("SER_01")) {
			String Code, Info;
			String parts[] = mkCommon.Split(Response, ";");
			System.out.println("LENGTH " + parts.length);
			// Five parts are read as code, order id, content, page numbers and phone number. Only
			// code "1" gives a receipt; any other code with five parts shows nothing.
			if (parts.length == 5) {
				Code = "";
				Info = "";
				String Content = "";
				String orderId = "";
				String phoneNo = "", pageNos = "";
				if (parts.length > 0)
					Code = parts[0];
				if (parts.length > 1)
					orderId = parts[1];
				if (parts.length > 2)
					Content = parts[2];
				if (parts.length > 3)
					pageNos = parts[3];
				if (parts.length > 4)
					phoneNo = parts[4];
				if (Code.equals("1")) {
					// parseInt throws if the page field is not numeric.
					mkSystem.LastPage = Integer.parseInt(pageNos);
					Displayable mCurrentPage = CurrentPage;
					if (mIsRebuy) {
						mCurrentPage = mEntryScreen;
						if (mCurrentPage instanceof frmReprint) {
							((frmReprint) mCurrentPage).mPageNo.setString(pageNos);
						}
					}

					// The receipt gets a collection holding a single mkResit. Its return screen is
					// CurrentPage, or mEntryScreen for a rebuy.
					Resit = new mkResit();
					mkResit.Collection ResitColl = Resit.new Collection();
					Resit.mContent = Content;
					Resit.mCurrency = Currency;
					Resit.mOrderId = orderId;
					Resit.mStatus = "1";
					Resit.mBetString = "";
					ResitColl.Add(Resit);
					frmReceipt Receipt = new frmReceipt(Sys, mCurrentPage,
							mkSystem.Language.Current[92], frmReceipt.MODE.BUY);
					Receipt.mResitColl = ResitColl;
					Receipt.mPages = ResitColl.GetContentArray();
					Receipt.mId = ID;
					Receipt.mCurrency = Resit.mCurrency;
					Receipt.mOrderId = Resit.mOrderId;
					Receipt.mPhoneNo = phoneNo;
					Receipt.mStatus = 0;
					Receipt.Load(Resit.mContent);
					ResetAllCell();
					this.repaint();
				}
			} else if (parts.length == 2) {
				// Two parts are read as code and message. Only code "0" shows the message as an
				// error. Any other part count shows the generic error text at index 105.
				Code = parts[0];
				Info = parts[1];

				if (Code.equals("0")) {
					Msgbox Message = new Msgbox(
							mkSystem.Language.Current[8],
							Info, "ERROR");
					mkSystem.Dpy(Sys, Message, this);
					Message = null;
				}
			} else {
				Msgbox Message;
				Message = new Msgbox(mkSystem.Language.Current[8],
						mkSystem.Language.Current[105], "ERROR");
				mkSystem.Dpy(Sys, Message, this);
				Message = null;
			}
			Resit = null;
		} else {
			mkSystem.ServerTimeout(Sys, CurrentPage);
		}
	}

	private void ResetAllCell() {
		// Clears every row's text and caret, then fills row 0 with "D" or with "#" plus the day
		// part of the draw date, depending on the BuyFormat setting.
		for (int i = 0; i < Cell.length; i++) {
			mkTableCell CurrentCell = Cell[i][0];
			CurrentCell.CellText = "";
			CurrentCell.CaretIndex = 0;
		}
		String BuyFormat = "";
		if (mkSystem.Setting.BuyFormat.equals("D"))
			BuyFormat = "D";
		else
			BuyFormat = "#" + mkDate.DD(mkDate.Parse2(mkSystem.DrawDate));

		Cell[0][0].CellText = BuyFormat;
		mkTableCell SecondCell = Cell[1][0];

		if (BuyFormat.equals("D"))
			SecondCell.CellText = "#";
		else
			SecondCell.CellText = "+";
		// Focusing row 0 first scrolls the grid back to the top. Focus then moves to row 1, where
		// typing starts.
		EditMode = false;
		FocusRowIndex = 0;
		SetRowOffSet();

		this.repaint();
		FocusRowIndex = 1;
		SetRowOffSet();

	}

	private boolean CanClear() {
		// Returns false only for row 0 with the caret at index 1, which blocks deleting the format
		// character. In every other case it returns true.
		if (FocusRowIndex == 0 && GetCurrentCell().CaretIndex == 1)
			return false;
		return true;
	}

	final String GetBetString() {
		String Bet = "";
		// Empty rows are skipped. Only the last row is added without CRLF, so with "D", "#" and
		// "1234" followed by empty rows the result is "D\r\n#\r\n1234\r\n".
		for (int i = 0; i < Cell.length; i++) {
			String StrRow = Cell[i][0].CellText;
			if (!"".equals(StrRow)) {
				if (i == Cell.length - 1)
					Bet += StrRow;
				else
					Bet += StrRow + "\r\n";
			}
		}

		return Bet;
	}

	final String GetBuyFormat() {
		// Returns "D" when the first cell starts with D, and "#" otherwise, including when the
		// first cell is empty.
		String firstCellTxt = Cell[0][0].CellText;
		if (!"".equals(firstCellTxt)) {
			if (firstCellTxt.substring(0, 1).equals("D"))
				return "D";
		}
		return "#";
	}

	public void LoadBetString(String BetString) {
		ResetAllCell();
		// Both CRLF and LF line endings work, since "\r" is removed before splitting on "\n".
		// Lines beyond the row count are dropped.
		BetString = mkCommon.Replace(BetString, "\r", "");
		String parts[] = mkCommon.Split(BetString, "\n");
		for (int i = 0; i < parts.length; i++) {
			if (i < Cell.length)
				Cell[i][0].CellText = parts[i];
			else
				break;
		}
	}

	// ------------------------------------------------------------------------------------------

	public void ChangeCommandPriority() {
		// Cancel is offered only while the focused cell has text.
		if (GetCurrentCell().CellText.equals(""))
			this.removeCommand(cmdCancel);
		else
			this.addCommand(cmdCancel);
	}

	private void PullDownEntry(int From) {
		// Copies from the bottom up so each row is read before it is overwritten. With From 3, row
		// n-1 takes row n-2, and so on down to row 4 taking row 3; row 3 is then emptied.
		for (int i = Cell.length - 1; i >= From; i--) {
			if (i == From) {
				Cell[i][0].CellText = "";
			} else {
				Cell[i][0].CellText = Cell[i - 1][0].CellText;
			}
		}
	}

	private void PushUpEntry(int From) {
		// Each row from From onward moves up by one, and the last row is emptied. PushUpEntry(4)
		// overwrites row 3, which removes it.
		for (int i = From; i < Cell.length; i++) {
			if (i == Cell.length - 1) {
				Cell[i - 1][0].CellText = Cell[i][0].CellText;
				Cell[i][0].CellText = "";
			} else
				Cell[i - 1][0].CellText = Cell[i][0].CellText;

		}
	}

	public void TimerProc() {
		// Any running timer is cancelled first, so only one Task checks timestamps at a time. Task
		// runs every 50 ms on the timer's own thread.
		if (mTimer != null)
			mTimer.cancel();
		mTimer = new Timer();
		mTask = new Task();
		mStatus = 1;
		mTimer.scheduleAtFixedRate(mTask, 0, 50);
	}

	private class Task extends TimerTask {
		/**
		 * Runs CheckTimeStamps until mStatus drops to 0, then cancels its own timer.
		 */
		public final void run() {
			if (mStatus == 1) {
				CheckTimeStamps();
			} else {
				mTimer.cancel();
			}
		}
	}

	public void BetProcess(String Remark) {
		// The loading screen is shown before the thread starts. BetProc stops it when the server
		// replies.
		Loading.Start(Sys, CurrentPage);
		new mkTableBetJob(this, Remark).start();

	}
}
