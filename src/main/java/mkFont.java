/*
 * Font settings saved as text in the record store under "rms_font_size" and "rms_font_style". The
 * getters map a stored 0 or 1 to MIDP size and style constants and return any other stored number
 * unchanged. With nothing stored they give large and bold. The constructor sets the proportional
 * face, then replaces size and style with the stored ones.
 */
import javax.microedition.lcdui.Font;

public class
mkFont
{
	public int 
		FONT_FACE,
		SIZE,
		STYLE;
	public Font
		FONT;
	
	public
	mkFont()
	{
		Clear();
		SIZE = GetSize();
		STYLE = GetStyle();
		FONT = Font.getFont(FONT_FACE,STYLE,SIZE);
	}
	
	public void
	Clear()
	{
		FONT_FACE	= Font.FACE_PROPORTIONAL;
		SIZE		= Font.SIZE_LARGE;
		STYLE		= Font.STYLE_BOLD;	
	}
	
	public static void
	SetSize(int NewFontSize)
	{
		mkRMS rms = new mkRMS();
		rms.WriteOnce("rms_font_size", Integer.toString(NewFontSize));
		rms = null;
	}
	
	public static int
	GetSize()
	{
		int font_size = Font.SIZE_LARGE;
		mkRMS rms = new mkRMS();
		String fsize = rms.GetRecords("rms_font_size");
		if (!"".equals(fsize))
		{
			// Stored 0 gives medium and 1 gives large. Other numbers pass straight to
			// Font.getFont, which rejects values that are not valid constants; non-numeric text
			// makes parseInt throw.
			font_size = Integer.parseInt(fsize);
			if (font_size == 0)
				font_size = Font.SIZE_MEDIUM;
			else if (font_size == 1)
				font_size = Font.SIZE_LARGE;		
		}
		rms = null;
		return font_size;
	}
	
	public static void
	SetStyle(int NewFontStyle)
	{
		mkRMS rms = new mkRMS();
		rms.WriteOnce("rms_font_style", Integer.toString(NewFontStyle));
		rms = null;
	}
	
	public static int
	GetStyle()
	{
		int font_style = Font.STYLE_BOLD;
		mkRMS rms = new mkRMS();
		String fstyle = rms.GetRecords("rms_font_style");
		if (!"".equals(fstyle))
		{
			font_style = Integer.parseInt(fstyle);
			if (font_style == 0)
				font_style = Font.STYLE_PLAIN;
			else if (font_style == 1)
				font_style = Font.STYLE_BOLD;		
		}
		rms = null;
		return font_style;
	}
	
	public static Font 
	GetFont()
	{
		return Font.getFont(Font.FACE_PROPORTIONAL, GetStyle(), GetSize());
	}
}
