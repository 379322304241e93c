/*
 * Single-line text field drawn onto a Canvas, where each keypad key inserts one character at the
 * caret and the text scrolls sideways to keep the caret visible. Every edit changes CurrentText,
 * copies it into CurrentString and calls UpdateCaretPosition. That method sets CaretLeft and
 * TranslationX, which Draw uses to place the text and caret. Mode 3 shows the text as x characters
 * and uses a different icon.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TextBox {
	public Font mFont = null;
	public int mWidth=0;
	public int mHeight=0;	
	public int CaretIndex=0;
	public int X=0;
	public int Y=0;	
	public boolean mOnFocus=false;
	public int   mMode=0;

	/**
	 * Each key maps to one character, and only the first array entry is inserted; the star key
	 * gives '+'.
	 */
	private static final char[] KEY_NUM1_CHARS = { '1' };
	private static final char[] KEY_NUM2_CHARS = { '2' };
	private static final char[] KEY_NUM3_CHARS = { '3' };
	private static final char[] KEY_NUM4_CHARS = { '4' };
	private static final char[] KEY_NUM5_CHARS = { '5' };
	private static final char[] KEY_NUM6_CHARS = { '6' };
	private static final char[] KEY_NUM7_CHARS = { '7' };
	private static final char[] KEY_NUM8_CHARS = { '8' };
	private static final char[] KEY_NUM9_CHARS = { '9' };
	private static final char[] KEY_NUM0_CHARS = { '0' };
	private static final char[] KEY_STAR_CHARS = { '+' };
	private static final char[] KEY_SHAR_CHARS = { '#' };
	private static final int[] STYLES = new int[] {Font.STYLE_PLAIN,Font.STYLE_BOLD,Font.STYLE_ITALIC};
    private static final int[]    SIZES = { Font.SIZE_SMALL, Font.SIZE_MEDIUM,             Font.SIZE_LARGE };
    private static final int[]    FACES = { Font.FACE_SYSTEM, Font.FACE_MONOSPACE,             Font.FACE_PROPORTIONAL };

    private int CaretLeft=0;//Real caret left,fit in canvas.
    private int mScreenWidth=0;
    public int   TranslationX = 23;  //Translate to draw text depends on the caret position.
	public StringBuffer CurrentText = new StringBuffer();
	public String CurrentString =   "";
	
	public TextBox() {
		this.mFont = mkSystem.mFont;
		this.mWidth=50;
		this.mHeight=this.mFont.getHeight();
	}
	public TextBox(int X,int Y,int ScreenWidth,int height,boolean auto_size) {
		this();
		this.X=X;
		this.Y=Y;
		// The box spans X to ScreenWidth-2X, which is exactly where Draw's right margin strip
		// begins; for example, ScreenWidth 240 and X 10 give a width of 210.
		this.mWidth=ScreenWidth-(X*3);
		if (height==0)
		    this.mHeight=this.mFont.getHeight()+1;
		else
			this.mHeight=height;
		this.CaretLeft=this.X;
		this.mScreenWidth=ScreenWidth;		
	}
	public char[] GetChars(int keyCode){
		switch (keyCode){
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
		    default:
		    	return null;
		}
	}
    private String GetImageUrl(){
		return (mMode==3)?"key":"phone_book";
	}
    public boolean ISClearKey(int keycode){
		return keycode==-8;
	}
    /**
     * Removes the character left of the caret and does nothing at position 0 or on empty text.
     */
    public void ClearChar(){
    	if (CurrentText.length()>0 && CaretIndex>0){
    		CaretIndex--;
    		CurrentText.deleteCharAt(CaretIndex);
    		CurrentString=CurrentText.toString();
    	}
    }
    /**
     * Keeps the caret's on-screen x, CaretLeft+TranslationX, between 23 and mWidth by moving
     * TranslationX. Example: with mWidth 210, TranslationX 23 and CaretLeft 200, the sum 223 sets
     * TranslationX to 10; moving back to CaretLeft 5 gives 15, so it becomes 18.
     */
    public void UpdateCaretPosition(){
    	//  Calculate caret position  at its left side.
	    CaretLeft=mFont.substringWidth(CurrentString, 0, CaretIndex)+5;
	    //  store as caret hit end side or not ?
	    if((CaretLeft + TranslationX) < 23) 
	    {
	        TranslationX = -CaretLeft + 23;
	    } 
	    else if((CaretLeft + TranslationX) > mWidth) 
	    {
	        TranslationX = mWidth - CaretLeft;
	    }	       
    }
    public void WriteKeyPressed(int keycode){
    	char[] chars=this.GetChars(keycode);
    	// Keys with no mapping return null and are ignored.
    	if (chars!=null){
    		CurrentText.insert(CaretIndex,chars[0]);
    		CaretIndex++;
    		CurrentString=CurrentText.toString();
    	    UpdateCaretPosition();
    	}
    }
    public void Insert(String str){
    	this.CurrentString=str;
    	char[] chars=this.CurrentString.toCharArray();
    	// Each character goes in at index i from 0, so str lands before any existing text: "ab"
    	// followed by Insert("xy") gives "xyab" with the caret at 4.
    	for (int i=0;i<chars.length;i++){
            this.CurrentText.insert(i,chars[i]);
    	}
    	chars=null;  	
    	CurrentString=CurrentText.toString();
    	CaretIndex=CurrentString.length();
    	UpdateCaretPosition();
    }
    public void Empty(){
    	this.CurrentText.setLength(0);
    	this.CurrentString="";
    	this.CaretIndex=0;
    	UpdateCaretPosition();
    }
    /**
     * Returns one 'x' per character, so "1234" becomes "xxxx".
     */
    private String PasswordFormat(String str){
    	String ret="";
    	StringBuffer sb=new StringBuffer();
    	char[] chars=str.toCharArray();
    	for (int i=0;i<chars.length;i++){
    		sb.insert(i,"x");
    	}
    	chars=null;  	
    	ret=sb.toString();
    	sb=null;
    	return ret;
    }    
    //State : Normal/Selected
    public void Draw(Graphics g,int State){
    	g.setColor(Color.White);
    	g.fillRect(X, Y, mWidth, mHeight);
        g.setFont(mFont);
        g.setColor(Color.Black);
        // Text and caret are shifted by TranslationX so that the caret stays inside the box.
        g.translate(TranslationX, 0);
        g.drawString((mMode==3)?PasswordFormat(CurrentString):CurrentString, X, Y, Graphics.LEFT | Graphics.TOP);
        g.drawLine(CaretLeft, Y+1, CaretLeft, Y+mHeight-1);
        g.translate(-TranslationX, 0);
        // After the shift is undone, strips cover the left margin, an 18-pixel band at the box's
        // left edge and the right margin, hiding text that scrolled outside. State 1 tints the
        // margins VoidBG.
        g.setColor((State==1)?Color.VoidBG:Color.White);
        g.fillRect(0,Y, X, mHeight);
        g.setColor(Color.White);
        g.fillRect(X,Y, 18, mHeight);
        g.setColor((State==1)?Color.VoidBG:Color.White);
        g.fillRect(mScreenWidth-(X*2),Y, X*2, mHeight);
        if (mOnFocus)
            g.setColor(Color.Red);
        else
            g.setColor(Color.Black);
        // The border and icon go last so they sit on top of the strips, and the border turns red
        // while mOnFocus is set.
        g.drawRect(X,Y,mWidth, mHeight);
	    g.drawImage(mkImage.Create("/images/"+GetImageUrl()+".png"), X+1, Y,Graphics.LEFT | Graphics.TOP);
    }
    
}
