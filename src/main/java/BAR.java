/*
 * Draws a rectangle outline and can then fill its inside. The last outline's position, size, color
 * and Graphics are kept in fields, so Fill can reuse them.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class BAR extends Canvas{
       public int X=0;
       public int Y=0;
       public int mColor=0;
       public int Width;
       public int Height;

       private Graphics G;

      public BAR(){
      }

      public void DrawLine(Graphics g,int x,int y,int w,int h){
             this.DrawLine(g,x,y,w,h,mColor);
      }

      public void DrawLine(Graphics g,int x,int y,int w,int h,int color){
            // Fill relies on these fields, so an outline must be drawn first; calling Fill before
            // any DrawLine leaves G null and throws.
            X=x;
            Y=y;
            mColor=color;
            Width=w;
            Height=h;
            G=g;

            G.setColor(mColor);
            G.drawLine(X,Y,X,Height+Y);
            G.drawLine(X+Width,Y,X+Width,Height+Y);
            G.drawLine(X,Y,X+Width,Y);
            G.drawLine(X,Height+Y,X+Width,Height+Y);

      }
      public void Fill(){
        this.Fill(mColor);
      }
      public void Fill(int color){
            mColor=color;
            G.setColor(mColor);
            // The fill is inset by one pixel so the outline stays visible: x=10, w=120 puts the
            // lines at x 10 and 130, and the fill covers x 11 to 129.
            G.fillRect(X+1,Y+1,Width-1,Height-1);
      }
      public void paint(Graphics g){

      }
}
