/*
 * Fills a solid rectangle in one color and records the last rectangle and color in public fields.
 */
import javax.microedition.lcdui.Graphics;

public class BG
{
      public int Width;
      public int Height;
      public int X=0;
      public int Y=0;
      public int Color;

      public BG()
      {
      }

      public void Fill(Graphics g,int x,int y,int mWidth,int mHeight,int c)
      {
          Color=c;
          Width=mWidth;
          Height=mHeight;
          X=x;
          Y=y;

          g.setColor(Color);
          g.fillRect(X,Y,Width,Height);
      }
}
