/**
 * Named 24-bit RGB color constants in 0xRRGGBB form, passed to Graphics.setColor by the drawing
 * classes for backgrounds, outlines, text and focus highlights.
 */
public class Color {
    public static final int White = 0xffffff;
    /**
     * Black is 0, the same value BAR and LABEL start with in their color fields.
     */
    public static final int Black = 0;
    public static final int Black2 = 0x2E2E2E;
    
    public static final int SlateGray  = 0x98AFC7;
    public static final int PVRed1   = 0xF778A1;
    public static final int DarkRed   = 0xB40404;
    public static final int Red   = 0xff0000;
    /**
     * TextBox paints its side margins in this color when drawn with State 1.
     */
    public static final int VoidBG = 0xFFE4E1;
    public static final int Gray = 0xa0a0a0;
    public static final int DarkGray = 0x696969;
    public static final int PlainYellow = 0xFFEA59;
    public static final int LightYellow = 0xF3F781;
    public static final int DarkYellow = 0xFFDE00;
    public static final int DarkOrange = 0xFFA500;
    public static final int Blue   = 0x0000ff;
    public static final int DarkBlue   = 0x0000cd;
    public static final int LightBlue   = 0x6495ED;
    public static final int LightBlue2   = 0xA9E2F3;
    public static final int SkyBlue = 0x87CEFA;
    public static final int DarkPurple = 0x6A0888;
    public static final int LightPurple = 0xDA81F5;
    public static final int Gold  = 0xFDD017;
    public static final int Gold2  = 0xFBB917;
}
