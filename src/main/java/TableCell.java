/*
 * Holds one table cell's content and layout: its type, display text and value, edit flags, caret
 * state, text lines and item options.
 */
import java.util.Vector;

public class TableCell{
	public static class CellType {
		public static final int STRING = 0;
		public static final int ITEM = 2;
		public static final int NUMBER = 1;
	}
	protected int X;
	protected int Y;
	protected int Width;
	protected int Height;
	protected int Type;
	protected boolean Editable=false;
	protected boolean MultiLine=false;
	protected String CellText;
	protected String CellValue;
	protected int CaretIndex = 0; //Original caret index
	protected int  CaretPos = 0; //cumulative offset of character w8.
	protected int  CaretY = 0;
	public Vector CellStrings;
	public String[] ItemOptions;

	public TableCell() {
		// The default cell is an empty, editable STRING cell, even though the Editable field
		// itself starts false.
		this(CellType.STRING,"",true);
	}
	public TableCell(int type,String text,boolean editable) {
		this.Type=type;
		this.CellText=text;
		this.Editable=editable;
		
	}
	
	public TableCell(int type, String text, String[] ItemOptions, boolean editable)  {
		this.Type = type;
		this.CellText = text;		
		// Only this constructor sets ItemOptions; cells built any other way keep it null.
		this.ItemOptions = ItemOptions;
		this.Editable = editable;
	}

}
