/*
 * Draws one line of text in a set font and color, with its top-left corner at the given point.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class LABEL {
	protected Graphics G;
	public Font mFont;
	public int mColor=0;
	public String Text="";
	public int X=0;
	public int Y=0;
	
	public LABEL(){
		 // Takes the application-wide font held in mkSystem.
		 mFont=mkSystem.mFont;
	}
	public LABEL(int Family, int Style, int Size){
		mFont=Font.getFont(Family,Style,Size);
	}
	public void Draw(Graphics g,String text,int x,int y){
		 G=g;
		 X=x;
		 Y=y;
	      
        G.setColor(mColor);
        G.setFont(mFont);
        // The Text field is not updated; only the argument is drawn.
        G.drawString(text, X, Y, Graphics.TOP | Graphics.LEFT);
	}
}
