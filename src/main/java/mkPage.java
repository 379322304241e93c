/*
 * A canvas that shows one page of text, a screen-sized slice at a time. On the first paint the
 * content is split on "^" into pages. The current page is then wrapped by mkStringItem and grouped
 * into slices that fit the background height. Both arrays are cached in fields and rebuilt only
 * when null, so code that changes mContent or mCurrentPage must null them as well. Up and down
 * keys move mCurrentSlice within the cached slices and repaint, and a bar on the right edge grows
 * with the slice index to show the position.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class mkPage extends Canvas {
	public static class MODE{
       public static final int NORMAL = 0;
       public static final int BUY = 1;
       public static final int REPRINT = 2;
       public static final int PASS = 3;
       public static final int REVIEW = 4;
       public static final int HISTORY = 5;
       public static final int HISTORY_VOID  =6;
 	}
 	
 	protected BG mBg = new BG();
	protected BAR mBar = new BAR();
	protected BAR mDrag = new BAR();
	protected mkStringItem mSi = new mkStringItem();
	
	protected int mVSpace = 2;
	protected  int mMargin = 1;
	protected  int mLMargin = 1;
	protected  int mRMargin = 1;
	protected  int mDMargin = 1;
	
	protected String mContent;
	protected int mCurrentSlice = 0;
	protected int mCurrentPage = 0;
	
	protected String[] mSlices;
	protected String[] mPages;
	protected int mStatus = MODE.NORMAL;

	protected void paint(Graphics g) {
	if(mPages == null) 
			mPages = mkCommon.Split(mContent,"^");
		// Status 1 picks the alternate background colour, and any other status paints white.
		mBg.Fill(g,0,0,getWidth(),getHeight(),mStatus == 1 ? Color.VoidBG : Color.White);
		mBar.DrawLine(g,getWidth() - 5,-1,5,getHeight() + 1);
		
		String Content = "";
		
		if(mPages.length > 0)
			Content = mPages[mCurrentPage];
			
		if(mSlices == null) mSlices = GetSlices(Content);
		
		if(mSlices.length > 0 ){
			mSi.mStatus = mStatus;
			mSi.Draw(g,mSlices[mCurrentSlice],mMargin,mVSpace,mBg.Width,mBar.Width,mRMargin);
			// The drag bar height is proportional to the slice index: with 4 slices on a 200-pixel
			// screen, slice index 1 gives (1 + 1) * 200 / 4 = 100 pixels.
			mDrag.DrawLine(g,getWidth() - 5, -1, 5, ( mCurrentSlice + 1 ) * getHeight() / mSlices.length);
			mDrag.Fill();
		}
	}
	
	protected String[] GetSlices(String Content){
		String[] p = mSi.GetParagraph(Content,mBg.Width,mBar.Width,mRMargin);
		Vector v = new Vector();
		int h = 0;
		String slice = "";
		
		for(int i=0;i<p.length;i++){
			slice += p[i] + "\n";
			h += mSi.mFont.getHeight() + mVSpace;
			
			// A slice is closed once the accumulated height passes the usable height, which keeps
			// one font height plus 4 pixels free at the bottom. If the line overflows even without
			// its trailing gap, the next slice restarts with that same line and its height.
			// Otherwise the next slice starts empty.
			if( h > mBg.Height - (mSi.mFont.getHeight() + 4 ))
			{
				int ic = mBg.Height - (mSi.mFont.getHeight() + 4 ) ;

				if(h - mVSpace > ic){
					v.addElement(slice);
					slice = p[i] + "\n";
					h = mSi.mFont.getHeight() + mVSpace;
				}
				else{
					v.addElement(slice);
					slice = "";
					h = 0;
				}
			}
		}
		
		if(slice.length() > 0)
			v.addElement(slice);
		
		String[] s = new String[v.size()];
		v.copyInto(s);
		
		v = null;
		p = null;
		
		return s;
	}
	
	
	public void keyPressed(int KeyCode){
		int Action = getGameAction(KeyCode);

		// Digit, '#' and '*' keys as well as LEFT/RIGHT only repaint
		if(!((KeyCode>=Canvas.KEY_NUM0 && KeyCode<=Canvas.KEY_NUM9) ||KeyCode==Canvas.KEY_POUND || KeyCode==Canvas.KEY_STAR) && Action != Canvas.LEFT && Action != Canvas.RIGHT){
			// Up and down stop at the first and last slice instead of wrapping around, and any
			// other key still falls through to the repaint.
			if(Action == Canvas.UP){
				if(mCurrentSlice <=0 )
					return;
					
				mCurrentSlice--;	
			}
			else if(Action  == Canvas.DOWN){
				if(mCurrentSlice >= mSlices.length-1)
					return;
				
				mCurrentSlice++;
			}
		}
		
		repaint();
	}
}
