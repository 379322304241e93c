/*
 * Draws text as lines wrapped to a pixel width, with an optional coloured bar behind each line.
 * GetParagraph splits the text on newlines and strips each paragraph's notice tag. It then wraps
 * the paragraph character by character against the font width and puts the tag back in front of
 * every wrapped line. Draw lays the lines out top to bottom. For each line, SetFontBgColor paints
 * a bar for certain tags, and the line is then drawn with its tag removed.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class mkStringItem extends LABEL{
	
	public int mStatus = 0;
	public BAR mBar = new BAR();

	public void Draw(Graphics g,String Text,int x, int vSpace,int width,int rightBar,int margin){
		Draw(g,Text,x,vSpace,width,rightBar,margin,0);
	}


	public void Draw(Graphics g,String Text,int x, int vSpace,int width,int rightBar,int margin,int type){
		G = g;
		X = x;
		this.Text = Text;
		
		String[] p = GetParagraph(width,rightBar,margin);
		
		G.setColor(mColor);
		G.setFont(mFont);
		
		// Status 1 draws all the text in red, and SetFontBgColor then skips every tag bar.
		if(mStatus == 1)
			G.setColor(Color.Red);

		int newY = 0;
		
		for(int i=0;i<p.length;i++){
			newY =  (mFont.getHeight() + vSpace) * i;
				
			// Types 1 to 4 push every line down by one font height plus 4 pixels.
			if(type == 1 || type == 2  ||type ==3 || type==4)
				newY += mFont.getHeight() + 4 * 1;
			
			// The bar is 6 pixels narrower than the width, and its height is font height + 4 -
			// vSpace, so a 12-pixel font with vSpace 2 gives 14.
			SetFontBgColor(p[i],newY,width - 3 * 2,mFont.getHeight() + 4 * 1  - vSpace);
			
			G.drawString(mkCommon.EliminateNoticeTag(p[i]),x,newY,Graphics.TOP | Graphics.LEFT);
		}
		
		p = null;
	}
	
	private void SetFontBgColor(String Content,int y,int w,int h){
		if("".equals(Content))	return;
		
		if(mStatus == 1)	return;
		
		if(Content.indexOf("^?^") != -1 || Content.indexOf("^-^") != -1 || Content.indexOf("^*^") != -1){
			G.setColor(mColor);
		}
		
		if(Content.indexOf("^!^") != -1){
			mBar.DrawLine(G,0,y,w,h,Color.Red);
			mBar.Fill(Color.Red);
			G.setColor(Color.White);
		}
		
		if(Content.indexOf("^+^") != -1){
			mBar.DrawLine(G,0,y,w,h,16770273);
			mBar.Fill(16770273);
			G.setColor(Color.Red);
		}
		
		if(Content.indexOf("^#^") != -1){
			mBar.DrawLine(G,0,y,w,h,Color.SkyBlue);
			mBar.Fill(Color.SkyBlue);
			G.setColor(Color.Black);
		}
	}
	
	public String[] GetParagraph(String Text,int maxWidth,int rightBar,int margin){
		this.Text = Text;
		
		return GetParagraph(maxWidth,rightBar,margin);
	}
	
	public String[] GetParagraph(int maxWidth,int rightBar,int margin){
		String[] p = mkCommon.Split(Text,"\n");
		Vector o = new Vector();
		
		for(int i=0;i<p.length;i++){
			String tagType = mkCommon.GetNoticeTag(p[i]);
			String paragraph = mkCommon.EliminateNoticeTag(p[i]);

			StringBuffer lineBuffer = new StringBuffer();
			lineBuffer.setLength(0);
			for(int j=0;j<paragraph.length();j++){
				lineBuffer.append(paragraph.charAt(j));
                            // A line breaks when its pixel width passes maxWidth - rightBar -
                            // margin. The character that overflowed is removed and starts the next
                            // line.
                            if(mFont.stringWidth(lineBuffer.toString()) > maxWidth - rightBar  - margin)
					{
					lineBuffer.deleteCharAt(lineBuffer.length() - 1);
					o.addElement(tagType + lineBuffer.toString());
					lineBuffer.setLength(0);
					lineBuffer.append(paragraph.charAt(j));
				}
			}
			
			if(lineBuffer.length() > 0)
				o.addElement(tagType + lineBuffer.toString());
                        lineBuffer = null;
		}
		
		String[] s = new String[o.size()];
		o.copyInto(s);
		
		o = null;
		p = null;
		
		return s;
	}
}
