/*
 * Base canvas for a grid of mkTableCell values that holds the cells, headers, column widths,
 * colors, and focus and scroll state; paint draws nothing here. SetData swaps in new data after a
 * size check, and CalculateWidth converts the column widths from percentages into pixels.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class Table extends Canvas {
	protected Font    mFont;
	protected String  Title;
	protected String[] Header;
	protected mkTableCell[][] Cell;
	protected int[]   ColWidth;
	protected int FocusColor;
	protected int HeaderColor;
	protected int TitleColor;
	protected int MergeColor;
	protected int BgColor;
	protected int LineColor;
	protected int FontColor;
	protected int HeaderFontColor;
	protected int TitleFontColor;
	protected int MergeFontColor;
	protected int FocusFontColor;
	protected int ScrollBarColor;
	protected int FocusBorderColor;
	protected int RowCount;
	protected int ColCount;
	protected int FocusRowIndex;
	protected int FocusColIndex;
	protected int RowOffSet;
	protected int ScrollBarWidth;
	protected int HeaderHeight;
	protected int PanelWidth;
	protected int HeightPerRow;
	
    public Table(){
         Initialize();
    }
    private void Initialize(){
		Title = "";
		Header = null;
		ColWidth = new int[1];
		// A 1x1 placeholder makes RowCount and ColCount 1 until SetData supplies real data.
		Cell=new mkTableCell[1][1];
		mFont = Font.getDefaultFont();
		FocusColor = Color.DarkOrange;
		HeaderColor = Color.DarkGray;
		TitleColor = Color.Gray;
		MergeColor = Color.DarkGray;
		BgColor = Color.White;
		LineColor = Color.Black;
		FontColor = Color.Black;
		HeaderFontColor = Color.Black;
		TitleFontColor = Color.Black;
		MergeFontColor = Color.White;
		FocusFontColor = Color.Black;
		ScrollBarColor = Color.SkyBlue;
		FocusBorderColor = Color.Red;		
		RowCount = Cell.length;
		ColCount = Cell[0].length;
		FocusRowIndex = 0;
		FocusColIndex = 0;
		RowOffSet = 0;
		ScrollBarWidth=4;
		HeaderHeight=0;
		PanelWidth=0;		
		HeightPerRow=0;	
	}
    protected void SetData(int[] ColWidth,String[] Header,mkTableCell[][] Cell){
   	    // Data is replaced only when the first row's cell count equals the width count and any
   	    // header has that same length; otherwise the old data stays. An empty Cell array throws at
   	    // Cell[0].
   	    if (Cell[0].length==ColWidth.length && (Header==null || ColWidth.length==Header.length)){
           this.ColWidth = ColWidth;
           this.Cell=Cell;
   	       this.Header=Header;   	       
           this.RowCount = this.Cell.length;
    	   this.ColCount = this.Cell[0].length;
       }
    }
    /**
     * Converts ColWidth in place, so the array holds percentages only until this runs, and a
     * second call would treat pixel widths as percentages. Example: canvas width 240, widths
     * {50,50} and ScrollBarWidth 4 give 120 and 116, so PanelWidth is 236.
     */
    protected void CalculateWidth(){
    	PanelWidth = 0;
    	for (int i = 0; i < this.ColWidth.length; i++){
    		if (i==this.ColWidth.length-1){
                this.ColWidth[i]=((this.getWidth()*this.ColWidth[i])/100)-this.ScrollBarWidth;
    		}
    		else{
    		    this.ColWidth[i]=(this.getWidth()*this.ColWidth[i])/100;
    		}
    		PanelWidth += this.ColWidth[i];
    	}
    }
    protected void paint(Graphics g){
    	
    }	   
}
